package com.Obmebex;

import android.app.Activity;
import android.os.Message;

import com.Obmebex.http.AsyncHandler;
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
		// Logged in before navigating, so the next screen sees the user.
		Auth.login(curentUser);
		if (curentUser.isRestorator()) {
			// Restorators get a new main screen; users return RESULT_OK to the caller.
			BaseActivity.sendCloseAction(activity.context);
			activity.runActivity(RestoratorMainActivity.class);
		} else {
			activity.setResult(Activity.RESULT_OK);
			activity.inBackPress = true;
			activity.finish();
		}
	}
}
