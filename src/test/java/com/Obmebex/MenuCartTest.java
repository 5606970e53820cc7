/*
 * Walks the customer from search through a restaurant menu, the dish card and the cart to
 * checkout. Tests check what the screens show by joining the texts of visible views with "|". Each
 * test first logs in and picks the home address in the cabinet, then reaches screens by searching
 * on the main screen and tapping rows, with next() building each started activity. row(), footer()
 * and top() search only the rows a ListView has laid out, so only what fits on screen is found.
 * idle() advances the main looper so layout and click work land. The checkout tests drive the
 * location service by hand, and read the owner's orders through GetRestorator to see what checkout
 * sent.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.Obmebex.http.GetRestorator;
import com.Obmebex.model.Dish;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.RestoratorOrder;
import com.Obmebex.model.RestoratorResponse;
import com.Obmebex.model.RestoratorRest;
import com.Obmebex.service.GPSService;
import com.Obmebex.ui.PagerContainer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The customer's restaurant menu, dish card, cart and checkout, from the main screen's search on. */
public class MenuCartTest extends AppTest {

	@Test
	public void menuShowsPhotosAndListSortsAndJumpsToDishType() {
		// Logging in first, with the home address chosen, gives the menu and cart a known customer
		// and delivery address.
		loginAtHome();
		MenuActivity menu = openMenu("Пицца", "Пицца Наполи");
		assertEquals("ул. Крещатик, 15", text(menu.findViewById(R.id.txt_menu_restoran_adres)));
		assertEquals("10:00 - 23:00", text(menu.findViewById(R.id.txt_menu_restoran_time)));
		ImageView logo = (ImageView) menu.findViewById(R.id.img_menu_restoran_logo);
		// The logo loads asynchronously. The test waits until the view's bitmap matches the cached
		// file, whose path the restaurant derives.
		waitFor(() -> shows(logo, MenuActivity.response.getRestoran().getFilePath(menu)));

		// photo mode: two dishes a row, each with its small picture
		ListView list = (ListView) menu.findViewById(R.id.menu_list);
		// In photo mode a row holds two dishes, so one row's texts carry both names, weights and
		// prices.
		assertEquals("С фото", text(menu.findViewById(R.id.btn_show_menu_text)));
		View pizzas = row(list, "Маргарита");
		assertEquals("Маргарита|450 г|120 грн|Пепперони|500 г|150 грн", texts(pizzas));
		ImageView photo = (ImageView) pizzas.findViewById(R.id.dishImage2);
		// The photo's tag holds its dish, which gives the path of the small picture to compare
		// against.
		waitFor(() -> shows(photo, ((Dish) photo.getTag()).getSmallFilePath(menu)));

		// a dish type header offers the types and jumps to the chosen one
		row(list, "Пицца").findViewById(R.id.header_info_op).performClick();
		// The header's button opens a list of dish types. Item 1 is the second type, and after the
		// jump the top fully shown row is that type's header.
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("Салаты|Разделы", texts(top(list)));

		// Switching to list mode gives one dish a row, and the button label changes with it.
		menu.btnShowMenu(null);
		assertEquals("Списком", text(menu.findViewById(R.id.btn_show_menu_text)));
		// Between the two sortings only the drinks swap places. Types and their headers keep their
		// order, so sorting works within each type.
		sortBy(menu, 1);
		assertEquals("[Пицца, Маргарита, Пепперони, Четыре сыра, Салаты, Капрезе, Цезарь, Напитки, Эспрессо, Лимонад]",
				names(list).toString());
		sortBy(menu, 0);
		assertEquals("[Пицца, Маргарита, Пепперони, Четыре сыра, Салаты, Капрезе, Цезарь, Напитки, Лимонад, Эспрессо]",
				names(list).toString());
		// In list mode the weight goes in brackets after the name, and the price has no space
		// before the currency.
		assertEquals("Маргарита (450 г)|120грн", texts(row(list, "Маргарита (450 г)")));
	}

	@Test
	public void dishCardAddsChosenQuantityToCart() {
		loginAtHome();
		DishActivity dish = openDish(openMenu("Пицца", "Пицца Наполи"), "Маргарита");
		// top() skips any row cut off at the top, so this is the selected dish's card.
		View card = top((ListView) dish.findViewById(R.id.listView));
		ImageView picture = (ImageView) card.findViewById(R.id.imageDish);
		waitFor(() -> shows(picture, DishActivity.dishList.getSelectedDish().getFilePath(dish)));
		card.findViewById(R.id.btnInfo).performClick();
		assertTrue(card.findViewById(R.id.infoText).isShown());
		assertEquals("Томатный соус, моцарелла, базилик", text(card.findViewById(R.id.infoText)));

		((PagerContainer) card.findViewById(R.id.pager_container)).getViewPager().setCurrentItem(2);
		idle();
		assertEquals("Стоимость: 360 грн", text(card.findViewById(R.id.dishTotalPrice)));
		// Only the chosen count's label takes the active color.
		assertEquals(dish.getColor(R.color.bottom_item_foter_active), label(card, "3").getCurrentTextColor());
		assertEquals(dish.getColor(R.color.bottom_item_foter_noactive), label(card, "1").getCurrentTextColor());
		card.performClick();
		idle();
		assertEquals("Блюдо добавлено в корзину", toast());
		// 3 x 120 and 30 for delivery under 500
		assertEquals("390.00", text(dish.findViewById(R.id.cartCount)));
		// A freshly started main screen shows the same total, so the cart outlives the dish card.
		assertEquals("390.00", text(start(MainActivity.class).findViewById(R.id.mainBasket)));

		// the row view, description shown, is bound again to another dish: its picture shows; bound
		// to a dish type header, a tap on it adds nothing
		ListView list = (ListView) dish.findViewById(R.id.listView);
		// Rebinding the row whose description is open, as a recycled view, must show the picture
		// again for the new dish.
		View again = dish.adapter.getView(names(list).indexOf("Пепперони"), card, list);
		assertEquals(View.VISIBLE, again.findViewById(R.id.imageDish).getVisibility());
		// The total stays 390.00, so tapping a row bound to a type header adds nothing.
		dish.adapter.getView(names(list).indexOf("Пицца"), card, list).performClick();
		idle();
		assertEquals("390.00", text(dish.findViewById(R.id.cartCount)));
	}

	@Test
	@Config(qualifiers = "h900dp") // the whole cart on one screen
	public void cartShowsOrdersPerRestaurantChangesThemAndDeliversLater() {
		// The tall screen lays out every cart row, which row() and footer() need.
		loginAtHome();
		addToCart("Пицца", "Пицца Наполи", "Маргарита", 2);
		addToCart("Пицца", "Пицца Наполи", "Пепперони", 1);
		// Maргарита x2 = 240 plus Пепперони x1 = 150 makes 390 at the pizza place, 110 short of
		// free delivery at 500, so 30 is charged. Филадельфия at 180 is 20 under the sushi minimum
		// of 200. Total 390 + 30 + 180 = 600.
		OrderStep1Activity cart = openCart(addToCart("Суши", "Суши Мастер", "Филадельфия", 1));
		ListView list = (ListView) cart.findViewById(R.id.listView);
		assertEquals("Мой заказ, Иван", text(cart.findViewById(R.id.your_order)));
		assertEquals("Пицца Наполи|итальянская кухня|Маргарита|-|2|+|240 грн|Пепперони|-|1|+|150 грн"
				+ "|Стоимость: 390 грн|Мин. заказ 150 грн|Доставка: 30 грн|До бесплатной доставки не хватает 110 грн"
				+ "|Доставить позже|Суши Мастер|японская кухня|Филадельфия|-|1|+|180 грн|Стоимость: 180 грн"
				+ "|Мин. заказ 200 грн|До минимального заказа не хватает 20 грн|Доставка: бесплатная|Доставить позже",
				texts(list));
		assertEquals("Итого: 600.00 грн", text(cart.findViewById(R.id.orders_total_price)));

		// Plus raises the sushi to 2 x 180 = 360, which clears the minimum, so that line goes.
		// Total 390 + 30 + 360 = 780.
		row(list, "Филадельфия").findViewById(R.id.btnPlus).performClick();
		idle();
		assertEquals("Филадельфия|-|2|+|360 грн", texts(row(list, "Филадельфия")));
		assertEquals("Стоимость: 360 грн|Мин. заказ 200 грн|Доставка: бесплатная|Доставить позже",
				texts(footer(list, "Суши Мастер")));
		assertEquals("Итого: 780.00 грн", text(cart.findViewById(R.id.orders_total_price)));

		// taking away the last portion removes the dish, once confirmed; a second tap's question
		// then finds nothing left to remove
		row(list, "Пепперони").findViewById(R.id.btnMinus).performClick();
		idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Удалить блюдо из заказа?", shadowOf(ask).getMessage().toString());
		// A second minus is tapped before the first question is answered, so two confirmations are
		// pending for the same dish.
		row(list, "Пепперони").findViewById(R.id.btnMinus).performClick();
		idle();
		AlertDialog askAgain = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the second question after the first has removed the dish leaves the cart
		// unchanged instead of removing anything else.
		askAgain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Пицца Наполи|итальянская кухня|Маргарита|-|2|+|240 грн|Стоимость: 240 грн|Мин. заказ 150 грн"
				+ "|Доставка: 30 грн|До бесплатной доставки не хватает 260 грн|Доставить позже",
				texts(list).substring(0, texts(list).indexOf("|Суши Мастер")));
		assertEquals("Итого: 630.00 грн", text(cart.findViewById(R.id.orders_total_price)));

		// the pizza comes tomorrow at noon, the sushi as soon as possible
		Calendar noon = tomorrowAt(12);
		deliverLater(footer(list, "Пицца Наполи"), noon);
		assertEquals("Стоимость: 240 грн|Мин. заказ 150 грн|Доставка: 30 грн|До бесплатной доставки не хватает 260 грн"
				+ "|Доставить позже|Время доставки: " + new SimpleDateFormat("dd.MM.yy HH:mm").format(noon.getTime()),
				texts(footer(list, "Пицца Наполи")));
		assertTrue(((CheckBox) footer(list, "Пицца Наполи").findViewById(R.id.laterDeliveryCheckBox)).isChecked());
		assertFalse(((CheckBox) footer(list, "Суши Мастер").findViewById(R.id.laterDeliveryCheckBox)).isChecked());

		cart.btnClear(new View(cart)); // as the button's click
		// Confirming the clear empties the cart, closes the screen, and leaves the main screen's
		// basket text empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Корзина пуста", toast());
		assertTrue(cart.isFinishing());
		assertEquals("", text(start(MainActivity.class).findViewById(R.id.mainBasket)));
	}

	@Test
	public void emptyMenuShowsMessageInsteadOfMenu() {
		loginAtHome();
		SearchActivity found = search("Дракон");
		// This restaurant's menu comes back empty, so the app shows a toast instead of opening the
		// menu.
		row((ListView) found.findViewById(R.id.listView), "Дракон").performClick();
		waitFor(() -> "Меню ресторана пусто".equals(toast()));
		assertNull(shadowOf(found).getNextStartedActivity());
	}

	@Test
	public void cartRefusesOrderUnderMinimumAndDeliveryWhenClosed() {
		loginAtHome();
		// 90 under the minimum of 100; the restaurant works 03:00-04:00 only
		OrderStep1Activity cart = openCart(addToCart("Бургер", "Бургер Хаус", "Чизбургер", 1));
		// The 90 order is under the minimum of 100, so OK only shows a toast and starts nothing.
		cart.btnOk(null);
		assertEquals("Сумма заказа меньше минимальной", toast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		View footer = footer((ListView) cart.findViewById(R.id.listView), "Бургер Хаус");
		// Tomorrow 03:00 minus two days is yesterday 03:00: within the working hours but already
		// past. Noon tomorrow is outside 03:00-04:00. Both are refused.
		Calendar yesterday = tomorrowAt(3);
		yesterday.add(Calendar.DAY_OF_MONTH, -2);
		for (Calendar refused : new Calendar[] {tomorrowAt(12), yesterday}) {
			Dialog later = deliverLater(footer, refused);
			assertEquals("Это время недоступно для заказа", toast());
			// A refused time keeps the dialog open; cancelling it leaves the checkbox unticked.
			assertTrue(later.isShowing());
			later.findViewById(R.id.btnCancel).performClick();
		}
		assertFalse(((CheckBox) footer.findViewById(R.id.laterDeliveryCheckBox)).isChecked());
	}

	@Test
	public void checkoutSendsOrderToHomeAddressAndEmptiesCart() {
		loginAtHome();
		OrderStep1Activity cart = openCart(addToCart("Пицца", "Пицца Наполи", "Пепперони", 2));
		// sent with the order; neither the customer's nor the owner's order lists show it
		deliverLater(footer((ListView) cart.findViewById(R.id.listView), "Пицца Наполи"), tomorrowAt(12));
		cart.btnOk(null);
		OrderStep2Activity step2 = next(cart, OrderStep2Activity.class);
		// Step 2 shows 2 x 150 = 300 plus 30 delivery = 330, with the home address and the
		// customer's phone.
		assertEquals("Назад|Оформление заказа|Очистить|Мой заказ, Иван|Сумма заказа:|300.00 грн|Доставка:|30.00 грн"
				+ "|Итого: 330.00 грн|Адрес доставки:|Киев, ул. Крещатик, 10, кв. 5|Изменить адрес|Контактный телефон:"
				+ "|(050)123-45-67|Отправить заказ", texts(step2.getWindow().getDecorView()));
		step2.btnOk(null);
		OrderStep3Activity step3 = next(step2, OrderStep3Activity.class);
		assertEquals("Спасибо!|Ваш заказ принят. Ожидайте звонка оператора.", texts(step3.getWindow().getDecorView()));
		assertTrue(step2.isFinishing());
		// The cart finishes only once it receives step 2's result.
		shadowOf(cart).receiveResult(step2.getIntent(), shadowOf(step2).getResultCode(), null);
		assertTrue(cart.isFinishing());
		// Advancing the looper two seconds lets step 3's delayed closing run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(step3.isFinishing());
		assertEquals("", text(start(MainActivity.class).findViewById(R.id.mainBasket)));

		// The order just sent is taken to be the last one in the list for restaurant "1", with its
		// new status and the 330 total.
		RestoratorOrder order = (RestoratorOrder) last(ownerOrders("1"));
		assertEquals("Новый|Иван Петренко|(050)123-45-67|Киев, ул. Крещатик, 10, кв. 5|330.0",
				order.getStatus() + "|" + order.getUsername() + "|" + order.getPhone() + "|" + order.getAddress() + "|" + order.getSumm());
		OrderItem dish = (OrderItem) order.getDishs().get(0);
		assertEquals("Пепперони x2", dish.getName() + " x" + dish.getQuant());
	}

	@Test
	public void checkoutTakesAddressFromLocationOrTypingAndChecksPhone() {
		loginAtHome();
		OrderStep1Activity cart = openCart(addToCart("Пицца", "Пицца Наполи", "Пепперони", 1));
		// The cabinet switch to GPS comes before OK, and the provider is enabled, so step 2 waits
		// for a location instead of using the home address.
		start(CabinetActivity.class).btnGPS(null); // the customer now wants his location used
		LocationManager gps = (LocationManager) cart.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		cart.btnOk(null);
		OrderStep2Activity step2 = next(cart, OrderStep2Activity.class);
		step2.btnOk(null);
		// With no fix yet there is no address, so sending is refused.
		assertEquals("Укажите адрес доставки", toast());
		gpsFix(gps, 50.4385, 30.50025); // by house 5 of ул. Саксаганского
		TextView address = (TextView) step2.findViewById(R.id.orders_addr_info);
		// The fix is turned into a street address asynchronously, so the test polls for it.
		waitFor(() -> text(address).equals("Киев, ул. Саксаганского, 5"));

		// A typed address then replaces the located one, with the flat included.
		step2.btnAddress(null);
		AvtoAddrActivity typed = next(step2, AvtoAddrActivity.class);
		type(typed, R.id.editCity, "Киев");
		type(typed, R.id.editStreet, "пр. Победы");
		type(typed, R.id.editHouse, "20");
		type(typed, R.id.editFlat, "3");
		typed.btnOk(null);
		waitFor(typed::isFinishing);
		shadowOf(step2).receiveResult(typed.getIntent(), shadowOf(typed).getResultCode(), null);
		assertEquals("Киев, пр. Победы, 20, кв. 3", text(address));

		type(step2, R.id.editPhone, "");
		step2.btnOk(null);
		assertEquals("Введите номер телефона", toast());
		type(step2, R.id.editPhone, "050123");
		// The step 2 phone field formats partial input as well: 050123 becomes (050)123.
		assertEquals("(050)123", text(step2.findViewById(R.id.editPhone)));
		step2.btnOk(null);
		assertEquals("Неверный номер телефона!", toast());
		// Neither phone error starts the next step.
		assertNull(shadowOf(step2).getNextStartedActivity());
	}

	/** Runs the location service that the app's GPS wait dialog started, and lets it report a fix. */
	private void gpsFix(LocationManager gps, double lat, double lon) {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before the service is created, so it may ask for location
		// updates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The service is built from the intent the app started, and only created: its onCreate is
		// what requests updates from the shadow location manager.
		ServiceController<GPSService> service = Robolectric.buildService(GPSService.class, shadowOf(app).getNextStartedService()).create();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf(gps).simulateLocation(fix);
		// The app stops the service once the fix has been used. Destroying the controller
		// afterwards ends its lifecycle in the test.
		waitFor(() -> shadowOf(app).getNextStoppedService() != null); // the app stops it after the fix
		service.destroy();
	}

	/** The orders of restaurant id as its owner's dashboard gets them from the backend. */
	private List<?> ownerOrders(String id) {
		RestoratorResponse[] got = {null};
		// Overriding dispatchMessage catches the reply on the main looper, before any
		// handleMessage.
		GetRestorator get = new GetRestorator(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				got[0] = (RestoratorResponse) msg.obj;
			}
		});
		// The request id is set before execute, because the task reads it when it runs.
		get.id = "2";
		get.execute();
		waitFor(() -> got[0] != null);
		for (RestoratorRest rest : got[0].getAllList()) {
			if (rest.getId().equals(id)) {
				return rest.getOrders();
			}
		}
		// Null means none of the owner's restaurants has that id.
		return null;
	}

	private static Object last(List<?> list) {
		// Fails with an index error on an empty list.
		return list.get(list.size() - 1);
	}

	/** Ticks the footer's "deliver later" and sets time in the dialog that opens; returns the dialog. */
	private Dialog deliverLater(View footer, Calendar time) {
		// Ticking the box opens the time dialog; idle lets it show before it is looked up.
		footer.findViewById(R.id.laterDeliveryCheckBox).performClick();
		idle();
		Dialog later = ShadowDialog.getLatestDialog();
		((DatePicker) later.findViewById(R.id.datePicker)).updateDate(time.get(Calendar.YEAR),
				time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		((TimePicker) later.findViewById(R.id.timePicker)).setHour(time.get(Calendar.HOUR_OF_DAY));
		((TimePicker) later.findViewById(R.id.timePicker)).setMinute(time.get(Calendar.MINUTE));
		// The set button is what checks the time. A refused time leaves the dialog showing, which
		// is why the dialog is returned.
		later.findViewById(R.id.btnSet).performClick();
		idle();
		return later;
	}

	private static Calendar tomorrowAt(int hour) {
		// Starts from now in the default zone set by AppTest, so tomorrow is a Thursday. Seconds
		// and milliseconds are kept from now.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return c;
	}

	private OrderStep1Activity openCart(MenuActivity menu) {
		menu.btnMenuCart(null);
		return next(menu, OrderStep1Activity.class);
	}

	/** Finds the restaurant, opens the dish's card, adds count of it to the cart; returns the menu. */
	private MenuActivity addToCart(String search, String rest, String dish, int count) {
		MenuActivity menu = openMenu(search, rest);
		DishActivity card = openDish(menu, dish);
		View row = top((ListView) card.findViewById(R.id.listView));
		((PagerContainer) row.findViewById(R.id.pager_container)).getViewPager().setCurrentItem(count - 1);
		row.performClick();
		idle();
		// Back returns to the menu, which is returned so the caller can add more or open the cart
		// from it.
		card.btnBack(null);
		return menu;
	}

	/** Opens the card of the dish called name from the menu's photo list. */
	private DishActivity openDish(MenuActivity menu, String name) {
		View row = row((ListView) menu.findViewById(R.id.menu_list), name);
		// A photo row holds two dishes; the name in the first text decides which half to tap.
		boolean first = text(row.findViewById(R.id.dishText1)).equals(name);
		row.findViewById(first ? R.id.dish1 : R.id.dish2).performClick();
		return next(menu, DishActivity.class);
	}

	/** The customer logs in and, in his cabinet, chooses his main address instead of GPS. */
	private void loginAtHome() {
		login("user@example.com", "123456");
		// The choice is made in a freshly started cabinet, so it must be stored beyond that screen
		// to reach later ones.
		start(CabinetActivity.class).btnMainAddr(null);
	}

	/** Searches for text from the main screen. */
	private SearchActivity search(String text) {
		MainActivity main = start(MainActivity.class);
		type(main, R.id.editSearch, text);
		main.btnSearch(null);
		return next(main, SearchActivity.class);
	}

	/** Searches for text and opens the menu of the found restaurant called name. */
	private MenuActivity openMenu(String text, String name) {
		SearchActivity found = search(text);
		row((ListView) found.findViewById(R.id.listView), name).performClick();
		return next(found, MenuActivity.class);
	}

	private void sortBy(MenuActivity menu, int item) {
		menu.btnSort(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Lets the main looper run what is due, layout frames included. */
	private void idle() {
		// A fixed 100 ms of looper time runs posted and delayed work, layout frames included,
		// without waiting on background threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The dish names, and type names for headers, in the order the menu list holds them. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// Walks the adapter rather than the laid-out children, so the whole menu is listed.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Dish d = (Dish) list.getAdapter().getItem(i);
			names.add(d.isHeader() ? d.getType_name() : d.getDish_name());
		}
		return names;
	}

	/** The first row of list that is shown whole. */
	private static View top(ListView list) {
		int i = 0;
		// Rows scrolled partly above the list have a negative top and are skipped.
		while (list.getChildAt(i).getTop() < 0) {
			i++;
		}
		return list.getChildAt(i);
	}

	/** The count wheel's page label that reads text, in the dish card's row. */
	private static TextView label(View row, String text) {
		ViewGroup pager = ((PagerContainer) row.findViewById(R.id.pager_container)).getViewPager();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Only pages the pager has created can be found, so an unlaid-out count fails the
			// test.
			TextView label = (TextView) pager.getChildAt(i).findViewById(R.id.textCount);
			if (text(label).equals(text)) {
				return label;
			}
		}
		fail("no page " + text);
		return null;
	}

	/** The cart's footer row of the restaurant called rest. */
	private static View footer(ListView list, String rest) {
		int i = list.indexOfChild(row(list, rest));
		// Walks down from the restaurant's first row to the first row with the later-delivery
		// checkbox, which is that restaurant's footer.
		while (list.getChildAt(i).findViewById(R.id.laterDeliveryCheckBox) == null) {
			i++;
		}
		return list.getChildAt(i);
	}

	/** The shown row of list whose texts include text. */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Wrapping both sides in "|" matches whole texts only, so "Пицца" does not match a row
			// reading "Пицца Наполи".
			if (("|" + texts(list.getChildAt(i)) + "|").contains("|" + text + "|")) {
				return list.getChildAt(i);
			}
		}
		fail("no row " + text);
		return null;
	}

	/** The texts of the shown text views in v, joined by "|". */
	private static String texts(View v) {
		// A hidden view gives nothing, and neither do its children, even visible ones.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return text(v);
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					// Empty parts are skipped, so no doubled separators appear.
					s.append(s.length() > 0 ? "|" : "").append(t);
				}
			}
		}
		return s.toString();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** True when the image view shows the picture stored in file. */
	private static boolean shows(ImageView iv, String file) {
		Bitmap picture = BitmapFactory.decodeFile(file);
		// Pixels are compared with sameAs. A missing file decodes to null, which counts as not
		// shown.
		return picture != null && iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().sameAs(picture);
	}
}
