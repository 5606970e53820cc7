/*
 * Handles the first login reply. If it succeeds and the role is user or restorator, it starts
 * GetUser with the credentials saved on LoginActivity, and LoginUserHandler receives that reply;
 * any other role gets an error. A failed reply shows the server's message.
 */
package com.Obmebex;

import android.os.Message;

import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetUser;
import com.Obmebex.model.UserData;

class GetUserByDataHandler extends AsyncHandler {
	final LoginActivity activity;

	GetUserByDataHandler(LoginActivity activity, BaseActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void wokr(Message msg) {
		UserData user = (UserData) msg.obj;
		if (user.isSuccess()) {
			// only users and restorators may log in here
			if (user.getRole_id().equals(UserData.ROLE_USER) || user.getRole_id().equals(UserData.ROLE_RESTORATOR)) {
				activity.showWhaitDialog();
				GetUser getUser = new GetUser(activity.context, activity.getUserAsyncHandler);
				getUser.uid = user.getUser_id();
				// The restorator flag comes from the same role check, so GetUser knows which
				// account type to load.
				getUser.restorator = user.getRole_id().equals(UserData.ROLE_RESTORATOR);
				getUser.email = activity.email;
				getUser.password = activity.password;
				getUser.execute();
			} else {
				activity.showMessage(R.string.eror_user);
			}
		} else {
			showMessage(user.getMsg());
		}
	}
}
