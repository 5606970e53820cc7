package com.Obmebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps through the account screens, shared by AccountTest and ProfileTest. Native graphics, as the
 * cabinet shows the user's picture (legacy graphics decode no image from a file).
 */
abstract class AccountSteps extends AppTest {

	static final String WRONG_LOGIN = "Неверный e-mail или пароль";

	MainActivity main;

	/** The main screen's cabinet button, with nobody logged in, opens the login screen. */
	LoginActivity loginFromMain() {
		main = start(MainActivity.class);
		main.btnCabinet(null);
		return next(main, LoginActivity.class);
	}

	RegisterActivity openRegistration() {
		LoginActivity login = loginFromMain();
		login.btnRegister(null);
		return next(login, RegisterActivity.class);
	}

	void logIn(LoginActivity login, String email, String password) {
		type(login, R.id.editEmail, email);
		type(login, R.id.editPassword, password);
		login.btnOk(null);
	}

	/** Fills the address screen that from has just opened, and brings its result back. */
	void enterAddress(Activity from, String city, String street, String house) {
		AvtoAddrActivity avto = next(from, AvtoAddrActivity.class);
		type(avto, R.id.editCity, city);
		type(avto, R.id.editStreet, street);
		type(avto, R.id.editHouse, house);
		avto.btnOk(null);
		waitFor(avto::isFinishing);
		returnResult(from, avto);
	}

	/** Hands the finished child's result back to the activity that started it. */
	void returnResult(Activity from, Activity child) {
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
