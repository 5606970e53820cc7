/*
 * Caches the address, switch and logo views of one inflated row so rebinding skips findViewById,
 * and keeps the creating adapter.
 */
package com.Obmebex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RestoratorRestAdapterViewHolder {
	final RestoratorRestAdapter adapter;
	
	public TextView itemAddr;
	public TextView itemSwitch;
	
	public ImageView itemLogo;
   
    public RestoratorRestAdapterViewHolder(RestoratorRestAdapter adapter) {
    	this.adapter = adapter;
    }    
}
