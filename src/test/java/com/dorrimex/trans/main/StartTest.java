/*
 * Robolectric tests that write ChatLog.dat, run the launcher LoadingActivity through its prompt
 * and then build MainActivity from the intent it starts. They cover loading the log, a malformed
 * line, copying the lib files to external storage, saving and finishing on the back key, the slide
 * menu, and the Tool text rules. Every launch goes through start(), which resets the static
 * chatList and the recorded started activities before confirming the prompt. Only then do its
 * assertions see the state of this launch alone.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import dorrimex.Tookit.Tool;
import dorrimex.net.ting.sliding.SlideMenu;

public class StartTest extends AppTest {
	/**
	 * The log that start() writes before each launch and that the back-key test reads back after
	 * the save.
	 */
	final File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ChatLog.dat");

	/** The launcher with this ChatLog.dat, its prompt confirmed, until MainActivity is started. */
	LoadingActivity start(int rows, String... lines) throws Exception {
		Files.write(log.toPath(), Arrays.asList(lines));
		// chatList is static and outlives earlier launches. Clearing it means the size check below
		// counts only this load. If nothing was loaded, the check fails on the null list.
		MainActivity.chatList = null;
		// theLibFilesAreCopiedOnceToTheSdCard launches three times. Without this, the poll below
		// would stop at an activity that an earlier launch started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The same prompt button that Start presses; loading goes on only after it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Polls at most 500 times, idling the main looper and sleeping 10 ms between passes, which
		// gives roughly five seconds. If no activity has started by then, the assertion below
		// decides.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
				break;
			}
			Thread.sleep(10);
		}
		// The whole log is loaded by the time MainActivity starts.
		assertEquals(rows, MainActivity.chatList.size());
		return loading;
	}

	@Test
	public void theLoggedRowsOpenOnTheMainScreenInTheirTwoLayouts() throws Exception {
		// Each line holds source, target, time and flag, separated by tabs. Row 0 has the flag
		// true and row 1 has it false, which picks the two layouts checked below.
		start(2, "你好\tབཀྲ་ཤིས་བདེ་ལེགས\t10:00\ttrue", "ཆུ\t水\t10:01\tfalse");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("ཆུ", text(listRow(main, 1), R.id.tv_source));
		assertEquals("བཀྲ་ཤིས་བདེ་ལེགས", text(listRow(main, 0), R.id.tv_target));
		// Flag true gives the 0xFFDCEFD8 background and flag false gives 0xFFD8E6F3.
		assertEquals(0xFFDCEFD8, ((ColorDrawable) listRow(main, 0).findViewById(R.id.ll_text).getBackground()).getColor());
		assertEquals(0xFFD8E6F3, ((ColorDrawable) listRow(main, 1).findViewById(R.id.ll_text).getBackground()).getColor());
	}

	@Test
	public void mainStartsOnlyOnceALongLogIsLoaded() throws Exception {
		// With 500 lines, the size check in start() shows that MainActivity is not started
		// part-way through the load.
		String[] lines = new String[500];
		Arrays.fill(lines, "ཆུ\t水\t10:01\tfalse");
		start(500, lines);
	}

	@Test
	public void aLineWithoutFourFieldsShowsTheReadError() throws Exception {
		// The second line has only two fields. The first line still loads as one row, and the read
		// error dialog may come after MainActivity starts, hence the wait.
		start(1, "你好\tབཀྲ་ཤིས་བདེ་ལེགས\t10:00\ttrue", "ཆུ\t水");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "读取聊天记录失败".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	@Test
	public void theLibFilesAreCopiedOnceToTheSdCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File copy = new File(Environment.getExternalStorageDirectory(), "lib/readme.txt");
		// Deleting the copy first makes the first launch do the copy and show the loading toast.
		// The second launch finds the copy and shows no toast. With storage removed, the no-SD
		// toast appears instead.
		copy.delete();
		start(0);
		waitFor(() -> copy.length() > 0);
		assertEquals("正在加载语音资源，请稍候…", ShadowToast.getTextOfLatestToast());
		// Resetting makes the count below cover only the second launch.
		ShadowToast.reset();
		start(0);
		assertEquals(0, ShadowToast.shownToastCount());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		start(0);
		assertEquals("未检测到SD卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backThenConfirmWritesTheChangedLogAndFinishesEveryActivity() throws Exception {
		MainActivity main = main(row("你好", "བཀྲ་ཤིས་བདེ་ལེགས", true), row("ཆུ", "水", false));
		// A second open activity, so the test can see that confirming finishes activities beyond
		// MainActivity.
		FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
		// Removing a row and raising IsItemHasChanged stands for an edit. The log written after
		// the positive button then holds only the remaining row.
		MainActivity.chatList.remove(0);
		MainActivity.IsItemHasChanged = true;
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.isFinishing() && favourites.isFinishing());
		assertEquals(Arrays.asList("ཆུ\t水\t2026-12-16 10:00:00\tfalse"), Files.readAllLines(log.toPath()));
	}

	@Test
	public void theSlideMenuOpensClosesAndOpensTheOtherScreens() {
		MainActivity main = main();
		SlideMenu menu = (SlideMenu) main.findViewById(R.id.slide_menu);
		// The menu button opens the menu, so the main screen is no longer showing; the MENU key
		// then closes it again.
		main.findViewById(R.id.btn_menu).performClick();
		assertFalse(menu.isMainScreenShowing());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isMainScreenShowing());
		main.findViewById(R.id.btn_favourite).performClick();
		// getNextStartedActivity consumes the intent, so the next check sees only the intent
		// started by the setting button.
		assertEquals(FavouriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_setting).performClick();
		assertEquals(HighPreference.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTextRules() {
		// Ischinese gives true for Tibetan, a space and a Chinese character, and false once a
		// comma and Latin letters appear.
		assertTrue(Tool.Ischinese("ཆུ 水"));
		assertFalse(Tool.Ischinese("ཆུ, ok"));
		// A true flag appends "。" and a false flag appends ".". Text already ending in "？" or "!"
		// is left as it is.
		assertEquals("你好。", Tool.AddPunctual("你好", true));
		assertEquals("ཆུ.", Tool.AddPunctual("ཆུ", false));
		assertEquals("好吗？", Tool.AddPunctual("好吗？", true));
		assertEquals("ok!", Tool.AddPunctual("ok!", false));

		MainActivity.chatList = new java.util.ArrayList<ChatEntity>();
		// With saveCount 2, three adds leave two rows and the first one is dropped. Index 0 then
		// holds "二", and index 1 holds the last add with its false flag.
		MainActivity.saveCount = 2;
		Tool.AddChatEntity("一", "a", "t1", true);
		Tool.AddChatEntity("二", "b", "t2", true);
		Tool.AddChatEntity("ཆུ", "水", "t3", false);
		assertEquals(2, MainActivity.chatList.size());
		assertEquals("二", MainActivity.chatList.get(0).getSource());
		assertFalse(MainActivity.chatList.get(1).isComeMsg());
	}
}
