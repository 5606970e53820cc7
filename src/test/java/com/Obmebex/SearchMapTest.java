/*
 * Robolectric tests that run a nearest-restaurant search and then check the results screen: its
 * order, its sort dialog, a row's logo, and the menu and map screens it opens. Each test starts
 * with nearest(), which logs in, picks the main address in the cabinet and taps the nearest
 * button, so no location fix is needed. assertListed reads each row's closed mark through
 * closedMark and checks the order pair by pair. map() idles the main looper before it reads the
 * map's markers.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.model.Restoran;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The search results (SearchActivity): order, sorting, logos, a restaurant's menu; the map of results. */
public class SearchMapTest extends AppTest {

	@Test
	public void resultsListOpenFirstNearestFirstSortShowLogosAndOpenAMenu() {
		SearchActivity s = nearest();
		assertTrue(closedMark(s, "Бургер Хаус")); // works 03:00-04:00 only
		assertFalse(closedMark(s, "Суши Мастер")); // no hours: always open
		// At first the list must hold open restaurants before closed ones, with each group in
		// ascending distance.
		assertListed(s, Comparator.comparingDouble(Restoran::getDistance));

		// the first row's logo is downloaded and shown
		ListView list = (ListView) s.findViewById(R.id.listView);
		// The expected bitmap is decoded from the stub backend's images folder, using the last
		// path segment of the first row's logo as the file name.
		Bitmap logo = BitmapFactory.decodeFile("stubs/backend/images/" + new File(rows(s).get(0).getLogo()).getName());
		// The logo arrives asynchronously, so the test polls until the ImageView's bitmap matches
		// the file; sameAs compares size, config and pixels.
		waitFor(() -> ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.item_logo)).getDrawable()).getBitmap().sameAs(logo));

		// Indexes match the items of the sort dialog: 0 name, 1 distance, 2 minimum price, 3
		// rating, highest first.
		List<Comparator<Restoran>> sorts = List.of(Comparator.comparing(Restoran::getName),
				Comparator.comparingDouble(Restoran::getDistance), Comparator.comparingDouble(Restoran::getMin_price),
				Comparator.comparingDouble(Restoran::getRate).reversed());
		// Item 1 (distance) is not clicked, since the first check already covers distance order.
		// Each pass reopens the dialog, because getLatestAlertDialog returns the one just shown.
		for (int item : new int[] {0, 2, 3}) {
			s.btnSort(null);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(d).clickOnItem(item);
			assertListed(s, sorts.get(item));
		}
		// by rating, Суши Мастер (4.8, always open) is first; its row opens its menu
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the ListView lay out its rows again, so child 0 is the first row in
		// rating order.
		assertEquals("Суши Мастер", ((TextView) list.getChildAt(0).findViewById(R.id.itemName)).getText().toString());
		// Clicking the row itself, not its menu button, starts MenuActivity for that restaurant,
		// checked by the address it shows.
		list.getChildAt(0).performClick();
		MenuActivity m = next(s, MenuActivity.class);
		assertEquals("ул. Саксаганского, 40", text(m, R.id.txt_menu_restoran_adres));
	}

	@Test
	public void aClosedRestaurantIsAnnouncedAndAnEmptyMenuIsNotOpened() {
		SearchActivity s = nearest();
		// row() asks the adapter for a new view of this restaurant's row, and the menu button is
		// clicked on that view.
		row(s, "Бургер Хаус").findViewById(R.id.item_btnRest_menu).performClick();
		MenuActivity m = next(s, MenuActivity.class);
		// A closed restaurant's menu still opens; the toast is shown along with it.
		assertEquals("Ресторан сейчас закрыт", toast());
		assertEquals("ул. Большая Васильковская, 30", text(m, R.id.txt_menu_restoran_adres));

		row(s, "Дракон").findViewById(R.id.item_btnRest_menu).performClick();
		// The empty-menu answer is awaited, and after it no activity may have been started.
		waitFor(() -> "Меню ресторана пусто".equals(toast()));
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void mapShowsAllResultsOrOneRestaurantAndAMarkerTapShowsItsPanel() {
		SearchActivity s = nearest();
		s.btnMenuMap(null);
		MapActivity m = next(s, MapActivity.class);
		ViewGroup map = map(m);
		// One marker per result in the nearest search; each marker is a TextView whose text is the
		// restaurant's name.
		assertEquals(6, map.getChildCount());
		assertEquals("Выберите ресторан на карте", text(m, R.id.map_text));
		View panel = m.findViewById(R.id.info_layout);
		assertEquals(View.GONE, panel.getVisibility());
		for (int i = 0; i < map.getChildCount(); i++)
			if (((TextView) map.getChildAt(i)).getText().toString().equals("Суши Мастер"))
				map.getChildAt(i).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Суши Мастер", text(m, R.id.map_rest_title));
		assertEquals("ул. Саксаганского, 40", text(m, R.id.map_rest_address));
		// Tapping the map itself, outside any marker, hides the panel again.
		map.performClick();
		assertEquals(View.GONE, panel.getVisibility());

		// A row's on-map button opens a map with only that restaurant, and its panel is already
		// shown.
		row(s, "Пицца Наполи").findViewById(R.id.item_btnRest_on_map).performClick();
		m = next(s, MapActivity.class);
		assertEquals(1, map(m).getChildCount());
		assertEquals("Ресторан на карте", text(m, R.id.map_text));
		assertEquals(View.VISIBLE, m.findViewById(R.id.info_layout).getVisibility());
		assertEquals("Пицца Наполи", text(m, R.id.map_rest_title));
	}

	// ------------------------------------------------------------------ helpers

	/** Nearest search of user@example.com, who chose his main address (ул. Крещатик, 10, Киев) in the cabinet. */
	private SearchActivity nearest() {
		// The cabinet's main-address button must be pressed before MainActivity starts, so the
		// nearest search uses that address instead of waiting for GPS.
		login("user@example.com", "123456");
		start(CabinetActivity.class).btnMainAddr(null);
		MainActivity a = start(MainActivity.class);
		a.btnFindNearest(null);
		return next(a, SearchActivity.class);
	}

	/** The row the list shows for the restaurant. */
	private View row(SearchActivity s, String name) {
		// Adapter positions are matched by index against rows(s), so rows(s) must be in displayed
		// order. getView with a null convertView builds a detached row, not the on-screen child.
		ListView list = (ListView) s.findViewById(R.id.listView);
		for (int i = 0; i < list.getCount(); i++)
			if (rows(s).get(i).getName().equals(name))
				return list.getAdapter().getView(i, null, list);
		throw new AssertionError("not listed: " + name);
	}

	private boolean closedMark(SearchActivity s, String name) {
		return row(s, name).findViewById(R.id.itemDisenable).getVisibility() == View.VISIBLE;
	}

	/** Open restaurants first, then the closed ones (marked), each part in the given order. */
	private void assertListed(SearchActivity s, Comparator<Restoran> order) {
		// Worked case: rows [A open, B open, C closed] pass if A sorts before or equal to B. B to
		// C passes only because C is closed, and a closed row followed by an open one fails.
		List<Restoran> rows = rows(s);
		List<Boolean> closed = new ArrayList<Boolean>();
		for (Restoran r : rows)
			closed.add(closedMark(s, r.getName()));
		for (int i = 0; i + 1 < rows.size(); i++)
			assertTrue("row " + i, closed.get(i) == closed.get(i + 1) ? order.compare(rows.get(i), rows.get(i + 1)) <= 0 : closed.get(i + 1));
	}

	private ViewGroup map(MapActivity m) {
		// The idle lets the map add its markers. The markers are the children of the map view's
		// first child.
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewGroup) ((ViewGroup) m.findViewById(R.id.map)).getChildAt(0);
	}
}
