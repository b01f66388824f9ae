/*
 * Builds the dialog's layout in code as a ProgressBar followed by a TextView, and setMessage can
 * update that text after the dialog is already showing.
 */
package dorrimex.Tookit;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message; createDialog shows it.
 */
public class CustomProgressDialog extends Dialog {
	private final TextView messageView;

	private CustomProgressDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		layout.addView(messageView);
		setContentView(layout);
		// Back cannot dismiss it, so whoever keeps the dialog returned by createDialog has to
		// dismiss it.
		setCancelable(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.show();
		return dialog;
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
