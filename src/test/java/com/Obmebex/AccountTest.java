/*
 * Drives the customer's account screens end to end under Robolectric. Each test starts at the main
 * screen or a login screen, types into fields and presses buttons by calling their click handlers
 * with null. While requests go to the test backend, it polls the main looper. Robolectric builds
 * no started screen and delivers no result by itself, so the test hands each child screen's result
 * back with returnResult. The validation tests press OK after fixing one field at a time, so the
 * order of the expected toasts is the order in which each screen checks its fields.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.Obmebex.model.Address;
import com.Obmebex.model.Auth;
import com.Obmebex.model.User;

import org.junit.Test;

/** The customer's account: log in, register, address entry. */
public class AccountTest extends AccountSteps {

	@Test
	public void customerLogsInAndReturnsToWhereHeCameFrom() {
		// With nobody logged in, the cabinet button leads to login. A successful login finishes
		// the login screen with RESULT_OK rather than opening the cabinet itself.
		LoginActivity login = loginFromMain();
		logIn(login, "user@example.com", "123456");
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		User user = Auth.getUser();
		assertEquals("Иван", user.getFirst_name());
		// each stored address gets its city id and coordinates from the backend
		assertEquals("1", user.getAddress1().getCityId());
		// The coordinates are doubles that come from the backend's reply, so they are compared
		// within 1e-6.
		assertEquals(50.446, user.getAddress1().getLat(), 1e-6);
		assertEquals(50.4507, user.getAddress2().getLat(), 1e-6);
		// Only once the main screen is handed the login result does it go on to the cabinet that
		// was asked for.
		returnResult(main, login);
		next(main, CabinetActivity.class);
	}

	@Test
	public void ownerLogsInToHisDashboard() {
		LoginActivity login = loginFromMain();
		logIn(login, "owner@example.com", "123456");
		// An owner's login starts the dashboard instead of returning a result, and both the login
		// screen and the main screen finish.
		next(login, RestoratorMainActivity.class);
		assertTrue(Auth.isRestorator());
		assertTrue(login.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginNamesWhatIsWrongAndOpensForgottenPasswordPage() {
		LoginActivity login = loginFromMain();
		// Each press stops at the first failing check, in this order: empty email, email format,
		// password length. A single space as the password is refused as too short.
		logIn(login, "", "123456");
		assertEquals(str(R.string.eror_email), toast());
		logIn(login, "user.example.com", "123456");
		assertEquals(str(R.string.usa_format_email), toast());
		logIn(login, "user@example.com", " ");
		assertEquals(str(R.string.eror_small_password), toast());
		// A well-formed but wrong password gets as far as the backend, so its refusal arrives
		// asynchronously and is polled for. No user is stored after it.
		logIn(login, "user@example.com", "654321");
		waitFor(() -> WRONG_LOGIN.equals(toast()));
		assertNull(Auth.getUser());

		login.btnForgetPassword(null);
		// The forgotten-password button hands a VIEW intent to a browser rather than opening a
		// screen of the app.
		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://restaurants.example", browser.getDataString());
	}

	@Test
	public void newCustomerRegistersAndCanLogIn() {
		LoginActivity login = loginFromMain();
		login.btnRegister(null);
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.editName, "Анна");
		type(reg, R.id.editSurname, "Ковальчук");
		type(reg, R.id.editPhone, "0509876543");
		// The phone field formats digits as they are typed: 0509876543 becomes (050)987-65-43.
		assertEquals("(050)987-65-43", text(reg, R.id.editPhone));
		type(reg, R.id.editEMail, "anna@example.com");
		type(reg, R.id.editPassword, "secret");
		type(reg, R.id.editPasswordConfirm, "secret");
		reg.btnAddress(null);
		enterAddress(reg, "Харьков", "ул. Сумская", "5");
		assertEquals("Харьков, ул. Сумская, 5", text(reg, R.id.AddrInfo));
		((CheckBox) reg.findViewById(R.id.Lic)).setChecked(true);
		reg.btnOk(null);
		waitFor(reg::isFinishing);
		// After registering, the registration screen finishes with a toast. The login screen is
		// still open and is reused to log in as the new customer.
		assertEquals(str(R.string.success_register), toast());

		logIn(login, "anna@example.com", "secret");
		waitFor(login::isFinishing);
		User user = Auth.getUser();
		assertEquals("Анна", user.getFirst_name());
		assertEquals("Ковальчук", user.getLast_name());
		assertEquals("(050)987-65-43", user.getPhone());
		// The city id is not typed by the user; it is the one the backend assigned to that city
		// while the address was entered.
		assertEquals("2", user.getAddress1().getCityId());
		assertEquals("Харьков, ул. Сумская, 5", user.getAddress1().getFormatedAddress(reg));
	}

	@Test
	public void registrationNamesEachMissingOrWrongField() {
		// Each OK below fixes only the field named by the previous toast. This pins the check
		// order: name, address, phone present, phone length, email present, email format,
		// password, confirmation, match, terms.
		RegisterActivity reg = openRegistration();
		reg.btnOk(null);
		assertEquals(str(R.string.fields_need_name), toast());
		type(reg, R.id.editName, "Анна");
		reg.btnOk(null);
		assertEquals(str(R.string.need_addr), toast());
		reg.btnAddress(null);
		enterAddress(reg, "Киев", "ул. Крещатик", "1");
		reg.btnOk(null);
		assertEquals(str(R.string.fields_need_phone), toast());
		type(reg, R.id.editPhone, "050123");
		reg.btnOk(null);
		// The bad-phone message is built from two string resources, a space and "!".
		assertEquals(str(R.string.enter_phone_number) + " " + str(R.string.correctly) + "!", toast());
		type(reg, R.id.editPhone, "0501234567");
		reg.btnOk(null);
		assertEquals(str(R.string.fields_need_email), toast());
		type(reg, R.id.editEMail, "anna");
		reg.btnOk(null);
		assertEquals(str(R.string.need_valid_email), toast());
		type(reg, R.id.editEMail, "user@example.com");
		reg.btnOk(null);
		assertEquals(str(R.string.fields_need_password), toast());
		type(reg, R.id.editPassword, "secret");
		reg.btnOk(null);
		assertEquals(str(R.string.fields_need_password_confirm), toast());
		type(reg, R.id.editPasswordConfirm, "secre");
		reg.btnOk(null);
		assertEquals(str(R.string.pass_must_be_equals), toast());
		type(reg, R.id.editPasswordConfirm, "secret");
		reg.btnOk(null);
		assertEquals(str(R.string.usl_must_be_accept), toast());
		((CheckBox) reg.findViewById(R.id.Lic)).setChecked(true);
		reg.btnOk(null);
		// Once everything passes the local checks, the backend refuses the already registered
		// email, and the screen stays open.
		waitFor(() -> "Пользователь с таким e-mail уже зарегистрирован".equals(toast()));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void addressGetsSuggestionsThenCityIdAndCoordinates() {
		RegisterActivity reg = openRegistration();
		reg.btnAddress(null);
		AvtoAddrActivity avto = next(reg, AvtoAddrActivity.class);
		// A short beginning is typed and the only suggestion is picked, for both the city and the
		// street.
		assertEquals("Харьков", pickSuggestion(avto, R.id.editCity, "Хар", R.id.cityListView));
		assertEquals("ул. Сумская", pickSuggestion(avto, R.id.editStreet, "Сум", R.id.streetListView));
		type(avto, R.id.editHouse, "5");
		type(avto, R.id.editFlat, "12");
		avto.btnOk(null);
		waitFor(avto::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(avto).getResultCode());
		// The chosen address is read from AvtoAddrActivity's static field, where the address
		// screen leaves it.
		Address a = AvtoAddrActivity.address;
		assertEquals("2", a.getCityId());
		assertEquals(50.0055, a.getLat(), 1e-6);
		assertEquals(36.23025, a.getLon(), 1e-6);
		returnResult(reg, avto);
		// A flat number adds ", кв. 12" to the city, street and house shown on the registration
		// screen.
		assertEquals("Харьков, ул. Сумская, 5, кв. 12", text(reg, R.id.AddrInfo));
	}

	@Test
	public void addressNeedsCityStreetAndHouseTheBackendKnows() {
		RegisterActivity reg = openRegistration();
		reg.btnAddress(null);
		AvtoAddrActivity avto = next(reg, AvtoAddrActivity.class);
		// City, street and house are checked locally, in that order, before any request is sent.
		avto.btnOk(null);
		assertEquals(str(R.string.err_addr_city), toast());
		type(avto, R.id.editCity, "Киев");
		avto.btnOk(null);
		assertEquals(str(R.string.err_addr_street), toast());
		type(avto, R.id.editStreet, "ул. Крещатик");
		avto.btnOk(null);
		assertEquals(str(R.string.err_addr_house), toast());
		type(avto, R.id.editHouse, "3");
		// With all three fields filled, the request goes out: first an unknown city, then a known
		// city with an unknown street, and the backend reports each one.
		type(avto, R.id.editCity, "Одесса");
		avto.btnOk(null);
		waitFor(() -> "Город не найден".equals(toast()));
		type(avto, R.id.editCity, "Киев");
		type(avto, R.id.editStreet, "ул. Неизвестная");
		avto.btnOk(null);
		waitFor(() -> "Адрес не найден".equals(toast()));
		// After either refusal, the address screen stays open.
		assertFalse(avto.isFinishing());
	}

	/** Types the beginning into the field, waits for the only suggestion and taps it. */
	String pickSuggestion(Activity a, int field, String beginning, int list) {
		EditText edit = a.findViewById(field);
		ListView suggestions = a.findViewById(list);
		// The field is given focus before the text is set, as it would have while a user types
		// into it.
		edit.requestFocus();
		edit.setText(beginning);
		// Waits until exactly one suggestion is laid out; zero or several keep it waiting until
		// the timeout fails the test.
		waitFor(() -> suggestions.getChildCount() == 1);
		suggestions.getChildAt(0).performClick();
		// Idling lets the work posted by the click run, so the field holds the chosen text when it
		// is read.
		shadowOf(a.getMainLooper()).idle();
		return edit.getText().toString();
	}
}
