package dorrimex.net.ting.sliding;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrimex.trans.main.FavouriteActivity;
import com.dorrimex.trans.main.HighPreference;
import com.dorrimex.trans.main.LowPreference;
import com.dorrimex.trans.main.MainActivity;
import com.dorrimex.trans.main.R;

/**
 * Holds the menu pane (first child) and the main screen (second child); opening the menu shows
 * the pane beside the main screen. The pane's entries open the favourites and settings screens.
 */
public class SlideMenu extends LinearLayout {

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.GONE);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeMenu();
				Class<?> screen = FavouriteActivity.class;
				if (view.getId() == R.id.btn_setting) {
					screen = MainActivity.API_LEVEL >= 11 ? HighPreference.class
							: LowPreference.class;
				}
				getContext().startActivity(new Intent(getContext(), screen));
			}
		};
		findViewById(R.id.btn_favourite).setOnClickListener(listener);
		findViewById(R.id.btn_setting).setOnClickListener(listener);
	}

	public boolean isMainScreenShowing() {
		return getChildAt(0).getVisibility() != View.VISIBLE;
	}

	public void openMenu() {
		getChildAt(0).setVisibility(View.VISIBLE);
	}

	public void closeMenu() {
		getChildAt(0).setVisibility(View.GONE);
	}
}
