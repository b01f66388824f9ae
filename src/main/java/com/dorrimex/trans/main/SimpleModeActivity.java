package com.dorrimex.trans.main;

/**
 * The simple mode's flag, read by MainActivity's handler; nothing turns the mode on.
 */
public class SimpleModeActivity {
	public static boolean In_Simpale_Mode = false;
}
