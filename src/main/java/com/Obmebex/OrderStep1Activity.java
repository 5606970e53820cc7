/*
 * Shows the cart through OrdersStep1Adapter, with a greeting and the total, and opens step 2 once
 * Cart.isReady passes. loadInfo runs on every onResume, so totals refresh after returning from
 * step 2 or another screen. The adapter sends an OrderItem to ask for removal, or the string
 * "reload" to refresh the totals. btnClear(null) empties the cart and closes the screen; the
 * dialog and step 2's result both use it.
 */
package com.Obmebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.OrdersStep1Adapter;
import com.Obmebex.etc.Log;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.Dish;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.User;

import java.text.DecimalFormat;

public class OrderStep1Activity extends BaseActivity {
	public static final String TAG = OrderStep1Activity.class.getSimpleName();

	private TextView yourOrder;
	private TextView ordersTotalPrice;
 	private Button btnOk;
 	private ListView listView;

	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_order_step1);
		yourOrder = (TextView) findViewById(R.id.your_order);
		ordersTotalPrice = (TextView) findViewById(R.id.orders_total_price);
		btnOk = (Button) findViewById(R.id.btn_Ok);
		listView = (ListView) findViewById(R.id.listView);

		setDeffTypeface();
  		initListView();
		}

	public void btnBack(View view) {
		inBackPress = true;
		finish();
	}

 	@Override
	protected void onResume() {
		super.onResume();
		loadInfo();
	}

	final void loadInfo(){
		User user = Auth.getUser();
		if(user!=null){
			yourOrder.setText(getString(R.string.My_order)+ ", " + user.getFirst_name());
		}else{
			// Without a user the title gets the orders_loked string instead of a name.
			yourOrder.setText(getString(R.string.My_order) + ", " + getString(R.string.orders_loked));
		}

		// The total comes from Cart.getTotalSum(context), wrapped in an orange font tag like the
		// other order screens.
		String total = getString(R.string.shop_card_total) + " <font color=\"#ff8000\">" + priceFormat.format(Cart.getTotalSum(context)) + " " + getString(R.string.gr) + "</font>";
		ordersTotalPrice.setText(Html.fromHtml(total));

 		// Only the look changes here; the button stays clickable, and btnOk checks readiness
 		// again.
 		if ((Cart.isReady(context))) {
			btnOk.setBackgroundResource(R.drawable.button_ok);
		}else{
			btnOk.setBackgroundResource(R.drawable.button_ok_pass);
		}
 	}

	OrdersStep1Adapter adapter;

	private void initListView() {
		adapter = new OrdersStep1Adapter(activity, context, adapterHandler);
		listView.setAdapter(adapter);
 	}

	/**
	 * An OrderItem in obj asks to remove that dish after confirmation; any other obj is cast to
	 * String and compared with "reload".
	 */
	private Handler adapterHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			if (msg.obj instanceof OrderItem) {
 				final OrderItem obj = (OrderItem) msg.obj;
				AlertDialog.Builder updateBuilder = new AlertDialog.Builder(activity);
				updateBuilder.setTitle(R.string.dialog_title_order);
				updateBuilder.setMessage(R.string.order_dish_delete_request)
					.setPositiveButton(R.string.dialog_button_while_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which){
							Restoran restoran = new Restoran();
 							// Only the restaurant id and the dish id are filled in before calling
 							// remDish.
 							restoran.setId(obj.getRestid());
							Dish dish = new Dish();
 							dish.setDish_id(obj.getDish_id());
							Cart.remDish(restoran, dish);
							// When the last dish is removed the screen closes with the empty-cart
							// message; otherwise the adapter reloads, then loadInfo recomputes the
							// total and the button look.
							if(Cart.getCount()==0){
								inBackPress = true;
								finish();
								showMessage(R.string.cart_equals);
							}else{
								adapter.reload();
								loadInfo();
							}
							}
						}).setNegativeButton(R.string.dialog_button_while_no, null).setCancelable(true);
				AlertDialog alert = updateBuilder.create();
				alert.show();
 			} else if ( ((String)msg.obj).equals("reload") ) {
				loadInfo();
 			}
		}
	};

	public void btnClear(View v) {
 		// A null view means the clear is already confirmed (from the dialog or a step 2 result); a
 		// real button view asks first.
 		if(v==null){
			Cart.clear();
			showMessage(R.string.cart_equals);
			btnBack(null);
  		}else {
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			alert.setTitle(R.string.dialog_title_order);
			alert.setMessage(R.string.cart_clear_request);
			alert.setPositiveButton(R.string.dialog_button_while_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					btnClear(null);
				}
			}).setNegativeButton(R.string.dialog_button_while_no, null).setCancelable(true);
			AlertDialog alertD = alert.create();
			alertD.show();
		}
	}

	public void btnOk(View v) {
		// Checked at tap time because the button background alone does not block the tap.
		if ((!Cart.isReady(context))) {
			showMessage(R.string.order_min_summ);
		}else{
			runActivityForRes(OrderStep2Activity.class, MainActivity.ORDER_STEP2_ACTIVITY);
		}
 	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
 		// Step 2 results: ORDER_STEP2_CLEAR_CART means the cart was cleared there,
 		// ORDER_CLOSE_ACTION means the order was sent. Only resultCode is checked, not requestCode.
 		if (resultCode == MainActivity.ORDER_STEP2_CLEAR_CART) {
			btnClear(null);
		}
		if (resultCode == MainActivity.ORDER_CLOSE_ACTION) {
			inBackPress = true;
			finish();
 		}
	}
}
