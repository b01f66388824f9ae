/*
 * Robolectric tests of typed translation in MainActivity, run against the test translation server,
 * and of the actions on a list row. Each test opens the input dialog, either with btn_input or
 * through a row action, before type() fills its input field and presses the positive button.
 * Because the translation arrives after the click, the tests wait on chatList rather than
 * asserting at once.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TranslateTest extends AppTest {

	/** Types into the input dialog that is open and presses its translate button. */
	static void type(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click queued on the main looper. The translated row comes later.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void typedChineseGoesToTibetanAndTibetanToChinese() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btn_input).performClick();
		type("你好");
		// Chinese input gives a Tibetan target with isComeMsg true. The row shows in list row 0,
		// and the progress dialog is closed afterwards.
		waitFor(() -> MainActivity.chatList.size() == 1);
		assertEquals("བཀྲ་ཤིས་བདེ་ལེགས", MainActivity.chatList.get(0).getTarget());
		assertTrue(MainActivity.chatList.get(0).isComeMsg());
		assertEquals("བཀྲ་ཤིས་བདེ་ལེགས", text(listRow(main, 0), R.id.tv_target));
		assertFalse(MainActivity.progressDialog.isShowing());

		main.findViewById(R.id.btn_input).performClick();
		type("ཆུ");
		waitFor(() -> MainActivity.chatList.size() == 2);
		assertEquals("水", MainActivity.chatList.get(1).getTarget());
		// Tibetan input goes the other way and gives isComeMsg false, so the direction follows the
		// typed text.
		assertFalse(MainActivity.chatList.get(1).isComeMsg());
	}

	@Test
	public void blankInputShowsTheNoticeAndSendsNothing() throws Exception {
		MainActivity main = main();
		// Clearing the dialog lets the final wait show that blank input never creates one. The 300
		// ms sleep gives any late work time to appear first.
		MainActivity.progressDialog = null;
		main.findViewById(R.id.btn_input).performClick();
		type("  ");
		assertEquals("输入内容为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Thread.sleep(300);
		waitFor(() -> MainActivity.progressDialog == null && MainActivity.chatList.isEmpty());
	}

	@Test
	public void withTheServerDownNoRowIsAddedAndTheDialogCloses() throws Exception {
		// With the server stopped before MainActivity is built, the request fails. The progress
		// dialog is created and then dismissed, and no row is added.
		server.stop(0);
		MainActivity main = main();
		main.findViewById(R.id.btn_input).performClick();
		type("你好");
		waitFor(() -> MainActivity.progressDialog != null && !MainActivity.progressDialog.isShowing());
		assertTrue(MainActivity.chatList.isEmpty());
	}

	@Test
	public void theRowActions() throws Exception {
		MainActivity main = main(row("我", "ང", true), row("ཆུ", "水", false), row("书", "དཔེ་ཆ", true));
		// Editing replaces row 1 in place: new source and target, isComeMsg true, and the list
		// still holds three rows.
		listRow(main, 1).findViewById(R.id.ll_text).performClick();
		tapAction("编辑");
		type("谢谢");
		waitFor(() -> "ཐུགས་རྗེ་ཆེ".equals(MainActivity.chatList.get(1).getTarget()));
		assertEquals("谢谢", MainActivity.chatList.get(1).getSource());
		assertTrue(MainActivity.chatList.get(1).isComeMsg());
		assertEquals(3, MainActivity.chatList.size());

		// Copying after a tap on the source text still puts the row's target "ང" on the clipboard.
		listRow(main, 0).findViewById(R.id.tv_source).performClick();
		tapAction("复制");
		assertEquals("ང", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		// Sharing wraps a text/plain send intent carrying the row's target inside a chooser.
		listRow(main, 2).findViewById(R.id.tv_target).performClick();
		tapAction("分享");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("དཔེ་ཆ", send.getStringExtra(Intent.EXTRA_TEXT));

		listRow(main, 0).findViewById(R.id.ll_text).performClick();
		// Deleting row 0 moves the edited row to index 0.
		tapAction("删除");
		assertEquals(2, MainActivity.chatList.size());
		assertEquals("谢谢", MainActivity.chatList.get(0).getSource());
	}
}
