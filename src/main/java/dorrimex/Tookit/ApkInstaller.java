/*
 * Copies the named asset into the app's external cache folder in 1 KB chunks, then starts an
 * ACTION_VIEW intent on that file with the APK MIME type. On an IOException the stack trace is
 * printed and no install is started.
 */
package dorrimex.Tookit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs an APK that ships in the assets: copies it out and hands it to the package installer.
 */
public class ApkInstaller {

	public static void installFromAssets(Context context, String name) {
		File file = new File(context.getExternalCacheDir(), name);
		try {
			InputStream inputStream = context.getAssets().open(name);
			OutputStream outputStream = new FileOutputStream(file);
			byte[] buff = new byte[1024];
			int length;
			while ((length = inputStream.read(buff)) > 0) {
				outputStream.write(buff, 0, length);
			}
			inputStream.close();
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// NEW_TASK lets a Context that is not an Activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
