package dorrimex.QuickBar;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrimex.trans.main.R;

/**
 * A popup under a row with one view per action item; a row of the Chinese side opens it on the
 * left, the other side on the right.
 */
public class QuickActionBar {
	private final View anchor;
	private final boolean isComeMsg;
	private final LinearLayout track;
	private final PopupWindow window;

	public QuickActionBar(View anchor, boolean isComeMsg) {
		this.anchor = anchor;
		this.isComeMsg = isComeMsg;
		track = new LinearLayout(anchor.getContext());
		track.setBackgroundColor(0xEE263238);
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		View view = LayoutInflater.from(anchor.getContext()).inflate(
				R.layout.action_item, track, false);
		((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(item
				.getIcon());
		((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
		view.setOnClickListener(item.getClickListener());
		track.addView(view);
	}

	/**
	 * The popup has a single animation; the style number only picks the system's one or none.
	 */
	public void setAnimStyle(int animStyle) {
		window.setAnimationStyle(animStyle == 0 ? 0
				: android.R.style.Animation_Dialog);
	}

	public void show() {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		window.showAtLocation(anchor, Gravity.TOP
				| (isComeMsg ? Gravity.LEFT : Gravity.RIGHT), 0, location[1]
				+ anchor.getHeight());
	}

	public void MyDismiss() {
		window.dismiss();
	}
}
