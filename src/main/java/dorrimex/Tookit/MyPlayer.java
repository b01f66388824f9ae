/*
 * Routes text to a speech engine by player id, and only id 1 plays, through its own XunFeiPlayer,
 * whose settings callers change via getXunFeiPlayer. Without a language flag, Tool.Ischinese picks
 * the speaker.
 */
package dorrimex.Tookit;

import android.content.Context;

/**
 * Reads text aloud with the chosen player; player 1 is the XunFei player.
 */
public class MyPlayer {
	private Context context;
	private int playerId;
	private final XunFeiPlayer xunFeiPlayer = new XunFeiPlayer();

	public MyPlayer(Context context, int playerId) {
		this.context = context;
		this.playerId = playerId;
	}

	public XunFeiPlayer getXunFeiPlayer() {
		return xunFeiPlayer;
	}

	public boolean IsAutoPlay() {
		return xunFeiPlayer.isAutoPlay();
	}

	public void playText(String text) {
		playText(text, Tool.Ischinese(text));
	}

	public void playText(String text, boolean isChinese) {
		// Any other player id makes this call do nothing.
		if (playerId == 1) {
			xunFeiPlayer.play(context, text, isChinese);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
}
