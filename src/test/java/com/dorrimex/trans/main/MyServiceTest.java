/*
 * Checks that MyService writes rows to a log file as tab-separated lines, both when called
 * in-process and when the call is parcelled through a binder. It also checks that MainActivity
 * saves through the service when it stops, and that a path outside the files folder is refused.
 * The tests wait for the file to appear, since the write is not finished when the call returns.
 */
package com.dorrimex.trans.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyServiceTest extends AppTest {
	final MyService service = Robolectric.buildService(MyService.class).create().get();
	/**
	 * The first source holds a line break, which the log line must show as a space.
	 */
	final List<ChatEntity> rows = Arrays.asList(row("你\n好", "བཀྲ་ཤིས་བདེ་ལེགས", true), row("ཆུ", "水", false));
	final File log = new File(service.getFilesDir(), "ChatLog.dat");

	void writesTheLog(IMyService writer) throws Exception {
		log.delete();
		writer.WriteToFile(rows, log.getPath());
		waitFor(() -> log.length() > 0);
		// The write may still be going after the file first gets bytes, so a short pause lets it
		// finish before the lines are read.
		Thread.sleep(100);
		assertEquals(Arrays.asList("你 好\tབཀྲ་ཤིས་བདེ་ལེགས\t2026-12-16 10:00:00\ttrue",
				"ཆུ\t水\t2026-12-16 10:00:00\tfalse"), Files.readAllLines(log.toPath()));
	}

	@Test
	public void theLocalBinderWritesTheLog() throws Exception {
		writesTheLog(IMyService.Stub.asInterface(service.onBind(null)));
	}

	@Test
	public void theProxyParcelsTheListToTheSameFile() throws Exception {
		final IBinder stub = service.onBind(null);
		// queryLocalInterface returns null, so asInterface wraps this binder in the proxy. Each
		// call then goes through Parcel marshalling to the real stub.
		IBinder remote = new Binder() {
			@Override
			public IInterface queryLocalInterface(String descriptor) {
				return null;
			}

			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return stub.transact(code, data, reply, flags);
			}
		};
		writesTheLog(IMyService.Stub.asInterface(remote));
	}

	@Test
	public void mainActivitySavesThroughTheServiceWhenItStops() throws Exception {
		// Makes bindService from the activity connect to this service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, MyService.class), service.onBind(null));
		Robolectric.buildActivity(LoadingActivity.class).setup();
		MainActivity.chatList = new ArrayList<ChatEntity>(rows);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Reset so that the delete below is the only change made on this screen.
		MainActivity.IsItemHasChanged = false;
		listRow(main.get(), 0).findViewById(R.id.ll_text).performClick();
		tapAction("删除");
		// Deleted after the tap, so only the write caused by stopping can make the file reappear.
		log.delete();
		main.pause().stop();
		waitFor(() -> log.length() > 0);
		// Only the second row remains after the first is deleted.
		assertEquals(Arrays.asList("ཆུ\t水\t2026-12-16 10:00:00\tfalse"), Files.readAllLines(log.toPath()));
	}

	@Test
	public void aPathOutsideTheFilesFolderIsRefused() throws Exception {
		// The .. step climbs out of the files folder. The test waits a fixed time because no file
		// is expected to appear.
		File outside = new File(service.getFilesDir(), "../ChatLog.dat");
		IMyService.Stub.asInterface(service.onBind(null)).WriteToFile(rows, outside.getPath());
		Thread.sleep(500);
		assertFalse(outside.exists());
	}
}
