/*
 * Shows one past order held in the static order field (restaurant, cuisine, item sum, delivery,
 * total and its item list) and lets the user copy one item or every item into the Cart.
 * onSaveInstanceState writes order into the bundle, and onCreate reads it back before initListView
 * and loadInfo, which both read it. Row taps reach adapterHandler as messages. After a yes in the
 * confirm dialog, the handler builds a Restoran from the order's fields and a Dish from the item
 * and passes them to Cart.addDish. btnOk does the same for every item, then closes the screen.
 */
package com.Obmebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.OrdersDetailsAdapter;
import com.Obmebex.etc.Log;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.Dish;
import com.Obmebex.model.Order;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.User;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderDetailsActivity extends BaseActivity {
	public static final String TAG = OrderDetailsActivity.class.getSimpleName();

	private TextView yourOrder;

	private TextView ordersRestoran;
	private TextView ordersKitchen;
	private TextView totalPrice;
	private TextView deliveryPrice;
	private TextView ordersTotalPrice;

 	private ListView listView;

	/**
	 * Bundle key that onSaveInstanceState and onCreate both use, so the two must match.
	 */
	private String OrderKey = "OrderKey";
	/**
	 * Always two fraction digits, for example 12.5 becomes "12.50" and 3 becomes "3.00", with the
	 * default locale's decimal separator.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Static, so the dialog listeners read it through the class name; onCreate overwrites it only
	 * when a saved bundle exists.
	 */
	public static Order order = null;
	OrdersDetailsAdapter adapter;
	/**
	 * Set by adapterHandler on each message and read later by the dialog's yes listener, so they
	 * hold the most recently tapped row.
	 */
	int position;
	OrderItem orderItem;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A static field is lost when the process is killed; saving it here lets onCreate restore
		// it when the activity is recreated.
		outState.putSerializable(OrderKey, order);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_order_details);
		yourOrder = (TextView) findViewById(R.id.your_order);
		ordersRestoran = (TextView) findViewById(R.id.orders_restoran);
		ordersKitchen = (TextView) findViewById(R.id.orders_kitchen);
		totalPrice = (TextView) findViewById(R.id.total_price);
		deliveryPrice = (TextView) findViewById(R.id.delivery_price);
		ordersTotalPrice = (TextView) findViewById(R.id.orders_total_price);
		listView = (ListView) findViewById(R.id.listView);

		setDeffTypeface();
		// Must run before initListView and loadInfo, because the adapter and the text fields are
		// filled from order.
		if (savedInstanceState != null) {
			order = (Order) savedInstanceState.getSerializable(OrderKey);
		}

		initListView();
		loadInfo();
	}

	public void btnBack(View view) {
		// Also called with a null view from the btnOk dialog after all items are added.
		inBackPress = true;
		finish();
  	}

 	private void loadInfo(){
		User user = Auth.getUser();
		// With a logged-in user the title gets ", " and the first name; otherwise only the title
		// is shown.
		if(user!=null){
			yourOrder.setText(getString(R.string.My_order)+ ", " + user.getFirst_name());
		}else{
			yourOrder.setText(getString(R.string.My_order));
		}
		ordersRestoran.setText(order.getRestaurant_name());
		// Cuisine and the localized "kitchen" word are both lower-cased, for example "Italian" and
		// "Kitchen" give "italian kitchen".
		ordersKitchen.setText(order.getKichen().toLowerCase() + " " +context.getString(R.string.kitchen).toLowerCase());
		totalPrice.setText(priceFormat.format(order.getSum()) + " " + context.getString(R.string.gr));
		deliveryPrice.setText(priceFormat.format(order.getDeliverySum(context)) + " " + context.getString(R.string.gr));
		// Html.fromHtml renders the font tag, so only the amount and currency, for example "123.40
		// gr", appear in orange after the plain label.
		String totall = getString(R.string.shop_card_total) + " <font color=\"#ff8000\">" + priceFormat.format(order.getTotalSum(context)) + " " + getString(R.string.gr) + "</font>";
		ordersTotalPrice.setText(Html.fromHtml(totall));
 	}

	private void initListView() {
		// The adapter receives adapterHandler so row taps come back to this activity as messages.
		adapter = new OrdersDetailsAdapter(context, adapterHandler, order);
		listView.setAdapter(adapter);
 	}

	/**
	 * Message contract: obj is the action string and arg1 the row index; only "click" opens a
	 * dialog.
	 */
	private Handler adapterHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			String s = (String) msg.obj;
			position = msg.arg1;
 			// The row is looked up before the action check, so any message from the adapter
 			// replaces orderItem.
 			orderItem = adapter.getItem(position);
 			if (s.equals("click")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(R.string.dialog_title_order);
				alert.setMessage(R.string.add_dish_to_card);
				alert.setNegativeButton(R.string.dialog_button_while_no, null);
				alert.setPositiveButton(R.string.dialog_button_while_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
 						// The restaurant is rebuilt from the fields copied onto the order, because
 						// the Cart takes a Restoran alongside each dish.
 						Restoran restoran = new Restoran();
 						restoran.setId(OrderDetailsActivity.order.getRest_id());
 						restoran.setName(OrderDetailsActivity.order.getRestaurant_name());
						restoran.setKichen(OrderDetailsActivity.order.getKichen());
						restoran.setMin_price(OrderDetailsActivity.order.getMin_price());
 						restoran.setDelivery_price(OrderDetailsActivity.order.getDelivery_price());
						restoran.setFree_delivery_price(OrderDetailsActivity.order.getFree_delivery_price());
						restoran.setTypedel(OrderDetailsActivity.order.getTypedel());
						restoran.setTimework_from(OrderDetailsActivity.order.getTimework_from());
						restoran.setTimework_to(OrderDetailsActivity.order.getTimework_to());
						restoran.setDay_off(OrderDetailsActivity.order.getDay_off());
						restoran.setTimedel(OrderDetailsActivity.order.getTimedel());

 						Dish dish = new Dish();
						dish.setDish_id(orderItem.getDish_id());
						dish.setDish_price(orderItem.getPrice());
						dish.setDish_name(orderItem.getName());
 						// The quantity from the original order is kept, so repeating an item adds
 						// the same count again.
 						Cart.addDish(restoran, dish, orderItem.getQuant());
 						showMessage(R.string.order_repeat);
					}
				});
				alert.show();
			}
		}
	};
  	//*** button click ***//

	public void btnOk(View view) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(R.string.dialog_title_order);
		alert.setMessage(R.string.add_all_dishs_to_card);
		alert.setNegativeButton(R.string.dialog_button_while_no, null);
		alert.setPositiveButton(R.string.dialog_button_while_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				Restoran restoran = new Restoran();
				restoran.setId(OrderDetailsActivity.order.getRest_id());
 				restoran.setName(OrderDetailsActivity.order.getRestaurant_name());
				restoran.setKichen(OrderDetailsActivity.order.getKichen());
				restoran.setMin_price(OrderDetailsActivity.order.getMin_price());
 				restoran.setDelivery_price(OrderDetailsActivity.order.getDelivery_price());
				restoran.setFree_delivery_price(OrderDetailsActivity.order.getFree_delivery_price());
				restoran.setTypedel(OrderDetailsActivity.order.getTypedel());
				restoran.setTimework_from(OrderDetailsActivity.order.getTimework_from());
				restoran.setTimework_to(OrderDetailsActivity.order.getTimework_to());
				restoran.setDay_off(OrderDetailsActivity.order.getDay_off());
				restoran.setTimedel(OrderDetailsActivity.order.getTimedel());

				// Every item in the order is added under the same Restoran instance.
				for(OrderItem item : (ArrayList<OrderItem>) OrderDetailsActivity.order.getList()) {
 					Dish dish = new Dish();
					dish.setDish_id(item.getDish_id());
					dish.setDish_price(item.getPrice());
					dish.setDish_name(item.getName());
 					Cart.addDish(restoran, dish, item.getQuant());
				}
 				showMessage(R.string.order_repeat_all);
				// Closes the details screen once all items have been added.
				btnBack(null);
			}
		});
		alert.show();
	}
}
