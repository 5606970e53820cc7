/*
 * Main screen that turns a button tap, a typed query or the sliding filter panel into a restaurant
 * search and opens the results. Every search path goes through getSearchRez, which stores nine
 * filter strings in fields. featchRetorans reads those fields later, once an address is known:
 * either the signed-in user's saved address or one geocoded from a device location fix. Network
 * calls report back through two AsyncHandler instances. The geocoding handler feeds
 * featchRetorans, and the restaurant handler either shows a "nothing found" message or closes the
 * panel and starts SearchActivity. Login and orders results are routed in onActivityResult by the
 * request codes declared below.
 */
package com.Obmebex;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Obmebex.adapter.SelectAdapter;
import com.Obmebex.adapter.WheelAdapter;
import com.Obmebex.etc.Log;
import com.Obmebex.etc.Sdcard;
import com.Obmebex.etc.Setting;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetAllRestorans;
import com.Obmebex.http.GetGeocoding;
import com.Obmebex.model.Address;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.GeocodingResponce;
import com.Obmebex.model.GetRestFilter;
import com.Obmebex.model.RestoransResponse;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.parse.ParseInstallation;

import java.util.Random;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelChangedListener;

public class MainActivity extends BaseActivity {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request codes passed to runActivityForRes; onActivityResult checks 7770 and 7771 so that,
     * after a successful login, the user goes on to the cabinet or orders screen they first asked
     * for.
     */
    public static final int RUN_CABINET_AFTER_AUTH = 7770;
    public static final int RUN_ORDERS_AFTER_AUTH = 7771;
    public static final int RUN_CART_AFTER_AUTH = 7772;
    public static final int RUN_ADD_REVIEW_AFTER_AUTH = 7773;
    public static final int ORDER_STEP2_CLEAR_CART = 5551;
    public static final int ORDER_CLOSE_ACTION = 5553;
    public static final int ORDER_STEP2_ACTIVITY = 5550;

    public static final int MENU_ACTIVITY = 8885;
    public static final int RUN_DISH_ACTIVITY = 8886;
    public static final int DISH_SWIPE_LEFT = 8887;
    public static final int DISH_SWIPE_RIGHT = 8888;
    /**
     * Serves both as the request code when OrdersActivity is opened and as a result code. When any
     * started activity finishes with this value, onActivityResult opens the filter panel through
     * btnMenuAuto.
     */
    public static final int RUN_AVTO_FROM_ORDERS = 8882;
    public static final int RUN_HOME_FROM_MENU = 8883;
    public static final int SEARCH_ACTIVITY = 8884;
    // *************************************************
    // Search sliding menu
    private SlidingMenu menu;

    // search filter
    WheelAdapter dishWheelAdapter;
    /**
     * Wheel adapters kept as fields so the change listeners in initSearchMenuData can notify them.
     */
    WheelAdapter kitchenWheelAdapter;

    private ListView priceListView;
    private ListView timeListView;
    private ListView deliveryListView;
    private ListView actionListView;

    /**
     * Selections in these four lists are read by btnOk to build the filter and reset to position 0
     * by btnMenuAuto.
     */
    private SelectAdapter priceSelectAdapter;
    private SelectAdapter timeSelectAdapter;
    private SelectAdapter deliverySelectAdapter;
    private SelectAdapter actionSelectAdapter;

    WheelView dishWhell;
    WheelView kitchenWhell;

    private EditText editSearch;

    private ScrollView kitchenAllView;
    private LinearLayout btnKitchen;
    private ScrollView DishesAllView;
    private LinearLayout btnDishes;
    private ImageView btnKitchenRow;
    private ImageView btnDishesRow;

    /**
     * Track which expandable section is open; btnKitchens and btnDishes keep at most one of them
     * true.
     */
    private boolean isKitchenPressed = false;
    private boolean isDishesPressed = false;

	private TextView cartCount;

	/**
	 * Last values given to getSearchRez, where null means that filter is unset. They must outlive
	 * the asynchronous location and geocoding steps so featchRetorans can copy them into the
	 * request.
	 */
	private String typedish;
	private String kitchen;
	private String search;
	private String dishPrice;
	private String timeDel;
	private String typeDel;
	private String action;
	private String New;
	private String hit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// When this check fails the activity finishes before setContentView, so no view field
		// below is ever assigned.
		if (!Sdcard.checkSdcard(context)) {
			inBackPress = true;
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		editSearch = (EditText) findViewById(R.id.editSearch);
		kitchenAllView = (ScrollView) findViewById(R.id.kitchenAllView);
		btnKitchen = (LinearLayout) findViewById(R.id.btnKitchen);
		DishesAllView = (ScrollView) findViewById(R.id.dishesAllView);
		btnDishes = (LinearLayout) findViewById(R.id.btnDishes);
		btnKitchenRow = (ImageView) findViewById(R.id.btnKitchenArrow);
		btnDishesRow = (ImageView) findViewById(R.id.btnDishesArrow);
		cartCount = (TextView) findViewById(R.id.mainBasket);
		
		// Runs after setContentView. Inside it, initSearchMenuData comes after setMenu so its
		// findViewById calls can reach the wheels and lists of the menu layout.
		initSearchMenu();
		
		// The ids are assigned before setDeffTypeface runs.
		BOLD_ELEMS = new int[] {R.id.txtKitchens, R.id.txtDishes, R.id.Dish, R.id.Kitchen,
				R.id.Price, R.id.Time, R.id.Delivery, R.id.Action};
		setDeffTypeface();

		// Push registration happens once per install: the flag is stored right after the
		// background save is started, without waiting for that save to finish, so later launches
		// skip this block.
		if (!Setting.getIsPushInit(context))
		{
			ParseInstallation installation = ParseInstallation.getCurrentInstallation();
			installation.saveInBackground();
			Setting.setIsPushInit(context, true);
		}
	}

	// SEARCH PANEL
	private void initSearchMenu() {
		// Sliding filter panel that opens from the left, can be dragged from anywhere on the
		// screen and slides the content aside.
		menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.search_selector_menu);
		initSearchMenuData();
    }
	
	/**
	 * Search with all nine filters null, so only the city and location of the chosen address
	 * narrow the result.
	 */
	public void btnFindNearest(View view) {
		Log.d(TAG, "btn find clicked");
		getSearchRez(null, null, null, null, null, null, null, null, null);
	}

	/**
	 * Stores the filters, then picks the address source. A signed-in user whose GPS setting is off
	 * is served from address1 at once, with no location step. Otherwise startGetLocation is called
	 * and the fix arrives later in onLocationGeted. A logged-out user always takes the location
	 * path, whatever the GPS setting.
	 */
	private void getSearchRez(String typedish, String kitchen, String search,
			String dishPrice, String timeDel, String typeDel, String action,
			String New, String hit) {
		this.typedish = typedish;
		this.kitchen = kitchen;
		this.search = search;
		this.dishPrice = dishPrice;
		this.timeDel = timeDel;
		this.typeDel = typeDel;
		this.action = action;
		this.New = New;
		this.hit = hit;
		if (Auth.isAuth() && !Setting.getGPSUsed(context))
			featchRetorans(Auth.getUser().getAddress1());
		else
			startGetLocation();
	}
	
	/**
	 * On success the geocoded address goes to featchRetorans, which uses the filter fields stored
	 * before the location request; on failure the response's own message is shown.
	 */
	private AsyncHandler getGeocodingAsyncHandler = new AsyncHandler(this) {
		@Override
		public void wokr(Message msg) {
			GeocodingResponce responce = (GeocodingResponce) msg.obj;
			if (responce.isSuccess()) {
				featchRetorans(responce.getAddress());
			} else {
				showMessage(responce.getMsg());
			}
		};
	};

	@Override
	protected boolean onLocationGeted(Location location) {
		// Geocoding starts, with a wait dialog, only when the base class accepts the fix. The
		// method returns true either way.
		if (super.onLocationGeted(location))
		{
			showWhaitDialog();
			GetGeocoding getGeocoding = new GetGeocoding(context, getGeocodingAsyncHandler);
			getGeocoding.lat = location.getLatitude();
			getGeocoding.lng = location.getLongitude();
			getGeocoding.execute();
		}
		return true;
	}
	
	/**
	 * Builds one GetAllRestorans request from the stored filter fields plus the address's city id
	 * and location, so the address must not be null.
	 */
	final void featchRetorans(Address address) {
		showWhaitDialog();
		Log.d(TAG, "featchRetorans");
		GetAllRestorans getAllRestoran = new GetAllRestorans(context, getAllRestoranAsyncHandler);
		getAllRestoran.typedish = typedish;
		getAllRestoran.kitchen = kitchen;
		getAllRestoran.search = search;
		getAllRestoran.dishPrice = dishPrice;
		getAllRestoran.timeDel = timeDel;
		getAllRestoran.typeDel = typeDel;
		getAllRestoran.action = action;
		getAllRestoran.New = New;
		getAllRestoran.hit = hit;
		getAllRestoran.city_id = address.getCityId();
		getAllRestoran.location = address.getLocation();
		getAllRestoran.execute();
	}
	
	/**
	 * An empty list shows global_no_find_rest and leaves the panel as it is. Otherwise the panels
	 * are closed first, so that returning from the results shows the main content. The response is
	 * handed over through the static SearchActivity.response field rather than the Intent.
	 */
	private AsyncHandler getAllRestoranAsyncHandler = new AsyncHandler(this) {
		@Override
		public void wokr(Message msg) {
			RestoransResponse responce = (RestoransResponse) msg.obj;

			if (responce.getList().isEmpty()) {
				activity.showMessage(R.string.global_no_find_rest);
			} else {
				btnCloseSearchPanels(null);
				SearchActivity.response = responce;
				runActivityForRes(SearchActivity.class, SEARCH_ACTIVITY);
			}
		};
	};
	
	/**
	 * Hides the sliding menu without animation, then collapses whichever section is open by
	 * calling its toggle handler again. Those handlers ignore their view argument, so null is
	 * passed.
	 */
	public void btnCloseSearchPanels(View v) {
		menu.showContent(false);
		// сворачиваем открытые кухни и блюда
		if (isKitchenPressed)
			btnKitchens(null);
		if (isDishesPressed)
			btnDishes(null);
	}
	
	public void btnCabinet(View view) {
		Log.d(TAG, "btnCabinet clicked");
		if (Auth.isAuth())
			runActivity(CabinetActivity.class);
		else
			runActivityForRes(LoginActivity.class, RUN_CABINET_AFTER_AUTH);
	}
	
	/**
	 * Input is trimmed, so whitespace-only text shows the warning and sends no request; otherwise
	 * the text is the only filter.
	 */
	public void btnSearch(View view) {
		Log.d(TAG, "btn search clicked");
		String searchStr =  editSearch.getText().toString().trim();
		if (!searchStr.isEmpty()) {
			getSearchRez(null, null, searchStr, null, null, null, null, null, null);
		} else {
			showMessage(R.string.global_find_warn);
		}
	}
	
	/**
	 * Toggles the kitchen section. Opening it also forces the dishes section shut. For example,
	 * with dishes open, a tap sets isKitchenPressed true and isDishesPressed false, shows the
	 * kitchen view and hides the dishes view. Closing only hides the kitchen view.
	 */
	public void btnKitchens(View view) {
		Log.d(TAG, "btn kitchens clicked");
		isKitchenPressed = !isKitchenPressed;
		// block : разворачиваем/закрываем кухни
		if (isKitchenPressed) {
			btnKitchen.setBackgroundResource(R.drawable.button_press);
			kitchenAllView.setVisibility(View.VISIBLE);
			btnKitchenRow.setBackgroundResource(R.drawable.ic_window_arrow_up);
			isDishesPressed = false;
			btnDishes.setBackgroundResource(R.drawable.button_normal);
			DishesAllView.setVisibility(View.GONE);
			btnDishesRow.setBackgroundResource(R.drawable.ic_window_arrow);
		} else {
			btnKitchen.setBackgroundResource(R.drawable.button_normal);
			kitchenAllView.setVisibility(View.GONE);
			btnKitchenRow.setBackgroundResource(R.drawable.ic_window_arrow);
		}
	}
	
	/**
	 * Mirror of btnKitchens with the roles swapped, keeping the same one-open-at-most rule.
	 */
	public void btnDishes(View view) {
		Log.d(TAG, "btn dishes clicked");
		isDishesPressed = !isDishesPressed;
		// разворачиваем/закрываем блюда
		if (isDishesPressed) {
			btnDishes.setBackgroundResource(R.drawable.button_press);
			DishesAllView.setVisibility(View.VISIBLE);
			btnDishesRow.setBackgroundResource(R.drawable.ic_window_arrow_up);
			isKitchenPressed = false;
			btnKitchen.setBackgroundResource(R.drawable.button_normal);
			kitchenAllView.setVisibility(View.GONE);
			btnKitchenRow.setBackgroundResource(R.drawable.ic_window_arrow);
		} else {
			btnDishes.setBackgroundResource(R.drawable.button_normal);
			DishesAllView.setVisibility(View.GONE);
			btnDishesRow.setBackgroundResource(R.drawable.ic_window_arrow);
		}
	}
	
	/**
	 * Only logs, because this screen already is home.
	 */
	public void btnMenuHome(View view) {
		Log.d(TAG, "btn menu HOME clicked");
	}
	
	/**
	 * Logged-out users are sent to login with RUN_ORDERS_AFTER_AUTH; onActivityResult opens the
	 * orders screen after a RESULT_OK.
	 */
	public void btnMenuOrders(View view) {
		Log.d(TAG, "btn menu ORDERS clicked");
		if (Auth.isAuth())
			runActivityForRes(OrdersActivity.class, RUN_AVTO_FROM_ORDERS);
		else
			runActivityForRes(LoginActivity.class, RUN_ORDERS_AFTER_AUTH);
	}
	
	/**
	 * Opens the filter panel and puts all four lists back on their first entry. A coin flip from
	 * Random.nextBoolean then decides whether f is called on the dish wheel or on the kitchen
	 * wheel.
	 */
	public void btnMenuAuto(View view) {
		Log.d(TAG, "btn menu AUTO clicked");
		menu.showMenu();
		priceSelectAdapter.setSelected(0);
		timeSelectAdapter.setSelected(0);
		deliverySelectAdapter.setSelected(0);
		actionSelectAdapter.setSelected(0);
		if (new Random().nextBoolean())
			dishWhell.f();
		else
			kitchenWhell.f();
	}
	
	/**
	 * A cart with at least one item opens the first order step; a count of zero only shows
	 * cart_empty.
	 */
	public void btnMenuCart(View view) {
		Log.d(TAG, "btn menu CART clicked");
		int count = Cart.getCount();
		if (count > 0)
			runActivity(OrderStep1Activity.class);
		else
			showMessage(R.string.cart_empty);
	}
	
	// bludo
	public void btnBludo1(View view) {
		Log.d(TAG, getString(R.string.search_b1) + " Clicked");
		getSearchRez(getString(R.string.sort_1_1), null,
				null, null, null, null, null, null, null);
	}
	
	public void btnBludo2(View view) {
		Log.d(TAG, getString(R.string.search_b2) + " Clicked");
		getSearchRez(getString(R.string.sort_1_2), null,
				null, null, null, null, null, null, null);
	}
	
	public void btnBludo3(View view) {
		Log.d(TAG, getString(R.string.search_b3) + " Clicked");
		getSearchRez(getString(R.string.sort_1_3), null,
				null, null, null, null, null, null, null);
	}
	
	public void btnBludo4(View view) {
		Log.d(TAG, getString(R.string.search_b4) + " Clicked");
		getSearchRez(getString(R.string.sort_1_4), null,
				null, null, null, null, null, null, null);
	}
	
	public void btnBludo5(View view) {
		Log.d(TAG, getString(R.string.search_b5) + " Clicked");
		getSearchRez(getString(R.string.sort_1_5), null,
				null, null, null, null, null, null, null);
	}
	
	public void btnBludo6(View view) {
		Log.d(TAG, getString(R.string.search_b6) + " Clicked");
		getSearchRez(getString(R.string.sort_1_6), null,
				null, null, null, null, null, null, null);
	}
	
	public void btnBludo7(View view) {
		Log.d(TAG, getString(R.string.search_b7) + " Clicked");
		getSearchRez(getString(R.string.sort_1_7), null,
				null, null, null, null, null, null, null);
	}
	
	public void btnBludo8(View view) {
		Log.d(TAG, getString(R.string.search_b8) + " Clicked");
		getSearchRez(getString(R.string.sort_1_8), null,
				null, null, null, null, null, null, null);
	}

	// kitchens
	public void btnKitchen1(View view) {
		Log.d(TAG, getString(R.string.kitchen_b1) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_1),
				null, null, null, null, null, null, null);
	}
	
	public void btnKitchen2(View view) {
		Log.d(TAG, getString(R.string.kitchen_b2) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_2),
				null, null, null, null, null, null, null);
	}
	
	public void btnKitchen3(View view) {
		Log.d(TAG, getString(R.string.kitchen_b3) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_3),
				null, null, null, null, null, null, null);
	}
	
	public void btnKitchen4(View view) {
		Log.d(TAG, getString(R.string.kitchen_b4) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_4),
				null, null, null, null, null, null, null);
	}
	
	public void btnKitchen5(View view) {
		Log.d(TAG, getString(R.string.kitchen_b5) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_5),
				null, null, null, null, null, null, null);
	}
	
	public void btnKitchen6(View view) {
		Log.d(TAG, getString(R.string.kitchen_b6) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_6),
				null, null, null, null, null, null, null);
	}
	
	public void btnKitchen7(View view) {
		Log.d(TAG, getString(R.string.kitchen_b7) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_7),
				null, null, null, null, null, null, null);
	}
	
	public void btnKitchen8(View view) {
		Log.d(TAG, getString(R.string.kitchen_b8) + " Clicked");
		getSearchRez(null, getString(R.string.sort_2_8),
				null, null, null, null, null, null, null);
	}
	
	
	
	/**
	 * Back closes an open sliding menu first; only when the menu is hidden does the press reach
	 * the base class.
	 */
	@Override
	public void onBackPressed() {
		if (menu.isMenuShowing())
			menu.showContent(false);
		else
			super.onBackPressed();
	}
	
	/**
	 * Builds a full filter from the panel. GetRestFilter maps the wheel positions to dish and
	 * kitchen values and the list positions to price, time and delivery type. The single action
	 * list selection feeds three filters, action, New and hit. The text search stays null.
	 */
	public void btnOk(View view) {
		int d = dishWhell.getCurrentItem();
		int k = kitchenWhell.getCurrentItem();
		getSearchRez(
				GetRestFilter.getDish(context, d),
				GetRestFilter.getKitchen(context, k),
				null,
				GetRestFilter.getPrice(context, priceSelectAdapter.getSelected()),
				GetRestFilter.getTimeDel(context, timeSelectAdapter.getSelected()),
				GetRestFilter.getTypeDel(context, deliverySelectAdapter.getSelected()),
				GetRestFilter.getAction(actionSelectAdapter.getSelected()),
				GetRestFilter.getNew(actionSelectAdapter.getSelected()),
				GetRestFilter.getHit(actionSelectAdapter.getSelected()));
	}
	
	
	/**
	 * Wheels are sized and prepared before their adapters are attached. Each wheel and list is
	 * backed by its own string array resource.
	 */
	private void initSearchMenuData() {
		// non-zero dimension selects the compact wheel (5 visible items instead of 7)
		boolean rez = (getResources().getDimension(R.dimen.wheel_compact) != 0);
		
		dishWhell = (WheelView) findViewById(R.id.search_dish);
		kitchenWhell = (WheelView) findViewById(R.id.search_kitchen);
		
		if (rez) {
			dishWhell.setVisibleItems(5);
		} else {
			dishWhell.setVisibleItems(7);
		}
		dishWhell.h();
		if (rez) {
			kitchenWhell.setVisibleItems(5);
		} else {
			kitchenWhell.setVisibleItems(7);
		}
		kitchenWhell.h();
		// Each adapter receives its wheel as well as the array, and is then set as that wheel's
		// view adapter.
		dishWheelAdapter = new WheelAdapter(context, R.array.search_dishes, dishWhell);
		kitchenWheelAdapter = new WheelAdapter(context, R.array.search_kitchen, kitchenWhell);
		dishWhell.setViewAdapter(dishWheelAdapter);
		kitchenWhell.setViewAdapter(kitchenWheelAdapter);

		dishWhell.e();
		kitchenWhell.e();
		
		priceListView = (ListView) findViewById(R.id.search_price);
		timeListView = (ListView) findViewById(R.id.search_time);
		deliveryListView = (ListView) findViewById(R.id.search_delivery);
		actionListView = (ListView) findViewById(R.id.search_action);
		
		priceSelectAdapter = new SelectAdapter(context, null, null,
				R.array.search_price, 2);
		timeSelectAdapter = new SelectAdapter(context, null, null,
				R.array.search_time, 1);
		deliverySelectAdapter = new SelectAdapter(context, null, null,
				R.array.search_delivery, 2);
		actionSelectAdapter = new SelectAdapter(context, null, null,
				R.array.search_action, 0);

		priceListView.setAdapter(priceSelectAdapter);
		timeListView.setAdapter(timeSelectAdapter);
		deliveryListView.setAdapter(deliverySelectAdapter);
		actionListView.setAdapter(actionSelectAdapter);
		
		// A move on either wheel notifies that wheel's adapter and calls e on the other wheel, so
		// a change to one touches both.
		dishWhell.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				dishWheelAdapter.notifyDataChangedEvent();
				kitchenWhell.e();
			}
		});		
		
		kitchenWhell.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				kitchenWheelAdapter.notifyDataChangedEvent();
				dishWhell.e();
			}
		});		
	}

	/**
	 * Refreshes the cart badge on every resume, so items added on other screens show when the user
	 * returns here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateCart(cartCount);
	}

	/**
	 * A RESULT_OK for code 7770 opens the cabinet; one for 7771 opens orders, itself started for a
	 * result with RUN_AVTO_FROM_ORDERS. Separately, a result code equal to RUN_AVTO_FROM_ORDERS,
	 * whatever the request, opens the filter panel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if(resultCode == RESULT_OK) {
			 if (requestCode == RUN_CABINET_AFTER_AUTH)
				runActivity(CabinetActivity.class);
			 if (requestCode == RUN_ORDERS_AFTER_AUTH)
				runActivityForRes(OrdersActivity.class, RUN_AVTO_FROM_ORDERS);
		}
		if (resultCode == RUN_AVTO_FROM_ORDERS) {
			btnMenuAuto(null);
		}
	}
	
}
