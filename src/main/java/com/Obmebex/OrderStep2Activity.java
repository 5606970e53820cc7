/*
 * Collects a delivery address and phone for the cart, shows the Cart sums and sends the order with
 * CreateOrder. A logged-in user with the GPS setting off starts from their first saved address;
 * otherwise a location fix is geocoded. btnAddress opens AvtoAddrActivity, sharing address through
 * that class's static field. btnOk checks the fields, then posts; on success the handler sets
 * ORDER_CLOSE_ACTION, opens step 3 and clears the cart. btnClear instead returns
 * ORDER_STEP2_CLEAR_CART, so step 1 clears the cart and closes.
 */
package com.Obmebex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.Obmebex.etc.LibHelper;
import com.Obmebex.etc.Log;
import com.Obmebex.etc.MaskedWatcher;
import com.Obmebex.etc.Setting;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.CreateOrder;
import com.Obmebex.http.GetGeocoding;
import com.Obmebex.model.Address;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.GeocodingResponce;
import com.Obmebex.model.ServerResponse;
import com.Obmebex.model.User;

import java.text.DecimalFormat;

public class OrderStep2Activity extends BaseActivity {
	public static final String TAG = OrderStep2Activity.class.getSimpleName();

	/**
	 * Filled by loadInfo; btnOk reads the uid, name and email from it for logged-in users.
	 */
	private User user;
	private TextView yourOrder;
	private TextView totalPrice;
 	private TextView deliveryPrice;
	private TextView ordersTotalPrice;
	private TextView AddrInfo;
 	private EditText editPhone;

	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_order_step2);
		yourOrder = (TextView) findViewById(R.id.your_order);
		totalPrice = (TextView) findViewById(R.id.total_price);
		deliveryPrice = (TextView) findViewById(R.id.delivery_price);
		ordersTotalPrice = (TextView) findViewById(R.id.orders_total_price);
		AddrInfo = (TextView) findViewById(R.id.orders_addr_info);
		editPhone = (EditText) findViewById(R.id.editPhone);

		// Reformats the phone field against Setting.PHONE_MASK as the user types.
		editPhone.addTextChangedListener(new MaskedWatcher(Setting.PHONE_MASK));
		setDeffTypeface();

		// Runs before the address branch, which reads the user that loadInfo sets.
		loadInfo();
		if(Auth.isAuth() && !Setting.getGPSUsed(context)){
			address = user.getAddress1();
			loadAddress();
 		}else {
			startGetLocation();
 		}
	}

	public void btnBack(View view) {
		inBackPress = true;
		finish();
	}

	private void loadInfo(){
		user = Auth.getUser();
		if(user!=null){
			yourOrder.setText(getString(R.string.My_order)+ ", " + user.getFirst_name());
			// The phone field is prefilled from the account, or for guests from
			// LibHelper.getUserNumber.
			editPhone.setText(user.getPhone());
		}else{
			yourOrder.setText(getString(R.string.My_order)+ ", " + getString(R.string.orders_loked));
			editPhone.setText(LibHelper.getUserNumber(context));
		}
		totalPrice.setText(priceFormat.format(Cart.getSum()) + " " + getString(R.string.gr));
		deliveryPrice.setText(priceFormat.format(Cart.getDeliverySum(context)) + " " + getString(R.string.gr));
		String totall = getString(R.string.shop_card_total) + " <font color=\"#ff8000\">" + priceFormat.format(Cart.getTotalSum(context)) + " " + getString(R.string.gr) + "</font>";
		ordersTotalPrice.setText(Html.fromHtml(totall));
	}
	@Override
	protected boolean onLocationGeted(Location location) {
		// Geocoding starts only when the base class returns true; this override returns true
		// either way.
		if (super.onLocationGeted(location)) {
 			// The wait dialog is shown before the request starts.
 			showWhaitDialog();
			GetGeocoding getGeocoding = new GetGeocoding(context, getGeocodingAsyncHandler);
			getGeocoding.lat = location.getLatitude();
			getGeocoding.lng = location.getLongitude();
			getGeocoding.execute();
		}
 		return true;
	}
	private AsyncHandler getGeocodingAsyncHandler = new AsyncHandler(this) {
		@Override
		public void wokr(Message msg) {
			GeocodingResponce responce = (GeocodingResponce) msg.obj;
  			if(responce.isSuccess()){
  				// A successful geocode replaces the whole address; a failure leaves it unchanged
  				// and shows the server message.
  				address = responce.getAddress();
				loadAddress();
			}else {
				showMessage(responce.getMsg());
			}
		}
	};

	public void btnClear(View v) {
		if(v==null){
			// ORDER_STEP2_CLEAR_CART makes step 1 clear the cart itself and close.
			setResult(MainActivity.ORDER_STEP2_CLEAR_CART);
			inBackPress = true;
			finish();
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

	/**
	 * Starts empty, so loadAddress shows orders_address_none until a saved, geocoded or edited
	 * address arrives.
	 */
	Address address = new Address();
	final void loadAddress(){
		// Only a complete address is formatted; btnOk refuses to send until isComplited is true.
		if(address.isComplited()) {
			AddrInfo.setText(address.getFormatedAddress(context));
		} else {
 			AddrInfo.setText(R.string.orders_address_none);
 		}
 	}

	/**
	 * Request code for the address screen; onActivityResult compares requestCode against it.
	 */
	private static final int AVTO_ADDR = 9999;
	public void btnAddress(View view) {
		// The current address is handed over through the static field, and onActivityResult reads
		// it back from there.
		AvtoAddrActivity.address = address;
		runActivityForRes(AvtoAddrActivity.class, AVTO_ADDR);
	}

	public void btnOk(View view) {
		String phone = editPhone.getText().toString().trim();
		// Checks run in order (address, empty phone, phone shorter than
		// CabinetEditActivity.PHONE_SIZE after trim); the first failure shows its message and
		// nothing is sent.
		if(!address.isComplited()) {
			showMessage(R.string.orders_address_none);
  		} else if (phone.isEmpty()) {
			showMessage(R.string.enter_phone_number);

   		} else if (phone.length() < CabinetEditActivity.PHONE_SIZE) {
			showMessage(getString(R.string.Not_correct) + " " + getString(R.string.Phone_number) + "!");

  		} else {
			showWhaitDialog();
			CreateOrder createOrder = new CreateOrder(context, createOrderAsyncHandler);
			if(Auth.isAuth()) {
				createOrder.uid = user.getUid();
 				// The joined name is trimmed, so a user with no last name sends "Anna" rather than
 				// "Anna ".
 				createOrder.name = (user.getFirst_name() + " " + user.getLast_name()).trim();
				createOrder.phone = phone;
				createOrder.email = user.getLogedEmail();
 			}else {
				// Guests are sent with uid "0", the anonymous label as name and a placeholder
				// email.
				createOrder.uid = "0";
 				createOrder.name = getString(R.string.dialog_button_anonim);
				createOrder.phone = phone;
				createOrder.email = "noemail@noemail.com";
			}
			createOrder.address = address;
			// The request takes the items from Cart.getAll; the address is the one currently
			// shown.
			createOrder.list = Cart.getAll();
			createOrder.execute();


		}
 	}

	private AsyncHandler createOrderAsyncHandler = new AsyncHandler(this) {
		@Override
		public void wokr(Message msg) {
			ServerResponse resp = (ServerResponse) msg.obj;
 			if(resp.isSuccess()){
				// ORDER_CLOSE_ACTION closes step 1 as well. The cart is cleared only on success, so a failed
				// send leaves it for a retry.
				setResult(MainActivity.ORDER_CLOSE_ACTION);
				inBackPress = true;
				finish();
 				// Step 3 is started after finish and before the cart is cleared.
 				runActivity(OrderStep3Activity.class);
				Cart.clear();
 			}else {
				showMessage(resp.getMsg());
			}
 		}
	};

	@Override  //*** onActivityResult ***//
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK refreshes the address text, but only the AVTO_ADDR request copies the
		// edited address back.
		if(resultCode == RESULT_OK) {
			if (requestCode == AVTO_ADDR) {
				address = AvtoAddrActivity.address;
			}
  			loadAddress();
		}
	}

 	private void hideKeyboard() {
		InputMethodManager input;
		input = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(editPhone.getWindowToken(), 0);
 	}

	@Override
	protected void onResume() {
		super.onResume();
 		// Keeps the soft keyboard closed when the screen returns, even though the phone field may
 		// have focus.
 		hideKeyboard();
	}
}
