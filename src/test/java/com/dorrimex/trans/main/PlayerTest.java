/*
 * Checks which speaker reads a translation aloud, and that a new translation is spoken only while
 * MainActivity.isPlay_auto is set.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.speech.SynthesizerPlayer;

import org.junit.Test;

public class PlayerTest extends AppTest {

	@Test
	public void theSoundIconSpeaksTheTranslationWithItsLanguagesSpeaker() {
		MainActivity main = main(row("你好", "བཀྲ་ཤིས་བདེ་ལེགས", true), row("ཆུ", "水", false));
		// The first row's target is not Chinese and gets the English speaker; the second row's
		// Chinese target gets the Chinese one.
		listRow(main, 0).findViewById(R.id.iv_sound).performClick();
		assertEquals("catherine|50|50|བཀྲ་ཤིས་བདེ་ལེགས", SynthesizerPlayer.lastUtterance);
		listRow(main, 1).findViewById(R.id.iv_sound).performClick();
		assertEquals("xiaoyan|50|50|水", SynthesizerPlayer.lastUtterance);
	}

	@Test
	public void aTranslationIsReadAloudOnlyWhenAutoReadIsOn() throws Exception {
		MainActivity main = main();
		// Cleared first so a leftover utterance from setup cannot pass the assertNull below.
		SynthesizerPlayer.lastUtterance = null;
		MainActivity.isPlay_auto = false;
		main.findViewById(R.id.btn_input).performClick();
		TranslateTest.type("水");
		waitFor(() -> MainActivity.chatList.size() == 1);
		assertNull(SynthesizerPlayer.lastUtterance);

		MainActivity.isPlay_auto = true;
		main.findViewById(R.id.btn_input).performClick();
		TranslateTest.type("ཆུ");
		waitFor(() -> MainActivity.chatList.size() == 2);
		// With auto-read on, the Chinese result of the second typing is spoken.
		assertEquals("xiaoyan|50|50|水", SynthesizerPlayer.lastUtterance);
	}
}
