package com.dorrimex.example.minilibtest.utils;

import android.os.Environment;

public class MM {
	/**
	 * The SD card's path, or null when no card is mounted.
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
