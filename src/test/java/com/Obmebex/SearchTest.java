/*
 * Robolectric tests for the home screen's searches and for the storage check MainActivity makes
 * when it is created. Most tests switch the GPS provider with gps(), press a search button, then
 * call found(). found() feeds one location fix to the GPSService the app started and returns
 * either the sorted names on the results screen or the last toast. KIEV is the sorted name list a
 * nearest search at LAT and LON is expected to return. Helpers read the filter panel's SlidingMenu
 * and SelectAdapter lists straight from the activity's views.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Obmebex.adapter.SelectAdapter;
import com.Obmebex.model.Restoran;
import com.Obmebex.service.GPSService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Finding restaurants from the home screen (nearest, by text, dish type, cuisine, the filter panel); the storage check at start. */
public class SearchTest extends AppTest {

	/** ул. Крещатик, 10 in Киев (house 10 of a street the backend knows), where user@example.com lives. */
	static final double LAT = 50.446, LON = 30.5205;
	/**
	 * Names are in the form names() produces: sorted and joined with ", ".
	 */
	static final String KIEV = "Борщ и Вареники, Бургер Хаус, Дракон, Пицца Наполи, Суши Мастер, Шашлычный двор";

	@Test
	public void nearestFindsRestaurantsAroundTheLocationFixNearestFirst() {
		MainActivity a = start(MainActivity.class);
		// GPS must be enabled before the button is pressed; otherwise the app asks for the
		// location settings, as the next test shows.
		gps(true);
		a.btnFindNearest(null);
		// The location wait dialog is the latest one shown, and it stays open until the fix
		// arrives.
		Dialog gpsWait = ShadowDialog.getLatestDialog();
		assertTrue(gpsWait.isShowing());
		fix(LAT, LON);
		SearchActivity s = next(a, SearchActivity.class);
		assertFalse(gpsWait.isShowing());
		assertEquals(KIEV, names(s));
		assertEquals("Найдено ресторанов: 6", text(s, R.id.textViewSearchResult));
		// distances are measured from the fix: Пицца Наполи (Крещатик, 15) is about 60 m away
		assertEquals(60, restoran(s, "Пицца Наполи").getDistance(), 15);
		// Distances are compared with 5000, so they are in metres.
		assertTrue(restoran(s, "Шашлычный двор").getDistance() > 5000);
	}

	@Test
	public void locationComesFromGpsOrFromTheMainAddressAsChosen() {
		// GPS off: the app asks to turn it on and opens the location settings
		MainActivity a = start(MainActivity.class);
		gps(false);
		a.btnFindNearest(null);
		assertEquals("Включите GPS", toast());
		// The settings screen is started as an activity, and only its intent action is checked.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

		// a user who chose his main address in the cabinet searches around it, without a fix
		login("user@example.com", "123456");
		start(CabinetActivity.class).btnMainAddr(null);
		a = start(MainActivity.class);
		a.btnFindNearest(null);
		SearchActivity s = next(a, SearchActivity.class);
		// No service is started, so no GPSService waits for a fix.
		assertNull(shadowOf(app()).getNextStartedService());
		assertEquals(KIEV, names(s));
		assertEquals(60, restoran(s, "Пицца Наполи").getDistance(), 15);
	}

	@Test
	public void searchesWhoseLocationStepFailsLeaveTheHomeScreenUsable() {
		MainActivity a = start(MainActivity.class);
		gps(false);
		type(a, R.id.editSearch, "суши");
		a.btnSearch(null);
		// back from the location settings with GPS still off
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("GPS выключен, местоположение не определено", toast());
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		// GPS on, and Отмена in the location dialog
		gps(true);
		// btnGPSStop is the cancel button of the location wait dialog. It is checked after a
		// cuisine button and after the filter panel's OK.
		a.btnKitchen1(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGPSStop).performClick();
		a.btnOk(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGPSStop).performClick();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void textSearchListsWhatMatches() {
		MainActivity a = start(MainActivity.class);
		gps(true);
		// Surrounding spaces and lower case must not stop the match.
		type(a, R.id.editSearch, " пицца ");
		a.btnSearch(null);
		assertEquals("Пицца Наполи", found(a));
	}

	@Test
	public void textSearchWarnsOnEmptyTextAndSaysWhenNothingIsFound() {
		MainActivity a = start(MainActivity.class);
		gps(true);
		// Text of spaces only counts as empty: a toast, and no location service started.
		type(a, R.id.editSearch, "  ");
		a.btnSearch(null);
		assertEquals("Введите текст для поиска", toast());
		assertNull(shadowOf(app()).getNextStartedService());

		type(a, R.id.editSearch, "устрицы");
		a.btnSearch(null);
		// found() returns the toast text when no results screen was started.
		assertEquals("Рестораны не найдены", found(a));
	}

	@Test
	public void quickSearchByEachDishTypeAndCuisine() throws Exception {
		String none = "Рестораны не найдены";
		String[] dishes = {"Пицца Наполи", "Суши Мастер", "Шашлычный двор", "Бургер Хаус",
				"Борщ и Вареники, Пицца Наполи, Шашлычный двор", "Борщ и Вареники, Суши Мастер",
				"Борщ и Вареники, Бургер Хаус", "Бургер Хаус, Пицца Наполи, Суши Мастер, Шашлычный двор"};
		// The first and last cuisines expect no restaurant.
		String[] kitchens = {none, "Суши Мастер", "Пицца Наполи", "Борщ и Вареники", "Шашлычный двор", "Дракон",
				"Бургер Хаус", none};
		MainActivity a = start(MainActivity.class);
		gps(true);
		// btnBludo1..8 and btnKitchen1..8 are looked up by name through reflection, and index i -
		// 1 holds each answer. For example, btnBludo5 expects "Борщ и Вареники, Пицца Наполи,
		// Шашлычный двор". Every search gets its own fix inside found().
		for (int i = 1; i <= 8; i++) {
			MainActivity.class.getMethod("btnBludo" + i, View.class).invoke(a, (View) null);
			assertEquals("btnBludo" + i, dishes[i - 1], found(a));
			MainActivity.class.getMethod("btnKitchen" + i, View.class).invoke(a, (View) null);
			assertEquals("btnKitchen" + i, kitchens[i - 1], found(a));
		}
	}

	@Test
	public void filterPanelSearchesWithWhatIsChosenAndCloses() {
		MainActivity a = start(MainActivity.class);
		gps(true);
		a.btnMenuAuto(null);
		// Idling lets the panel's lists lay out their items before they are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		pick(a, R.id.search_dish, 4); // Бургеры
		pick(a, R.id.search_kitchen, 7); // Американская
		pick(a, R.id.search_price, 1); // до 150
		pick(a, R.id.search_time, 1); // 30 мин
		pick(a, R.id.search_delivery, 3); // Самовывоз
		pick(a, R.id.search_action, 2); // Новинка
		a.btnOk(null);
		assertEquals("Бургер Хаус", found(a));
		// OK both runs the search and closes the sliding menu.
		assertFalse(menu(a).isMenuShowing());
	}

	@Test
	public void autoOpensThePanelWithListsResetAndCloseOrBackHidesIt() {
		MainActivity a = start(MainActivity.class);
		SlidingMenu menu = menu(a);
		int[] lists = {R.id.search_price, R.id.search_time, R.id.search_delivery, R.id.search_action};
		// Before the panel opens, the lists hold other selections. btnMenuAuto resets price, time
		// and delivery to Все, while action stays нет.
		assertEquals("до 300, 30 мин, Бесплатная, нет", chosen(a, lists));
		a.btnMenuAuto(null);
		assertTrue(menu.isMenuShowing());
		assertEquals("Все, Все, Все, нет", chosen(a, lists));
		a.btnCloseSearchPanels(null);
		assertFalse(menu.isMenuShowing());
		a.btnMenuAuto(null);
		// Back while the menu is showing closes the menu and does not finish the activity.
		a.onBackPressed();
		assertFalse(menu.isMenuShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void withoutWritableStorageTheAppSaysSoAndClosesMain() {
		// Each case uses a new activity that only runs onCreate, so the finishing flag and the
		// toast can be read for each storage state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(create(MainActivity.class).isFinishing());
		assertEquals("Карта памяти не подключена", toast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertTrue(create(MainActivity.class).isFinishing());
		assertEquals("Карта памяти доступна только для чтения", toast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are the total, free and available block counts: 1000 free of 100000.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1000, 1000); // 4 MB free
		assertTrue(create(MainActivity.class).isFinishing());
		assertEquals("Недостаточно места на карте памяти", toast());
	}

	// ------------------------------------------------------------------ helpers

	private Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private void gps(boolean enabled) {
		LocationManager lm = (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
		// The shadow LocationManager reports the provider's state, and that state decides whether
		// the app asks for the settings or waits for a fix.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
	}

	/** The GPS provider sends one fix to GPSService, which the app's GPSWaitDialog started and then stops. */
	private void fix(double lat, double lon) {
		// The next service the app started must be GPSService; any other class fails here.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(GPSService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records startService, so the test builds and creates the service itself
		// from the app's own intent.
		ServiceController<GPSService> service = Robolectric.buildService(GPSService.class, started).create();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app().getSystemService(Application.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
		// The app stops the service once it has the fix. Waiting for that stop makes sure the fix
		// was used before the service is destroyed.
		waitFor(() -> shadowOf(app()).getNextStoppedService() != null);
		service.destroy();
	}

	/** After a search started on the home screen and the fix: the names listed on the results screen, or the message shown instead. */
	private String found(MainActivity a) {
		// Counting toasts first lets the wait tell a new toast from one left by an earlier search.
		int toasts = ShadowToast.shownToastCount();
		fix(LAT, LON);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
		// peek leaves the started intent in place, so next() can still take it to build
		// SearchActivity.
		return shadowOf(a).peekNextStartedActivity() == null ? toast() : names(next(a, SearchActivity.class));
	}

	private String names(SearchActivity s) {
		List<String> names = new ArrayList<String>();
		for (Restoran r : rows(s))
			names.add(r.getName());
		// Sorting makes the result independent of the list's order, for comparison with KIEV-style
		// strings.
		Collections.sort(names);
		return String.join(", ", names);
	}

	private Restoran restoran(SearchActivity s, String name) {
		for (Restoran r : rows(s))
			if (r.getName().equals(name))
				return r;
		throw new AssertionError("not listed: " + name);
	}

	/** Created as the system does it: an activity that finishes in onCreate is not started or resumed. */
	private <T extends Activity> T create(Class<T> cls) {
		return Robolectric.buildActivity(cls).create().get();
	}

	private SlidingMenu menu(MainActivity a) {
		// Walks up the parents from a view inside the panel until it reaches the SlidingMenu that
		// holds it. The search_dish view must sit inside a SlidingMenu.
		View v = a.findViewById(R.id.search_dish);
		while (!(v instanceof SlidingMenu))
			v = (View) v.getParent();
		return (SlidingMenu) v;
	}

	/** Taps item i of a wheel or list of the filter panel. */
	private void pick(MainActivity a, int id, int i) {
		ViewGroup v = (ViewGroup) a.findViewById(id);
		// The item must exist, so a shorter list fails an assertion and does not throw from
		// getChildAt.
		assertTrue(v.getChildCount() > i);
		v.getChildAt(i).performClick();
	}

	/** The items highlighted in the panel's lists. */
	private String chosen(MainActivity a, int... ids) {
		List<String> items = new ArrayList<String>();
		for (int id : ids) {
			SelectAdapter adapter = (SelectAdapter) ((ListView) a.findViewById(id)).getAdapter();
			// getSelected gives the index of the highlighted item, and getItem turns it into its
			// label.
			items.add(adapter.getItem(adapter.getSelected()));
		}
		return String.join(", ", items);
	}
}
