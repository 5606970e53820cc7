/*
 * Shows the update or delete confirmation chosen by activity.isEdit, then closes the screen. A
 * failed reply shows the server message and leaves the screen open.
 */
package com.Obmebex;

import android.os.Message;

import com.Obmebex.http.AsyncHandler;
import com.Obmebex.model.ServerResponse;

class SetSMSPhoneHandler extends AsyncHandler {
	final CabinetSMSActivity activity;

	SetSMSPhoneHandler(CabinetSMSActivity activity, BaseActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void wokr(Message msg) {
		ServerResponse ans = (ServerResponse) msg.obj;
		if (ans.isSuccess()) {
			if (activity.isEdit)
				activity.showMessage(R.string.phone_update);
			else 
				activity.showMessage(R.string.phone_delete);
						
			activity.btnBack(null);
		} else {
			showMessage(ans.getMsg());
		}
	}
}
