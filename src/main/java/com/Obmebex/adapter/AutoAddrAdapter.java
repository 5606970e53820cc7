/*
 * Adapter for a list of address strings, sorted with AvtoAddrComparators.AUTO_TEXT, that reports
 * taps as Messages to the Handler given at construction. A tap on the text or on the whole row
 * sends a message with obj "click" and arg1 the row position. Rows are reused through a ViewHolder
 * kept under the tag key R.id.myId0.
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
import com.Obmebex.model.AvtoAddrComparators;

import java.util.ArrayList;
import java.util.Collections;

public class AutoAddrAdapter extends BaseAdapter {
	public static String TAG = AutoAddrAdapter.class.getSimpleName();

	/**
	 * Raw list; getItem and getView cast each entry to String, so only strings may be stored.
	 */
	private ArrayList list = new ArrayList();
	private Context context;
	private Typeface CALIBRI;
	

	Handler handler;

	public class ViewHolder {

		public TextView avtoItem;

	}

	private LayoutInflater mInflater;

	public AutoAddrAdapter(Context context, Handler incomeHandler) {
		this.context = context;
		this.handler = incomeHandler;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CALIBRI = Typeface.createFromAsset(this.context.getAssets(),
				MyApplication.DEFF_FONT_PATH);
	}

	public void clearList() {
		list.clear();
		this.notifyDataSetChanged();
	}

	public void setList(ArrayList list) {
		this.list.clear();
		// The caller's list object is kept and sorted in place, so the order of the caller's list
		// changes as well.
		this.list = list;
		Collections.sort(this.list, AvtoAddrComparators.AUTO_TEXT);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int poz) {
		return (String) list.get(poz);
	}

	@Override
	public long getItemId(int poz) {
		return poz;
	}

	@Override
	public View getView(int poz, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.avto_addr_item, parent,
					false);

			holder = new ViewHolder();

			holder.avtoItem = (TextView) convertView.findViewById(R.id.textAvtoAddrItem);
			holder.avtoItem.setTypeface(CALIBRI);

			// view holder tag key
			convertView.setTag(R.id.myId0, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.myId0);
		}
		
		
		String item = (String) list.get(poz);

		holder.avtoItem.setText(item);
		// The position is stored as a tag, so the click listener reads the row currently shown
		// even after the view is reused.
		holder.avtoItem.setTag(Integer.valueOf(poz));
		holder.avtoItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No message is sent from the text view when no handler was given.
				if (handler != null) {
					Message msg = Message.obtain(handler, 0);
					msg.arg1 = (Integer)v.getTag();
					msg.obj = "click";
					handler.sendMessage(msg);
				}
			}
		});
		
		// The row position is kept under its own key so that it does not overwrite the holder tag.
		convertView.setTag(R.id.id_poz, poz);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = Message.obtain(handler, 0);
				msg.arg1 = (Integer)v.getTag(R.id.id_poz);
				msg.obj = "click";
				handler.sendMessage(msg);
			}
		});
		

		return convertView;
	}

	
}
