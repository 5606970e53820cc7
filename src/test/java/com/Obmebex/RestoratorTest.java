/*
 * Robolectric tests of the restaurant owner's screens: a dashboard with one page per restaurant
 * and its active orders, status changes, the order archive and its date filter, the owner's menu
 * and reviews, the list of his restaurants with push and visibility switches, and each
 * restaurant's SMS phone. dashboard logs in, builds RestoratorMainActivity from the intent the app
 * started and keeps its controller, so tests can pause and resume it to reload. Orders made by
 * other customers are posted straight to the stub backend over HTTP. Static flags of the app are
 * reset after each test.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.http.GetRestorator;
import com.Obmebex.model.RestEnableBD;
import com.Obmebex.model.RestoratorRest;
import com.parse.ParseInstallation;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.taptwo.android.widget.ViewFlow;

/**
 * The restaurant owner (owner@example.com, restaurants 1 "ул. Крещатик, 15" and 2 "ул. Саксаганского, 40"):
 * dashboard, order statuses, archive, own menu and reviews, my restaurants, SMS phone.
 */
// the logos go through ImageView.setImageURI, whose ImageDecoder needs the native graphics
public class RestoratorTest extends AppTest {

	/**
	 * Addresses of the two restaurants as their pages show them.
	 */
	static final String REST1 = "ул. Крещатик, 15", REST2 = "ул. Саксаганского, 40";
	/**
	 * Delivery addresses of the seeded orders and of the order newOrder creates.
	 */
	static final String ORDER2 = "Киев, ул. Крещатик, 10, кв. 5", ORDER3 = "Киев, ул. Владимирская, 7",
			ORDER4 = "Киев, ул. Саксаганского, 12, кв. 3", NEW_ORDER = "Киев, пр. Победы, 7";

	/**
	 * Kept so a test can pause and resume the dashboard to make it reload.
	 */
	private ActivityController<RestoratorMainActivity> dashboard;

	@After
	public void resetStatics() {
		// Both are statics of the app, so they would leak into later tests.
		GetRestorator.ADMIN_MODE = false;
		RestoratorMainActivity.restToOpen = "";
	}

	@Test
	public void dashboardShowsEachRestaurantWithItsActiveOrders() throws Exception {
		RestoratorMainActivity a = dashboard();
		View p1 = page(a, 0), p2 = page(a, 1);
		assertEquals(REST1, text(p1, R.id.restoranMenuAdres));
		assertEquals("10:00 - 23:00", text(p1, R.id.restoranMenuTime));
		// the done order 1 stays in the archive
		assertEquals(List.of("Новый", ORDER3, "В работе", ORDER4), orders(p1));
		assertEquals(REST2, text(p2, R.id.restoranMenuAdres));
		assertEquals(a.getString(R.string.no_work_time), text(p2, R.id.restoranMenuTime));
		assertEquals(List.of("Новый", ORDER2), orders(p2));
		// The badge counts new orders across both restaurants: 1 + 1 = 2.
		assertEquals("2", badge(a));
		waitFor(() -> shows(logo(a, 0), "r1.png"));
		assertEquals(REST1, shown(a));

		newOrder("2");
		// Reloads the orders; the badge rises to 3 once the new order arrives.
		p1.findViewById(R.id.btnRestItemTop1).performClick();
		waitFor(() -> badge(a).equals("3"));
		// The new order comes first under the New header of restaurant 2.
		assertEquals(List.of("Новый", NEW_ORDER, ORDER2), orders(page(a, 1)));

		a.btnMenuOrders(null);
		// After the orders button the visible page is restaurant 2's.
		assertEquals(REST2, shown(a));
	}

	@Test
	public void ownerTakesAnOrderIntoWorkAndStaysOnItsRestaurant() throws Exception {
		newOrder("2"); // order 7
		RestoratorMainActivity a = dashboard();
		flow(a).setSelection(1);
		// Row 0 is the header; row 1 is the newest order.
		row(page(a, 1), 1).performClick();
		// Idling lets the order dialog show.
		shadowOf(getMainLooper()).idle();

		Dialog d = a.restOrderDialog.getDialog();
		assertTrue(d.isShowing());
		assertEquals("Новый", text(d.getWindow().getDecorView(), R.id.dialog_orderstatus_text_1));
		assertTrue(text(d.getWindow().getDecorView(), R.id.dialog_orderstatus_text_2).contains(NEW_ORDER));
		// A new order offers "in work" but no "done" button.
		assertEquals(View.GONE, d.findViewById(R.id.dialog_orderstatus_btn_done).getVisibility());
		d.findViewById(R.id.dialog_orderstatus_btn_in_work).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Taking the order into work removes it from the new count: 3 − 1 = 2.
		waitFor(() -> badge(a).equals("2"));
		assertEquals(a.getString(R.string.thank_you), toast());
		assertEquals(REST2, shown(a));
		// The order moves under the In work header on the same page.
		assertEquals(List.of("Новый", ORDER2, "В работе", NEW_ORDER), orders(page(a, 1)));
	}

	@Test
	public void archiveListsDoneAndCancelledOrdersByPeriod() {
		RestoratorMainActivity a = dashboard();
		flow(a).setSelection(1);
		// The second top button opens the archive for the shown restaurant.
		page(a, 1).findViewById(R.id.btnRestItemTop2).performClick();
		RestoratorOrdersActivity ro = next(a, RestoratorOrdersActivity.class);
		// orders 6 (done a day ago) and 5 (cancelled two days ago)
		assertEquals(List.of("Выполнен", "Отменён"), archive(ro));

		// Filter 1 (day) shows nothing; 2 (week) and 3 (month) show both orders.
		filter(ro, 1);
		assertEquals(List.of(), archive(ro));
		filter(ro, 2);
		assertEquals(List.of("Выполнен", "Отменён"), archive(ro));
		filter(ro, 3);
		assertEquals(2, archive(ro).size());

		filter(ro, 4);
		// Filter 4 opens the period dialog with two date pickers.
		Dialog period = ro.periodDialog.getDialog();
		Calendar today = Calendar.getInstance(), yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		setDate(period, R.id.datePicker1, today);
		setDate(period, R.id.datePicker2, yesterday);
		period.findViewById(R.id.btnSet).performClick();
		// A start date after the end date is refused.
		assertEquals(ro.getString(R.string.date1_date2), toast());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		setDate(period, R.id.datePicker1, yesterday);
		setDate(period, R.id.datePicker2, tomorrow);
		period.findViewById(R.id.btnSet).performClick();
		// An end date in the future is refused.
		assertEquals(ro.getString(R.string.date1_date3), toast());
		setDate(period, R.id.datePicker2, today);
		period.findViewById(R.id.btnSet).performClick();
		assertFalse(period.isShowing());
		// Yesterday to today keeps the order done a day ago and drops the one cancelled two days
		// ago.
		assertEquals(List.of("Выполнен"), archive(ro));
	}

	@Test
	public void ownerSeesHisMenuAndHisRestaurantsReviews() {
		RestoratorMainActivity a = dashboard();
		// The third top button opens the menu of the page's restaurant.
		page(a, 0).findViewById(R.id.btnRestItemTop3).performClick();
		MenuActivity menu = next(a, MenuActivity.class);
		assertEquals(REST1, text(menu, R.id.txt_menu_restoran_adres));
		ListView dishes = menu.findViewById(R.id.menu_list);
		// getView builds row 1 straight from the adapter, with no wait for layout.
		assertEquals("Маргарита", text(dishes.getAdapter().getView(1, null, dishes), R.id.dishText1));
		// The footer is hidden in the owner's view of the menu.
		assertEquals(View.GONE, menu.findViewById(R.id.horizontal_footer).getVisibility());

		flow(a).setSelection(1);
		a.btnMenuReviews(null);
		ReviewsActivity rv = next(a, ReviewsActivity.class);
		ListView list = rv.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Шевченко А.", text(list.getAdapter().getView(1, null, list), R.id.item_fio));
		// The owner cannot add reviews.
		assertEquals(View.GONE, rv.findViewById(R.id.btnAddReview).getVisibility());
	}

	@Test
	public void switchTurnsRestaurantPushesOffAndHidesItsPage() {
		RestoratorMainActivity a = dashboard();
		// Waits until both channels are subscribed and both logos are shown.
		waitFor(() -> channels().containsAll(List.of("rest1", "rest2")) && shows(logo(a, 0), "r1.png") && shows(logo(a, 1), "r2.png"));
		// with the logo cache cleared, the list loads the logos itself
		for (RestoratorRest r : RestoratorMainActivity.response.getAllList())
			new File(r.getFilePath(a)).delete();
		a.btnMenuRestorans(null);
		RestoratorRestActivity rr = next(a, RestoratorRestActivity.class);
		ListView list = rr.findViewById(R.id.listView);
		waitFor(() -> shows(list.getChildAt(1).findViewById(R.id.item_logo), "r2.png"));
		// getView with a null convertView builds a fresh row from the adapter's current data.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(REST2, text(row, R.id.item_address));
		assertEquals("ON", orange(row.findViewById(R.id.item_switch)));

		// Turning restaurant 2 off stores it as disabled and unsubscribes its channel, leaving
		// rest1.
		row.findViewById(R.id.item_switch).performClick();
		shadowOf(rr.getMainLooper()).idle();
		assertEquals("OFF", orange(list.getAdapter().getView(1, null, list).findViewById(R.id.item_switch)));
		assertFalse(RestEnableBD.isEnable("2"));
		waitFor(() -> !channels().contains("rest2") && channels().contains("rest1"));

		rr.btnBack(null);
		// Resuming reloads the dashboard, which then leaves out the disabled restaurant's page.
		dashboard.pause().resume();
		waitFor(() -> flow(a).getChildCount() == 1);
		assertEquals(REST1, shown(a));
	}

	@Test
	public void inAdminModeTheSwitchChangesTheRestaurantsVisibilityOnTheServer() {
		RestoratorMainActivity a = dashboard();
		// In admin mode the switch changes the restaurant's visibility on the server instead of
		// the local push setting.
		GetRestorator.ADMIN_MODE = true;
		a.btnMenuRestorans(null);
		RestoratorRestActivity rr = next(a, RestoratorRestActivity.class);
		ListView list = rr.findViewById(R.id.listView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_switch).performClick();
		// Polls the adapter's item until the server's answer marks it hidden.
		waitFor(() -> !rr.adapter.getItem(0).isVisible());
		// the push switch itself stays on
		assertTrue(RestEnableBD.isEnable("1"));

		dashboard.pause().resume();
		waitFor(() -> flow(a).getChildCount() == 2);
		// The hidden restaurant keeps its dashboard page and comes back marked not visible.
		assertFalse(RestoratorMainActivity.response.getAllList().get(0).isVisible());
	}

	@Test
	public void ownerSetsAndDeletesTheSmsPhoneOfARestaurant() {
		RestoratorRestActivity rr = myRestaurants();
		CabinetSMSActivity sms = smsOf(rr, 0);
		// The stored SMS phone is shown masked.
		assertEquals("(067)111-22-33", text(sms, R.id.editSMSPhone));

		type(sms, R.id.editSMSPhone, "0509998877");
		sms.btnOk(null);
		waitFor(sms::isFinishing);
		assertEquals(sms.getString(R.string.phone_update), toast());
		// Reopening the screen shows the saved number.
		assertEquals("(050)999-88-77", text(smsOf(rr, 0), R.id.editSMSPhone));

		CabinetSMSActivity sms2 = smsOf(rr, 0);
		sms2.btnDelete(null);
		waitFor(sms2::isFinishing);
		assertEquals(sms.getString(R.string.phone_delete), toast());
		// After deletion the field is empty.
		assertEquals("", text(smsOf(rr, 0), R.id.editSMSPhone));
	}

	@Test
	public void smsPhoneMustBeComplete() {
		CabinetSMSActivity sms = smsOf(myRestaurants(), 1);
		// Restaurant 2 has no SMS phone yet.
		assertEquals("", text(sms, R.id.editSMSPhone));
		sms.btnOk(null);
		assertEquals(sms.getString(R.string.restorator_sms), toast());
		type(sms, R.id.editSMSPhone, "050123");
		sms.btnOk(null);
		assertEquals("Номер телефона введён не полностью!", toast());
		assertFalse(sms.isFinishing());
	}

	// ------------------------------------------------------------------

	/** From the app's start the owner logs in; the app opens his dashboard, which loads his two restaurants. */
	private RestoratorMainActivity dashboard() {
		start(MainActivity.class);
		login("owner@example.com", "123456");
		// Logging in starts the dashboard through the application; the test builds it from that
		// intent so it holds the controller.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RestoratorMainActivity.class.getName(), i.getComponent().getClassName());
		dashboard = Robolectric.buildActivity(RestoratorMainActivity.class, i).setup();
		RestoratorMainActivity a = dashboard.get();
		// One page per restaurant once both are loaded.
		waitFor(() -> flow(a).getChildCount() == 2);
		return a;
	}

	private RestoratorRestActivity myRestaurants() {
		RestoratorMainActivity a = dashboard();
		a.btnMenuRestorans(null);
		return next(a, RestoratorRestActivity.class);
	}

	/** A click on a row of My restaurants opens the SMS phone of that restaurant. */
	private CabinetSMSActivity smsOf(RestoratorRestActivity rr, int i) {
		ListView list = rr.findViewById(R.id.listView);
		list.getAdapter().getView(i, null, list).performClick();
		return next(rr, CabinetSMSActivity.class);
	}

	/** A customer elsewhere orders a dish at restaurant restId, as the customer app's CreateOrder does. */
	private void newOrder(String restId) throws Exception {
		// setDoOutput together with getOutputStream makes this a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/CreateOrder").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"uid\":\"0\",\"name\":\"Ольга\",\"phone\":\"0501112233\",\"address\":{\"city\":\"Киев\","
					+ "\"street\":\"пр. Победы\",\"house\":\"7\"},\"orders\":[{\"rest_id\":\"" + restId + "\",\"items\":"
					+ "[{\"dish_id\":\"1\",\"name\":\"Блюдо\",\"price\":100,\"quant\":1}]}]}").getBytes(StandardCharsets.UTF_8));
		}
		// The reply must contain "ok"; reading it also completes the request before the test goes
		// on.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("ok"));
	}

	private static ViewFlow flow(RestoratorMainActivity a) {
		return a.findViewById(R.id.viewflow);
	}

	private static View page(RestoratorMainActivity a, int i) {
		return flow(a).getChildAt(i);
	}

	private static ImageView logo(RestoratorMainActivity a, int i) {
		return page(a, i).findViewById(R.id.restoranMenuLogo);
	}

	/** The address on the page the owner sees. */
	private static String shown(RestoratorMainActivity a) {
		// Returns the first visible page's address, or null if none is visible.
		for (int i = 0; i < flow(a).getChildCount(); i++)
			if (page(a, i).getVisibility() == View.VISIBLE)
				return text(page(a, i), R.id.restoranMenuAdres);
		return null;
	}

	private static String badge(RestoratorMainActivity a) {
		TextView t = a.findViewById(R.id.cartCount);
		// A hidden badge counts as "".
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private static View row(View page, int i) {
		ListView list = page.findViewById(R.id.listView);
		// Each call builds a new row, so it reflects the adapter's data at that moment.
		return list.getAdapter().getView(i, null, list);
	}

	/** A page's order list: status headers and order addresses. */
	private static List<String> orders(View page) {
		List<String> rows = new ArrayList<>();
		int n = ((ListView) page.findViewById(R.id.listView)).getAdapter().getCount();
		for (int i = 0; i < n; i++) {
			View r = row(page, i);
			// Header rows carry a header title; the rest show an address.
			rows.add(text(r, r.findViewById(R.id.list_items_header_title) != null ? R.id.list_items_header_title : R.id.textViewAddres));
		}
		return rows;
	}

	/** The statuses of the orders the archive lists. */
	private static List<String> archive(RestoratorOrdersActivity ro) {
		ListView list = ro.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list), R.id.item_status));
		return rows;
	}

	/** Chooses item i (all, day, week, month, period) of the archive's filter. */
	private static void filter(RestoratorOrdersActivity ro, int i) {
		ro.btnFilter(null);
		// Picks an item of the list dialog btnFilter shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	private static void setDate(Dialog d, int id, Calendar c) {
		((DatePicker) d.findViewById(id)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	/** Which of ON/OFF the switch shows in orange. */
	private static String orange(TextView t) {
		Spanned s = (Spanned) t.getText();
		// Reads only the first foreground span; the text is expected to carry at least one.
		ForegroundColorSpan f = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
		return s.subSequence(s.getSpanStart(f), s.getSpanEnd(f)).toString();
	}

	/** The image shows the backend's picture file. */
	private static boolean shows(ImageView v, String file) {
		return v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile("stubs/backend/images/" + file));
	}

	private static List<String> channels() {
		List<String> c = ParseInstallation.getCurrentInstallation().getList("channels");
		// No channel list before any subscription is read as an empty list.
		return c == null ? List.of() : c;
	}
}
