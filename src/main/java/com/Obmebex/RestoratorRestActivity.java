/*
 * Shows a restaurant owner's restaurants from the static response and handles three row actions:
 * opening the SMS cabinet, toggling a restaurant, and loading its preview image. Adapter rows post
 * messages whose obj is the action string and whose arg1 is the row position. The handler stores
 * the chosen row in rest and position, and the async callbacks read those fields later. response
 * must be assigned before the activity starts. It is also written to the instance state so the
 * list can be rebuilt after recreation.
 */
package com.Obmebex;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.RestoratorRestAdapter;
import com.Obmebex.etc.Log;
import com.Obmebex.http.Async;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetRestorator;
import com.Obmebex.http.GetSMSPhone;
import com.Obmebex.http.LoadPreview;
import com.Obmebex.http.ShowRestoran;
import com.Obmebex.model.Auth;
import com.Obmebex.model.RestoratorResponse;
import com.Obmebex.model.RestoratorRest;
import com.Obmebex.model.SMSData;
import com.Obmebex.model.ServerResponse;
import com.parse.ParsePush;

import java.io.File;

public class RestoratorRestActivity extends BaseActivity {
	public static final String TAG = RestoratorRestActivity.class.getSimpleName();

	private TextView RestListEmpy;
	ListView listView;
	RestoratorRestAdapter adapter;
	/**
	 * These fields hold the row last reported by the adapter. The SMS and visibility callbacks act
	 * on whatever rest holds when their reply arrives, so a later row event changes which
	 * restaurant they update.
	 */
	RestoratorRest rest;
	int position;
	private String RestoratorResponseKey = "RestoratorResponseKey";

	public static RestoratorResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.layout_restorator_rest);
		RestListEmpy = (TextView) findViewById(R.id.RestListEmpy);
		listView = (ListView) findViewById(R.id.listView);
		setDeffTypeface();

		// Replaces the static response with the copy saved in onSaveInstanceState, so initListView
		// builds from the same data after recreation.
		if (savedInstanceState != null) {
			response = (RestoratorResponse) savedInstanceState.getSerializable(RestoratorResponseKey);
		}
		initListView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(RestoratorResponseKey, response);
	}

	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}

	private void initListView() {
		adapter = new RestoratorRestAdapter(context, adapterHandler, response);
		listView.setAdapter(adapter);
		// An empty list shows the empty label. INVISIBLE rather than GONE keeps the list's layout
		// space.
		if (response.getAllList().isEmpty()) {
			listView.setVisibility(View.INVISIBLE);
			RestListEmpy.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			RestListEmpy.setVisibility(View.GONE);
		}
	}

	private Handler adapterHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			// Message contract: obj carries the action ("click", "switch" or "download") and arg1
			// carries the adapter position.
			String work = (String) msg.obj;
			position = msg.arg1;
			rest = adapter.getItem(position);
			if (work.equals("click")) {
				showWhaitDialog();
				GetSMSPhone getSMSPhone = new GetSMSPhone(context, getSMSPhoneAsyncHandler);
				getSMSPhone.restorator_id = Auth.getUser().getUid();
				getSMSPhone.rest_id = rest.getId();
				getSMSPhone.execute();
			}
			if (work.equals("switch")) {
				// In ADMIN_MODE the change goes through the server and the visible flag flips only
				// on success. Otherwise the enabled flag flips locally at once and the push
				// subscription follows it.
				if (GetRestorator.ADMIN_MODE) {
					hack_switch();
				} else {
					rest.setEnable(!rest.isEnable());
					adapter.notifyDataSetChanged();
					updatePush();
				}
			}
			if (work.equals("download")) {
				LoadPreview loadPreview = new LoadPreview(context, loadPreviewHandler);
				// The position travels with the request so the reply can find the matching row.
				loadPreview.position = position;
				loadPreview.restoratorRest = rest;
				loadPreview.execute();
			}

		};
	};

	Handler loadPreviewHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg.what == Async.REZ_OK) {
				RestoratorRest restoratorRest = (RestoratorRest) msg.obj;
				final int position = msg.arg1;
				final int firstListItemPosition = listView.getFirstVisiblePosition();
				// Example: with first visible position 10 and 5 children, last is 14. A reply for
				// position 12 updates child index 2, and a row scrolled off screen is skipped.
				final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
				if (position < firstListItemPosition || position > lastListItemPosition) {
				} else {
					final int childIndex = position - firstListItemPosition;
					View v = listView.getChildAt(childIndex);
					if (v != null) {
						ImageView itemimage = (ImageView) v.findViewById(R.id.item_logo);
						itemimage.setImageURI(Uri.fromFile(new File(restoratorRest.getFilePath(context))));
					}
				}
			}
		};
	};

	final void updatePush() {
		if (rest.isEnable()) {
			// The push channel is "rest" plus the id, so id 7 gives "rest7". Enabled restaurants
			// subscribe and disabled ones unsubscribe.
			ParsePush.subscribeInBackground("rest" + rest.getId());
		} else {
			ParsePush.unsubscribeInBackground("rest" + rest.getId());
		}
	}

	AsyncHandler getSMSPhoneAsyncHandler = new AsyncHandler(this) {
		public void wokr(android.os.Message msg) {
			SMSData result = (SMSData) msg.obj;
			if (result.isSuccess()) {
				// The restaurant id and phone reach CabinetSMSActivity through its static fields,
				// which must be set before it is launched.
				CabinetSMSActivity.restId = rest.getId();
				CabinetSMSActivity.smsPhone = result.getPhone();
				runActivity(CabinetSMSActivity.class);
			} else {
				showMessage(result.getMsg());
			}
		};
	};

	public void hack_switch() {
		showWhaitDialog();
		ShowRestoran showRestoran = new ShowRestoran(context, showRestoranAsyncHandler);
		showRestoran.email = Auth.getUser().getLogedEmail();
		showRestoran.password = Auth.getUser().getLogedPassword();
		showRestoran.restaurant_id = rest.getId();
		// Sends the opposite of the current visibility, so a visible restaurant is sent "0".
		if (rest.isVisible()) {
			showRestoran.visible = "0";
		} else {
			showRestoran.visible = "1";
		}
		showRestoran.execute();
	}

	private AsyncHandler showRestoranAsyncHandler = new AsyncHandler(this) {
		public void wokr(android.os.Message msg) {
			ServerResponse result = (ServerResponse) msg.obj;
			if (result.isSuccess()) {
				// The local flag flips only after the server accepts, keeping the row in step with
				// the server.
				rest.setVisible(!rest.isVisible());
				adapter.notifyDataSetChanged();
			} else {
				showMessage(result.getMsg());
			}
		};
	};

}
