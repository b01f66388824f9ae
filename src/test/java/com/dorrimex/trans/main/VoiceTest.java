/*
 * Robolectric tests of voice input in MainActivity for each recognizeEngine value. Value 0
 * press-and-holds the ASRRecorder, 1 starts the Android recognizer intent, 2 shows the USC dialog
 * and 3 shows the iFlytek dialog. The stubs' static heard fields decide what gets recognised. A
 * result is punctuated and translated into a single row, and empty results must add nothing.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.ui.RecognizerDialog;
import com.sinovoice.hcicloudsdk.recorder.ASRRecorder;

import cn.yunzhisheng.basic.USCRecognizerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class VoiceTest extends AppTest {

	/**
	 * Expects exactly one row, so each test calls it at most once.
	 */
	static void assertRow(String source, String target) throws Exception {
		waitFor(() -> MainActivity.chatList.size() == 1);
		assertEquals(source, MainActivity.chatList.get(0).getSource());
		assertEquals(target, MainActivity.chatList.get(0).getTarget());
	}

	@Test
	public void googleOffersTheInstallWithoutARecognizer() {
		MainActivity main = main();
		// With no activity resolving the recognize intent, the click offers an install. Confirming
		// the offer records no started activity.
		MainActivity.recognizeEngine = 1;
		main.findViewById(R.id.btn_china).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未安装语音识别程序，是否安装？", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void googleAsksForChineseAndItsResultIsTranslated() throws Exception {
		MainActivity main = main();
		MainActivity.recognizeEngine = 1;
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.recognizer";
		recognizer.activityInfo.name = "Recognizer";
		// Once a recognizer resolves, the click starts it for a result in zh-CN. receiveResult
		// hands back "你好" as if spoken.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		main.findViewById(R.id.btn_china).performClick();
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("zh-CN", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("你好")));
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, heard);
		// The source gains the Chinese full stop and the translation gains the Tibetan end mark.
		assertRow("你好。", "བཀྲ་ཤིས་བདེ་ལེགས།");
	}

	@Test
	public void uscHeardTextIsPunctuatedAndTranslatedAndSilenceSendsNothing() throws Exception {
		MainActivity main = main();
		MainActivity.recognizeEngine = 2;
		// The USC stub with nothing heard calls only onEnd. After the pause, no progress dialog
		// and no row show that nothing was sent.
		MainActivity.progressDialog = null;
		USCRecognizerDialog.heard = "";
		main.findViewById(R.id.btn_china).performClick();
		Thread.sleep(300);
		waitFor(() -> MainActivity.progressDialog == null && MainActivity.chatList.isEmpty());
		USCRecognizerDialog.heard = "谢谢";
		main.findViewById(R.id.btn_china).performClick();
		assertRow("谢谢。", "ཐུགས་རྗེ་ཆེ།");
	}

	@Test
	public void iflytekHeardTextIsTranslated() throws Exception {
		MainActivity main = main();
		MainActivity.recognizeEngine = 3;
		RecognizerDialog.heard = "ཆུ";
		main.findViewById(R.id.btn_china).performClick();
		// Tibetan speech gets an ASCII period on both source and translation.
		assertRow("ཆུ.", "水.");
	}

	static void touch(View button, int action) {
		// downTime, eventTime, x, y and metaState are all zero; only the action matters to the
		// button.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void pressAndHoldRecordsThenReleaseTranslates() throws Exception {
		MainActivity main = main();
		MainActivity.recognizeEngine = 0;
		ImageView volume = (ImageView) main.findViewById(R.id.iv_volume);
		ASRRecorder.heard = "我们";
		// Volume 9 shows the volume6 image, and later -2 shows volume0.
		ASRRecorder.volume = 9;
		touch(main.findViewById(R.id.btn_china), MotionEvent.ACTION_DOWN);
		// Holding 200 ms before release turns the press into a recording; the short tap test
		// releases at once. The recorder stub reports from its own thread, hence the wait for the
		// volume view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> volume.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.volume6, shadowOf(volume.getDrawable()).getCreatedFromResId());
		touch(main.findViewById(R.id.btn_china), MotionEvent.ACTION_UP);
		assertRow("我们。", "ང་ཚོ།");
		assertTrue(volume.getVisibility() != View.VISIBLE);

		// Empty speech gives a result with no candidates, which ends in the error toast and a "ly"
		// log entry.
		ASRRecorder.heard = "";
		ASRRecorder.volume = -2;
		touch(main.findViewById(R.id.btn_china), MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> volume.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.volume0, shadowOf(volume.getDrawable()).getCreatedFromResId());
		touch(main.findViewById(R.id.btn_china), MotionEvent.ACTION_UP);
		waitFor(() -> "识别结果错误".equals(ShadowToast.getTextOfLatestToast()));
		// The recorder's thread goes on past the toast.
		waitFor(() -> ShadowLog.getLogsForTag("ly").stream().anyMatch(log -> "识别结果错误".equals(log.msg)));
	}

	@Test
	public void aShortTapShowsTheHoldToSpeakHint() {
		MainActivity main = main();
		MainActivity.recognizeEngine = 0;
		touch(main.findViewById(R.id.btn_china), MotionEvent.ACTION_DOWN);
		touch(main.findViewById(R.id.btn_china), MotionEvent.ACTION_UP);
		// Down and up with no idle in between count as a tap, and the hint appears within 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("请按住说汉语", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theSecondLanguageButtonSaysItIsNotOpenYet() {
		MainActivity main = main();
		// ACTION_UP alone on btn_english is enough to get the not-yet-available toast.
		touch(main.findViewById(R.id.btn_english), MotionEvent.ACTION_UP);
		assertEquals("该功能暂未开通，敬请期待。", ShadowToast.getTextOfLatestToast());
	}
}
