package com.Obmebex.dialog;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;

import com.Obmebex.BaseActivity;
import com.Obmebex.R;
import com.Obmebex.etc.Log;

/**
 * Full-screen dialog that cannot be cancelled, with a spinner, shown while a request runs. One
 * instance belongs to each BaseActivity and is released in its onDestroy.
 */
public class WaitDialog {

	private static String TAG = WaitDialog.class.getSimpleName();

	private Dialog dialog;

	public WaitDialog(BaseActivity a) {
		dialog = new Dialog(a, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_wait);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog.setCancelable(false);
	}

	/**
	 * Showing it again while it is shown changes nothing. After the activity is gone the window
	 * cannot be added, and that failure is ignored.
	 */
	public void showDialog() {
		Log.d(TAG, "showDialog");
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * hide() rather than dismiss() keeps the dialog, so showDialog can show it again.
	 */
	public void hideDialog() {
		Log.d(TAG, "hideDialog");
		if (dialog != null) {
			try {
				dialog.hide();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes the window for good; called when the activity is destroyed.
	 */
	public void release() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}
	}
}
