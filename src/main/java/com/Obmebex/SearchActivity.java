/*
 * Shows a list of restaurants taken from the shared static RestoransResponse and routes taps on
 * its rows to menu loading, the map or a preview download. The list adapter reports each row
 * action to adapterHandler, with the action string in obj and the row position in arg1. The
 * handler starts GetRestMenu or LoadPreview tasks, whose results come back through
 * getRestMenuAsyncHandler and loadPreviewHandler. The response has to be in place before onCreate,
 * because initListView reads it at once; on recreation it is restored from the saved state. The
 * bottom menu buttons open the cabinet, orders, map and cart screens, going through login first
 * where a user is required.
 */
package com.Obmebex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.RestoransResultsAdapter;
import com.Obmebex.adapter.SEARCH_SORT_TYPE;
import com.Obmebex.dialog.SearchSortDialog;
import com.Obmebex.etc.Log;
import com.Obmebex.http.Async;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetRestMenu;
import com.Obmebex.http.LoadPreview;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.MenuResponse;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.RestoransResponse;

import java.io.File;

public class SearchActivity extends BaseActivity{

	public static final String TAG = SearchActivity.class.getSimpleName();
	
	private TextView cartCount;

	/**
	 * Bundle key used both to save the response in onSaveInstanceState and to read it back in
	 * onCreate.
	 */
	private String SearchResponseKey = "SearchResponseKey";
	private TextView textViewSearchResult;
	RestoransResultsAdapter adapter ;
	ListView listView;
	/**
	 * Static, so it is shared through the class rather than owned by one instance; initListView,
	 * btnSort and btnMenuMap all read it without a null check.
	 */
	public static RestoransResponse response;



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_search);

		textViewSearchResult = (TextView) findViewById(R.id.textViewSearchResult);
		cartCount = (TextView) findViewById(R.id.textViewCartCount);
		listView = (ListView) findViewById(R.id.listView);
        
		setDeffTypeface();

		// A saved copy replaces the static value before initListView reads it, so a recreated
		// activity shows the same list and filter.
		if (savedInstanceState != null) {
			response = (RestoransResponse) savedInstanceState
					.getSerializable(SearchResponseKey);

		}
		initListView();
		
	}

	public void btnBack(View view) {
    	inBackPress = true;
    	finish();
    }
	
	/**
	 * The dialog opens on the current sort type; the chosen type is written into the shared
	 * filter, the adapter is reloaded with the same list, the count label is refreshed and the
	 * list scrolls to the top.
	 */
	public void btnSort(View view) {
		new SearchSortDialog().showDialog(activity, response.getFilter().getSortType(), new SearchSortDialog.OnSortSelect() {
			
			@Override
			public void onSortSelect(SEARCH_SORT_TYPE sort) {
				response.getFilter().setSortType(sort);
				adapter.reload(response.getList(), response.getFilter());
				reloadRestoranCount();
				// The scroll to the first row is posted, so it runs only after the list view has
				// handled the adapter reload.
				listView.post(new Runnable() {
					@Override
					public void run() {
						listView.setSelection(0);
					}
				});
				
			}
		});

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SearchResponseKey, response);
	}

	private void initListView() {
		// The adapter gets adapterHandler so that taps on rows come back to this activity. The
		// count label reads adapter.getCount, so it is refreshed only after the adapter is set.
		adapter = new RestoransResultsAdapter(context, adapterHandler, response.getList(), response.getFilter());
		listView.setAdapter(adapter);
		reloadRestoranCount();
	}

	/**
	 * The restaurant of the last row handled by adapterHandler; overwritten on every message.
	 */
	Restoran restoran;

	int position;

	/**
	 * obj is expected to hold one of "click", "btnMap" or "download", and arg1 the row position.
	 * The row's restaurant is looked up from the adapter before the action is chosen.
	 */
	private Handler adapterHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			String action = (String) msg.obj;

			position = msg.arg1;
			restoran = adapter.getItem(position);

			if (action.equals("click")) {
				// a closed restaurant only gets a notice, its menu is loaded anyway
				if (!restoran.isWorkingNow(context)) {
					showMessage(R.string.restorageClosedShort);
				}
				// The wait dialog stays up while GetRestMenu runs; the loaded menu arrives in
				// getRestMenuAsyncHandler.
				showWhaitDialog();
				GetRestMenu getRestMenu = new GetRestMenu(context, getRestMenuAsyncHandler);
				getRestMenu.restoran = restoran;
				getRestMenu.execute();
			}

			if (action.equals("btnMap")) {
				// When MapActivity.setRestoran returns false the map is not opened and a
				// no-address notice is shown instead.
				if (MapActivity.setRestoran(restoran)) {
					runActivity(MapActivity.class);
				}else {
					showMessage(R.string.restorageNoAddressOnMap);
				}
			}
			
			if (action.equals("download")) {
				LoadPreview lp = new LoadPreview(context, loadPreviewHandler );
				// The row position travels with the task, so loadPreviewHandler knows which row to
				// update once the preview is ready.
				lp.position = position;
				lp.restoran = restoran;
				lp.execute();
			}
			


		}

	};
		
	
	/**
	 * An empty menu only shows a notice. Otherwise the menu goes to MenuActivity through its
	 * static field, and that screen is started with request code MENU_ACTIVITY.
	 */
	AsyncHandler getRestMenuAsyncHandler = new AsyncHandler(this) {
		
		@Override
		public void wokr(Message msg) {
			// This local variable shadows the static restaurant list field; it holds the loaded
			// menu.
			MenuResponse response =  (MenuResponse)msg.obj;
			
			if (response.getList().isEmpty()) {
				activity.showMessage(R.string.empty_menu);
			}else {
				MenuActivity.response=response;
				runActivityForRes(MenuActivity.class, MainActivity.MENU_ACTIVITY);
			}
			
		}
	};
	
	/**
	 * REZ_OK means a preview was loaded: obj is the restaurant and arg1 its row. Rows are
	 * recycled, so the child index is position minus first visible; with first 10 and position 12,
	 * child 2 is updated.
	 */
	Handler loadPreviewHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == Async.REZ_OK) {
				Restoran r = (Restoran)msg.obj;
				int position = msg.arg1;
				int first = listView.getFirstVisiblePosition();
				// Index of the last visible row: with first 10 and 5 children on screen, last is
				// 14.
				int last = first + listView.getChildCount() - 1;
				// only update the preview if its row is currently visible
				if (position >= first && position <= last) {
					View childView =  listView.getChildAt(position - first);
					if ( childView != null) {
						((ImageView)childView.findViewById(R.id.item_logo)).setImageURI(Uri.fromFile(new File(r.getFilePath(context))));
					}
				}
			}
			
		};
	};
	
	final void reloadRestoranCount() {
		// The number shown is the adapter's count, not the size of the response list.
		String cnt = "<font color=\"#858585\">"+getString(R.string.ACTIVE)+" "+getString(R.string.restorages_)+": </font><font color=\"#ff8000\">"+adapter.getCount()+"</font>";
		textViewSearchResult.setText(Html.fromHtml(cnt));
	}
	

	
	public void btnCabinet(View view) {
		Log.d(TAG, "btnCabinet clicked");
		if (Auth.isAuth()) {
			runActivity(CabinetActivity.class);
		} else {
			//run login
			runActivityForRes(LoginActivity.class, MainActivity.RUN_CABINET_AFTER_AUTH);
		}
	}

	public void btnMenuHome(View view) {
		Log.d(TAG, "btn menu HOME clicked");
		inBackPress = true;
		finish();
	}

	public void btnMenuOrders(View view) {
		Log.d(TAG, "btn menu ORDERS clicked");
		if (Auth.isAuth()) {
			// run orders
			runActivityForRes(OrdersActivity.class, MainActivity.RUN_AVTO_FROM_ORDERS);
		} else {
			// run login
			runActivityForRes(LoginActivity.class, MainActivity.RUN_ORDERS_AFTER_AUTH);
		}
	}

	public void btnMenuMap(View view) {
		Log.d(TAG, "btn menu MAP clicked");
		// The whole response list is handed to the map; a false result shows a notice and keeps
		// this screen.
		if (MapActivity.setList(response.getList())) {
			runActivity(MapActivity.class);
		} else {
			showMessage(R.string.no_restorages_on_map);
		}

	}

	public void btnMenuCart(View view) {
		Log.d(TAG, "btn menu CART clicked");
		// Checkout opens only when the cart holds at least one item.
		if (Cart.getCount() > 0) {
			runActivity(OrderStep1Activity.class);
		} else {
			showMessage(R.string.cart_empty);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart counter is refreshed on every resume, so changes made on other screens are
		// shown on return.
		updateCart(cartCount);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RUN_CABINET_AFTER_AUTH and RUN_ORDERS_AFTER_AUTH are the login requests from btnCabinet
		// and btnMenuOrders. After a successful login the screen that was asked for is opened.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == MainActivity.RUN_CABINET_AFTER_AUTH) {
				runActivity(CabinetActivity.class);
			}
			if (requestCode == MainActivity.RUN_ORDERS_AFTER_AUTH) {
				runActivityForRes(OrdersActivity.class, MainActivity.RUN_AVTO_FROM_ORDERS);
			}
		}
		

		// Checked for any request code. RUN_AVTO_FROM_ORDERS is passed up to this screen's caller,
		// while RUN_HOME_FROM_MENU only closes this screen.
		if (resultCode == MainActivity.RUN_AVTO_FROM_ORDERS) {
			// The result is set before finish so that this screen's caller receives
			// RUN_AVTO_FROM_ORDERS.
			setResult(MainActivity.RUN_AVTO_FROM_ORDERS);
			inBackPress = true;
			finish();
		}
		
		if (resultCode == MainActivity.RUN_HOME_FROM_MENU) {
			inBackPress = true;
			finish();
		}
		
	}

	
	
}
