/*
 * Turns one restaurant's orders into a sectioned list. setList keeps the non-archived orders whose
 * status group is switched on, sorts each group with BY_DATA_TIME and puts a synthetic header
 * order before it, always in the order processed, in work, done, overdued, canceled. getView draws
 * header entries with the header layout and real orders with the item layout, showing a short or a
 * full creation time depending on whether the order was created today. Tapping an order posts its
 * list position, the parent row position restPos and the order object itself to the shared
 * Handler.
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
import com.Obmebex.model.RestoratorOrder;
import com.Obmebex.model.RestoratorOrderComparators;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class RestItemAdapter extends BaseAdapter {
	public static String TAG = RestItemAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
    private Typeface CALIBRI;
    /**
     * Mixed list of header entries and real orders, rebuilt by setList; positions in getItem and
     * in click messages count the headers too.
     */
    ArrayList list = new ArrayList();
    /**
     * Holder of the item view most recently created or recycled; getView sets it and reads it
     * within the same call, so it is only meaningful there.
     */
    private ViewHolder holder;
    private Context context;
    Handler handler;
    /**
     * Position of the parent restaurant row, returned as arg2 on order taps.
     */
    int restPos;
    // default settings

    private boolean PROCESSED_ON = true;
    /**
     * Only status groups whose flag is true reach the list. With the values here only processed
     * and in-work orders appear, and a changed flag takes effect on the next setList call.
     */
    private boolean IN_WORK_ON = true;
    private boolean DONE_ON = false;
    private boolean OVERDUED_ON = false;
    private boolean CANCELED_ON = false;


    public RestItemAdapter(Context context, Handler handler, int restPos) {
        this.context = context;
        this.handler = handler;
        this.restPos = restPos;

        mInflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        CALIBRI = Typeface.createFromAsset(this.context.getAssets(),MyApplication.DEFF_FONT_PATH);
    }


    public void clearList() { list.clear(); notifyDataSetChanged();  }

    public void setList(ArrayList restoratorOrders) {
        list.clear();

        ArrayList <RestoratorOrder> pl = new ArrayList <RestoratorOrder>(); // PROCESSED
        ArrayList <RestoratorOrder> il = new ArrayList <RestoratorOrder>(); // IN_WORK
        ArrayList <RestoratorOrder> dl = new ArrayList <RestoratorOrder>(); // DONE
        ArrayList <RestoratorOrder> ol = new ArrayList <RestoratorOrder>(); // OVERDUED
        ArrayList <RestoratorOrder> cl = new ArrayList <RestoratorOrder>(); // CANCELED
        // Each order is tested against every enabled status; archived orders are skipped whatever
        // their status.
        for(RestoratorOrder o : (ArrayList<RestoratorOrder>)restoratorOrders) {
            if (PROCESSED_ON && o.getStatusType(context) == RestoratorOrder.STATUS_TYPE.PROCESSED && !o.isArhive())
                pl.add(o);
            if (IN_WORK_ON && o.getStatusType(context) == RestoratorOrder.STATUS_TYPE.IN_WORK && !o.isArhive())
                il.add(o);
            if (DONE_ON && o.getStatusType(context) == RestoratorOrder.STATUS_TYPE.DONE && !o.isArhive())
                dl.add(o);
            if (OVERDUED_ON && o.getStatusType(context) == RestoratorOrder.STATUS_TYPE.OVERDUED  && !o.isArhive())
                ol.add(o);
            if (CANCELED_ON && o.getStatusType(context) == RestoratorOrder.STATUS_TYPE.CANCELED && !o.isArhive())
                cl.add(o);
        }

        // A header is added only for a non-empty group. Its text is the status string of the first
        // order after sorting, and setHeaderStatus records which group it heads so getView can
        // colour it. For example, two processed orders and none in work give three entries: a
        // header, then the two orders.
        if (!pl.isEmpty()) {
            Collections.sort(pl,RestoratorOrderComparators.BY_DATA_TIME);
            RestoratorOrder ho = new RestoratorOrder();
            ho.setHeader(true);
            ho.setHeaderStatus(RestoratorOrder.STATUS_TYPE.PROCESSED);
            ho.setStatus(pl.get(0).getStatus());
            list.add(ho);
            for(RestoratorOrder o : pl) {
                list.add(o);
            }
        }

        // The in-work group is appended after the processed group, which keeps the group order
        // fixed.
        if (!il.isEmpty()) {
            Collections.sort(il,RestoratorOrderComparators.BY_DATA_TIME);
            RestoratorOrder ho = new RestoratorOrder();
            ho.setHeader(true);
            ho.setHeaderStatus(RestoratorOrder.STATUS_TYPE.IN_WORK);
            ho.setStatus(il.get(0).getStatus());
            list.add(ho);
            for(RestoratorOrder o : il) {
                list.add(o);
            }
        }

        // The done, overdued and canceled groups follow the same pattern, but they stay empty
        // unless their flags are switched on.
        if (!dl.isEmpty()) {
            Collections.sort(dl,RestoratorOrderComparators.BY_DATA_TIME);
            RestoratorOrder ho = new RestoratorOrder();
            ho.setHeader(true);
            ho.setHeaderStatus(RestoratorOrder.STATUS_TYPE.DONE);
            ho.setStatus(dl.get(0).getStatus());
            list.add(ho);
            for(RestoratorOrder o : dl) {
                list.add(o);
            }
        }

        if (!ol.isEmpty()) {
            Collections.sort(ol,RestoratorOrderComparators.BY_DATA_TIME);
            RestoratorOrder ho = new RestoratorOrder();
            ho.setHeader(true);
            ho.setHeaderStatus(RestoratorOrder.STATUS_TYPE.OVERDUED);
            ho.setStatus(ol.get(0).getStatus());
            list.add(ho);
            for(RestoratorOrder o : ol) {
                list.add(o);
            }
        }

        if (!cl.isEmpty()) {
            Collections.sort(cl,RestoratorOrderComparators.BY_DATA_TIME);
            RestoratorOrder ho = new RestoratorOrder();
            ho.setHeader(true);
            ho.setHeaderStatus(RestoratorOrder.STATUS_TYPE.CANCELED);
            ho.setStatus(cl.get(0).getStatus());
            list.add(ho);
            for(RestoratorOrder o : cl) {
                list.add(o);
            }
        }


        // The ListView is notified once, after the whole list has been rebuilt.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RestoratorOrder getItem(int position) {
        return (RestoratorOrder)list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RestoratorOrder o = (RestoratorOrder)list.get(position);
        View view = convertView;
        // Headers are inflated fresh on every call and never reuse convertView, so they need no
        // holder.
        if (o.isHeader()) {
            // Header
            view = mInflater.inflate(R.layout.list_items_header, parent, false);
            TextView ht = (TextView) view.findViewById(R.id.list_items_header_title);
            ht.setTypeface(CALIBRI, Typeface.NORMAL);
            ht.setText(o.getStatus());

            // Only the processed header is green; every other header gets the red background.
            if (o.getHeaderStatus() == RestoratorOrder.STATUS_TYPE.PROCESSED)
                view.setBackgroundResource(R.drawable.btn_green_bg);
            else view.setBackgroundResource(R.drawable.btn_red_bg);
        }
        else {
            // Item
            if (convertView == null) view = createItem(parent);
            else {
                // A recycled view with no holder tag is a header view, so a new item view is built
                // instead. Either path leaves this.holder matching the view that is returned.
                holder = (ViewHolder)convertView.getTag(R.id.rest_holder);
                if (holder == null) view = createItem(parent);
            }
            // Sets the cut-off to midnight today in the default time zone. An order created at
            // 09:15 today is after it and gets the short format; one created at 23:50 yesterday
            // gets the full format.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE,0);
            cal.set(Calendar.SECOND,0);
            cal.set(Calendar.MILLISECOND,0);

            if (o.getCreated().after(cal.getTime())) holder.textTime.setText(o.getCreatedFormated());
            else holder.textTime.setText(o.getCreatedFullFormated());

            holder.textAddres.setText(o.getAddress());

            // The position is read from the view's tag at click time, so a recycled view reports
            // the position it was last bound to.
            view.setTag(R.id.position, position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler!=null) {
                        Message mes = Message.obtain(handler, 0);
                        // arg1 holds the order's index in the mixed list and arg2 holds the
                        // restaurant row, and obj is set to the order object itself rather than to
                        // an event string.
                        mes.arg1= (Integer)v.getTag(R.id.position);
                        mes.arg2=restPos;
                        mes.obj =list.get(mes.arg1);
                        handler.sendMessage(mes);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Inflates an item row, caches its two text views and sets this.holder as a side effect that
     * getView relies on.
     */
    private View createItem(ViewGroup container){
        final View view = mInflater.inflate(R.layout.list_items, container, false);
        holder = new ViewHolder();


        holder.textTime     = (TextView) view.findViewById(R.id.textViewTime);
        holder.textAddres   = (TextView) view.findViewById(R.id.textViewAddres);

        loadFonts(holder);

        view.setTag(R.id.rest_holder,holder);

        return view;
    }


    /**
     * Applies the CALIBRI typeface, loaded once in the constructor, to both text views.
     */
    public void loadFonts(final ViewHolder holder) {
        holder.textTime.setTypeface(CALIBRI, Typeface.NORMAL);
        holder.textAddres.setTypeface(CALIBRI, Typeface.NORMAL);;
    }

    public class ViewHolder {
        public TextView textTime;
        public TextView textAddres;
    }
}
