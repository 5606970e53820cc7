/*
 * Login screen that runs a two-step sign-in. GetUserByData checks the credentials, then
 * GetUserByDataHandler requests the full user through GetUser, and LoginUserHandler finishes the
 * login. Between the steps the entered email and password stay on this activity.
 */
package com.Obmebex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.Obmebex.etc.Log;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetUserByData;

public class LoginActivity extends BaseActivity {
	public static final String TAG = LoginActivity.class.getSimpleName();

	private EditText editEmail;
	private EditText editPassword;

	/**
	 * Trimmed copies taken in btnOk, kept for GetUserByDataHandler to resend with GetUser.
	 */
	String email, password;

	private AsyncHandler getUserByDataAsyncHandler = new GetUserByDataHandler(this, this);
	
	/**
	 * Package-private so GetUserByDataHandler can pass it to the second request.
	 */
	AsyncHandler getUserAsyncHandler = new LoginUserHandler(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		setContentView(R.layout.login);

		editEmail = (EditText) findViewById(R.id.editEmail);
		editPassword = (EditText) findViewById(R.id.editPassword);

		setDeffTypeface();

	}

	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}

	public void btnOk(View v) {
		email = editEmail.getText().toString().trim();
		password = editPassword.getText().toString().trim();
		if (email.isEmpty()) {
			showMessage(R.string.eror_email);
		} else if (!isValidEmail(email)) {
			showMessage(R.string.usa_format_email);
		} else if (password.isEmpty()) {
			showMessage(R.string.eror_small_password);
		} else {
			hideKeyboard();
			showWhaitDialog();

			GetUserByData getUserByData = new GetUserByData(context, getUserByDataAsyncHandler);
			getUserByData.email = email;
			getUserByData.password = password;
			getUserByData.execute();
		}
	}

	/**
	 * Null or empty input returns false before the pattern is used; "user@" fails the match.
	 */
	public static boolean isValidEmail(CharSequence target) {
	    if (TextUtils.isEmpty(target)) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	
	public void btnForgetPassword(View v) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://restaurants.example"));
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			showMessage("Please install a webbrowser!");
		}
	}

	public void btnRegister(View v) {
		runActivity(RegisterActivity.class);
	}

	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Any view in this window supplies a usable token; the password field is simply at hand.
		imm.hideSoftInputFromWindow(editPassword.getWindowToken(), 0);
	}
	
	

}
