/*
 * Robolectric tests of the customer's cabinet: showing the profile, choosing GPS or the main
 * address for searches, editing the name and phone, changing the password, and managing three
 * address slots. Most tests log in through openCabinet, which also stores the main screen in the
 * inherited main field so later steps can press its buttons. Stored changes are proved by logging
 * out and logging in again, which reloads the user from the backend into Auth. One test sends an
 * address straight to the backend with ChangeUserAddress and catches the reply in a Handler. An
 * owner account's Parse push channels are checked through the shared installation.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.Obmebex.http.ChangeUserAddress;
import com.Obmebex.model.Address;
import com.Obmebex.model.Auth;
import com.Obmebex.model.User;
import com.parse.ParseInstallation;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The customer's cabinet: profile, edit, password, three addresses. */
public class ProfileTest extends AccountSteps {

	@Test
	public void cabinetShowsProfileFollowsLocationChoiceAndLogsOut() {
		// Besides logging in, this leaves the main screen in the main field, which btnFindNearest
		// uses below.
		CabinetActivity cab = openCabinet();
		assertEquals("Иван Петренко", text(cab, R.id.FIO));
		assertEquals("Киев, ул. Крещатик, 10, кв. 5", text(cab, R.id.MainAddressText));
		assertEquals("+380501234567", text(cab, R.id.MainPhoneText));
		assertEquals("user@example.com", text(cab, R.id.UserEmailText));
		ImageView pic = cab.findViewById(R.id.userpic);
		// the backend's u1.png is plain blue-grey; the layout's placeholder is grey
		waitFor(() -> ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(0x5a, 0x5a, 0xa0));

		CheckBox gps = cab.findViewById(R.id.GPS), mainAddr = cab.findViewById(R.id.MainAddr);
		// GPS is the location choice before anything is picked.
		assertTrue(gps.isChecked());
		cab.btnMainAddr(null);
		assertFalse(gps.isChecked());
		assertTrue(mainAddr.isChecked());
		// With the main address chosen, nearest search opens the results at once and starts no
		// service.
		main.btnFindNearest(null);
		next(main, SearchActivity.class);
		assertNull(shadowOf(main).getNextStartedService());
		cab.btnGPS(null);
		assertTrue(gps.isChecked());
		main.btnFindNearest(null);
		// With GPS chosen again, nearest search starts GPSService instead.
		assertEquals("com.Obmebex.service.GPSService", shadowOf(main).getNextStartedService().getComponent().getClassName());

		// Logging out clears the user in Auth and closes the cabinet.
		cab.btnLogout(null);
		assertNull(Auth.getUser());
		assertTrue(cab.isFinishing());
	}

	@Test
	public void ownerLogoutLeavesHisPushChannels() {
		LoginActivity login = loginFromMain();
		// An owner's login opens RestoratorMainActivity instead of returning to the customer
		// screens.
		logIn(login, "owner@example.com", "123456");
		RestoratorMainActivity dash = next(login, RestoratorMainActivity.class);
		// Subscribing to the rest1 and rest2 channels happens asynchronously, so the test polls
		// for both.
		waitFor(() -> channels().contains("rest1") && channels().contains("rest2"));
		dash.btnCabinet(null);
		CabinetActivity cab = next(dash, CabinetActivity.class);
		assertEquals(str(R.string.is_restorator_true), text(cab, R.id.restoratorText));
		cab.btnLogout(null);
		// Logout unsubscribes every channel; the poll waits until the list is empty.
		waitFor(() -> channels().isEmpty());
		assertNull(Auth.getUser());
	}

	@Test
	public void editedNameAndPhoneAreStoredInBackendAndOnPhone() {
		CabinetActivity cab = openCabinet();
		cab.btnChangeUserData(null);
		CabinetEditActivity edit = next(cab, CabinetEditActivity.class);
		assertEquals("Иван", text(edit, R.id.editFirstName));
		// The form shows the stored phone masked; the typed 0671112233 is saved in the same
		// (067)111-22-33 form.
		assertEquals("(050)123-45-67", text(edit, R.id.editPhone));
		type(edit, R.id.editFirstName, "Пётр");
		type(edit, R.id.editPhone, "0671112233");
		edit.btnOk(null);
		waitFor(edit::isFinishing);
		assertEquals("Пётр", Auth.getUser().getFirst_name());
		assertEquals("(067)111-22-33", Auth.getUser().getPhone());

		cab.btnLogout(null);
		// A fresh login reloads the user from the backend, so these values prove the change was
		// stored there; the cabinet adds the +38 prefix.
		CabinetActivity again = openCabinet();
		assertEquals("Пётр Петренко", text(again, R.id.FIO));
		assertEquals("+38(067)111-22-33", text(again, R.id.MainPhoneText));
	}

	@Test
	public void newPasswordReplacesTheOldOne() {
		CabinetActivity cab = openCabinet();
		cab.btnChangeUserData(null);
		CabinetEditActivity edit = next(cab, CabinetEditActivity.class);
		edit.btnChangePassword(null);
		CabinetPwdActivity pwd = next(edit, CabinetPwdActivity.class);
		type(pwd, R.id.editOldPwd, "123456");
		type(pwd, R.id.editNewPwd, "654321");
		type(pwd, R.id.editPwdConfirm, "654321");
		pwd.btnOk(null);
		waitFor(pwd::isFinishing);
		// The session now keeps the new password for later backend calls.
		assertEquals("654321", Auth.getUser().getLogedPassword());
		edit.btnLogout(null);
		// The edit screen's logout reaches the cabinet through its result.
		returnResult(cab, edit);
		assertNull(Auth.getUser());

		LoginActivity login = start(LoginActivity.class);
		logIn(login, "user@example.com", "123456");
		// The old password is now refused with WRONG_LOGIN, and the new one is accepted below.
		waitFor(() -> WRONG_LOGIN.equals(toast()));
		logIn(login, "user@example.com", "654321");
		waitFor(login::isFinishing);
		assertNotNull(Auth.getUser());
	}

	@Test
	public void profileFormsNameWhatIsMissing() {
		CabinetActivity cab = openCabinet();
		cab.btnChangeUserData(null);
		CabinetEditActivity edit = next(cab, CabinetEditActivity.class);
		// The profile form checks, in order: first name empty, phone empty, phone too short.
		type(edit, R.id.editFirstName, "");
		edit.btnOk(null);
		assertEquals(str(R.string.enter_firstname), toast());
		type(edit, R.id.editFirstName, "Иван");
		type(edit, R.id.editPhone, "");
		edit.btnOk(null);
		assertEquals(str(R.string.enter_phone), toast());
		type(edit, R.id.editPhone, "050123");
		edit.btnOk(null);
		// The message joins two strings with a space and ends with "!".
		assertEquals(str(R.string.enter_phone_full) + " " + str(R.string.from) + "!", toast());

		edit.btnChangePassword(null);
		CabinetPwdActivity pwd = next(edit, CabinetPwdActivity.class);
		// The password form checks, in order: old empty, old wrong, new empty, confirmation empty,
		// confirmation different.
		pwd.btnOk(null);
		assertEquals(str(R.string.enter_old_pwd), toast());
		type(pwd, R.id.editOldPwd, "111111");
		pwd.btnOk(null);
		assertEquals(str(R.string.error_old_pwd), toast());
		type(pwd, R.id.editOldPwd, "123456");
		pwd.btnOk(null);
		assertEquals(str(R.string.enter_new_pwd), toast());
		type(pwd, R.id.editNewPwd, "654321");
		pwd.btnOk(null);
		assertEquals(str(R.string.error_firm_new_pwd), toast());
		type(pwd, R.id.editPwdConfirm, "654320");
		pwd.btnOk(null);
		assertEquals(str(R.string.error_not_confirm_pwd), toast());
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void threeAddressesAreEditedAddedSwappedDeletedAndSaved() {
		AddressesActivity ad = openAddresses();
		assertEquals("Иван, " + str(R.string.addr_info), text(ad, R.id.AddressesInfo));
		assertEquals("Киев, ул. Владимирская, 7", text(ad, R.id.AddrInfo2));
		// Slot 3 is empty at the start, so its add button is shown.
		assertEquals(View.VISIBLE, ad.findViewById(R.id.btnAdd3).getVisibility());
		ad.btnEdit1(null);
		enterAddress(ad, "Киев", "ул. Крещатик", "12");
		// Changing city, street and house keeps the apartment of slot 1 ("кв. 5").
		assertEquals("Киев, ул. Крещатик, 12, кв. 5", text(ad, R.id.AddrInfo1));
		ad.btnAdd3(null);
		enterAddress(ad, "Львов", "пр. Свободы", "3");
		assertEquals("Львов, пр. Свободы, 3", text(ad, R.id.AddrInfo3));
		// Making slot 3 the main one swaps it with slot 1.
		ad.btnMakeMain3(null);
		assertEquals("Львов, пр. Свободы, 3", text(ad, R.id.AddrInfo1));
		assertEquals("Киев, ул. Крещатик, 12, кв. 5", text(ad, R.id.AddrInfo3));
		ad.findViewById(R.id.btnDelete2).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the delete posted by the dialog's button run before the checks.
		shadowOf(ad.getMainLooper()).idle();
		assertEquals(View.GONE, ad.findViewById(R.id.AddrInfo2).getVisibility());
		// A deleted slot hides its text and shows its add button again.
		assertEquals(View.VISIBLE, ad.findViewById(R.id.btnAdd2).getVisibility());
		ad.btnSave(null);
		// The cabinet closed when the address screen opened, so save opens a new one.
		CabinetActivity cab = next(ad, CabinetActivity.class);
		assertEquals("Львов, пр. Свободы, 3", text(cab, R.id.MainAddressText));

		cab.btnLogout(null);
		login("user@example.com", "123456");
		User user = Auth.getUser();
		Address a1 = user.getAddress1();
		assertEquals("Львов, пр. Свободы, 3", a1.getFormatedAddress(cab));
		// The backend gives Львов the city id "3".
		assertEquals("3", a1.getCityId());
		// The deleted slot comes back from the backend as not completed.
		assertFalse(user.getAddress2().isComplited());
		assertEquals("Киев, ул. Крещатик, 12, кв. 5", user.getAddress3().getFormatedAddress(cab));
	}

	/**
	 * An edit whose city lookup fails and is backed out of leaves the slot as it was. A city unknown
	 * to the backend, stored for the user elsewhere, makes GetUser's CITY_NOT_FOUND_EX reach the
	 * login screen as eror_city.
	 */
	@Test
	public void failedAddressLookupKeepsTheSlotAndStoredUnknownCityShowsEror_city() {
		AddressesActivity ad = openAddresses();
		// Remembered so the slot can be compared after the failed edit.
		String home = Auth.getUser().getAddress1().getFormatedAddress(ad);
		ad.btnEdit1(null);
		AvtoAddrActivity avto = next(ad, AvtoAddrActivity.class);
		type(avto, R.id.editCity, "Одесса");
		avto.btnOk(null);
		waitFor(() -> "Город не найден".equals(toast()));
		// Backing out after the failed lookup must not change slot 1.
		avto.btnBack(null);
		returnResult(ad, avto);
		ad.btnSave(null);
		next(ad, CabinetActivity.class).btnLogout(null);
		login("user@example.com", "123456");
		assertEquals(home, Auth.getUser().getAddress1().getFormatedAddress(ad));

		User user = Auth.getUser();
		// Sets an unknown city on the model directly, skipping the lookup, then sends the address
		// with ChangeUserAddress.
		user.getAddress1().setCity("Одесса");
		Object[] saved = {null};
		// dispatchMessage is overridden to keep the reply's obj; waitFor polls until it is set.
		ChangeUserAddress change = new ChangeUserAddress(ad, new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				saved[0] = msg.obj;
			}
		});
		change.email = "user@example.com";
		change.password = "123456";
		change.user = user;
		change.execute();
		waitFor(() -> saved[0] != null);
		start(CabinetActivity.class).btnLogout(null);

		LoginActivity login = start(LoginActivity.class);
		logIn(login, "user@example.com", "123456");
		// Reloading the stored unknown city fails the login with eror_city, leaves Auth empty and
		// keeps the login screen open.
		waitFor(() -> str(R.string.eror_city).equals(toast()));
		assertNull(Auth.getUser());
		assertFalse(login.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs the customer in, then opens the cabinet from the main screen. */
	CabinetActivity openCabinet() {
		login("user@example.com", "123456");
		main = start(MainActivity.class);
		main.btnCabinet(null);
		return next(main, CabinetActivity.class);
	}

	AddressesActivity openAddresses() {
		CabinetActivity cab = openCabinet();
		cab.btnAddress(null);
		// Opening the address screen closes the cabinet.
		assertTrue(cab.isFinishing());
		return next(cab, AddressesActivity.class);
	}

	static List<String> channels() {
		List<String> c = ParseInstallation.getCurrentInstallation().getList("channels");
		// The installation has no channel list before any subscription, so null becomes an empty
		// list.
		return c == null ? List.of() : c;
	}
}
