/*
 * Lists a user's orders sorted by OrderComparators.BY_DATA_TIME, showing date, restaurant name and
 * amount with the currency string. The list is sorted once at construction and again in reload,
 * which also refreshes the views. Rows are recycled through a holder kept in the view tag. Taps on
 * the amount text or on the whole row post what 0 with the position in arg1 and "click" as obj,
 * and only when a handler is present.
 */
package com.Obmebex.adapter;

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
import com.Obmebex.model.Order;
import com.Obmebex.model.OrderComparators;
import com.Obmebex.model.OrdersResponse;

import java.util.ArrayList;
import java.util.Collections;

public class OrdersResultsAdapter extends BaseAdapter {
	public static String TAG = OrdersResultsAdapter.class.getSimpleName();

	private ArrayList list = new ArrayList();
	Handler handler;
	private Context context;
	
	private LayoutInflater mInflater;
	private Typeface CALIBRI;
	

	public OrdersResultsAdapter(Context context, Handler handler, OrdersResponse resp) {
		super();
        this.context = context;
        this.handler = handler;
        list = resp.getList();
		mInflater = (LayoutInflater)this.context.getSystemService
		      (Context.LAYOUT_INFLATER_SERVICE);
		CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
		initData();
	}
	
	/**
	 * Sorts in place the list held in the field, so positions sent in click messages refer to the
	 * sorted order.
	 */
	private void initData() {
		//sort
		Collections.sort(list, OrderComparators.BY_DATA_TIME);
	}


	/**
	 * Replaces the data, re-sorts it and then notifies, so views are rebound only after the new
	 * order is in place.
	 */
	public void reload(OrdersResponse resp) {
        list = resp.getList();
		initData();
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Order getItem(int position) {
		return (Order)list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The holder is local here; a recycled view is expected to carry one under view_holder_tag
	 * from the inflate branch.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        View v = convertView;
        if (convertView==null) {
        	v = mInflater.inflate(R.layout.orders_lv_item, parent, false);
            holder = new ViewHolder();
            holder.itemDate = (TextView)v.findViewById(R.id.ordersDate);
            holder.itemName = (TextView)v.findViewById(R.id.ordersRestName);
            holder.itemAmount = (TextView)v.findViewById(R.id.ordersAmount);
            v.setTag(R.id.view_holder_tag, holder);
            loadFonts(holder);
		} else {
   			holder = (ViewHolder)convertView.getTag(R.id.view_holder_tag);
		}
        
		Order order = (Order) list.get(position);
		// Keeps only the text before the first space, so a date followed by a time shows just the
		// date part; a value without a space is shown whole.
		holder.itemDate.setText(order.getDate().split(" ")[0]);
		holder.itemName.setText(order.getRestaurant_name());
		// The amount is shown as the raw value with the currency string appended, with no number
		// formatting.
		holder.itemAmount.setText(order.getAmount()+context.getString(R.string.grv));
		holder.itemAmount.setTag(position);
		// Tapping the amount sends the same message as tapping the row, taking the position from
		// the untagged view tag refreshed on each bind.
		holder.itemAmount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	if (handler != null) {
		    		Message msg = Message.obtain(handler, 0);
		    		msg.arg1 = (Integer)v.getTag();
		    		msg.obj = "click";
		    		handler.sendMessage(msg);
				}
			}
		});
        //set tag for click item
		v.setTag(R.id.tag_position, position);
		// The row listener reads tag_position at tap time, so a recycled view reports its current
		// position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	if (handler != null) {
		    		Message msg = Message.obtain(handler, 0);
					msg.arg1 = (Integer)v.getTag(R.id.tag_position);
			    	msg.obj = "click";
			    	handler.sendMessage(msg);
				}
			}
		});

        return v;
	}

	public void loadFonts(ViewHolder holder) {
		holder.itemDate.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemName.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemAmount.setTypeface(CALIBRI, Typeface.NORMAL);
	}

	public class ViewHolder {
		public TextView itemDate;
		public TextView itemName;
		public TextView itemAmount;
	}
}
