/*
 * Runs the splash screen: it loads the skin images, asks the user to confirm a network notice, and
 * then, on a worker thread, copies bundled library assets to external storage if any are missing,
 * loads the saved chat log into MainActivity.chatList and switches to MainActivity. onCreate sets
 * the public statics rootDirectionary and imageManager. The button on the notice starts
 * showProcessDialog. The worker posts message 1 to mHandler, whose handler runs SplashHandle, and
 * the worker's own looper keeps running until onDestroy quits it.
 */
package com.dorrimex.trans.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrimex.example.minilibtest.utils.MM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import dorrimex.Tookit.CustomProgressDialog;
import dorrimex.Tookit.ImageResourceManager;
import dorrimex.Tookit.Tool;

public class LoadingActivity extends Activity {
	/**
	 * Files dir path with a trailing slash, set in onCreate; LowPreference appends "ChatLog.dat"
	 * to it to reach the same chat log.
	 */
	public static String rootDirectionary = "";

	public static ImageResourceManager imageManager = null;
	private ImageView image;
	private boolean IsNeedShow = true;
	private Handler mHandler = null;
	private Looper workerLooper = null;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Lets inner classes refer to the activity; it is the same object as LoadingActivity.this.
	 */
	private final LoadingActivity loading = this;

	class SplashHandle implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
			// Finishing before starting MainActivity takes the splash off the back stack, so Back
			// from MainActivity does not return here.
			loading.finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_loading);

		rootDirectionary = getFilesDir().getPath() + "/";

		Tool.setContext(this);
		// The name follows the packageName + "_preferences" pattern used for default preferences.
		SharedPreferences sharedPreferences = getSharedPreferences(
				getApplication().getPackageName() + "_preferences", Context.MODE_PRIVATE);
		// Falls back to the integer parsed from the default string resource, and the result is
		// passed with the image names to ImageResourceManager.
		int skinType = sharedPreferences.getInt(
				getString(R.string.pref_skin_type),
				Integer.valueOf(getString(R.string.pref_skin_type_default)));
		System.out.println("skin loading :" + skinType);
		String[] imageName = { "top_bg", "bottom_bg", "pencil", "menu",
				"list_bg", "sound_left", "sound_right", "microphone_c",
				"microphone_d", "fav_list_bg", "about_top_bg" };
		imageManager = new ImageResourceManager(imageName, skinType);
		// The Handler is created on the UI thread, so handleMessage runs there even though the
		// worker sends the message.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 1: the worker has copied the assets and loaded the chat log.
				new SplashHandle().run();
			}
		};

		// Both branches differ only in the message text and the splash delay; nothing goes on
		// until the user taps the button.
		boolean IsNetworkAvailable = isNetworkAvailable(this);
		if (!IsNetworkAvailable) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.prompt_info));
			builder.setMessage(getString(R.string.prompt_net_invalid))
					.setNegativeButton(getString(R.string.prompt_confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// Offline, the switch to MainActivity comes 2000 ms
									// after the chat log is loaded. Online, 0 ms after.
									showProcessDialog(2000);
								}
							});
			AlertDialog updateAlertDialog = builder.create();
			updateAlertDialog.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.prompt_info));
			builder.setMessage(getString(R.string.prompt_net_invalid1))
					.setNegativeButton(getString(R.string.prompt_confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									showProcessDialog(0);
								}
							});
			AlertDialog updateAlertDialog = builder.create();
			updateAlertDialog.show();
		}
	}

	private void LoadChatLog() {
		// A new list replaces any earlier one, so loading twice does not duplicate entries.
		MainActivity.chatList = new ArrayList<ChatEntity>();
		try {
			File file = new File(rootDirectionary + "ChatLog.dat");
			File parent = file.getParentFile();
			// Creates the files dir if it is missing so that createNewFile below can succeed.
			if (!parent.exists()) {
				parent.mkdirs();
				System.out.println("parent not exist");
			}
			if (file.exists()) {
				FileInputStream fileInputStream = new FileInputStream(file);
				InputStreamReader inputStreamReader = new InputStreamReader(
						fileInputStream, "utf8");
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				// The loop ends when ready() reports no more buffered input; each line read is one
				// entry.
				while (bufferedReader.ready()) {
					String log = bufferedReader.readLine();
					System.out.println("log:" + log);
					ParseChatLog(log);
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} else {

				// On first run an empty file is created, and the next load reads zero entries from
				// it.
				file.createNewFile();
				System.out.println("file create");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("chatlist size:" + MainActivity.chatList.size());
	}

	private void ParseChatLog(String log) {
		// A line must split into exactly four tab fields: source, target, time and a flag, where
		// any text other than "true" (ignoring case) gives false. split drops trailing empty
		// fields, so "a\tb\tc\t" yields three and fails. Each bad line shows its own error dialog
		// and is skipped.
		String[] parse = log.split("\t");
		if (parse.length != 4) {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.prompt_info))
					.setMessage(getString(R.string.prompt_read_data_fail))
					.setPositiveButton(getString(R.string.prompt_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			alertDialog.show();
		} else {
			ChatEntity chatEntity = new ChatEntity();
			chatEntity.setSource(parse[0]);
			chatEntity.setTarget(parse[1]);
			chatEntity.setChatTime(parse[2]);
			chatEntity.setComeMsg(Boolean.valueOf(parse[3]));
			MainActivity.chatList.add(chatEntity);
		}
	}

	private void showProcessDialog(final int splashDelay) {
		// Without external storage only a toast is shown and nothing is copied, but the worker
		// still loads the chat log and opens MainActivity.
		if (MM.getSDPath() == null) {
			Toast.makeText(this, getString(R.string.prompt_no_sdcard),
					Toast.LENGTH_SHORT).show();
		} else {
			if (!CheckLibExist("lib", MM.getSDPath() + "/lib/")) {
				// The dialog is shown only when a library file is missing, and the worker
				// dismisses it after copying under the same check.
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog
							.createDialog(LoadingActivity.this);
					progressDialog
							.setMessage(getString(R.string.prompt_load_audio));
				}
				progressDialog.show();
			}
		}
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				// Kept so that onDestroy can end this thread's loop.
				workerLooper = Looper.myLooper();
				if (MM.getSDPath() != null) {
					if (!CheckLibExist("lib", MM.getSDPath() + "/lib/")) {
						CopyAssetToSdcard("lib", MM.getSDPath() + "/lib/");
						progressDialog.dismiss();
					}
				}

				LoadChatLog();

				Message message = new Message();
				message.what = 1;
				// The delay counts from this point, after the copy and the load, so it adds to
				// their time.
				mHandler.sendMessageDelayed(message, splashDelay);

				// The looper runs the toast and dialog made on this thread until the screen ends.
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Walks an asset folder recursively and returns false at the first bundled file that has no
	 * file of the same name under outputPath. Entries named images, webkit or sounds are skipped
	 * at every level. A name without a dot is treated as a folder and recursed into. An
	 * IOException while listing ends the walk and the method still returns true.
	 */
	private boolean CheckLibExist(String inputPath, String outputPath)// 检查内置文件是否已拷贝到sd卡上
	{
		try {
			String temp = "";

			String[] fileList = getAssets().list(inputPath);
			if (fileList.length != 0)// 判断是否为空文件夹
			{
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].equals("images")
							|| fileList[i].equals("webkit")
							|| fileList[i].equals("sounds")) {
						continue;
					}

					if (inputPath == "")
						temp = fileList[i];
					else
						temp = inputPath + "/" + fileList[i];

					if (fileList[i].indexOf(".") == -1) // 文件夹
					{
						if (!CheckLibExist(temp, outputPath + "/"
								+ fileList[i]))
							return false;
					} else {
						File file = new File(outputPath, fileList[i]);
						if (!file.exists()) {
							return false;
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Follows the same walk as CheckLibExist but copies each missing file in 1024-byte chunks,
	 * creating parent folders as needed. Files that already exist are left alone, so a rerun
	 * copies only what is missing. Only the first copied file shows a toast, because IsNeedShow is
	 * then cleared.
	 */
	private void CopyAssetToSdcard(String inputPath, String outputPath)// 拷贝内置字典文件到sd卡上
	{
		System.out.println("input:" + inputPath + "\toutput:" + outputPath);
		try {
			String temp = "";

			String[] fileList = getAssets().list(inputPath);
			if (fileList.length != 0)// 判断是否为空文件夹
			{
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].equals("images")
							|| fileList[i].equals("webkit")
							|| fileList[i].equals("sounds")) {
						continue;
					}

					if (inputPath == "")
						temp = fileList[i];
					else
						temp = inputPath + "/" + fileList[i];

					if (fileList[i].indexOf(".") == -1) // 文件夹
					{
						CopyAssetToSdcard(temp, outputPath + "/"
								+ fileList[i]);
					} else {
						File file = new File(outputPath, fileList[i]);

						if (!file.exists()) {
							if (IsNeedShow) {
								Toast.makeText(this,
										getString(R.string.prompt_load_audio),
										Toast.LENGTH_LONG).show();
								IsNeedShow = false;
							}
							File parent = file.getParentFile();
							if (!parent.exists()) {
								parent.mkdirs();
							}
							file.createNewFile();
							System.out.println("write file:" + file.getPath());

							OutputStream fileOutputStream = new FileOutputStream(
									file);
							byte[] buff = new byte[1024];
							InputStream inputStream = null;
							try {
								inputStream = getAssets().open(temp);
								int length;
								while ((length = inputStream.read(buff)) > 0) {
									fileOutputStream.write(buff, 0, length);
								}
							} catch (IOException e) {
								// A partly copied file would pass CheckLibExist, so it goes.
								file.delete();
								// Rethrowing sends the error to the outer catch, which stops the
								// rest of the copy; finally still closes both streams.
								throw e;
							} finally {
								if (inputStream != null) {
									inputStream.close();
								}
								fileOutputStream.close();
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (workerLooper != null) {
			// Ends the worker's Looper.loop so that its thread can finish when the screen is
			// destroyed.
			workerLooper.quit();
		}
		super.onDestroy();
	}

	private boolean isNetworkAvailable(Context context) {
		// True only when an active network exists and reports both isConnected and state
		// CONNECTED; a missing service or any exception gives false.
		boolean bisConnFlag = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != conManager) {
				NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
				if (null != networkinfo
						&& networkinfo.isConnected()
						&& NetworkInfo.State.CONNECTED == networkinfo.getState()) {
					bisConnFlag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bisConnFlag;
	}

}
