/*
 * Feeds a list view of restaurant search results. The list given at construction or reload is
 * reordered in place: restaurants open now come first and closed ones after, and each group is
 * sorted by the filter's sort type. getView binds each row from a cached ViewHolder and reports
 * actions to the owner's Handler instead of handling them. A missing logo sends "download", the
 * map button sends "btnMap", and the menu button and the row itself send "click", each with the
 * row position in arg1. reload, refresh and setFilter all rebuild the order and then notify the
 * view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.model.PriceFormat;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.Restoran.DELIVERY_TYPE;
import com.Obmebex.model.RestoranComparators;
import com.Obmebex.model.SearchFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RestoransResultsAdapter extends BaseAdapter {
	public static String TAG = RestoransResultsAdapter.class.getSimpleName();

	/**
	 * Holds the same ArrayList the caller passed, not a copy, so initData's clear and refill also
	 * reorder the caller's list.
	 */
	private ArrayList list = new ArrayList();
	private SearchFilter filter = new SearchFilter();
	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Loaded once per adapter in the constructor and applied only when a row is first inflated, in
	 * loadFonts.
	 */
	private Typeface CALIBRI;
	private Typeface CALIBRI_BOLD;

	/**
	 * Receives every row event; all messages use what 0 and are told apart by the string in obj.
	 */
	Handler handler;

	public RestoransResultsAdapter(Context context, Handler handler, ArrayList list, SearchFilter filter) {
		super();
		this.context = context;
		this.handler = handler;
		this.list = list;
		this.filter = filter;

		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CALIBRI = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH);
		CALIBRI_BOLD = Typeface.createFromAsset(this.context.getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);

		// Sorting runs at once, so the caller's list is already reordered when the constructor
		// returns.
		initData();
	}

	/**
	 * Splits by isWorkingNow into two lists, sorts each with the same comparator, then rewrites
	 * list as the open group followed by the closed group. Example: open A, closed B and open C
	 * become A and C in comparator order, then B. A closed restaurant never comes before an open
	 * one, whatever the sort type.
	 */
	private void initData() {

		ArrayList<Restoran> workingRestorans = new ArrayList<Restoran>();
		ArrayList<Restoran> notWorkingRestorans = new ArrayList<Restoran>();

		for (Restoran rest : (ArrayList<Restoran>) list) {
			if (rest.isWorkingNow(context)) {
				workingRestorans.add(rest);
			} else {
				notWorkingRestorans.add(rest);
			}
		}

		// Any other sort type, including null, falls through to the distance comparator.
		if (filter.getSortType() == SEARCH_SORT_TYPE.BY_DISTANCE) {
			Collections.sort(workingRestorans, RestoranComparators.Restoran_DISTANCE);
			Collections.sort(notWorkingRestorans, RestoranComparators.Restoran_DISTANCE);
		} else if (filter.getSortType() == SEARCH_SORT_TYPE.BY_PRICE) {
			Collections.sort(workingRestorans, RestoranComparators.Restoran_PRICE);
			Collections.sort(notWorkingRestorans, RestoranComparators.Restoran_PRICE);
		} else if (filter.getSortType() == SEARCH_SORT_TYPE.BY_RATING) {
			Collections.sort(workingRestorans, RestoranComparators.Restoran_RATING);
			Collections.sort(notWorkingRestorans, RestoranComparators.Restoran_RATING);
		} else if (filter.getSortType() == SEARCH_SORT_TYPE.BY_NAME) {
			Collections.sort(workingRestorans, RestoranComparators.Restoran_NAME);
			Collections.sort(notWorkingRestorans, RestoranComparators.Restoran_NAME);
		} else {
			Collections.sort(workingRestorans, RestoranComparators.Restoran_DISTANCE);
			Collections.sort(notWorkingRestorans, RestoranComparators.Restoran_DISTANCE);
		}

		// Clearing must come after the partition loop, because that loop reads this same list.
		list.clear();
		for (Restoran rest : workingRestorans) {
			list.add(rest);
		}
		for (Restoran rest : notWorkingRestorans) {
			list.add(rest);
		}
	}

	/**
	 * Adopts the new list, which initData then reorders in place, together with the new filter.
	 */
	public void reload(ArrayList list, SearchFilter filter) {
		this.list = list;
		this.filter = filter;
		initData();
		notifyDataSetChanged();
	}

	/**
	 * Same effect as setFilter: keeps the current list and re-sorts it with the new filter.
	 */
	public void refresh(SearchFilter filter) {
		this.filter = filter;
		initData();
		notifyDataSetChanged();
	}

	public void setFilter(SearchFilter filter) {
		this.filter = filter;
		initData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Restoran getItem(int position) {
		return (Restoran) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so after a re-sort the same id can refer to a different
		// restaurant.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated; it is
	 * stored on the row under the R.id.holder tag.
	 */
	public class ViewHolder {
		final RestoransResultsAdapter adapter;

		public TextView itemName;
		public TextView itemKitchen;
		public TextView itemTypeDel;
		public TextView itemTimeDel;
		public TextView itemMinPrice;

		public TextView itemMenuText;
		public TextView itemOnMapText;

		public ImageView itemRestoranLogo;
		public ImageView itemRatingImage;

		public LinearLayout itemOnMap;
		public LinearLayout itemMenu;
		public LinearLayout itemDisabled;

		public ViewHolder(RestoransResultsAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * Recycled rows keep their holder, but the logo, texts, overlay visibility, tags and listeners
	 * are all set again below, so nothing from the previous restaurant stays in the row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_result, parent, false);
			holder = new ViewHolder(this);
			holder.itemName = (TextView) convertView.findViewById(R.id.itemName);
			holder.itemKitchen = (TextView) convertView.findViewById(R.id.item_kitchen);
			holder.itemTypeDel = (TextView) convertView.findViewById(R.id.item_typedel);
			holder.itemTimeDel = (TextView) convertView.findViewById(R.id.item_timedel);
			holder.itemMinPrice = (TextView) convertView.findViewById(R.id.item_min_order);
			holder.itemRestoranLogo = (ImageView) convertView.findViewById(R.id.item_logo);
			holder.itemRatingImage = (ImageView) convertView.findViewById(R.id.restoran_stars_image);
			holder.itemMenuText = (TextView) convertView.findViewById(R.id.item_menu_txt);
			holder.itemOnMapText = (TextView) convertView.findViewById(R.id.item_onmap_txt);
			holder.itemOnMap = (LinearLayout) convertView.findViewById(R.id.item_btnRest_on_map);
			holder.itemMenu = (LinearLayout) convertView.findViewById(R.id.item_btnRest_menu);
			holder.itemDisabled = (LinearLayout) convertView.findViewById(R.id.itemDisenable);

			loadFonts(holder);
			convertView.setTag(R.id.holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.holder);
		}

		final Restoran restoran = (Restoran) list.get(position);

		// Without a local logo file, the row shows a placeholder and asks the handler to download
		// it. This repeats on every bind of that row until isReady becomes true, so one position
		// can produce several requests.
		if (restoran.isReady(context)) {
			holder.itemRestoranLogo.setImageURI(Uri.fromFile(new File(restoran.getFilePath(context))));
		} else {
			holder.itemRestoranLogo.setImageResource(R.drawable.ic_search_result_no_image);
			Message message = Message.obtain(this.handler, 0);
			message.arg1 = position;
			message.obj = "download";
			this.handler.sendMessage(message);
		}

		holder.itemName.setText(restoran.getName());
		holder.itemKitchen.setText(restoran.getKichen().toLowerCase() + " " + context.getString(R.string.dish_category_lowercase).toLowerCase());

		// NA shows dashes in both fields. ZABERY_SAM shows the delivery text with no time. Any
		// other type appends an extra string and shows the delivery time.
		DELIVERY_TYPE deliveryType = Restoran.getDeliveryType(restoran.getTypedel(), context);
		if (deliveryType == DELIVERY_TYPE.NA) {
			holder.itemTypeDel.setText("-");
			holder.itemTimeDel.setText("-");
		} else {

			if (deliveryType == DELIVERY_TYPE.ZABERY_SAM) {
				holder.itemTypeDel.setText(restoran.getTypedel().toLowerCase());
				holder.itemTimeDel.setText("-");
			} else {
				holder.itemTypeDel.setText(restoran.getTypedel().toLowerCase() + " " + context.getString(R.string.bonus_balance_on_good_rate_lowercase));
				holder.itemTimeDel.setText(restoran.getTimedel());
			}

		}

		holder.itemMinPrice.setText(context.getString(R.string.sum_min_order) + " " + PriceFormat.get(restoran.getMin_price()) + " " + context.getString(R.string.uan));

		holder.itemRatingImage.setImageResource(getStarsImage(restoran.getRate()));

		// Shows the closed overlay on the same isWorkingNow test that initData uses to group rows.
		if (restoran.isWorkingNow(context)) {
			holder.itemDisabled.setVisibility(LinearLayout.GONE);
		} else {
			holder.itemDisabled.setVisibility(LinearLayout.VISIBLE);
		}

		// The position is kept in the view tag and read at click time, because recycling binds the
		// same button to different positions.
		holder.itemOnMap.setTag(position);
		holder.itemOnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Message message = Message.obtain(handler, 0);
				message.arg1 = ((Integer) view.getTag()).intValue();
				message.obj = "btnMap";
				handler.sendMessage(message);
			}
		});

		holder.itemMenu.setTag(position);
		holder.itemMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = Message.obtain(handler, 0);
				message.arg1 = ((Integer) v.getTag()).intValue();
				message.obj = "click";
				handler.sendMessage(message);
			}
		});

		// Uses the separate list_position key so the row's position tag does not overwrite the
		// holder stored under R.id.holder.
		convertView.setTag(R.id.list_position, position);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = Message.obtain(handler, 0);
				message.arg1 = ((Integer) v.getTag(R.id.list_position)).intValue();
				message.obj = "click";
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	public void loadFonts(ViewHolder holder) {
		holder.itemName.setTypeface(CALIBRI_BOLD, Typeface.BOLD);

		holder.itemKitchen.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemTypeDel.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemTimeDel.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemMinPrice.setTypeface(CALIBRI, Typeface.NORMAL);

		holder.itemOnMapText.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.itemMenuText.setTypeface(CALIBRI, Typeface.NORMAL);
	}

	/**
	 * Maps a rating to one of six star drawables, rounding up to whole stars. For example, 3.5
	 * gives star_4, exactly 3 gives star_3, and anything above 4 gives star_5. Zero, negatives and
	 * NaN fail every test and give star_0.
	 */
	public static int getStarsImage(double rate) {
		if (0 < rate && rate <= 1) {
			return R.drawable.star_1;
		} else if (1 < rate && rate <= 2) {
			return R.drawable.star_2;
		} else if (2 < rate && rate <= 3) {
			return R.drawable.star_3;
		} else if (3 < rate && rate <= 4) {
			return R.drawable.star_4;
		} else if (4 < rate) {
			return R.drawable.star_5;
		} else {
			return R.drawable.star_0;
		}
	}

}
