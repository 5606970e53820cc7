/*
 * Caches a select row's TextView and keeps the adapter that created it.
 */
package com.Obmebex.adapter;

import android.widget.TextView;

public class SelectAdapterViewHolder {
	final SelectAdapter adapter;
	
	public TextView selectItem;
    
    public SelectAdapterViewHolder(SelectAdapter adapter) {
    	this.adapter = adapter;
    }    
}
