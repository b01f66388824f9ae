/*
 * Checks the favourites screen against rows put straight into the Attention table: their order,
 * reading a target aloud, deleting through the confirm dialog, and the menu and back buttons. Each
 * test first runs main() so LoadingActivity's setup exists. It then inserts three rows with ISCOME
 * 1 and starts FavouriteActivity.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.ListView;

import com.iflytek.speech.SynthesizerPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dorrimex.DataBase.DataAccess;
import dorrimex.net.ting.sliding.SlideMenu;

import static org.robolectric.Shadows.shadowOf;

public class FavouriteTest extends AppTest {
	final DataAccess access = new DataAccess(RuntimeEnvironment.getApplication());

	FavouriteActivity favourites() {
		main();
		// Rows are inserted in this order, so the last pair gets the highest ID.
		for (String[] pair : new String[][] { { "我", "ང" }, { "ཆུ", "水" }, { "书", "དཔེ་ཆ" } }) {
			ContentValues values = new ContentValues();
			values.put("SOURCE", pair[0]);
			values.put("TARGET", pair[1]);
			values.put("TIME", "2026-12-16 10:00:00");
			values.put("ISCOME", 1);
			access.getWritableDatabase().insert("Attention", null, values);
		}
		return Robolectric.buildActivity(FavouriteActivity.class).setup().get();
	}

	@Test
	public void theFavouritesAreListedNewestFirstReadAloudAndDeleted() {
		FavouriteActivity screen = favourites();
		assertEquals(3, ((ListView) screen.findViewById(R.id.listview)).getCount());
		// The third insert tops the list and the first ends it, so the screen reverses
		// QueryAttention's oldest-first order.
		assertEquals("书", text(listRow(screen, 0), R.id.tv_source));
		assertEquals("我", text(listRow(screen, 2), R.id.tv_source));

		// Tapping the middle row's target, the second insert, opens its action bar. The read-aloud
		// entry speaks that Chinese target with the Chinese speaker at speed and volume 50.
		listRow(screen, 1).findViewById(R.id.tv_target).performClick();
		tapAction("朗读");
		assertEquals("xiaoyan|50|50|水", SynthesizerPlayer.lastUtterance);

		// The text area opens the bar again, and the delete entry asks for confirmation before
		// removing anything.
		listRow(screen, 1).findViewById(R.id.ll_text).performClick();
		tapAction("删除");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The row is gone from both the table and the list, and the first insert moves up to
		// position 1.
		assertEquals(2, access.QueryAttention(null, null).size());
		assertEquals(2, ((ListView) screen.findViewById(R.id.listview)).getCount());
		assertEquals("我", text(listRow(screen, 1), R.id.tv_source));
	}

	@Test
	public void theMenuAndBackButtons() {
		FavouriteActivity screen = favourites();
		SlideMenu menu = (SlideMenu) screen.findViewById(R.id.slide_menu);
		// The menu button toggles the pane: the first tap shows it and the second hides it.
		screen.findViewById(R.id.btn_menu).performClick();
		assertFalse(menu.isMainScreenShowing());
		screen.findViewById(R.id.btn_menu).performClick();
		assertTrue(menu.isMainScreenShowing());
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
