/*
 * Robolectric tests that walk a customer through order history, order details, repeating an order
 * into the cart, and reading and writing restaurant reviews. Each test calls the screens' button
 * handlers directly with a null view. It then uses the inherited next to get the activity the
 * caller started, and waitFor to poll until backend data fills a list. Logging in through the
 * inherited login lets a test skip the login screen, while the guest tests go through it and hand
 * its result back with afterResult. The cart is static state read through Cart.getAll, so what one
 * screen adds shows up on the next screen's badge.
 */
package com.Obmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.Obmebex.model.Cart;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.RestOrderItem;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Customer: order history, repeating an order, reading and writing reviews. Native graphics: on sdk 35 the legacy
 * graphics cannot decode the downloaded pictures the cabinet and the search results show (ImageView.setImageURI).
 */
public class OrdersReviewsTest extends AccountSteps {

	@Test
	public void guestLogsInAndSeesOrdersOldestFirst() {
		// No one is logged in yet, so the orders button opens LoginActivity rather than the orders
		// screen.
		MainActivity main = start(MainActivity.class);
		main.btnMenuOrders(null);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.editEmail, "user@example.com");
		type(login, R.id.editPassword, "123456");
		login.btnOk(null);
		// The orders screen opens only after the finished login screen's result reaches the main
		// screen.
		OrdersActivity orders = afterResult(main, login, OrdersActivity.class);
		ListView list = orders.findViewById(R.id.lisOfOrders);
		// Rows come from the backend asynchronously, so the test polls until both order rows are
		// laid out.
		waitFor(() -> list.getChildCount() == 2);
		// order 1 (3 days ago, 2 x 120 + 40 + delivery 30) before order 2 (25 minutes ago, 180 + 2 x 55)
		assertEquals("Пицца Наполи", text(list.getChildAt(0), R.id.ordersRestName));
		// 2 × 120 + 40 + 30 = 310; the list formats the amount with one decimal, while the details
		// screen below uses two.
		assertEquals("310.0 грн", text(list.getChildAt(0), R.id.ordersAmount));
		assertEquals("Суши Мастер", text(list.getChildAt(1), R.id.ordersRestName));
		assertEquals(View.GONE, orders.findViewById(R.id.OrdersListEmpy).getVisibility());
	}

	@Test
	public void newUserHasNoOrders() {
		MainActivity main = start(MainActivity.class);
		main.btnMenuOrders(null);
		LoginActivity login = next(main, LoginActivity.class);
		register(login, "anna@example.com");
		type(login, R.id.editEmail, "anna@example.com");
		type(login, R.id.editPassword, "654321");
		login.btnOk(null);
		OrdersActivity orders = afterResult(main, login, OrdersActivity.class);
		// The empty message appears only once the backend's empty answer has been handled, so the
		// test waits for it rather than asserting at once.
		waitFor(() -> orders.findViewById(R.id.OrdersListEmpy).getVisibility() == View.VISIBLE);
		assertEquals("У вас пока нет заказов", text(orders.getWindow().getDecorView(), R.id.OrdersListEmpy));
		// The list is hidden with INVISIBLE, not GONE, when there are no orders.
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.lisOfOrders).getVisibility());
	}

	@Test
	public void orderDetailsAndRepeatIntoCart() {
		// With a session already set, the orders button goes straight to OrdersActivity and no
		// login screen appears.
		login("user@example.com", "123456");
		MainActivity main = start(MainActivity.class);
		main.btnMenuOrders(null);
		OrdersActivity orders = next(main, OrdersActivity.class);
		ListView list = orders.findViewById(R.id.lisOfOrders);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).performClick();
		OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
		View d = details.getWindow().getDecorView();
		assertEquals("Пицца Наполи", text(d, R.id.orders_restoran));
		assertEquals("итальянская кухня", text(d, R.id.orders_kitchen));
		// Dishes only (2 × 120 + 40 = 280); delivery is shown apart, and the total adds it: 280 +
		// 30 = 310.
		assertEquals("280.00 грн", text(d, R.id.total_price));
		assertEquals("30.00 грн", text(d, R.id.delivery_price));
		assertEquals("Итого: 310.00 грн", text(d, R.id.orders_total_price));
		ListView dishes = details.findViewById(R.id.listView);
		waitFor(() -> dishes.getChildCount() == 2);
		assertEquals("Маргарита", text(dishes.getChildAt(0), R.id.ordersDish));
		assertEquals("2", text(dishes.getChildAt(0), R.id.ordersCount));
		// The regex allows one or more spaces between the amount and the currency, so the row's
		// padding is not pinned.
		assertTrue(text(dishes.getChildAt(0), R.id.ordersPrice).matches("240.00 +грн"));

		// Tapping a dish row asks for confirmation first; confirm presses the dialog's positive
		// button.
		dishes.getChildAt(1).performClick();
		confirm();
		assertEquals("Блюдо добавлено в корзину", toast());
		// Only the tapped second dish, Лимонад, is in the cart so far.
		assertEquals("Лимонад=1", cart());
		// Repeating the whole order adds every dish again: Лимонад 1 + 1 = 2 and Маргарита 2, and
		// Лимонад stays first because it entered the cart first.
		details.btnOk(null);
		confirm();
		assertEquals("Блюда добавлены в корзину", toast());
		assertTrue(details.isFinishing());
		assertEquals("Лимонад=2 Маргарита=2", cart());
		// back on the orders screen: its badge shows the cart total with delivery
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(orders);
		// Cart total 2 × 40 + 2 × 120 = 320, plus delivery 30, gives 350.00.
		assertEquals("350.00", text(orders.getWindow().getDecorView(), R.id.cartCount));
	}

	@Test
	public void restaurantReviewsOldestFirst() {
		login("user@example.com", "123456");
		ReviewsActivity reviews = reviewsOf("Пицца");
		ListView list = reviews.findViewById(R.id.listView);
		waitFor(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0);
		assertEquals("Коваленко О.", text(first, R.id.item_fio));
		// Timestamp as yyyy-MM-dd HH:mm:ss followed by one trailing space.
		assertTrue(text(first, R.id.item_data).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d "));
		assertEquals("Неплохо", text(first, R.id.item_title));
		assertEquals("Пицца хорошая, но курьер опоздал на 20 минут.", text(first, R.id.item_text));
		// Compares the resource id the star drawable was made from; a rating of 4 maps to star_4.
		assertEquals(R.drawable.star_4, stars(first));
		assertEquals("Петренко И.", text(list.getChildAt(1), R.id.item_fio));
		assertEquals(R.drawable.star_5, stars(list.getChildAt(1)));
	}

	@Test
	public void customerWritesReviewAfterDoneOrder() {
		login("user@example.com", "123456");
		ReviewsActivity reviews = reviewsOf("Пицца");
		reviews.btnAddReview(null);
		ReviewAddActivity add = next(reviews, ReviewAddActivity.class);
		type(add, R.id.editTitle, "Снова заказал");
		type(add, R.id.editComment, "Всё понравилось");
		// Sets the rating through a touch, so the bar's own touch handling picks the value.
		touchStar(add.findViewById(R.id.ratingBar), 4);
		add.btnOk(null);
		waitFor(add::isFinishing);
		assertEquals("Спасибо! Ваш отзыв добавлен", toast());
		// Returning the add screen's result to the reviews screen makes it reload; the new review
		// is the newest, so it comes last in the oldest-first list.
		returnResult(reviews, add);
		ListView list = reviews.findViewById(R.id.listView);
		waitFor(() -> list.getChildCount() == 3);
		View mine = list.getChildAt(2);
		// The review is signed with the logged-in customer's name, not with anything typed in the
		// form.
		assertEquals("Петренко И.", text(mine, R.id.item_fio));
		assertEquals("Снова заказал", text(mine, R.id.item_title));
		assertEquals("Всё понравилось", text(mine, R.id.item_text));
		assertEquals(R.drawable.star_4, stars(mine));
	}

	@Test
	public void reviewNeedsDoneOrderCommentAndRating() {
		login("user@example.com", "123456");
		// the only order at restaurant 2 is still new
		ReviewsActivity sushi = reviewsOf("Суши");
		sushi.btnAddReview(null);
		waitFor(() -> "Отзыв можно оставить только после выполненного заказа в этом ресторане".equals(toast()));
		// No screen was started: the add form is refused before it opens.
		assertNull(shadowOf(sushi).getNextStartedActivity());

		ReviewsActivity pizza = reviewsOf("Пицца");
		pizza.btnAddReview(null);
		ReviewAddActivity add = next(pizza, ReviewAddActivity.class);
		// An empty form is checked for the comment before the rating.
		add.btnOk(null);
		assertEquals("Напишите отзыв", toast());
		type(add, R.id.editComment, "Вкусно");
		((RatingBar) add.findViewById(R.id.ratingBar)).setRating(5);
		// With the rating set through setRating instead of a touch, the form answers with the
		// rating prompt, as the next assertion expects.
		add.btnOk(null);
		assertEquals("Поставьте оценку", toast());
		// The form stays open while any check fails.
		assertFalse(add.isFinishing());
	}

	/**
	 * As the logged-in customer, searches near his main address (chosen in the cabinet) from the main screen, opens
	 * the first result's menu and the menu's reviews.
	 */
	private ReviewsActivity reviewsOf(String search) {
		MainActivity main = start(MainActivity.class);
		// Choosing the main address in the cabinet makes the search run near that address instead
		// of by GPS.
		main.btnCabinet(null);
		next(main, CabinetActivity.class).btnMainAddr(null);
		type(main, R.id.editSearch, search);
		main.btnSearch(null);
		SearchActivity found = next(main, SearchActivity.class);
		ListView results = found.findViewById(R.id.listView);
		// Results arrive asynchronously; the first row is opened once any row exists.
		waitFor(() -> results.getChildCount() > 0);
		results.getChildAt(0).performClick();
		MenuActivity menu = next(found, MenuActivity.class);
		menu.btnMenuReviews(null);
		return next(menu, ReviewsActivity.class);
	}

	/** Registers a customer from the login screen: address through the address screen, then the form. */
	private void register(LoginActivity login, String email) {
		login.btnRegister(null);
		RegisterActivity reg = next(login, RegisterActivity.class);
		reg.btnAddress(null);
		// enterAddress fills city, street and house through the address screen and brings its
		// result back to the registration form.
		enterAddress(reg, "Киев", "ул. Крещатик", "3");
		type(reg, R.id.editName, "Анна");
		type(reg, R.id.editPhone, "0501112233");
		type(reg, R.id.editEMail, email);
		type(reg, R.id.editPassword, "654321");
		type(reg, R.id.editPasswordConfirm, "654321");
		((CheckBox) reg.findViewById(R.id.Lic)).setChecked(true);
		reg.btnOk(null);
		// The form finishing marks the end of registration; the login screen is reused afterwards.
		waitFor(reg::isFinishing);
	}

	/** Waits for the child to finish, hands its result to the caller and returns the screen the caller opens then. */
	private <T extends Activity> T afterResult(Activity caller, Activity child, Class<T> cls) {
		// The child must finish first, or it has no result to hand back.
		waitFor(child::isFinishing);
		returnResult(caller, child);
		return next(caller, cls);
	}

	private static int stars(View row) {
		// The shadow records the resource id the drawable was built from, which the tests compare
		// with R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(R.id.item_rating_img)).getDrawable()).getCreatedFromResId();
	}

	private static void confirm() {
		// Idling first lets the dialog show; idling after the click runs whatever the positive
		// button posts, such as the toast.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The cart as "dish=quantity" pairs. */
	@SuppressWarnings("unchecked")
	private static String cart() {
		StringBuilder s = new StringBuilder();
		// The casts are unchecked, hence the annotation; the walk goes restaurant by restaurant,
		// then dish by dish, in cart order.
		for (RestOrderItem r : (List<RestOrderItem>) Cart.getAll()) {
			for (OrderItem o : (List<OrderItem>) r.getDishs()) {
				// The space goes only between pairs, so two dishes give "Лимонад=2 Маргарита=2".
				s.append(s.length() > 0 ? " " : "").append(o.getName()).append('=').append(o.getQuant());
			}
		}
		return s.toString();
	}

	/** Taps the given star of a rating bar, as a finger would. */
	private static void touchStar(RatingBar bar, int star) {
		// Aims at the centre of the chosen star: for a width of 500, no padding and 5 stars, star
		// 4 gives 500 × 3.5 / 5 = 350.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.5f) / bar.getNumStars();
		// Both events share one down time, and the up event comes 50 ms later, as a short tap.
		long t = SystemClock.uptimeMillis();
		// Vertically the touch lands at half the bar's height.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}
}
