/*
 * Shows the signed-in user's orders in a list and routes from them to order details, the cabinet,
 * the cart and other menu screens. onCreate either restores an OrdersResponse from the saved-state
 * bundle or fetches one with GetUserOrders. The async handler stores the result in response and
 * calls initListView, which builds the adapter and switches between the list and the empty-list
 * label. Row events come back from the adapter through adapterHandler. The chosen Order reaches
 * OrderDetailsActivity through a static field that is set before the activity starts.
 */
package com.Obmebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.OrdersResultsAdapter;
import com.Obmebex.etc.Log;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetUserOrders;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.Order;
import com.Obmebex.model.OrdersResponse;

public class OrdersActivity extends BaseActivity {
    public static final String TAG = OrdersActivity.class.getSimpleName();

    // request code: open the cabinet once login succeeds
    private static final int RUN_CABINET_AFTER_AUTH = 8888;

    private TextView cartCount;
    TextView OrdersListEmpy;
    ListView listView;
    /**
     * Kept across recreation: onSaveInstanceState serializes it under OrdersResponseKey, so a
     * rotation shows the same list without a new request.
     */
    public OrdersResponse response;
    private String OrdersResponseKey = "OrdersResponseKey";

    OrdersResultsAdapter adapter;

    int position;
    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.orders_layout);
        OrdersListEmpy = (TextView) findViewById(R.id.OrdersListEmpy);
        cartCount = (TextView) findViewById(R.id.cartCount);
        listView = (ListView) findViewById(R.id.lisOfOrders);
        setDeffTypeface();
        // A fresh start has no bundle, and a bundle without the key yields null, so both cases
        // fall through to loadUserOrders.
        if (savedInstanceState!=null){
           response = (OrdersResponse) savedInstanceState.getSerializable(OrdersResponseKey);
        }
        if (response==null){
            loadUserOrders();
        }else{
            initListView();
        }
    }

    public void btnBack(View view) {
        inBackPress = true;
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(OrdersResponseKey, response);
    }

    /**
     * Assumes a signed-in user, since Auth.getUser() is read without a check; the wait dialog is
     * shown before the request starts.
     */
    final void loadUserOrders(){
        showWhaitDialog();
        GetUserOrders getUserOrders = new GetUserOrders(context, getUserOrdersAsyncHandler);
        getUserOrders.user_id = Auth.getUser().getUid();
        getUserOrders.execute();
    }

    private AsyncHandler getUserOrdersAsyncHandler = new AsyncHandler(OrdersActivity.this) {
        @Override
        public void wokr(Message msg) {
            // On success msg.obj carries the OrdersResponse; initListView then reads response, so
            // the assignment must come first.
            response = (OrdersResponse) msg.obj;
            initListView();
        }

        @Override
        public void exception(Message msg) {

            // Both views are hidden so neither an old list nor the empty label shows behind the
            // error dialog.
            listView.setVisibility(View.INVISIBLE);
            OrdersListEmpy.setVisibility(View.INVISIBLE);

            Exception e = (Exception) msg.obj;
            String info = getExMessage(e, OrdersActivity.this.context);
            AlertDialog.Builder builder = new AlertDialog.Builder(OrdersActivity.this.activity);
            builder.setTitle(R.string.ex_title).setMessage(info)
                    .setPositiveButton(R.string.ex_bt_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            inBackPress = true;
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.ex_bt_repeat, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            loadUserOrders();
                        }
                    }).setCancelable(false);
            builder.create().show();
        }
    };

    final void initListView(){
        // A new adapter is built on every call, so after a retry the list reflects the latest
        // response; response and its list must be non-null here.
        adapter = new OrdersResultsAdapter(context, adapterHandler, response);
        listView.setAdapter(adapter);
        // With no orders the list stays INVISIBLE and keeps its space while the label shows;
        // otherwise the label is GONE.
        if (response.getList().isEmpty()) {
            listView.setVisibility(View.INVISIBLE);
            OrdersListEmpy.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            OrdersListEmpy.setVisibility(View.GONE);
        }
    }

    private Handler adapterHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The adapter puts the event name in obj and the row position in arg1. Every event
            // updates position and order, but only "click" opens the details.
            String eventType = (String)msg.obj;
            position = msg.arg1;
            order = adapter.getItem(position);
            if (eventType.equals("click")) {
                // The static field must be set before runActivity, because OrderDetailsActivity
                // reads the order from it rather than from the intent.
                OrderDetailsActivity.order = order;
                runActivity(OrderDetailsActivity.class);
            }
        }
    };

    public void btnCabinet(View view) {
        Log.d(TAG, "btnCabinet clicked");
        if (Auth.isAuth()) {
            runActivity(CabinetActivity.class);
        } else {
            // Login is started for a result, and onActivityResult opens the cabinet only when
            // login returns RESULT_OK.
            runActivityForRes(LoginActivity.class, RUN_CABINET_AFTER_AUTH);
        }
    }

    public void btnMenuHome(View view) {
        Log.d(TAG, "btn menu HOME clicked");
        // The caller reads this result code to decide which screen to show after this one
        // finishes.
        setResult(MainActivity.RUN_HOME_FROM_MENU);
        inBackPress = true;
        finish();
    }

    /**
     * Only logs, because this screen is already the orders screen.
     */
    public void btnMenuOrders(View view) {
        Log.d(TAG, "btn menu ORDERS clicked");
    }

    public void btnMenuAuto(View view) {
        Log.d(TAG, "btn menu AUTO clicked");
        setResult(MainActivity.RUN_AVTO_FROM_ORDERS);
        inBackPress = true;
        finish();
    }

    public void btnMenuCart(View view) {
        Log.d(TAG, "btn menu CART clicked");
        // With zero items the user gets a message and stays here.
        if (Cart.getCount() > 0)
            runActivity(OrderStep1Activity.class);
        else
            showMessage(R.string.cart_is_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume so the badge is correct after returning from the cart or order
        // steps.
        updateCart(cartCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and unknown request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RUN_CABINET_AFTER_AUTH:
                    runActivity(CabinetActivity.class);
                    break;
            }
        }
    }
}
