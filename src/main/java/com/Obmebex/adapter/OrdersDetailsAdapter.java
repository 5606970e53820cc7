/*
 * Lists the items of one Order, showing each item's name, quantity and line total with the
 * currency string. Rows are inflated once and recycled through a holder kept in the view tag. Taps
 * on a row or on its price text post what 0 with the row position in arg1 and "click" as obj to
 * the handler.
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
import com.Obmebex.etc.Log;
import com.Obmebex.model.Order;
import com.Obmebex.model.OrderItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrdersDetailsAdapter extends BaseAdapter {
	public static String TAG = OrdersDetailsAdapter.class.getSimpleName();

	/**
	 * Holds the item list taken from the Order; getItem casts each entry to OrderItem.
	 */
	private ArrayList list = new ArrayList();
	Handler handler;
	private Context context;
	
	private LayoutInflater mInflater;
	private Typeface CALIBRI;
	
	/**
	 * Set by createOrderItem or read from the recycled view's tag, then used by getView for the
	 * same bind.
	 */
	private ViewHolder holder = null;

	/**
	 * Always two decimals, e.g. 12.5 × 3 gives "37.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	public OrdersDetailsAdapter(Context context, Handler handler, Order order) {
		super();
        this.context = context;
        this.handler = handler;
		mInflater = (LayoutInflater)this.context.getSystemService
		      (Context.LAYOUT_INFLATER_SERVICE);
		CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
		list = order.getList();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderItem getItem(int position) {
		return (OrderItem)list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A recycled view without a holder tag is replaced by a freshly inflated item, so the holder
	 * used below always belongs to the returned view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
		final OrderItem orderItem = (OrderItem) list.get(position);
		Log.d(TAG, "orderItem: "+orderItem.getName());
        if (convertView==null) {
        	v = createOrderItem(parent, position);
		} else {
			holder = (ViewHolder)convertView.getTag(R.id.view_holder_tag);
			if (holder==null) {
				v = createOrderItem(parent, position);
			}
		}
        
        holder.ordersDish.setText(orderItem.getName());
        holder.ordersCount.setText(""+orderItem.getQuant());
        // The line total is unit price times quantity, not the unit price alone.
        holder.ordersPrice.setText(""+priceFormat.format((orderItem.getPrice()*orderItem.getQuant()))+" "+context.getResources().getString(R.string.grv));
        // The price listener is attached only once per inflated view, so its position tag is
        // refreshed on every bind to report the current row.
        holder.ordersPrice.setTag(position);
        //set tag for click item
		v.setTag(R.id.tag_position, position);
		// Row taps send the same message as price taps, with the position taken from tag_position
		// at tap time.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		Message msg = Message.obtain(handler, 0);
				msg.arg1 = (Integer)v.getTag(R.id.tag_position);
				msg.obj = "click";
				handler.sendMessage(msg);
			}
		});

        return v;
	}

	/**
	 * The price listener added here reads its position from the tag when tapped, so the tag set at
	 * creation is overwritten by later binds.
	 */
	private View createOrderItem(ViewGroup parent, int position) {
		View v;
		v = mInflater.inflate(R.layout.orders_details_lv_item, parent, false);
        holder = new ViewHolder();
		
        holder.ordersDish = (TextView)v.findViewById(R.id.ordersDish);
        holder.ordersCount = (TextView)v.findViewById(R.id.ordersCount);
        holder.ordersPrice = (TextView)v.findViewById(R.id.ordersPrice);
        holder.ordersPrice.setTag(position);
        holder.ordersPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	    		Message msg = Message.obtain(handler, 0);
				msg.arg1 = (Integer)v.getTag();
				msg.obj = "click";
				handler.sendMessage(msg);
			}
		});
        loadFonts(holder);
        v.setTag(R.id.view_holder_tag, holder);
		return v;
	}
	
	public void loadFonts(ViewHolder holder) {
		holder.ordersDish.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.ordersPrice.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.ordersCount.setTypeface(CALIBRI, Typeface.NORMAL);
	}

	public class ViewHolder {
		public TextView ordersDish;
		public TextView ordersCount;
		public TextView ordersPrice;
	}
}
