/*
 * Password change form for the logged-in user. btnOk checks the entered old password against the
 * password stored at login, requires a non-empty new password matching its confirmation, and then
 * sends ChangeUserData with the current credentials plus new_pass. On a successful reply the
 * handler stores the new password in the local User, so later requests authenticate with it, and
 * closes the screen; otherwise it shows the server's message.
 */
package com.Obmebex;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Obmebex.etc.Log;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.ChangeUserData;
import com.Obmebex.model.Auth;
import com.Obmebex.model.ServerResponse;
import com.Obmebex.model.User;

public class CabinetPwdActivity extends BaseActivity {
	public static final String TAG = CabinetPwdActivity.class.getSimpleName();

	User user;

	private EditText editOldPwd;
	private EditText editNewPwd;
	private EditText editPwdConfirm;
	private TextView restoratorText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		setContentView(R.layout.act_cabinet_pwd);

		restoratorText = (TextView) findViewById(R.id.restoratorText);
		
		editOldPwd = (EditText) findViewById(R.id.editOldPwd);
		editNewPwd = (EditText) findViewById(R.id.editNewPwd);
		editPwdConfirm = (EditText) findViewById(R.id.editPwdConfirm);

		setDeffTypeface();
	}

	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadInfo();
	}

	private void loadInfo() {
		user = Auth.getUser();
		if (user.isRestorator()) {
			restoratorText.setText(R.string.is_restorator_true);
		}
	}

	public void btnOk(View v) {
		String oldPwd = editOldPwd.getText().toString();
		newPwd = editNewPwd.getText().toString();
		String confirm = editPwdConfirm.getText().toString();
		
		if(oldPwd.isEmpty()){
			showMessage(R.string.enter_old_pwd);
		}  else if(!oldPwd.equals(user.getLogedPassword())){
			showMessage(R.string.error_old_pwd);
		}  else if(newPwd.isEmpty()){
			showMessage(R.string.enter_new_pwd);
		}  else if(confirm.isEmpty()) {
			showMessage(R.string.error_firm_new_pwd);
		} else if(!confirm.equals(newPwd)) {
			showMessage(R.string.error_not_confirm_pwd);
		} else {
			showWhaitDialog();
			ChangeUserData request = new ChangeUserData(context,changeUserDataAsyncHandler);
			request.email = user.getLogedEmail();
			// The request must still use the current password, because the new one takes effect
			// only after the server accepts it.
			request.password = user.getLogedPassword();
			request.new_pass = newPwd;
			request.execute();
		}
	}
	
	/**
	 * Kept as a field so the async handler stores the value that was actually sent.
	 */
	String newPwd;
	
	private AsyncHandler changeUserDataAsyncHandler = new AsyncHandler(this) {
		public void wokr(Message msg) {
			ServerResponse sr = (ServerResponse)msg.obj;
			if(sr.isSuccess()){
				// Without this, the next request would send the old password as the stored login
				// password after the server has changed it.
				user.setLogedPassword(newPwd);
				user.save();
				btnBack(null);
			} else {
				showMessage(sr.getMsg());
			}
		};
	};
}
