/*
 * Binds a list of RestoratorRest entries to rows of rest_list_item. Each row shows a logo, an
 * address, a work time and a nested ListView of that entry's orders built by RestItemAdapter. The
 * adapter never acts on taps itself: every button tap, row tap and request for a missing logo is
 * posted to the shared Handler. Each such message has what 0, the row position in arg1 and a
 * string in obj naming the event ("download", "btnArhive", "btnMenu", "btnReload" or "click").
 * RestItemAdapter posts to the same Handler with an order object in obj, so the receiver has to
 * tell the two kinds apart.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.model.RestoratorResponse;
import com.Obmebex.model.RestoratorRest;

import java.io.File;
import java.util.ArrayList;

public class RestAdapter extends BaseAdapter {
	public static String TAG = RestAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
    private Typeface CALIBRI;

    /**
     * Raw list of RestoratorRest items; getItem and getView cast each element, so any other type
     * placed here fails when a row is bound.
     */
    private ArrayList list = new ArrayList();
	private Context context;
    Handler handler;

    public RestAdapter(Context context, Handler handler) {
		this.context = context;
        this.handler = handler;

		mInflater = (LayoutInflater) this.context
				.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);

        CALIBRI = Typeface.createFromAsset(this.context.getAssets(),MyApplication.DEFF_FONT_PATH);
    }

    public ArrayList getList() {
        return list;
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the list held until now, which may be the previous response's own list, then keeps
     * the list object returned by getEnableList as the backing list rather than copying its
     * elements.
     */
    public void setList(RestoratorResponse restoratorResponse) {
        list.clear();
            list = restoratorResponse.getEnableList();
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RestoratorRest getItem(int position) {
        return (RestoratorRest) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        final ViewHolder holder;
        // The first bind of a row view inflates the layout and caches its children in a ViewHolder
        // tagged under R.id.rest_holder; recycled views reuse that holder, so findViewById runs
        // once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.rest_list_item, parent, false);
            holder = new ViewHolder();

            holder.btnArhive = (Button) convertView.findViewById(R.id.btnRestItemTop2);
            holder.btnMenu = (Button) convertView.findViewById(R.id.btnRestItemTop3);
            holder.btnReload = (Button) convertView.findViewById(R.id.btnRestItemTop1);
            holder.restoranLogo = (ImageView) convertView.findViewById(R.id.restoranMenuLogo);
            holder.restoranMenuAdres = (TextView) convertView.findViewById(R.id.restoranMenuAdres);
            holder.restoranMenuWorkTime = (TextView) convertView.findViewById(R.id.restoranMenuWorkTime);
            holder.restoranMenuTime = (TextView) convertView.findViewById(R.id.restoranMenuTime);
            holder.NewOrdersListEmpy = (TextView) convertView.findViewById(R.id.NewOrdersListEmpy);
            holder.listView = (ListView) convertView.findViewById(R.id.listView);

            holder.restoranMenuAdres.setTypeface(CALIBRI);
            holder.restoranMenuWorkTime.setTypeface(CALIBRI);
            holder.restoranMenuTime.setTypeface(CALIBRI);
            holder.NewOrdersListEmpy.setTypeface(CALIBRI);;


            convertView.setTag(R.id.rest_holder,holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag(R.id.rest_holder);
        }

        RestoratorRest rr = (RestoratorRest) list.get(position);
        holder.restoranLogo.setTag(position);
        // If the logo file is on disk it is shown from its path. Otherwise a placeholder is shown
        // and a "download" message for this position goes to the Handler, and this repeats on
        // every bind until isReady returns true.
        if (rr.isReady(context))
            holder.restoranLogo.setImageURI(Uri.fromFile(new File(rr.getFilePath(context))));
        else{
            holder.restoranLogo.setImageResource(R.drawable.cell_bg_restoran);
            Message mes;
            mes = Message.obtain(handler, 0);
            mes.arg1 = position;
            mes.obj = "download";
            handler.sendMessage(mes);
        }

        holder.restoranMenuAdres.setText(rr.getAddr());
        holder.restoranMenuTime.setText(rr.getTimeworkFormated(context));

        // A new RestItemAdapter is built on every bind and given this row position as restPos, so
        // order taps in the nested list report which row they came from.
        RestItemAdapter itemAdapter = new RestItemAdapter(context, handler, position);
        itemAdapter.setList(rr.getOrders());

        holder.listView.setAdapter(itemAdapter);
        // The empty label shows whenever the nested adapter kept no orders, which includes the
        // case where every order is archived or in a status group switched off there.
        if (itemAdapter.getCount() == 0) holder.NewOrdersListEmpy.setVisibility(TextView.VISIBLE);
        else holder.NewOrdersListEmpy.setVisibility(TextView.GONE);

        // The position is stored in the button tag and read back at click time; recycled views get
        // a new tag and a new listener on every bind.
        holder.btnArhive.setTag(new Integer(position));
        holder.btnArhive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler!=null) {
                    Message mes = Message.obtain(handler, 0);
                    mes.arg1 = (Integer)v.getTag();
                    mes.obj = "btnArhive";
                    handler.sendMessage(mes);
                }
            }
        });

        holder.btnMenu.setTag(new Integer(position));
        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (handler!=null) {
                    Message mes = Message.obtain(handler, 0);
                    mes.arg1 = (Integer)v.getTag();
                    mes.obj = "btnMenu";
                    handler.sendMessage(mes);
                }
            }
        });

        holder.btnReload.setTag(new Integer(position));
        holder.btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (handler!=null) {
                    Message mes = Message.obtain(handler, 0);
                    mes.arg1 = (Integer)v.getTag();
                    mes.obj = "btnReload";
                    handler.sendMessage(mes);
                }
            }
        });

        // The row position is kept under R.id.position, separate from the holder tag, and a row
        // tap reports it as a "click" message.
        convertView.setTag(R.id.position, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Message mes = Message.obtain(handler, 0);
                    mes.arg1= (Integer)v.getTag(R.id.position);
                    mes.obj="click";
                    handler.sendMessage(mes);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views; restoranMenuWorkTime gets the typeface, but no text is set on
     * it here.
     */
    public class ViewHolder {
        public Button btnArhive;
        public Button btnMenu;
        public Button btnReload;
        public ListView listView;
        public ImageView restoranLogo;
        public TextView restoranMenuAdres;
        public TextView restoranMenuWorkTime;
        public TextView restoranMenuTime;
        public TextView NewOrdersListEmpy;
    }

}
