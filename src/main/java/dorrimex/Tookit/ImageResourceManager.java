/*
 * Builds a name-to-Drawable map once, in the constructor, reading through the shared Tool.context,
 * which must already be set when it runs.
 */
package dorrimex.Tookit;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Loads a skin's images from the assets folder skin{skinType}/, one PNG a name.
 */
public class ImageResourceManager {
	public HashMap<String, Drawable> imageHash = new HashMap<String, Drawable>();

	public ImageResourceManager(String[] imageNames, int skinType) {
		for (String name : imageNames) {
			try {
				InputStream inputStream = Tool.context.getAssets()
						.open("skin" + skinType + "/" + name + ".png");
				imageHash.put(name, Drawable.createFromStream(inputStream, name));
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Drawable GetDrawble(String name) {
		return imageHash.get(name);
	}
}
