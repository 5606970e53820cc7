/*
 * Receives Async results on the thread whose Looper it was built on, hides the activity's wait
 * dialog, then passes REZ_OK to wokr, which subclasses override, and any other code to exception,
 * which shows a network or server error text. release clears the activity so later messages touch
 * no UI.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Obmebex.BaseActivity;
import com.Obmebex.R;

public class AsyncHandler extends Handler {

	protected BaseActivity baseActivity;

	public AsyncHandler(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	/** only Async.REZ_OK */
	public void wokr(Message mess) {

	}

	/** only Async.REZ_EX */
	public void exception(Message mess) {
		if (baseActivity != null) {
			// Takes mess.obj as an Exception, as every REZ_EX message from the shown tasks carries
			// one.
			String showMess = getExMessage((Exception) mess.obj, baseActivity);
			showMessage(showMess);

		}
	}

	public static String getExMessage(Exception e, Context context) {
		String showMess;
		if (Async.isNetworkErr(e) == true) {
			showMess = context.getString(R.string.err_no_inet);
		} else {
			showMess = context.getString(R.string.err_bad_srv);
		}

		return showMess;
	}

	@Override
	public void handleMessage(Message mess) {

		hideWaitDialog();

		if (mess.what == Async.REZ_OK) {
			wokr(mess);
		} else {
			exception(mess);
		}
	}

	public void showMessage(String mess) {
		if (baseActivity != null) {
			baseActivity.showMessage(mess);
		}
	}

	public void hideWaitDialog() {
		if (baseActivity != null) {
			baseActivity.hideWhaitDialog();
		}
	}

	public void release() {
		baseActivity = null;
	}
}
