/*
 * Stand-in for the iFlytek speech synthesizer (a loudspeaker, not rebuilt here). Instead of
 * sound it logs what it is asked to say and keeps the last utterance in lastUtterance.
 */
package com.iflytek.speech;

import android.content.Context;
import android.util.Log;

public class SynthesizerPlayer {
	/** The last utterance: "voice|speed|volume|text". */
	public static String lastUtterance = null;

	private String voiceName = "";
	private int speed;
	private int volume;

	public static SynthesizerPlayer createSynthesizerPlayer(Context context,
			String appId) {
		return new SynthesizerPlayer();
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void playText(String text) {
		lastUtterance = voiceName + "|" + speed + "|" + volume + "|" + text;
		Log.i("SynthesizerPlayer", "speak " + lastUtterance);
	}
}
