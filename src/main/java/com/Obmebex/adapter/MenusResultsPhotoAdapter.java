/*
 * Shows a restaurant menu as a list of type headers, each followed by rows that hold two dishes
 * side by side, built on the list, headers, dishTypes and filter fields of
 * MenusResultsListAdapter. initData sorts each type's dishes and flattens them into list, linking
 * every second dish to the one before it through setPare, and getList undoes that pairing. getView
 * binds a header row or a two-slot dish row, showing each dish's cached small photo or a
 * placeholder. When a photo is missing it posts that Dish to the download handler. Taps on a
 * header's op area or on a dish slot are posted to the parent's handler with what 0.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.etc.Log;
import com.Obmebex.model.Cart;
import com.Obmebex.model.Dish;
import com.Obmebex.model.DishComparators;
import com.Obmebex.model.DishType;
import com.Obmebex.model.MenuResponse;
import com.Obmebex.model.PriceFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MenusResultsPhotoAdapter extends MenusResultsListAdapter {
	public static String TAG = MenusResultsPhotoAdapter.class.getSimpleName();

	/**
	 * Shared between calls: createDishItem assigns it and getView binds through it right away, so
	 * after either branch it belongs to the view being returned.
	 */
	private ViewHolder holder = null;
	/**
	 * Bold face for the price texts; the regular CALIBRI used for the other texts comes from the
	 * parent adapter.
	 */
	protected Typeface CALIBRI_BOLD;
	/**
	 * Receives a Dish whose small photo is not yet ready; while it is null, getView shows the
	 * placeholder and requests nothing.
	 */
	private Handler downloadHandler;
	
	public MenusResultsPhotoAdapter(Context context, Handler handler, MenuResponse response) {
		super(context, handler, response);
		CALIBRI_BOLD = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);
	}
	
	
	/**
	 * Sorts each type's dish list in place, but only for BY_PRICE or BY_NAME, so any other sort
	 * type keeps the incoming order; pairing below then follows that order.
	 */
	@Override
	protected void initData() {
		//sort
		if (filter.getSortType()==MENU_SORT_TYPE.BY_PRICE) {
			for(DishType dishType:dishTypes) {
				Collections.sort(dishType.getDishs(), DishComparators.Dish_PRICE);
			}
		} else if (filter.getSortType()==MENU_SORT_TYPE.BY_NAME) {
			for(DishType dishType:dishTypes) {
				Collections.sort(dishType.getDishs(), DishComparators.Dish_NAME);
			}
		}
		// Both are refilled from scratch, so calling this again replaces rather than appends
		// entries.
		list.clear();
		headers.clear();
		//fill list
		Dish d;
		Dish d2;
		// Each type first adds a synthetic header Dish that carries only the type name; it goes
		// into both list and headers.
		for(DishType dishType:dishTypes) {
			d = new Dish();
			d.setHeader(true);
			d.setType_name(dishType.getDishType());
			list.add(d);
			headers.add(d);
			
			// dishes are shown two per row: each row item carries its pair
			int size = dishType.getDishs().size();
			// Takes dishes two at a time; with 5 dishes the rows are (0,1), (2,3) and (4,null), so
			// list gets the header plus 3 row entries for that type.
			int i = 0;
			while(i<size) {
				d = dishType.getDishs().get(i);
				i++;
				if(i<size) {
					d2 = dishType.getDishs().get(i);
					i++;
					d.setPare(d2);
				} else {
					// Clearing the partner matters when initData runs again after re-sorting, so
					// an old pairing does not survive on the last odd dish.
					d.setPare(null);
				}
				list.add(d);
			}
		}
	}
	
	/**
	 * Expands every paired row back into single dishes in display order, e.g. header, A(B), C
	 * gives header, A, B, C.
	 */
	@Override
	public ArrayList getList() {
		ArrayList<Dish> list2 = new ArrayList<Dish>();
		for (Dish dish: list) {
			if (dish.isHeader()) {
				list2.add(dish);
			} else {
				list2.add(dish);
				if (dish.getPare()!=null) {
					list2.add(dish.getPare());
				}
			}
		}
		return list2;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View v = convertView;
    	final Dish dish = list.get(position);
    	Log.d(TAG, "dish: "+dish.getDish_name()+" _ "+dish.getType_name());
    	// Header rows are inflated anew every time and never get a holder tag, which is how the
    	// dish branch recognises a recycled header view.
    	if (dish.isHeader()) {
	    	//load the convertView
	        v = mInflater.inflate(R.layout.menus_lv_photo_header, parent, false);
	        
	    	TextView title = (TextView)v.findViewById(R.id.header_info_name);
	    	TextView time = (TextView)v.findViewById(R.id.header_info_time);
	    	LinearLayout op = (LinearLayout)v.findViewById(R.id.header_info_op);
	    	title.setTypeface(CALIBRI, Typeface.NORMAL);
	    	time.setTypeface(CALIBRI, Typeface.NORMAL);
	    	title.setText(dish.getType_name());
	    	// The click reads the position back from the tag and sends that entry's type name as a
	    	// String, with what 0 like the dish taps, so only the type of obj tells them apart.
	    	op.setTag(R.id.tag_position, position);
	    	op.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	if (handler != null) {
			    		Message msg = Message.obtain(handler, 0);
			    		int position2 = (Integer)v.getTag(R.id.tag_position);
			    		msg.obj = list.get(position2).getType_name();
			    		handler.sendMessage(msg);
					}
				}
			});
    	} else {
    		//load the convertView
    		
    		if (convertView==null) {
            	v = createDishItem(parent);
    		} else {
   				// A recycled view without a holder tag, such as a header row, cannot be rebound,
   				// so a fresh dish row is inflated instead.
   				holder = (ViewHolder)convertView.getTag(R.id.view_holder_tag);
    			if (holder==null) {
    				v = createDishItem(parent);
    			}
    		}
			
			holder.imageDish1.setTag(dish);
			// Uses the small photo file when isSmallReady says it exists; a failure to load it is
			// only logged.
			if (dish.isSmallReady(context)) {
				try {
					holder.imageDish1.setImageURI(Uri.fromFile(new File(dish.getSmallFilePath(context))));
				} catch (Exception e) {
					Log.d(TAG, "e:"+e);
				}
			} else {
				holder.imageDish1.setImageResource(R.drawable.dish_photo_no_image);
				// Shows the placeholder and posts the Dish itself, what 0, to the download
				// handler.
				if (downloadHandler!=null) {
					Message msg = Message.obtain(downloadHandler, 0);
					msg.obj = dish;
					downloadHandler.sendMessage(msg);
				}
			}
			holder.itemName1.setText(dish.getDish_name());
			
			// A weight of zero or less clears the text, so a recycled row does not keep the
			// previous dish's weight.
			if (dish.getDish_weight()>0) {
				holder.itemWeight1.setText(PriceFormat.get(dish.getDish_weight())+context.getString(R.string.rst_menu_dish_weight_suf));
			} else {
				holder.itemWeight1.setText("");
			}
			holder.itemPrice1.setText(PriceFormat.get(dish.getDish_price())+context.getResources().getString(R.string.grv));

			// The cart mark shows only when the restaurant's order already holds this dish and the
			// user is not a restaurant user; INVISIBLE keeps its space.
			if (Cart.getOrderItem(Cart.getRestOrderItem(rest), dish)!=null && !isRestorator) {
				holder.imageCart1.setVisibility(View.VISIBLE);
			} else {
				holder.imageCart1.setVisibility(View.INVISIBLE);
			}

			holder.itemDish1.setTag(dish);
			// The listener reads the Dish from the view tag at tap time, so a recycled row reports
			// the dish bound to it now.
			holder.itemDish1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			    	if (handler != null) {
			    		Message msg = Message.obtain(handler, 0);
			    		msg.obj = v.getTag();
			    		handler.sendMessage(msg);
					}
				}
			});

			// The second slot repeats the first slot's binding for the paired dish, using the same
			// photo, weight, cart and tap rules.
			if (dish.getPare()!=null) {
				holder.itemDish2.setVisibility(View.VISIBLE);
				final Dish pare = dish.getPare();
				holder.imageDish2.setTag(pare);
				if (pare.isSmallReady(context)) {
					try {
						holder.imageDish2.setImageURI(Uri.fromFile(new File(pare.getSmallFilePath(context))));
					} catch (Exception e) {
						Log.d(TAG, "e:"+e);
					}
				} else {
					holder.imageDish2.setImageResource(R.drawable.dish_photo_no_image);
					if (downloadHandler!=null) {
						Message msg = Message.obtain(downloadHandler, 0);
						msg.obj = pare;
						downloadHandler.sendMessage(msg);
					}
				}
				holder.itemName2.setText(pare.getDish_name());
				if (pare.getDish_weight()>0) {
					holder.itemWeight2.setText(PriceFormat.get(pare.getDish_weight())+context.getString(R.string.rst_menu_dish_weight_suf));
				} else {
					holder.itemWeight2.setText("");
				}
				holder.itemPrice2.setText(PriceFormat.get(pare.getDish_price())+context.getResources().getString(R.string.grv));
				if (Cart.getOrderItem(Cart.getRestOrderItem(rest), pare)!=null && !isRestorator) {
					holder.imageCart2.setVisibility(View.VISIBLE);
				} else {
					holder.imageCart2.setVisibility(View.INVISIBLE);
				}
				holder.itemDish2.setTag(pare);
				holder.itemDish2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				    	if (handler != null) {
				    		Message msg = Message.obtain(handler, 0);
				    		msg.obj = v.getTag();
				    		handler.sendMessage(msg);
				    	}
					}
				});
			} else {
				// A row with no partner hides the second slot with INVISIBLE rather than GONE,
				// keeping its space in the layout.
				holder.itemDish2.setVisibility(View.INVISIBLE);
			}
    	}
    	
		return v;
	}

	/**
	 * Inflates a two-slot dish row, stores its views in a new holder (also assigned to the shared
	 * field), applies fonts and tags the view with it.
	 */
	private View createDishItem(ViewGroup parent) {
		View v;
		v = mInflater.inflate(R.layout.menus_lv_photo_dish, parent, false);

        holder = new ViewHolder();
        
        holder.imageDish1 = (ImageView)v.findViewById(R.id.dishImage1);
        holder.imageDish2 = (ImageView)v.findViewById(R.id.dishImage2);
        
        holder.itemName1 = (TextView)v.findViewById(R.id.dishText1);
        holder.itemWeight1 = (TextView)v.findViewById(R.id.dishWeight1);
        holder.itemPrice1 = (TextView)v.findViewById(R.id.dishPrice1);

        holder.itemName2 = (TextView)v.findViewById(R.id.dishText2);
        holder.itemWeight2 = (TextView)v.findViewById(R.id.dishWeight2);
        holder.itemPrice2 = (TextView)v.findViewById(R.id.dishPrice2);
        holder.imageCart1 = v.findViewById(R.id.dishCart1);
        holder.imageCart2 = v.findViewById(R.id.dishCart2);
        
        holder.itemDish1 = v.findViewById(R.id.dish1);
        holder.itemDish2 = v.findViewById(R.id.dish2);

        loadFonts(holder);
        v.setTag(R.id.view_holder_tag, holder);
		return v;
	}
	
	/**
	 * Names and weights get the regular face and prices the bold one, the same in both slots.
	 */
	public void loadFonts(ViewHolder holder) {
		holder.itemName1.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemWeight1.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemPrice1.setTypeface(CALIBRI_BOLD, Typeface.NORMAL);
		
		holder.itemName2.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemWeight2.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemPrice2.setTypeface(CALIBRI_BOLD, Typeface.NORMAL);
	}

	/**
	 * Enables photo download requests from getView; views bound before this call sent none.
	 */
	public void setDownloadHandler(Handler downloadHandler) {
		this.downloadHandler = downloadHandler;
	}

	/**
	 * Caches both slots' views so a recycled row is rebound without repeated findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView imageDish1;
		public ImageView imageDish2;
		public TextView itemName1;
		public TextView itemWeight1;
		public TextView itemPrice1;
		public TextView itemName2;
		public TextView itemWeight2;
		public TextView itemPrice2;
		public View imageCart1;
		public View imageCart2;
		public View itemDish1;
		public View itemDish2;
	}
}
