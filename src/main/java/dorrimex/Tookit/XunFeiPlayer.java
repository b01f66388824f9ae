/*
 * Holds the speech settings given by InitializePlayer or the setters. On each play it builds a new
 * SynthesizerPlayer with MainActivity.XunFei_ApiId_old and applies those settings. The speaker
 * names stay null until InitializePlayer or the speaker setters run.
 */
package dorrimex.Tookit;

import android.content.Context;

import com.dorrimex.trans.main.MainActivity;
import com.iflytek.speech.SynthesizerPlayer;

/**
 * Speaks through the iFlytek synthesizer: Chinese with the Chinese speaker, other text with the
 * English one, at the set speed and volume.
 */
public class XunFeiPlayer {
	private String chiSpeaker;
	private String engSpeaker;
	private int volume;
	private int speed;
	/**
	 * Only stored here; play does not read it, and callers check it through isAutoPlay.
	 */
	private boolean isAutoPlay;

	public void InitializePlayer(String chiSpeaker, String engSpeaker,
			int volume, int speed, boolean autoPlay) {
		this.chiSpeaker = chiSpeaker;
		this.engSpeaker = engSpeaker;
		this.volume = volume;
		this.speed = speed;
		this.isAutoPlay = autoPlay;
	}

	public void play(Context context, String text, boolean isChinese) {
		// A fresh player is made on every call, so a setting changed afterwards takes effect from
		// the next play.
		SynthesizerPlayer player = SynthesizerPlayer.createSynthesizerPlayer(
				context, MainActivity.XunFei_ApiId_old);
		player.setVoiceName(isChinese ? chiSpeaker : engSpeaker);
		player.setSpeed(speed);
		player.setVolume(volume);
		player.playText(text);
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setChiSpeaker(String chiSpeaker) {
		this.chiSpeaker = chiSpeaker;
	}

	public void setEngSpeaker(String engSpeaker) {
		this.engSpeaker = engSpeaker;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void setIsAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
}
