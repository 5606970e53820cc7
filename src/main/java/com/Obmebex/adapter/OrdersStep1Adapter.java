/*
 * Flattens the cart into one row list and binds it into three row layouts, so the user can change
 * dish quantities and pick a later delivery time for each restaurant order. initData walks
 * Cart.getAll() and, for each RestOrderItem, adds a head row, one row per dish and a footer row.
 * That list is rebuilt only by the constructor and reload; a plain notifyDataSetChanged just
 * rebinds the existing rows. The -/+ buttons save the OrderItem and report to the screen's
 * handler. The footer's checkbox and date text open a LaterDeliveryDialog, whose chosen date is
 * saved on the RestOrderItem before the list is rebound.
 */
package com.Obmebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.dialog.LaterDeliveryDialog;
import com.Obmebex.model.Cart;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.PriceFormat;
import com.Obmebex.model.RestOrderItem;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.Restoran.DELIVERY_TYPE;
import com.Obmebex.model.WorkTime;
import com.Obmebex.ui.LaterDeliveryCheckBox;
import com.Obmebex.ui.LaterDeliveryTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The cart editor: for every restaurant order a header row, one row per dish with -/+ buttons, and
 * a footer with the sums, the delivery and the "deliver later" choice. Messages to the handler
 * (what 0): obj "reload" after a quantity change, or the OrderItem whose quantity would drop
 * below 1, which the screen deletes after asking.
 */
public class OrdersStep1Adapter extends BaseAdapter {
	public static String TAG = OrdersStep1Adapter.class.getSimpleName();

	/**
	 * The type values double as view type indices: getItemViewType returns them directly, so they
	 * must stay within 0 to getViewTypeCount() - 1, that is 0, 1 and 2.
	 */
	private static final int TYPE_HEAD = 0;
	private static final int TYPE_DISH = 1;
	private static final int TYPE_FUTER = 2;

	/**
	 * One Row per list position, in display order; a cart with two restaurants of 3 and 1 dishes
	 * holds 5 + 3 = 8 rows.
	 */
	private ArrayList<Row> list = new ArrayList<Row>();
	/**
	 * Receives the what-0 messages built by sendMessage; it is used without a null check, so the
	 * caller must pass one.
	 */
	Handler handler;
	private Context context;
	private LayoutInflater mInflater;
	private Typeface CALIBRI;
	private Typeface CALIBRI_BOLD;
	/**
	 * One dialog is shared by all footers and reused on every showLaterDeliveryDialog call.
	 */
	private LaterDeliveryDialog laterDeliveryDialog;

	/**
	 * The activity is needed for the date dialog's window.
	 */
	public OrdersStep1Adapter(Activity activity, Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CALIBRI = Typeface.createFromAsset(context.getAssets(), MyApplication.DEFF_FONT_PATH);
		CALIBRI_BOLD = Typeface.createFromAsset(context.getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);
		laterDeliveryDialog = new LaterDeliveryDialog(activity);
		// The rows are built before the ListView first asks for getCount.
		initData();
	}

	/**
	 * Rebuilds the rows from storage: head, dishes, footer for each restaurant order.
	 */
	private void initData() {
		// Clearing first keeps reload from appending a second copy of every order.
		list.clear();
		// Cart.getAll() is read as a raw list, so an element that is not a RestOrderItem, or a
		// dish that is not an OrderItem, throws ClassCastException here.
		for (Object o : Cart.getAll()) {
			RestOrderItem restOrderItem = (RestOrderItem) o;
			list.add(new Row(TYPE_HEAD, restOrderItem, null));
			for (Object d : restOrderItem.getDishs()) {
				list.add(new Row(TYPE_DISH, restOrderItem, (OrderItem) d));
			}
			list.add(new Row(TYPE_FUTER, restOrderItem, null));
		}
	}

	public void reload() {
		initData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * The OrderItem for a dish row, the RestOrderItem for a head or footer row.
	 */
	@Override
	public Object getItem(int position) {
		Row row = list.get(position);
		if (row.type == TYPE_DISH) {
			return row.orderItem;
		}
		return row.restOrderItem;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever reload adds or removes rows and cannot
		// identify an order item across reloads.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ListView only passes back a convertView of the same view type as this position, so
		// each get*View can cast the recycled view's tag to its own holder type.
		Row row = list.get(position);
		if (row.type == TYPE_HEAD) {
			return getHeadView(row.restOrderItem, convertView, parent);
		} else if (row.type == TYPE_DISH) {
			return getDishView(row.orderItem, convertView, parent);
		} else {
			return getFuterView(row.restOrderItem, convertView, parent);
		}
	}

	private View getHeadView(RestOrderItem restOrderItem, View v, ViewGroup parent) {
		HeadHolder holder;
		// Child views and typefaces are set up once per inflated row and kept in the holder; a
		// recycled row only gets new text.
		if (v == null) {
			v = mInflater.inflate(R.layout.item_step_order_head, parent, false);
			holder = new HeadHolder();
			holder.ordersRestoran = (TextView) v.findViewById(R.id.ordersRestoran);
			holder.ordersKitchen = (TextView) v.findViewById(R.id.ordersKitchen);
			holder.ordersRestoran.setTypeface(CALIBRI_BOLD, Typeface.BOLD);
			holder.ordersKitchen.setTypeface(CALIBRI, Typeface.NORMAL);
			v.setTag(holder);
		} else {
			holder = (HeadHolder) v.getTag();
		}
		holder.ordersRestoran.setText(restOrderItem.getRestName());
		// Both parts are lower-cased with the device's default locale before being joined with a
		// space.
		holder.ordersKitchen.setText(restOrderItem.getRestType().toLowerCase() + " "
				+ context.getString(R.string.kitchen).toLowerCase());
		return v;
	}

	private View getDishView(final OrderItem orderItem, View v, ViewGroup parent) {
		DishHolder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.item_step_order, parent, false);
			holder = new DishHolder();
			holder.ordersDish = (TextView) v.findViewById(R.id.ordersDish);
			holder.ordersCount = (TextView) v.findViewById(R.id.ordersCount);
			holder.ordersPrice = (TextView) v.findViewById(R.id.ordersPrice);
			holder.btnMinus = v.findViewById(R.id.btnMinus);
			holder.btnPlus = v.findViewById(R.id.btnPlus);
			holder.ordersDish.setTypeface(CALIBRI, Typeface.NORMAL);
			holder.ordersCount.setTypeface(CALIBRI_BOLD, Typeface.BOLD);
			holder.ordersPrice.setTypeface(CALIBRI, Typeface.NORMAL);
			v.setTag(holder);
		} else {
			holder = (DishHolder) v.getTag();
		}
		holder.ordersDish.setText(orderItem.getName());
		holder.ordersCount.setText("" + orderItem.getQuant());
		// The row shows the line total, unit price times quantity: price 45.5 and quantity 2 give
		// PriceFormat.get(91.0) followed by the currency string.
		holder.ordersPrice.setText(PriceFormat.get(orderItem.getPrice() * orderItem.getQuant())
				+ context.getString(R.string.grv));

		// The listeners are set on every bind, because a recycled row shows another dish.
		holder.btnMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Below 1 the dish is not kept with 0: the screen is asked to delete it.
				if (orderItem.getQuant() - 1 < 1) {
					// For example, quantity 1 sends the OrderItem itself, while quantity 3 falls
					// to the else branch and becomes 2.
					sendMessage(orderItem);
				} else {
					setQuant(orderItem, orderItem.getQuant() - 1);
				}
			}
		});
		holder.btnPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Plus has no upper bound; each tap raises the quantity by one and saves it.
				setQuant(orderItem, orderItem.getQuant() + 1);
			}
		});
		return v;
	}

	private void setQuant(OrderItem orderItem, int quant) {
		// The new quantity is saved before anything is redrawn or reported, so the screen's
		// handler sees the stored value.
		orderItem.setQuant(quant);
		orderItem.save();
		// The footer sums are read from storage, so rebinding shows the new totals.
		notifyDataSetChanged();
		// Quantity changes send the string "reload" and deletions send the OrderItem, so the
		// handler tells them apart by the object's type.
		sendMessage("reload");
	}

	private void sendMessage(Object obj) {
		// Message.obtain sets the handler as target and what to 0; sendMessage queues the message,
		// so the handler runs after the current click has returned rather than inside it.
		Message msg = Message.obtain(handler, 0);
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	private View getFuterView(RestOrderItem restOrderItem, View v, ViewGroup parent) {
		FuterHolder holder;
		if (v == null) {
			// The listeners in this branch are set once per inflated footer and find their order
			// through the views at click time. Dish rows work differently: they capture the
			// OrderItem in new listeners on every bind.
			v = mInflater.inflate(R.layout.item_step_order_futer, parent, false);
			holder = new FuterHolder();
			holder.totalPrice = (TextView) v.findViewById(R.id.totalPrice);
			holder.minPrice = (TextView) v.findViewById(R.id.minPrice);
			holder.totalPriceLost = (TextView) v.findViewById(R.id.totalPriceLost);
			holder.deliveryPrice = (TextView) v.findViewById(R.id.deliveryPrice);
			holder.deliveryPriceLost = (TextView) v.findViewById(R.id.deliveryPriceLost);
			holder.laterDeliveryCheckBox = (LaterDeliveryCheckBox) v.findViewById(R.id.laterDeliveryCheckBox);
			holder.laterDeliveryTextView = (LaterDeliveryTextView) v.findViewById(R.id.laterDeliveryTextView);
			holder.totalPrice.setTypeface(CALIBRI_BOLD, Typeface.BOLD);
			holder.minPrice.setTypeface(CALIBRI, Typeface.NORMAL);
			holder.totalPriceLost.setTypeface(CALIBRI, Typeface.NORMAL);
			holder.deliveryPrice.setTypeface(CALIBRI, Typeface.NORMAL);
			holder.deliveryPriceLost.setTypeface(CALIBRI, Typeface.NORMAL);
			holder.laterDeliveryCheckBox.setTypeface(CALIBRI, Typeface.NORMAL);
			holder.laterDeliveryTextView.setTypeface(CALIBRI, Typeface.NORMAL);

			// The pair is linked once; the order they serve is set on every bind.
			holder.laterDeliveryCheckBox.setTextView(holder.laterDeliveryTextView);
			holder.laterDeliveryTextView.setCheckBox(holder.laterDeliveryCheckBox);
			holder.laterDeliveryCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// CompoundButton has already toggled its state when onClick runs, so
					// isChecked() true means the user has just ticked the box.
					LaterDeliveryCheckBox cb = (LaterDeliveryCheckBox) view;
					RestOrderItem roi = cb.getRestOrderItem();
					if (cb.isChecked()) {
						// Stays unchecked until a date is chosen in the dialog.
						cb.setChecked(false);
						showLaterDeliveryDialog(roi);
					} else {
						// Unticking clears both the flag and the date and saves them, so a later
						// bind shows the box empty and hides the date.
						roi.setLateDeliveryEnable(false);
						roi.setLateDeliveryDate(null);
						roi.save();
						notifyDataSetChanged();
					}
				}
			});
			// Tapping the date changes it.
			holder.laterDeliveryTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showLaterDeliveryDialog(((LaterDeliveryTextView) view).getRestOrderItem());
				}
			});
			v.setTag(holder);
		} else {
			holder = (FuterHolder) v.getTag();
		}

		// grv is the currency suffix appended to every sum in the footer.
		String grv = context.getString(R.string.grv);
		// The total is read once and reused by the minimum-order and free-delivery checks below.
		double total = restOrderItem.getTotalPrice();

		holder.totalPrice.setText(context.getString(R.string.cost_text) + " " + PriceFormat.get(total) + grv);
		holder.minPrice.setText(context.getString(R.string.sum_min_order) + " "
				+ PriceFormat.get(restOrderItem.getMinPrice()) + grv);
		// What is missing to the minimum order, e.g. minimum 200 and goods 150 give 50.
		if (total < restOrderItem.getMinPrice()) {
			holder.totalPriceLost.setVisibility(View.VISIBLE);
			holder.totalPriceLost.setText(context.getString(R.string.order_min_lost) + " "
					+ PriceFormat.get(restOrderItem.getMinPrice() - total) + grv);
		} else {
			holder.totalPriceLost.setVisibility(View.GONE);
		}

		// The delivery follows Cart.getDeliverySum: PAID always costs, PAID_FREE only below the
		// free-delivery sum, the other types show their name.
		holder.deliveryPriceLost.setVisibility(View.GONE);
		// deliveryPriceLost is hidden just above because a recycled footer may still show it; only
		// the PAID_FREE branch with a total below the free sum shows it again.
		String delivery;
		// For PAID_FREE with a free-delivery sum of 300: goods of 250 show the delivery price plus
		// 50 missing, while goods of 300 show a delivery of PriceFormat.get(0).
		DELIVERY_TYPE type = Restoran.getDeliveryType(restOrderItem.getTypedel(), context);
		if (type == DELIVERY_TYPE.PAID) {
			delivery = PriceFormat.get(restOrderItem.getDeliveryPrice()) + grv;
		} else if (type == DELIVERY_TYPE.PAID_FREE) {
			if (total < restOrderItem.getFreeDeliveryPrice()) {
				delivery = PriceFormat.get(restOrderItem.getDeliveryPrice()) + grv;
				holder.deliveryPriceLost.setVisibility(View.VISIBLE);
				holder.deliveryPriceLost.setText(context.getString(R.string.order_free_delivery_lost) + " "
						+ PriceFormat.get(restOrderItem.getFreeDeliveryPrice() - total) + grv);
			} else {
				delivery = PriceFormat.get(0) + grv;
			}
		} else if (type == DELIVERY_TYPE.NA) {
			// NA shows a dash instead of a price.
			delivery = "-";
		} else {
			// Every other type shows the raw typedel string, lower-cased.
			delivery = restOrderItem.getTypedel().toLowerCase();
		}
		holder.deliveryPrice.setText(context.getString(R.string.order_delivery) + " " + delivery);

		// The views are given the order they now show on every bind; this is what the click
		// listeners, set only once, read.
		holder.laterDeliveryCheckBox.setRestOrderItem(restOrderItem);
		holder.laterDeliveryTextView.setRestOrderItem(restOrderItem);
		// The checkbox mirrors the stored flag; setChecked does not fire the click listener, so
		// binding saves nothing.
		holder.laterDeliveryCheckBox.setChecked(restOrderItem.isLateDeliveryEnable());
		if (restOrderItem.isLateDeliveryEnable()) {
			holder.laterDeliveryTextView.setDate(restOrderItem.getLateDeliveryDate());
			holder.laterDeliveryTextView.setVisibility(View.VISIBLE);
		} else {
			holder.laterDeliveryTextView.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * The earliest time offered: while the restaurant works, now plus its delivery time; when it
	 * is closed, 90 minutes after it opens, one day on per day off.
	 */
	private void showLaterDeliveryDialog(final RestOrderItem restOrderItem) {
		Date minDate;
		// Each Calendar.getInstance() call takes the current time anew; the working check uses the
		// order's hours and day off.
		if (WorkTime.isWorkOnDate(context, Calendar.getInstance(),
				restOrderItem.getTimework_from(),
				restOrderItem.getTimework_to(),
				restOrderItem.getDay_off())) {
			minDate = WorkTime.getWorkDateFortWorkTime(context, Calendar.getInstance(),
					restOrderItem.getTimedel());
		} else {
			minDate = WorkTime.getWorkDateForNotWorkTime(context, Calendar.getInstance(),
					restOrderItem.getTimework_from(),
					restOrderItem.getTimework_to(),
					restOrderItem.getDay_off());
		}
		// Only the callback ticks the box: it saves the flag and date together and rebinds, so the
		// footer shows the date. If it is never called, the box stays unticked, as the click
		// listener left it.
		laterDeliveryDialog.showDialog(restOrderItem, minDate,
				new LaterDeliveryDialog.OnLaterDeliverySet() {
					@Override
					public void onLaterDeliverySet(Date date) {
						restOrderItem.setLateDeliveryEnable(true);
						restOrderItem.setLateDeliveryDate(date);
						restOrderItem.save();
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * Every row keeps its RestOrderItem; orderItem is set only for TYPE_DISH rows and is null for
	 * head and footer rows.
	 */
	private static class Row {
		int type;
		RestOrderItem restOrderItem;
		OrderItem orderItem;

		Row(int type, RestOrderItem restOrderItem, OrderItem orderItem) {
			this.type = type;
			this.restOrderItem = restOrderItem;
			this.orderItem = orderItem;
		}
	}

	/**
	 * Holders cache a row's child views so that binding skips findViewById; each is stored as its
	 * row view's tag.
	 */
	public class HeadHolder {
		public TextView ordersRestoran;
		public TextView ordersKitchen;
	}

	public class DishHolder {
		public TextView ordersDish;
		public TextView ordersCount;
		public TextView ordersPrice;
		public View btnMinus;
		public View btnPlus;
	}

	public class FuterHolder {
		public TextView totalPrice;
		public TextView minPrice;
		public TextView totalPriceLost;
		public TextView deliveryPrice;
		public TextView deliveryPriceLost;
		public LaterDeliveryCheckBox laterDeliveryCheckBox;
		public LaterDeliveryTextView laterDeliveryTextView;
	}
}
