/*
 * Shows the logged-in restaurant owner's enabled restaurants as swipeable pages and routes each
 * page's actions to other screens. onResume either sends a user who is not a restaurateur back to
 * MainActivity or calls initListView, which rebuilds the pager and requests the owner's data. The
 * handler for that request fills the adapter, updates the processed-order badge and picks the page
 * to show. Page events reach viewFlowHandler either as an order, which opens the status dialog, or
 * as an action string with a page index. Menu, review and status changes run as chained requests
 * whose handlers open the next screen or reload the list.
 */
package com.Obmebex;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Obmebex.adapter.RestAdapter;
import com.Obmebex.dialog.RestOrderDialog;
import com.Obmebex.etc.Log;
import com.Obmebex.http.Async;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.ChangeOrderStatus;
import com.Obmebex.http.GetRestComments;
import com.Obmebex.http.GetRestMenu;
import com.Obmebex.http.GetRestoran;
import com.Obmebex.http.GetRestorator;
import com.Obmebex.http.LoadPreview;
import com.Obmebex.model.Auth;
import com.Obmebex.model.CommentsResponse;
import com.Obmebex.model.MenuResponse;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.RestoratorOrder;
import com.Obmebex.model.RestoratorResponse;
import com.Obmebex.model.RestoratorRest;
import com.Obmebex.model.ServerResponse;

import java.io.File;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class RestoratorMainActivity extends BaseActivity {

	public static final String TAG = RestoratorMainActivity.class
			.getSimpleName();

	private CircleFlowIndicator indic;
	private TextView btnCabinet;

	/**
	 * Bundle key under which the fetched response is saved and restored when the activity is
	 * recreated.
	 */
	private String RestoratorResponseKey = "RestoratorResponseKey";

	/**
	 * Receives the GetRestorator result and stores it in the static response. If restToOpen holds
	 * an id, the page with that id is selected and restToOpen is cleared, so only one load reopens
	 * it; for example, id "7" on item 2 selects page 2. If no item matches, restToOpen stays set
	 * and the selection is not changed. Otherwise the last page index recorded by viewFlowHandler
	 * is restored.
	 */
	private AsyncHandler getRestoratorAsyncHandler = new AsyncHandler(this) {

		@Override
		public void wokr(Message msg) {
			response = (RestoratorResponse) msg.obj;

			// Runs before the empty check, so an empty enabled list sums to 0 and hides the badge.
			upateOrderCount();

			if (response.getEnableList().isEmpty()) {

				RestListEmpy.setVisibility(View.VISIBLE);
				RestListEmpy.setText(R.string.yoy_dont_have_a_valid_rest);
				// Clearing drops pages left over from the previous load.
				adapter.clearList();

			} else {
				RestListEmpy.setVisibility(View.GONE);
				adapter.setList(response);
				if (!restToOpen.isEmpty()) {
					for (int i = 0; i < adapter.getCount(); i++) {
						if (adapter.getItem(i).getId().equals(restToOpen)) {
							viewFlow.setSelection(i);
							restToOpen = "";
							break;
						}
					}
				} else {
					viewFlow.setSelection(position);
				}
			}
		}
	};

	ViewFlow viewFlow;
	RestAdapter adapter;
	/**
	 * Static, so the last response outlives this instance; RestoratorRestActivity receives the
	 * same object.
	 */
	public static RestoratorResponse response;
	public static String restToOpen = "";

	/**
	 * Page index of the last adapter event, starting at 0; reapplied after each reload.
	 */
	int position = 0;
	RestoratorRest rest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_restorator_main);

		RestListEmpy = (TextView) findViewById(R.id.RestListEmpy);
		btnCabinet = (TextView) findViewById(R.id.btnCabinet);
		cartCount = (TextView) findViewById(R.id.cartCount);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		setDeffTypeface();
		btnCabinet.setText(R.string.cabinet);

		// Restores the response saved in onSaveInstanceState; onResume still requests fresh data.
		if (savedInstanceState != null) {
			response = (RestoratorResponse) savedInstanceState
					.getSerializable(RestoratorResponseKey);
		}
	}

	@SuppressWarnings("unchecked")
	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(RestoratorResponseKey, response);
	}

	/**
	 * Builds a new adapter on every call, which discards the old pages. The badge and empty notice
	 * stay hidden until the response arrives. Called from onResume, from the reload button and
	 * after a successful status change.
	 */
	final void initListView() {
		
		cartCount.setVisibility(View.INVISIBLE);
		RestListEmpy.setVisibility(View.GONE);
		adapter = new RestAdapter(context, viewFlowHandler);
		viewFlow.setAdapter(adapter);
		viewFlow.setFlowIndicator(indic);

		// Page switches are ignored here; position changes only through adapter events.
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
			}
		});

		showWhaitDialog();
		GetRestorator restorator = new GetRestorator(context,
				getRestoratorAsyncHandler);
		restorator.id = Auth.getUser().getUid();
		restorator.execute();

	}

	TextView RestListEmpy;

	/**
	 * Sums processed orders over enabled restaurants; counts 2, 0 and 3 show "5", and a total of 0
	 * hides the badge. Requires response to be set.
	 */
	final void upateOrderCount() {
		int count = 0;
		for (RestoratorRest rest : response.getEnableList()) {
			count += rest.getOrderProcessedCount(context);
		}
		if (count == 0) {
			cartCount.setVisibility(View.INVISIBLE);
		} else {
			cartCount.setVisibility(View.VISIBLE);
			cartCount.setText(count + "");
		}
	}

	public void btnCabinet(View v) {
		Log.d(TAG, "btnCabinet clicked");
		runActivity(CabinetActivity.class);
	}

	public void btnMenuHome(View v) {
		Log.d(TAG, "btn menu HOME clicked");
	}

	public void btnMenuReviews(View v) {
		Log.d(TAG, "btn menu REVIEWS clicked");
		openRestComments();
	}

	public void btnMenuRestorans(View v) {
		Log.d(TAG, "btn menu RESTORANS clicked");
		// Checks the full list rather than the enabled one, so restaurants that have no page here
		// can still be opened. The response is passed through a static field.
		if (response.getAllList().isEmpty()) {
			showMessage(R.string.you_have_not_a_rest);
		} else {
			RestoratorRestActivity.response = response;
			runActivity(RestoratorRestActivity.class);
		}
	}

	public void btnMenuOrders(View v) {
		Log.d(TAG, "btn menu ORDERS clicked");

		// Selects the page with the most processed orders. maxOrders starts at -1, so the first
		// page wins when all counts are 0, and the strict comparison keeps the earliest page on
		// ties; counts [1, 4, 4] select index 1.
		if (adapter.getCount() == 0) {
			showMessage(R.string.yoy_dont_have_a_valid_rest);
		} else {
			int maxOrders = -1;
			int index = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				int selectedRestOrderCount = adapter.getItem(i)
						.getOrderProcessedCount(context);
				if (selectedRestOrderCount > maxOrders) {
					maxOrders = selectedRestOrderCount;
					index = i;
				}
			}

			viewFlow.setSelection(index);
		}
	}

	// ------------------------------------------------------------------

	private TextView cartCount;

	/**
	 * The order dialog is created on first use and reused for later orders.
	 */
	private Handler viewFlowHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.obj instanceof RestoratorOrder) {
				RestoratorOrder order = (RestoratorOrder) msg.obj;
				if (restOrderDialog == null) {
					restOrderDialog = new RestOrderDialog(activity,
							restOrderDialogHandler);
				}
				restOrderDialog.showDialog(order);

			} else {
				// Any message that is not an order carries an action string and a page index in
				// arg1. position and rest are updated before dispatch, also for "click", which
				// does nothing else.
				String what = (String) msg.obj;
				position = msg.arg1;
				rest = adapter.getItem(position);
				if (what.equals("click")) {

				}

				if (what.equals("btnArhive")) {
					if (rest.getOrders().isEmpty()) {
						showMessage(R.string.this_rest_dont_have_an_orders);
					} else {
						// The orders screen reads the restaurant from its static field.
						RestoratorOrdersActivity.rest = rest;
						runActivity(RestoratorOrdersActivity.class);
					}
				}

				// Starts a chain: GetRestoran, then getRestoranAsyncHandler runs GetRestMenu, then
				// getRestMenuAsyncHandler opens MenuActivity.
				if (what.equals("btnMenu")) {
					showWhaitDialog();
					GetRestoran getRestoran = new GetRestoran(context,
							getRestoranAsyncHandler);
					getRestoran.rid = rest.getId();
					getRestoran.execute();
				}

				if (what.equals("btnReload")) {
					initListView();
				}

				// Page index and restaurant go with the request so the result handler can find
				// that page's logo.
				if (what.equals("download")) {
					LoadPreview loadPreview = new LoadPreview(context,
							loadPreviewHandler);
					loadPreview.position = position;
					loadPreview.restoratorRest = rest;
					loadPreview.execute();
				}
			}
		}

	};

	// -----------------------------------------------
	Handler loadPreviewHandler = new Handler() {

		public void dispatchMessage(Message msg) {

			// Only REZ_OK carries a loaded preview.
			if (msg.what == Async.REZ_OK) {
				RestoratorRest restoratorRest = (RestoratorRest) msg.obj;
				int position = msg.arg1;
				// No image is set when no logo view is found for that page.
				ImageView iv = (ImageView) findViewFlow(viewFlow, position,
						R.id.restoranMenuLogo);
				if (iv != null) {
					iv.setImageURI(Uri.fromFile(new File(
							restoratorRest.getFilePath(context))));
				}
			}
		}
	};

	// ============================================================

	AsyncHandler getRestoranAsyncHandler = new AsyncHandler(this) {

		@Override
		public void wokr(Message msg) {
			
			Restoran resto = (Restoran) msg.obj;
			
			// A second wait dialog covers the menu request that follows the restaurant request.
			showWhaitDialog();
			GetRestMenu getRestMenu = new GetRestMenu(context,
					getRestMenuAsyncHandler);
			getRestMenu.restoran = resto;
			getRestMenu.execute();
		}
	};

	/**
	 * Restaurant on the current page; callers must first check that the adapter is not empty.
	 */
	private RestoratorRest getSelectedRest() {
		return adapter.getItem(viewFlow.getSelectedItemPosition());
	}

	AsyncHandler getRestMenuAsyncHandler = new AsyncHandler(this) {

		@Override
		public void wokr(Message msg) {

			MenuResponse menuresponse = (MenuResponse) msg.obj;
			if (menuresponse.getList().isEmpty()) {
				RestoratorMainActivity.this.activity
						.showMessage(R.string.menu_is_empty);
			} else {
				MenuActivity.response = menuresponse;
				// Request code MENU_ACTIVITY identifies this launch in the result callback.
				runActivityForRes(MenuActivity.class, MainActivity.MENU_ACTIVITY);
			}

		}
	};

	// --------------------------
	RestOrderDialog restOrderDialog;

	/**
	 * msg.what is the status chosen in the dialog; 3 is sent as "3", together with the stored
	 * credentials and the id of the dialog's current order.
	 */
	Handler restOrderDialogHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			showWhaitDialog();
			ChangeOrderStatus changeOrderStatus = new ChangeOrderStatus(
					context, changeOrderStatusAsyncHandler);
			changeOrderStatus.email = Auth.getUser().getLogedEmail();
			changeOrderStatus.password = Auth.getUser().getLogedPassword();
			changeOrderStatus.order_id = restOrderDialog.getOrder().getId();
			changeOrderStatus.status_id = msg.what + "";
			changeOrderStatus.execute();

			// The next list load reopens the page of the restaurant whose order changed.
			restToOpen = adapter.getItem(viewFlow.getSelectedItemPosition()).getId();
		}

	};

	AsyncHandler changeOrderStatusAsyncHandler = new AsyncHandler(this) {

		@Override
		public void wokr(Message msg) {
			ServerResponse serverResponse = (ServerResponse) msg.obj;
			// Success reloads the list, and the restToOpen set above brings the pager back to the
			// same restaurant.
			if (serverResponse.isSuccess()) {
				RestoratorMainActivity.this.showMessage(R.string.thank_you);
				initListView();
			} else {
				showMessage(serverResponse.getMsg());
			}
		}
	};

	// -----------------------------------------------------------------
	private void openRestComments() {
		// The guard is needed because getSelectedRest would read an item that does not exist.
		if (adapter.getCount() > 0) {
			showWhaitDialog();
			GetRestComments getRestComments = new GetRestComments(context,
					getRestCommentsAsyncHandler);
			getRestComments.rest_id = getSelectedRest().getId();
			getRestComments.execute();
		} else {
			showMessage(R.string.yoy_dont_have_a_valid_rest);
		}
	}

	private AsyncHandler getRestCommentsAsyncHandler = new AsyncHandler(this) {
		@Override
		public void wokr(Message msg) {
			CommentsResponse comments = (CommentsResponse) msg.obj;
			if (comments.getList().isEmpty()) {
				RestoratorMainActivity.this
						.showMessage(R.string.there_have_not_a_review);
			} else {
				ReviewsActivity.response = comments;
				runActivity(ReviewsActivity.class);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume. Otherwise every return to this screen reloads the pages and
		// order counts.
		if (!Auth.isRestorator()) {
			inBackPress = true;
			finish();
			runActivity(MainActivity.class);
		} else {
			initListView();
		}
	}
}
