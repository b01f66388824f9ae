/*
 * Bound service whose binder writes a chat list to a file. WriteToFile returns at once and does
 * the work on a new thread. That thread rejects any path whose canonical form lies outside the
 * service's files dir and creates missing folders and the file. It then rewrites the file with one
 * line per entry, in the format LoadingActivity reads back.
 */
package com.dorrimex.trans.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class MyService extends Service {
	/**
	 * The tag includes the process id, so the logs show which process the service runs in.
	 */
	private static final String TAG = "MyService, PID="
			+ android.os.Process.myPid();

	private final IMyService.Stub mBinder = new IMyService.Stub() {
		@Override
		public void WriteToFile(final List<ChatEntity> chatList,
				final String filePath) {
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					System.out.println("write file:"+chatList.size());
					File file;
					try {
						file = new File(filePath);
						// Canonical paths resolve ".." and symbolic links before the check, so a
						// path such as files/../x is refused.
						if (!isInFilesDir(file)) {
							Log.w(TAG, "path not in files dir: " + filePath);
							return;
						}
						File parent = file.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
							System.out.println("parent not exist");
						}
						if (!file.exists()) {
							file.createNewFile();
						}
						// FileWriter without append replaces the whole file. Each entry becomes
						// one line of four tab-separated fields, the format ParseChatLog reads,
						// so a tab or line break inside a text is written as a space.
						FileWriter fileWriter = new FileWriter(filePath);
						try {
							ChatEntity chatEntity;
							for (int i = 0; i < chatList.size(); ++i) {
								chatEntity = chatList.get(i);
								fileWriter.write(chatEntity.getSource().replaceAll("[\t\r\n]", " ") + "\t");
								fileWriter.write(chatEntity.getTarget().replaceAll("[\t\r\n]", " ") + "\t");
								// Only source and target are cleaned of tabs and line breaks; the
								// time is written as it is.
								fileWriter.write(chatEntity.getChatTime() + "\t");
								fileWriter.write((chatEntity.isComeMsg() ? "true"
										: "false") + "\n");
							}
						} finally {
							fileWriter.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private boolean isInFilesDir(File file) throws IOException {
		// The trailing separator stops a sibling folder such as files2 from matching the files
		// prefix.
		String base = getFilesDir().getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	public void onCreate() {
		Log.i(TAG, TAG + " onCreate()");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, TAG + " onStart()");
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, TAG + " onDestroy()");
		super.onDestroy();
	}
}
