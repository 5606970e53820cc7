/*
 * Lists a restaurant owner's finished orders, meaning status DONE or CANCELED, taken from a
 * RestoratorRest. They are narrowed by a time filter and sorted with BY_DATA_TIME. initData
 * rebuilds the adapter's own list from restoratorRest.getOrders() whenever the filter or the
 * source changes. The PERIOD filter reads the dateFrom and dateTo fields, which default to the
 * month ending at construction. getView fills each row with status, sum, a plain-text contact
 * block and an HTML dish list, and both the sum and the row send "click" with the position when a
 * Handler is set.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.RestoratorOrder;
import com.Obmebex.model.RestoratorOrder.STATUS_TYPE;
import com.Obmebex.model.RestoratorOrderComparators;
import com.Obmebex.model.RestoratorRest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class RestoratorOrdersAdapter extends BaseAdapter {
	public static String TAG = RestoratorOrdersAdapter.class.getSimpleName();

	/**
	 * ALL keeps every finished order. DAY, WEEK and MONTH keep orders created after now minus 1, 7
	 * or 30 days. PERIOD uses dateFrom and dateTo.
	 */
	public enum FILTER_TYPE {
		ALL, DAY, WEEK, MONTH, PERIOD
	}

	private RestoratorRest restoratorRest;
	/**
	 * Owned by the adapter: initData clears and refills it, and only this list is sorted, never
	 * the source order list.
	 */
	private ArrayList list = new ArrayList();
	private FILTER_TYPE filter = FILTER_TYPE.ALL;
	private Context context;
	private LayoutInflater mInflater;

	private Date dateFrom;
	private Date dateTo;

	private Typeface CALIBRI;
	private Typeface CALIBRI_BOLD;

	Handler handler;

	public RestoratorOrdersAdapter(Context context, Handler handler, RestoratorRest restoratorRest) {
		super();
		this.context = context;
		this.handler = handler;
		this.restoratorRest = restoratorRest;

		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
		CALIBRI_BOLD = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);

		initDate();
		initData();
	}

	/**
	 * Subtracting a Calendar.MONTH keeps the time of day and clamps the day of month when the
	 * previous month is shorter.
	 */
	private void initDate() {
		Calendar dt = Calendar.getInstance();
		this.dateTo = dt.getTime();
		dt.add(Calendar.MONTH, -1);
		this.dateFrom = dt.getTime();
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	/**
	 * Only stores the date; the list is not re-filtered until setFilter or reload runs initData.
	 */
	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public void setFilter(FILTER_TYPE filter) {
		this.filter = filter;
		initData();
		notifyDataSetChanged();
	}

	public FILTER_TYPE getFilter() {
		return this.filter;
	}

	/**
	 * Rebuilds the list from scratch, so calling it repeatedly never duplicates orders.
	 */
	private void initData() {
		list.clear();

		for (RestoratorOrder order : (ArrayList<RestoratorOrder>) restoratorRest.getOrders()) {
			// only finished orders are listed
			if (order.getStatusType(context) != STATUS_TYPE.DONE && order.getStatusType(context) != STATUS_TYPE.CANCELED) {
				continue;
			}

			// The filter values are mutually exclusive, so each finished order is added at most
			// once.
			if (filter == FILTER_TYPE.ALL) {
				list.add(order);
			}

			if (filter == FILTER_TYPE.DAY || filter == FILTER_TYPE.WEEK || filter == FILTER_TYPE.MONTH) {
				// The cutoff is recomputed from the current time for each order. Because after()
				// is strict, an order created exactly at the cutoff is excluded. Example: WEEK
				// keeps an order made 6 days ago and drops one made 8 days ago.
				Calendar c = Calendar.getInstance();

				if (filter == FILTER_TYPE.DAY) {
					c.add(Calendar.DAY_OF_YEAR, -1);
				} else if (filter == FILTER_TYPE.WEEK) {
					c.add(Calendar.DAY_OF_YEAR, -7);
				} else if (filter == FILTER_TYPE.MONTH) {
					c.add(Calendar.DAY_OF_YEAR, -30);
				}

				if (order.getCreated().after(c.getTime())) {
					list.add(order);
				}
			}

			// Both bounds are exclusive: an order created exactly at dateFrom or dateTo is not
			// listed.
			if (filter == FILTER_TYPE.PERIOD && order.getCreated().after(dateFrom) && order.getCreated().before(dateTo)) {
				list.add(order);
			}

		}
		Collections.sort(list, RestoratorOrderComparators.BY_DATA_TIME);
	}

	/**
	 * Replaces the source and re-filters it with the current filter and dates.
	 */
	public void reload(RestoratorRest restoratorRest) {
		this.restoratorRest = restoratorRest;
		initData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RestoratorOrder getItem(int position) {
		return (RestoratorOrder) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever filtering or sorting moves an order.
		return position;
	}

	public class ViewHolder {
		final RestoratorOrdersAdapter adapter;
		public TextView itemStatus;
		public TextView itemInfo1;
		public TextView itemInfo2;
		public TextView itemSum;

		public ViewHolder(RestoratorOrdersAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * A recycled row reuses its holder; every text, tag and listener is set again for the current
	 * order.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_rest_adm_orders, parent, false);
			holder = new ViewHolder(this);
			holder.itemStatus = (TextView) convertView.findViewById(R.id.item_status);
			holder.itemInfo1 = (TextView) convertView.findViewById(R.id.item_info1);
			holder.itemInfo2 = (TextView) convertView.findViewById(R.id.item_info2);
			holder.itemSum = (TextView) convertView.findViewById(R.id.item_sum);

			convertView.setTag(R.id.holder, holder);
			loadFonts(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.holder);
		}

		final RestoratorOrder order = (RestoratorOrder) list.get(position);

		holder.itemStatus.setText(order.getStatus());

		// The currency string follows the sum directly, with no space between them.
		holder.itemSum.setText(order.getSumm() + context.getString(R.string.uan));

		// Four plain-text lines: creation time, address, phone and user name, with no trailing
		// newline.
		String str = "";

		str += order.getCreatedFullFormated() + "\n";

		str += context.getString(R.string.address_order) + ": " + order.getAddress() + "\n";

		str += context.getString(R.string.contact_phone) + ": " + order.getPhone() + "\n";

		str += context.getString(R.string.contact_user) + ": " + order.getUsername();

		holder.itemInfo1.setText(str);

		// Builds an HTML list for Html.fromHtml. Example: two dishes give "1) name<br>" plus
		// indented quantity and orange price, then "<br>", then "2) …" for the second dish. An
		// order with no dishes leaves the text empty.
		str = "";
		for (int i = 0; i < order.getDishs().size(); i++) {
			OrderItem item = (OrderItem) order.getDishs().get(i);

			str += ((i + 1) + ") " + item.getName() + "<br>" + "&nbsp;&nbsp;&nbsp;&nbsp;" + item.getQuant() + context.getString(R.string.piece) + " <font color=\"#ff8000\">"
					+ item.getPrice() + context.getString(R.string.uan) + "</font>");

			// The separator goes only between items, so no blank line follows the last dish.
			if (i != (order.getDishs().size() - 1)) {
				str += "<br>";
			}
		}
		holder.itemInfo2.setText(Html.fromHtml(str));

		holder.itemSum.setTag(position);
		holder.itemSum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// With no handler set, taps on the sum or the row do nothing.
				if (handler != null) {
					Message message = Message.obtain(handler, 0);
					message.arg1 = ((Integer) view.getTag()).intValue();

					message.obj = "click";
					handler.sendMessage(message);
				}
			}
		});

		convertView.setTag(R.id.list_position, position);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (handler != null) {
					Message message = Message.obtain(handler, 0);
					message.arg1 = ((Integer) v.getTag(R.id.list_position)).intValue();

					message.obj = "click";
					handler.sendMessage(message);
				}
			}
		});

		return convertView;
	}

	public void loadFonts(ViewHolder holder) {
		holder.itemStatus.setTypeface(CALIBRI_BOLD, Typeface.BOLD);
		holder.itemInfo1.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemInfo2.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemSum.setTypeface(CALIBRI, Typeface.NORMAL);
	}

}
