/*
 * Shows a progress dialog on the handler's thread, then fetches the translation on a new thread
 * and sends the result back through MainActivity.mHandler. The request is a GET with from, to and
 * the UTF-8 URL-encoded text as query parameters, and the whole response body becomes the
 * translation. The message's Bundle carries source, time, IsChinese and, on success, target and
 * IsSuccess.
 */
package dorrimex.Tookit;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.dorrimex.trans.main.MainActivity;
import com.dorrimex.trans.main.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks the translation server (R.string.translate_server) on a worker thread and hands the result
 * to MainActivity.mHandler: message 1 for a new row, 2 for the row being edited.
 */
public class OnLineTranslate {

	public static void Translate(final String text, final String from,
			final String to, final Context context, final boolean IsFirst) {
		final String server = context.getString(R.string.translate_server);
		// Creating the dialog touches views, so it is posted to the handler rather than run on the
		// calling thread.
		MainActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.progressDialog = CustomProgressDialog
						.createDialog(context);
				MainActivity.progressDialog.setMessage(context
						.getString(R.string.prompt_translating));
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				b.putString("source", text);
				b.putString("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date()));
				// Only the code zh counts as Chinese; any other source code gives false.
				b.putBoolean("IsChinese", from.equals("zh"));
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							server + "?from=" + from + "&to=" + to + "&text="
									+ URLEncoder.encode(text, "UTF-8"))
							.openConnection();
					// Any status other than 200 leaves target unset and IsSuccess absent, which
					// Bundle.getBoolean reads as false.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = connection.getInputStream();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buff = new byte[1024];
						int length;
						while ((length = inputStream.read(buff)) > 0) {
							body.write(buff, 0, length);
						}
						inputStream.close();
						b.putString("target", body.toString("UTF-8"));
						b.putBoolean("IsSuccess", true);
					}
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The message is sent in every case, also after an IOException, so each call ends
				// with exactly one message, whether it succeeded or not.
				Message msg = new Message();
				msg.what = IsFirst ? 1 : 2;
				msg.setData(b);
				MainActivity.mHandler.sendMessage(msg);
			}
		}).start();
	}
}
