/*
 * Edit form for the logged-in user's first name, last name and phone, filled from Auth.getUser()
 * on each resume. btnOk validates the input, then sends a ChangeUserData request authenticated
 * with the stored login email and password. The values sent are kept in fields so the async
 * handler can save exactly those into the local User on success, or show the server's message on
 * failure. Logout is not done here: it returns the LOGOUT result code to CabinetActivity.
 */
package com.Obmebex;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Obmebex.etc.Log;
import com.Obmebex.etc.MaskedWatcher;
import com.Obmebex.etc.Setting;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.ChangeUserData;
import com.Obmebex.model.Auth;
import com.Obmebex.model.ServerResponse;
import com.Obmebex.model.User;

public class CabinetEditActivity extends BaseActivity {
	public static final String TAG = CabinetEditActivity.class.getSimpleName();
	
	/**
	 * Minimum length of the phone text as typed under PHONE_MASK, so partly filled masks are
	 * rejected; 13 characters fails, 14 passes.
	 */
	public static int PHONE_SIZE = 14;

	User user;

	private EditText editFirstName;
	private EditText editLastName;
	private EditText editPhone;
	private TextView restoratorText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		
		setContentView(R.layout.act_cabinet_edit);
		
		restoratorText = (TextView) findViewById(R.id.restoratorText);
		
		editFirstName = (EditText) findViewById(R.id.editFirstName);
		editLastName = (EditText) findViewById(R.id.editLastName);
		editPhone = (EditText) findViewById(R.id.editPhone);
		
		// The watcher formats the phone as typed, so the length check in btnOk measures masked
		// text.
		editPhone.addTextChangedListener(new MaskedWatcher(Setting.PHONE_MASK));
		
		setDeffTypeface();
	}
	
	public void btnBack(View v){
		inBackPress = true;
		finish();
	}
	
	public void btnLogout(View v){
		// The result code tells CabinetActivity to perform the logout after this screen closes.
		setResult(CabinetActivity.LOGOUT);
		inBackPress = true;
		finish();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		loadInfo();
	}
	
	private void loadInfo(){
		user = Auth.getUser();
		if(user.getFirst_name()!=null){
			editFirstName.setText(user.getFirst_name());
		}
		if(user.getLast_name()!=null){
			editLastName.setText(user.getLast_name());
		}
		if(user.getPhone()!=null){
			editPhone.setText(user.getPhone());
		}
		
		if(user.isRestorator()){
			restoratorText.setText(R.string.is_restorator_true);
		}
	}
	
	public void btnChangeSMSPhone(View v){
		runActivity(CabinetSMSActivity.class);
	}
	
	public void btnChangePassword(View v){
		runActivity(CabinetPwdActivity.class);
	}

	public void btnOk(View v){
		first_name = editFirstName.getText().toString();
		last_name = editLastName.getText().toString();
		fphone = editPhone.getText().toString();
		
		// Checks run in order and stop at the first failure; the last name may be empty.
		if(first_name.isEmpty()){
			showMessage(R.string.enter_firstname);
		}  else if(fphone.isEmpty()){
			showMessage(R.string.enter_phone);
		}  else if(fphone.length()<PHONE_SIZE) {
			showMessage(getString(R.string.enter_phone_full)+" "+getString(R.string.from)+"!");
		} else {
			showWhaitDialog();
			ChangeUserData request = new ChangeUserData(context,changeUserDataAsyncHandler);
			request.email = user.getLogedEmail();
			request.password = user.getLogedPassword();
			request.first_name = first_name;
			request.last_name = last_name;
			// The server gets the phone with PHONE_PREFIX, but the handler stores it without,
			// matching how CabinetActivity adds the prefix when displaying it.
			request.fphone = User.PHONE_PREFIX+fphone;
			request.execute();
		}
	}
	
	/**
	 * Hold the submitted values between btnOk and the async reply; a second submit before the
	 * reply overwrites them.
	 */
	String first_name;
	String last_name;
	String fphone;
	
	private AsyncHandler changeUserDataAsyncHandler = new AsyncHandler(this) {
		public void wokr(Message msg) {
			ServerResponse sr = (ServerResponse)msg.obj;
			if(sr.isSuccess()){
				user.setFirst_name(first_name);
				user.setLast_name(last_name);
				user.setPhone(fphone);
				// Saved locally only after the server confirms, so a failed request leaves the
				// stored profile unchanged.
				user.save();
				btnBack(null);
			} else {
				showMessage(sr.getMsg());
			}
		};
	};
}
