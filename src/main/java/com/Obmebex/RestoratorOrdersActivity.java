/*
 * Lists the orders of one restaurant and lets the user filter them by time span. The restaurant
 * arrives in the static rest field, which is set before launch and restored from saved state after
 * recreation. initListView binds a new adapter to it. btnFilter maps the adapter's current filter
 * to a preselected dialog row and maps the chosen row back. The period row opens PeriodDialog,
 * whose callback sets both dates before switching the filter.
 */
package com.Obmebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.RestoratorOrdersAdapter;
import com.Obmebex.adapter.RestoratorOrdersAdapter.FILTER_TYPE;
import com.Obmebex.dialog.PeriodDialog;
import com.Obmebex.dialog.PeriodDialog.OnPeriodSet;
import com.Obmebex.etc.Log;
import com.Obmebex.model.RestoratorOrder;
import com.Obmebex.model.RestoratorRest;

import java.util.Date;

public class RestoratorOrdersActivity extends BaseActivity {

	public static final String TAG = RestoratorOrdersActivity.class
			.getSimpleName();

	private TextView RestOrdersListEmpy;

	private Handler adapterHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			// The message carries an action string and a row index in arg1; position and order are
			// recorded, and "click" does nothing else.
			String what = (String) msg.obj;
			position = msg.arg1;
			order = adapter.getItem(position);
			if (what.equals("click")) {

			}
		}
	};

	RestoratorOrdersAdapter adapter;
	int position;

	public static RestoratorRest rest;
	private ListView listView;

	RestoratorOrder order;

	private String RestoratorRestKey = "RestoratorRestKey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_restorator_orders);

		RestOrdersListEmpy = (TextView) findViewById(R.id.RestOrdersListEmpy);

		listView = (ListView) findViewById(R.id.list);

		setDeffTypeface();

		// rest must be set before initListView, which reads its orders.
		if (savedInstanceState != null) {
			rest = (RestoratorRest) savedInstanceState
					.getSerializable(RestoratorRestKey);
		}

		initListView();
	}

	@SuppressWarnings("unchecked")
	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(RestoratorRestKey, rest);
	}

	/**
	 * The visibility choice uses all of the restaurant's orders, not the filtered ones.
	 */
	private void initListView() {

		

		adapter = new RestoratorOrdersAdapter(context, adapterHandler, rest);
		listView.setAdapter(adapter);

		if (rest.getOrders().isEmpty()) {
			listView.setVisibility(View.INVISIBLE);
			RestOrdersListEmpy.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			RestOrdersListEmpy.setVisibility(View.GONE);
		}
	}

	// --------------------------------------------------------------------

	PeriodDialog periodDialog;

	public void btnFilter(View v) {

		// Rows 0 to 4 follow ALL, DAY, WEEK, MONTH and PERIOD; -1 preselects no row when the
		// filter is none of these.
		int checkedItem = -1;
		if (adapter.getFilter() == FILTER_TYPE.ALL) {
			checkedItem = 0;
		} else if (adapter.getFilter() == FILTER_TYPE.DAY) {
			checkedItem = 1;
		} else if (adapter.getFilter() == FILTER_TYPE.WEEK) {
			checkedItem = 2;
		} else if (adapter.getFilter() == FILTER_TYPE.MONTH) {
			checkedItem = 3;
		} else if (adapter.getFilter() == FILTER_TYPE.PERIOD) {
			checkedItem = 4;
		}

		new AlertDialog.Builder(activity)
				.setTitle(R.string.choise_you_preder)
				.setSingleChoiceItems(R.array.period_items_arr, checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Closes the dialog first. The row indexes must stay in step with
								// the checkedItem mapping above and with the order of
								// period_items_arr.
								dialog.cancel();
								if (which == 0) {
									adapter.setFilter(FILTER_TYPE.ALL);
								} else if (which == 1) {
									adapter.setFilter(FILTER_TYPE.DAY);
								} else if (which == 2) {
									adapter.setFilter(FILTER_TYPE.WEEK);
								} else if (which == 3) {
									adapter.setFilter(FILTER_TYPE.MONTH);
								} else if (which == 4) {
									// The period dialog is created once, and its listener is
									// replaced on each use.
									if (periodDialog == null) {
										periodDialog = new PeriodDialog(
												activity);
									}
									periodDialog
											.setOnPeriodSet(new OnPeriodSet() {

												@Override
												public void onPeriodSet(
														Date from, Date to) {
													// Dates are set before the filter, so the PERIOD
													// filter uses the new range.
													adapter.setDateFrom(from);
													adapter.setDateTo(to);
													adapter.setFilter(FILTER_TYPE.PERIOD);
												}
											});
									// Opens with the adapter's current range preset.
									periodDialog.showDialog(
											adapter.getDateFrom(),
											adapter.getDateTo());
								}

							}
						}).show();

	}

}
