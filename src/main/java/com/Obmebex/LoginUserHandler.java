/*
 * Finishes login by storing the user in Auth. A restorator triggers the close broadcast and opens
 * the restorator main screen; any other user returns RESULT_OK to the caller. Exceptions about a
 * missing city or address get specific messages.
 */
package com.Obmebex;

import android.app.Activity;
import android.os.Message;

import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetUser;
import com.Obmebex.model.Auth;
import com.Obmebex.model.User;

class LoginUserHandler extends AsyncHandler {
	final LoginActivity activity;

	LoginUserHandler(LoginActivity activity, BaseActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void wokr(Message msg) {
		User curentUser = (User) msg.obj;
		Auth.login(curentUser);
		if (curentUser.isRestorator()) {
			BaseActivity.sendCloseAction(activity.context);
			activity.runActivity(RestoratorMainActivity.class);
		} else {
			activity.setResult(Activity.RESULT_OK);
			// Set before finish in the same way btnBack does.
			activity.inBackPress = true;
			activity.finish();
		}
	}

	@Override
	public void exception(Message msg) {
		Exception e = (Exception) msg.obj;
		// The match is a substring test on the exception's text, so the wording of the message
		// decides the branch.
		if (e.toString().contains(GetUser.CITY_NOT_FOUND_EX)) {
			activity.showMessage(R.string.eror_city);
		} else if (e.toString().contains(GetUser.ADDR_NOT_FOUND_EX)) {
			activity.showMessage(R.string.eror_addr);
		} else {
			super.exception(msg);
		}
	}
}
