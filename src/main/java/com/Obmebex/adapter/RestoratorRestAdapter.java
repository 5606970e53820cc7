/*
 * Binds a list of RestoratorRest items to rows showing an address, an ON/OFF label and a logo, and
 * turns user and load events into Handler messages instead of acting on them itself. The
 * constructor and reload take the list from a RestoratorResponse. getView inflates or recycles a
 * row, binds it, and posts messages whose arg1 is the row position and whose obj is "download",
 * "switch" or "click". The receiving Handler decides what each request means.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.model.RestoratorResponse;
import com.Obmebex.model.RestoratorRest;

import java.io.File;
import java.util.ArrayList;

public class RestoratorRestAdapter extends BaseAdapter {
	public static String TAG = RestoratorRestAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
	

    Handler handler;
    /**
     * Replaced as a whole by the constructor and reload, and read by getCount, getItem and
     * getView, so the position in each message refers to this list's order when the row was bound.
     */
    private ArrayList list = new ArrayList<RestoratorRest>();    
    private Context context;    
    
    private Typeface CALIBRI;
    private Typeface CALIBRI_BOLD;
   
    public RestoratorRestAdapter(Context context, Handler handler, RestoratorResponse listResponse) {
    	this.context = context;
    	this.handler = handler;

    	this.list = listResponse.getAllList();
    	
       	this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both typefaces are created once per adapter and shared by all its rows, rather than
        // loaded from assets on each bind.
        this.CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
        this.CALIBRI_BOLD = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);

        initData();
    }

    private void initData() {
	}
    
    /**
     * Swaps in the new list and notifies the view so that visible rows are rebound against it.
     */
    public void reload(RestoratorResponse listResponse) {
    	this.list = listResponse.getAllList();
    	
    	notifyDataSetChanged();
    }

	public int getCount() {
		return this.list.size();
	}

	public RestoratorRest getItem(int i) {
		return (RestoratorRest)this.list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, final ViewGroup parent) {
		RestoratorRestAdapterViewHolder holder;
        if (view == null) {
        	view = this.mInflater.inflate(R.layout.restorator_rest_list_item, parent, false);

        	holder = new RestoratorRestAdapterViewHolder(this);

        	holder.itemAddr = (TextView) view.findViewById(R.id.item_address);
        	holder.itemSwitch = (TextView) view.findViewById(R.id.item_switch);
        	holder.itemLogo = (ImageView) view.findViewById(R.id.item_logo);

        	// The holder is stored under R.id.holder_id and the row position under R.id.index_id,
        	// so the two keyed tags can sit on the same view.
        	view.setTag(R.id.holder_id, holder);              
        	
        	// Fonts are set only when a row is first inflated, because recycled rows keep them.
        	loadFonts(holder);
        } else {
        	holder = (RestoratorRestAdapterViewHolder) view.getTag(R.id.holder_id);
        }

        RestoratorRest item = (RestoratorRest) list.get(i);
        // A row whose logo file is ready shows it from local storage. Otherwise the default logo
        // shows and a "download" request for position i is posted, on each bind until the item
        // reports ready.
        if (item.isReady(context)) {
        	holder.itemLogo.setImageURI(Uri.fromFile(new File(item.getFilePath(context))));
        } else {
        	holder.itemLogo.setImageResource(R.drawable.default_logo);

        	// ask the handler to download the missing logo
        	Message msg = Message.obtain(handler, 0);
    		msg.arg1 = i;
    		msg.obj = "download";
    		if (handler != null)
    			handler.sendMessage(msg);
        }
        
			
		holder.itemAddr.setText(item.getAddr());
		// The orange highlight marks the current state: enabled rows highlight ON, disabled rows
		// highlight OFF.
		String important = "<font color=\"#ff8000\">ON</font>/OFF"; 
		if (!item.isEnable()) {
			important = "ON/<font color=\"#ff8000\">OFF</font>"; 
		}
		holder.itemSwitch.setText(Html.fromHtml(important));		
		// Position tags are rewritten on every bind because recycled views move between positions.
		// The listeners read the tag at click time, so a click reports the row's current position.
		holder.itemSwitch.setTag(Integer.valueOf(i));
		holder.itemSwitch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (handler != null) {
					int index = (Integer) v.getTag();
					Message msg = Message.obtain(handler, 0);
					msg.arg1 = index;
					msg.obj = "switch";
					handler.sendMessage(msg);
				}
			}
		});        
		
		view.setTag(R.id.index_id, Integer.valueOf(i));
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (handler != null) {
					int index = (Integer) v.getTag(R.id.index_id);
					Message msg = Message.obtain(handler, 0);
					msg.arg1 = index;
					msg.obj = "click";
					handler.sendMessage(msg);
				}
			}
		});

		return view;
	}
	
	public void loadFonts(RestoratorRestAdapterViewHolder holder) {
		holder.itemAddr.setTypeface(this.CALIBRI, Typeface.NORMAL);
		holder.itemSwitch.setTypeface(this.CALIBRI_BOLD, Typeface.BOLD);
	}

}
