package com.dorrimex.trans.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app (mvn -q test -Dtest=Start): Robolectric does Android's part from the launcher,
 * LoadingActivity, through the network prompt to MainActivity, with the translation stand-in
 * running, and prints what the main screen shows.
 */
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("prompt: " + shadowOf(prompt).getMessage());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MyService.class),
				Robolectric.buildService(MyService.class).create().get().onBind(null));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview);
		System.out.println("main screen: " + list.getCount() + " rows");
		for (int i = 0; i < list.getCount(); i++) {
			ChatEntity row = (ChatEntity) list.getItemAtPosition(i);
			System.out.println(row.getChatTime() + "  " + row.getSource() + "  ->  " + row.getTarget());
		}
	}
}
