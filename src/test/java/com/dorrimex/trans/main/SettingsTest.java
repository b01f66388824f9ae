/*
 * Drives the settings screen that each subclass's open() gives. It picks list entries, toggles the
 * auto-read entry, moves the speed seek bar and clears the history. After each step it checks
 * MainActivity's static state and the stored preferences. One test runs all the steps in order, so
 * a failing step hides the ones after it.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.iflytek.speech.SynthesizerPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The same checks for each of the two settings screens. */
public abstract class SettingsTest extends AppTest {
	/** Opens the screen and gives its preferences. */
	abstract PreferenceScreen open();

	MainActivity main;
	PreferenceScreen screen;

	/**
	 * Clicks the preference with this key string, lets the main looper run, and returns the dialog
	 * that opened.
	 */
	AlertDialog click(int key) {
		screen.findPreference(main.getString(key)).performClick(screen);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	void choose(int key, int index) {
		// Picks the entry at this index in the list dialog that the click opens.
		shadowOf(click(key)).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search for the first SeekBar under the view, returning null when there is none.
	 * The dialog's own layout wraps the bar that SeekBarPreference makes.
	 */
	static SeekBar seekBar(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theSettingsApplyAtOnceAndPersist() throws Exception {
		main = main();
		for (int i = 0; i < 25; i++) {
			MainActivity.chatList.add(row("第" + i, "t", true));
		}
		screen = open();
		// Entry 0 sets the history size to 20. Of the 25 rows the 5 oldest are dropped, so 第5 is
		// the first one left.
		choose(R.string.pref_save_key, 0);
		assertEquals(20, MainActivity.chatList.size());
		assertEquals("第5", MainActivity.chatList.get(0).getSource());

		// Entry 2 is stored as the string 3 and also sets MainActivity.recognizeEngine to 3.
		choose(R.string.pref_chi_reg_key, 2);
		assertEquals(3, MainActivity.recognizeEngine);
		assertEquals("3", MainActivity.sharedPreferences.getString("pref_chi_reg", ""));

		MainActivity.isPlay_auto = true;
		// This entry flips auto-read at once and stores its label rather than a boolean.
		click(R.string.pref_isAutoPlay_key);
		assertFalse(MainActivity.isPlay_auto);
		assertEquals("不朗读", MainActivity.sharedPreferences.getString("is_auto_play", ""));

		AlertDialog speed = click(R.string.pref_xunfei_speed_key);
		seekBar(speed.getWindow().getDecorView()).setProgress(80);
		speed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(80, MainActivity.sharedPreferences.getInt("pref_xunfei_speed", 0));
		// The new speed reaches the player without a restart, while the volume stays at 50.
		MainActivity.player.playText("水");
		assertEquals("xiaoyan|80|50|水", SynthesizerPlayer.lastUtterance);

		File log = new File(main.getFilesDir(), "ChatLog.dat");
		// A one-line log is written first, so the test can see that clearing deletes the file as
		// well as emptying the list.
		Files.write(log.toPath(), Arrays.asList("一\ta\tt\ttrue"));
		click(R.string.pref_clear_key).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MainActivity.chatList.isEmpty());
		assertFalse(log.exists());
	}
}
