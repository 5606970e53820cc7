/*
 * Binds a list of Comment objects to review rows showing a shortened author name, a creation
 * value, an optional title, the text and a star image. The constructor and reload both take the
 * list from a CommentsResponse and sort it with ReviewsComparators.BY_DATA_TIME before the view
 * sees it, so row positions follow that order. A click on the row or on the name posts a Handler
 * message with the row position in arg1 and "click" in obj, and the handler acts on it.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.model.Comment;
import com.Obmebex.model.CommentsResponse;
import com.Obmebex.model.ReviewsComparators;

import java.util.ArrayList;
import java.util.Collections;

public class RestoratorReviewsAdapter extends BaseAdapter {
	public static String TAG = RestoratorReviewsAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
	

    Handler handler;
    private ArrayList list = new ArrayList<Comment>();    
    private Context context;    
    
    private Typeface CALIBRI;
    private Typeface CALIBRI_BOLD;
   
    public RestoratorReviewsAdapter(Context context, Handler handler, CommentsResponse listResponse) {
    	this.context = context;
    	this.handler = handler;

    	this.list = listResponse.getList();
    	
       	this.mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
        this.CALIBRI_BOLD = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);

        initData();
    }

    private void initData() {
    	// Sorts the held list in place. reload calls this before notifyDataSetChanged, so rows are
    	// rebound only after sorting.
    	Collections.sort(list, ReviewsComparators.BY_DATA_TIME);

	}
    
    public void reload(CommentsResponse listResponse) {
    	this.list = listResponse.getList();
    	
    	initData();
    	
    	notifyDataSetChanged();
    }

	public int getCount() {
		return this.list.size();
	}

	public Comment getItem(int i) {
		return (Comment)this.list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, final ViewGroup parent) {
		RestoratorReviewsAdapterViewHolder holder;
        if (view == null) {
        	view = this.mInflater.inflate(R.layout.restorator_reviews_list_item, parent, false);

        	holder = new RestoratorReviewsAdapterViewHolder(this);

        	holder.itemFIO = (TextView) view.findViewById(R.id.item_fio);
        	holder.itemData = (TextView) view.findViewById(R.id.item_data);
        	holder.itemTitle = (TextView) view.findViewById(R.id.item_title);
        	holder.itemText = (TextView) view.findViewById(R.id.item_text);
			holder.itemRatingImage = ((ImageView) view.findViewById(R.id.item_rating_img));

        	view.setTag(R.id.holder_id, holder);              
        	
        	loadFonts(holder);
        } else {
        	holder = (RestoratorReviewsAdapterViewHolder) view.getTag(R.id.holder_id);
        }

        Comment item = (Comment) list.get(i);
        
        // shown as the first word plus the initial of the second one
        String lastName = "";
        String firstName = "";
        // "Ab Cd" becomes "Ab C.", and words after the second are dropped. A one-word name throws
        // at index 1, and a doubled space yields an empty second word that throws in substring.
        // Either way the catch shows the full name, and since firstName stays empty, trim removes
        // the trailing space.
        try {
	        lastName = item.getName().split(" ")[0];
	        firstName = item.getName().split(" ")[1];
	        firstName = firstName.substring(0, 1).toUpperCase() + ".";
        } catch (Exception e) {
        	lastName = item.getName();
        }
			
		String fio = lastName + " " + firstName;
		fio = fio.trim();
		
		holder.itemFIO.setText(fio);
		// The trailing space is appended to the creation value as given, and no date formatting
		// happens here.
		holder.itemData.setText(item.getCreated() +" ");
		// Visibility is set in both branches because a recycled row may still be GONE from an
		// earlier review with an empty title.
		if (item.getTitle().isEmpty()) {
			holder.itemTitle.setVisibility(View.GONE);
		} else {
			holder.itemTitle.setVisibility(View.VISIBLE);
		}
		holder.itemTitle.setText(item.getTitle());
		holder.itemText.setText(item.getComment());
		// The star drawable for the rating comes from the static helper in
		// RestoransResultsAdapter.
		holder.itemRatingImage.setImageResource(RestoransResultsAdapter.getStarsImage(item.getRating()));
		
		// The name view carries its own position tag and listener, and sends the same "click"
		// message as the whole row.
		holder.itemFIO.setTag(Integer.valueOf(i));
		holder.itemFIO.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (handler != null) {
					int index = (Integer) v.getTag();
					Message msg = Message.obtain(handler, 0);
					msg.arg1 = index;
					msg.obj = "click";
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
	
	public void loadFonts(RestoratorReviewsAdapterViewHolder holder) {
		holder.itemFIO.setTypeface(this.CALIBRI_BOLD, Typeface.BOLD);
		holder.itemData.setTypeface(this.CALIBRI, Typeface.ITALIC);
		holder.itemTitle.setTypeface(this.CALIBRI_BOLD, Typeface.BOLD);
		holder.itemText.setTypeface(this.CALIBRI, Typeface.NORMAL);
	}

}
