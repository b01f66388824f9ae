package com.dorrimex.trans.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import translation.TranslationServer;

/** What the tests share: the translation stand-in on the app's port, and the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = TranslationServer.start(8765);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** LoadingActivity sets the skin and the paths; MainActivity then opens on these rows. */
	static MainActivity main(ChatEntity... rows) {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		MainActivity.chatList = new ArrayList<ChatEntity>(Arrays.asList(rows));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ChatEntity row(String source, String target, boolean isComeMsg) {
		return new ChatEntity(source, target, "2026-12-16 10:00:00", isComeMsg ? 1 : 0);
	}

	/** Runs the main looper until done holds, while worker threads go on. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** The view of a row of the screen's list, as laid out. */
	static View listRow(Activity activity, int position) {
		ListView listView = (ListView) activity.findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idle();
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	/** Taps the entry with this title in the quick action bar that is open. */
	static void tapAction(String title) {
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		View bar = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
		ArrayList<View> found = new ArrayList<View>();
		bar.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
