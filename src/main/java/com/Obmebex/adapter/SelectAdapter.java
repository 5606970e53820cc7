/*
 * Shows a string-array resource as a single-choice list in which one position is highlighted, or
 * none when selected is -1. A click on a row or on its text sends the Handler a message with the
 * position in arg1 and the constructor's message string in obj, then highlights that row.
 * randomPosition clears the highlight and schedules SelectAdapterDelayHandler, which later writes
 * a random index straight into selected and refreshes the list.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;

import java.util.Random;

public class SelectAdapter extends BaseAdapter {
	public static String TAG = SelectAdapter.class.getSimpleName();

	private LayoutInflater mInflater;
	

    Handler handler;
    /**
     * Passed unchanged as obj in each click message.
     */
    String message;
    String[] list = new String[0];    
    private Typeface CALIBRI;
    private Context context;
    /**
     * -1 means no highlight. This package-private field is also written directly by
     * SelectAdapterDelayHandler.
     */
    int selected = -1;
    
    /**
     * position becomes the initial selection, and any value outside the array's range highlights
     * nothing.
     */
    public SelectAdapter(Context context, Handler handler, String message, int resourse, int position) {
    	this.context = context;
    	this.handler = handler;
    	this.message = message;
    	
    	this.list = this.context.getResources().getStringArray(resourse);
    	
       	this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
        
        selected = position;
    }
    
    public int getSelected() {
    	return selected;
    }
    
    public void setSelected(int position) {
    	selected = position;
    	notifyDataSetChanged();
    }

	public int getCount() {
		return this.list.length;
	}

	public String getItem(int i) {
		return this.list[i];
	}

	public long getItemId(int i) {
		return i;
	}
	
	public View getView(int i, View view, final ViewGroup parent) {
		SelectAdapterViewHolder holder;
        if (view == null) {
        	view = this.mInflater.inflate(R.layout.select_list_item, parent, false);

        	holder = new SelectAdapterViewHolder(this);

        	holder.selectItem = (TextView) view.findViewById(R.id.select_item);
        	
        	loadFonts(holder);
        	
        	view.setTag(R.id.holder_id, holder);              
        	
        } else {
        	holder = (SelectAdapterViewHolder) view.getTag(R.id.holder_id);
        }
    	
        holder.selectItem.setText(list[i]);
      	// Both branches set background and color because recycled rows keep the styling of their
      	// previous position.
      	if (i == selected) {
      		holder.selectItem.setBackgroundResource(R.drawable.selected_shape);
      		holder.selectItem.setTextColor(Color.WHITE);
      	} else {
      		holder.selectItem.setBackgroundResource(R.drawable.plain_frame_shape);
      		holder.selectItem.setTextColor(Color.BLACK);
      	}
			
		holder.selectItem.setTag(Integer.valueOf(i));
		holder.selectItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The handler is notified before the highlight moves, and the highlight moves even
				// when there is no handler.
				int position = (Integer) v.getTag();
				if (handler != null) {
					Message msg = Message.obtain(handler, 0);
					msg.arg1 = position;
					msg.obj = message;
					handler.sendMessage(msg);
				}
				selectPosition(position);
			}
		});        
		
		view.setTag(R.id.index_id, Integer.valueOf(i));
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int position = (Integer) v.getTag(R.id.index_id);
				if (handler != null) {
					Message msg = Message.obtain(handler, 0);
					msg.arg1 = position;
					msg.obj = message;
					handler.sendMessage(msg);
				}
				selectPosition(position);
			}
		});        

		return view;
	}
	
	final void selectPosition(int position) {
    	selected = position;
    	notifyDataSetChanged();		
	}

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the adapter, so the
     * delayed pick runs on that thread.
     */
    private Handler delayHandler = new SelectAdapterDelayHandler(this);
    
    // clears the selection, then picks a random item after a short random delay
	public void randomPosition() {
    	// The selection is cleared first and set again after a delay of 0 to 599 ms, since
    	// nextInt(600) excludes 600.
    	selected = -1;
    	notifyDataSetChanged();		
		
        Random rand = new Random();
        int r = rand.nextInt(600);
        delayHandler.sendEmptyMessageDelayed(-1, r);        
    }

	public void loadFonts(SelectAdapterViewHolder holder) {
		holder.selectItem.setTypeface(this.CALIBRI, Typeface.NORMAL);
	}
}
