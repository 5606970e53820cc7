/*
 * Caches one review row's name, date, title, text and rating views so rebinding skips
 * findViewById, and keeps the creating adapter.
 */
package com.Obmebex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RestoratorReviewsAdapterViewHolder {
	final RestoratorReviewsAdapter adapter;
	
	public TextView itemFIO;
	public TextView itemData;
	public TextView itemTitle;
	public TextView itemText;
	public ImageView itemRatingImage;
   
    public RestoratorReviewsAdapterViewHolder(RestoratorReviewsAdapter adapter) {
    	this.adapter = adapter;
    }    
}
