/*
 * Stand-in for the USC (Yunzhisheng) cloud recognizer dialog: the cloud and the microphone are not
 * rebuilt here. It "hears" the text put in USCRecognizerDialog.heard by a try or a test and reports
 * it as the real dialog would: onResult with the text (when something was heard), then onEnd.
 */
package cn.yunzhisheng.basic;

import android.content.Context;

public class USCRecognizerDialog {
	/** What the next recognition hears; empty when nothing is said. */
	public static String heard = "";

	private USCRecognizerDialogListener listener;

	public USCRecognizerDialog(Context context, String appKey) {
	}

	public void setEngine(String engine) {
	}

	public void setLanguage(String language) {
	}

	public void setListener(USCRecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (heard.length() != 0) {
			listener.onResult(heard, true);
		}
		listener.onEnd(null);
	}
}
