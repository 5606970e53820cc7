/*
 * Feeds a string-array resource to a WheelView, reusing the select_list_item layout. It highlights
 * the entry at the wheel's current index with the same shapes and colors SelectAdapter uses for
 * its selection. The base class inflates each item and fills its text from getItemText, and
 * getItem then styles that text.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelAdapter extends AbstractWheelTextAdapter {
	public static String TAG = WheelAdapter.class.getSimpleName();

    private String[] list = new String[0];    
    
    private Typeface CALIBRI;

	private WheelView wheelView;
    
    public WheelAdapter(Context context, int resourse, WheelView wheelView) {
		super(context, R.layout.select_list_item, 0);

		// Names select_item as the view that the base class fills with getItemText.
		this.setItemTextResource(R.id.select_item);
    	// context is the field inherited from the base class, assigned here before it is used to
    	// load the array and the font.
    	this.context = context;
    	
    	this.list = this.context.getResources().getStringArray(resourse);
    	this.wheelView = wheelView;

        this.CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
    }

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		
		TextView selectItem = (TextView)view.findViewById(R.id.select_item);
		selectItem.setTypeface(this.CALIBRI, Typeface.NORMAL);
      	// The highlight is decided when the view is built, from the wheel's current item at that
      	// moment.
      	if (wheelView.getCurrentItem() == index) {
      		selectItem.setBackgroundResource(R.drawable.selected_shape);
      		selectItem.setTextColor(Color.WHITE);
      	} else {
      		selectItem.setBackgroundResource(R.drawable.plain_frame_shape);
      		selectItem.setTextColor(Color.BLACK);
      	}
		
		return view;
	}

	@Override
    public int getItemsCount() {
        return list.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return this.list[index];
    }
}
