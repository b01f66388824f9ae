package dorrimex.Tookit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrimex.trans.main.ChatEntity;
import com.dorrimex.trans.main.LoadingActivity;
import com.dorrimex.trans.main.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Tool {
	static Context context = null;

	public static void setContext(Context _context) {
		context = _context;
	}

	public static void SetViewBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public static void SetViewBackground(View view, String imageName) {
		SetViewBackground(view,
				LoadingActivity.imageManager.GetDrawble(imageName));
	}

	/**
	 * Appends a row and drops the oldest ones beyond MainActivity.saveCount.
	 */
	public static void AddChatEntity(String source, String target,
			String time, boolean isChinese) {
		MainActivity.chatList.add(new ChatEntity(source, target, time,
				isChinese ? 1 : 0));
		while (MainActivity.chatList.size() > MainActivity.saveCount) {
			MainActivity.chatList.remove(0);
		}
	}

	/**
	 * True when the text holds a Chinese character.
	 */
	public static boolean Ischinese(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends the text with a full stop of its language, unless it already ends a sentence.
	 */
	public static String AddPunctual(String text, boolean isChinese) {
		if (text.length() > 0 && "。！？.!?".indexOf(text.charAt(text.length() - 1)) != -1) {
			return text;
		}
		return text + (isChinese ? "。" : ".");
	}

	/**
	 * Writes MainActivity.chatList in the format LoadingActivity reads: one line a row, four
	 * tab-separated fields.
	 */
	public static void WriteToFile(String path) {
		try {
			OutputStreamWriter writer = new OutputStreamWriter(
					new FileOutputStream(path), "utf8");
			try {
				// A tab or line break inside a text would split the line, so it becomes a space.
				for (ChatEntity chatEntity : MainActivity.chatList) {
					writer.write(chatEntity.getSource().replaceAll("[\t\r\n]", " ") + "\t"
							+ chatEntity.getTarget().replaceAll("[\t\r\n]", " ") + "\t"
							+ chatEntity.getChatTime() + "\t"
							+ (chatEntity.isComeMsg() ? "true" : "false") + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
