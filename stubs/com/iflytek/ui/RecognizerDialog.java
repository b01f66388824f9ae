/*
 * Stand-in for the iFlytek recognizer dialog: the cloud and the microphone are not rebuilt here.
 * It "hears" the text put in RecognizerDialog.heard by a try or a test and reports it as the real
 * dialog would: onResults with the text, then onEnd; nothing heard ends with an error.
 */
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog {
	/** What the next recognition hears; empty when nothing is said. */
	public static String heard = "";

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (heard.length() == 0) {
			listener.onEnd(new SpeechError());
			return;
		}
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		results.add(new RecognizerResult(heard));
		listener.onResults(results, true);
		listener.onEnd(null);
	}
}
