/*
 * Flattens a MenuResponse into one list in which each dish type contributes a synthetic header
 * Dish followed by its dishes, sorted within the type when the filter asks. Header rows offer an
 * add button that posts the type name to the Handler. A click on a dish row posts the Dish itself.
 * Both messages use what 0 and are dropped when the Handler is null. getHeaders and getHeaderPos
 * let callers list the types and jump to a type's header row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.etc.Log;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.Dish;
import com.Obmebex.model.DishComparators;
import com.Obmebex.model.DishType;
import com.Obmebex.model.MenuFilter;
import com.Obmebex.model.MenuResponse;
import com.Obmebex.model.PriceFormat;
import com.Obmebex.model.Restoran;

import java.util.ArrayList;
import java.util.Collections;

public class MenusResultsListAdapter extends BaseAdapter {
	public static String TAG = MenusResultsListAdapter.class.getSimpleName();

	protected ArrayList<DishType> dishTypes = new ArrayList<DishType>();
	protected MenuFilter filter = new MenuFilter();
	protected ArrayList<Dish> list = new ArrayList<Dish>();
	/**
	 * Holds the same header objects that are in list, in the same order.
	 */
	protected ArrayList<Dish> headers = new ArrayList<Dish>();
	protected Restoran rest;

	/**
	 * Shared by the whole adapter. createDishItem or the tag lookup in getView sets it, and
	 * getView then fills whichever holder was set last.
	 */
	private ViewHolder holder = null;

	public Context context;
	public Handler handler;
	public LayoutInflater mInflater;

	protected Typeface CALIBRI;
	protected boolean isRestorator;

	public MenusResultsListAdapter(Context context, Handler handler,
			MenuResponse response) {

		super();
		this.context = context;
		this.handler = handler;
		this.dishTypes = response.getList();
		this.filter = response.getFilter();
		this.rest = response.getRestoran();
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.CALIBRI = Typeface.createFromAsset(context.getAssets(),
				MyApplication.DEFF_FONT_PATH);

		this.isRestorator = Auth.isRestorator();

		initData();
	}

	protected void initData() {

		// Sorting works in place on each type's own dish list, so the response's DishType objects
		// are reordered too. NA keeps the received order.
		if (this.filter.getSortType() == MENU_SORT_TYPE.BY_PRICE) {
			for (DishType type : dishTypes) {
				Collections
						.sort(type.getDishs(),
								DishComparators.Dish_PRICE);
			}

		} else if (this.filter.getSortType() == MENU_SORT_TYPE.BY_NAME) {
			for (DishType type : dishTypes) {
				Collections.sort(type.getDishs(),
						DishComparators.Dish_NAME);
			}

		}
		// Both lists are cleared first, so reload rebuilds them instead of appending. For types A
		// with a1, a2 and B with b1, list becomes [header A, a1, a2, header B, b1] and headers
		// becomes [header A, header B].
		list.clear();
		headers.clear();
		for (DishType type : dishTypes) {
			Dish dummy = new Dish();
			dummy.setHeader(true);
			dummy.setType_name(type.getDishType());
			list.add(dummy);
			headers.add(dummy);

			for (Dish dish : type.getDishs()) {
				list.add(dish);
			}
		}

	}

	public ArrayList getList() {
		return list;
	}

	public void reload(MenuResponse response) {
		this.dishTypes = response.getList();
		Log.d(TAG, "Dish type = " + this.dishTypes.size());
		this.filter = response.getFilter();
		initData();
		this.notifyDataSetChanged();
	}

	public CharSequence[] getHeaders() {
		CharSequence[] headerS = new CharSequence[this.headers.size()];
		for (int i = 0; i < headerS.length; i++) {
			headerS[i] = this.headers.get(i).getType_name();
		}
		return headerS;
	}

	/**
	 * Returns the list index of the first header whose type name equals typeName, or 0 when none
	 * matches. In the example above, B gives 3.
	 */
	public int getHeaderPos(String typeName) {
		for (int i = 0; i < list.size(); i++) {
			Dish item = list.get(i);
			if (item.isHeader()) {
				if (item.getType_name().equals(typeName)) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Dish getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Dish dish = list.get(position);
		Log.d(TAG, "dish: " + dish.getDish_name() + " _ " + dish.getType_name());
		// Header rows are inflated fresh on every call and never reuse convertView, so they carry
		// no holder tag.
		if (dish.isHeader()) {
			convertView = mInflater.inflate(R.layout.list_row_menus_result_h,
					parent, false);
			TextView type_name = (TextView) convertView
					.findViewById(R.id.MenuDishHeader);
			TextView add_dish_btn = (TextView) convertView
					.findViewById(R.id.add_dish_btn);
			LinearLayout add_dish_layout = (LinearLayout) convertView
					.findViewById(R.id.add_dish_layout);

			type_name.setTypeface(CALIBRI, Typeface.NORMAL);
			add_dish_btn.setTypeface(CALIBRI, Typeface.NORMAL);

			type_name.setText(dish.getType_name());

			add_dish_layout.setTag(R.id.adRealImg,
					Integer.valueOf(position));
			add_dish_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (handler != null) {
						Message msg = android.os.Message.obtain(handler, 0);
						int poz = (int) view.getTag(R.id.adRealImg);
						msg.obj = list.get(poz).getType_name();
						handler.sendMessage(msg);
					}
				}
			});

		} else {
			// A recycled view without a holder tag came from a header row and cannot show a dish,
			// so a dish row is inflated instead. Either way, holder ends up pointing at this row's
			// views.
			if (convertView == null) {
				convertView = createDishItem(parent);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.ad_bg_img);
				if (holder == null) {
					convertView = createDishItem(parent);
				}
			}

			String weight = "";
			// Weight text is added only for a positive weight, formatted like prices and followed
			// by the unit string.
			if (dish.getDish_weight() > 0) {
				weight = " (" + PriceFormat.get(dish.getDish_weight())
						+ this.context.getString(R.string.amnt_olive) + ")";
			}

			holder.dishName.setText(dish.getDish_name() + weight);
			holder.dishPrice.setText(PriceFormat.get(dish.getDish_price())
					+ context.getResources().getString(R.string.grn_check));

			// The delimiter is hidden on the last row and before a header, so it only separates
			// dishes of one type. The size check comes first, so position + 1 is never read past
			// the end.
			if (position == (list.size() - 1)
					|| list.get(position + 1).isHeader()) {
				holder.itemDelimiter.setVisibility(View.GONE);
			} else {
				holder.itemDelimiter.setVisibility(View.VISIBLE);
			}

			// The cart mark shows when the order item Cart returns for rest already holds this
			// dish, and never for isRestorator users. INVISIBLE keeps its space in the row.
			if (Cart.getOrderItem(Cart.getRestOrderItem(rest), dish) != null
					&& !isRestorator) {
				holder.imageCart.setVisibility(View.VISIBLE);
			} else {
				holder.imageCart.setVisibility(View.INVISIBLE);
			}

			convertView.setTag(R.id.adRealImg, dish);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						Message msg = android.os.Message.obtain(handler, 0);
						msg.obj = v.getTag(R.id.adRealImg);
						handler.sendMessage(msg);
					}
				}
			});

		}

		return convertView;
	}

	/**
	 * Inflates a dish row, fills the shared holder field with its views, and stores the holder
	 * under the ad_bg_img key for later binds.
	 */
	private View createDishItem(ViewGroup parent) {
		View convertView = mInflater.inflate(R.layout.list_row_menus_result,
				parent, false);
		holder = new ViewHolder();
		holder.dishName = (TextView) convertView.findViewById(R.id.dishName);
		holder.dishPrice = (TextView) convertView.findViewById(R.id.MenuDishPrice);
		holder.itemDelimiter = convertView.findViewById(R.id.itemDelimiter);
		holder.imageCart = convertView.findViewById(R.id.imageCart);

		loadFonts(holder);

		convertView.setTag(R.id.ad_bg_img, holder);

		return convertView;
	}

	public void loadFonts(ViewHolder holder) {
		holder.dishName.setTypeface(CALIBRI, Typeface.NORMAL);
		holder.dishPrice.setTypeface(CALIBRI, Typeface.NORMAL);
	}

	public class ViewHolder {

		public TextView dishName;
		public TextView dishPrice;
		public View itemDelimiter;
		public View imageCart;

	}

}
