/*
 * Binds a flat list of Dish entries, some of them header rows, into rows that show either a type
 * name or a dish card with an image, a quantity wheel and an info button. The wheel's count drives
 * the price text through updateDishInfo. Downloads and row clicks are posted to the supplied
 * Handler as what 0 messages, with the position in arg1 and "download" or "click" in obj. Rows are
 * recycled, so every bind resets any state a previous dish left behind.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.etc.LibHelper;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Dish;
import com.Obmebex.model.DishList;
import com.Obmebex.model.PriceFormat;
import com.Obmebex.ui.PagerContainer;

import java.io.File;
import java.util.ArrayList;

public class DishAdapter extends BaseAdapter {
	public static String TAG = DishAdapter.class.getSimpleName();

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Taken as-is from the DishList given to the constructor. getView, the wheel callback and both
	 * click listeners index into it by position, so its order must match the rows on screen.
	 */
	ArrayList list = new ArrayList<>();
	Handler handler;
	private int scree_width;
	private Typeface CALIBRI;
	private Typeface CALIBRI_BOLD;

	public DishAdapter(Context context, Handler handler_, int screen_width,
			DishList dishList) {
		super();
		this.context = context;
		this.handler = handler_;
		this.scree_width = screen_width;
		this.list = dishList.getList();
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CALIBRI = Typeface.createFromAsset(context.getAssets(),
				MyApplication.DEFF_FONT_PATH);
		CALIBRI_BOLD = Typeface.createFromAsset(context.getAssets(),
				MyApplication.DEFF_FONT_PATH_BOLD);
	}

	public ArrayList getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Dish getItem(int position) {
		return (Dish) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView poz=" + position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_row_dish_wheel,
					parent, false);
			holder = new ViewHolder();

			holder.imageDish = (ImageView) convertView
					.findViewById(R.id.imageDish);
			holder.btnInfo = (ImageView) convertView.findViewById(R.id.btnInfo);
			holder.typeName = (TextView) convertView
					.findViewById(R.id.type_name);
			holder.infoText = (TextView) convertView.findViewById(R.id.infoText);
			holder.dishCount = (TextView) convertView
					.findViewById(R.id.dishCount);
			holder.dishTotalPrice = (TextView) convertView
					.findViewById(R.id.dishTotalPrice);
			holder.dishPrice = (TextView) convertView
					.findViewById(R.id.dishPrice);
			holder.pagerContainer = (PagerContainer) convertView
					.findViewById(R.id.pager_container);

			holder.typeName.setTypeface(this.CALIBRI_BOLD, Typeface.BOLD);
			holder.infoText.setTypeface(this.CALIBRI);
			holder.dishCount.setTypeface(this.CALIBRI);
			holder.dishTotalPrice.setTypeface(this.CALIBRI);
			holder.dishPrice.setTypeface(this.CALIBRI);

			convertView.setTag(R.id.ad_bg_img, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.ad_bg_img);
		}

		Dish dish = (Dish) list.get(position);
		if (dish.isHeader()) {
			holder.typeName.setText(dish.getType_name());
			// a header row has no click, whatever dish row this view was before
			convertView.setOnClickListener(null);
			convertView.findViewById(R.id.typeLayout).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.dishLayout)
					.setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.typeLayout).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.dishLayout)
					.setVisibility(View.VISIBLE);

			holder.imageDish.setTag(Integer.valueOf(position));
			// A ready dish is shown from its local file. Otherwise a placeholder is set and a
			// download request for this position is posted.
			if (dish.isReady(context)) {
				try {
					holder.imageDish.setImageURI(Uri.fromFile(new File(dish
							.getFilePath(context))));
				} catch (Exception e) {
					Log.d(TAG, "e:" + e);
				}
			} else {
				holder.imageDish.setImageResource(R.drawable.bg_logo);
				Message msg = android.os.Message.obtain(this.handler, 0);
				msg.arg1 = position;
				msg.obj = "download";
				handler.sendMessage(msg);
			}
			//wheel
			ViewPager vp = holder.pagerContainer.getViewPager();
			// A new pager adapter is built on every bind. The offscreen limit equals its page
			// count, so all pages are kept instead of being rebuilt while the wheel scrolls.
			CountPagerAdapter adapter = new CountPagerAdapter(this.context,
					30, this.CALIBRI);
			vp.setAdapter(adapter);
			int limit = adapter.getCount();
			vp.setOffscreenPageLimit(limit);

			// negative margin lets the neighbouring pages show beside the current one
			float pageWidth2 = 40.0F;
			// For example, with a screen width of 1080 and getDRA returning 120, the margin is
			// -960.
			int offset = -scree_width
					+ LibHelper.getDRA(context, pageWidth2);
			vp.setPageMargin(offset);
			vp.setClipChildren(false);
			// The callback looks the dish up again from the container's tag and climbs two parents
			// to the row layout that holds the price views. The count it receives is incremented
			// first, so 0 is shown as 1, the same value the initial bind passes.
			holder.pagerContainer
					.setOnSetCount(new PagerContainer.OnSetCount() {
						@Override
						public void onSetCount(
								PagerContainer pagerContainer,
								ViewPager view, int count) {
							int poz = (int) pagerContainer.getTag();
							Dish dish = (Dish) list.get(poz);
							updateDishInfo(
									(ViewGroup) ((ViewGroup) pagerContainer
											.getParent()).getParent(), dish,
									++count);
						}
					});

			// Wheel position and both tags are reset for this position on every bind, so a
			// recycled row neither keeps another dish's selection nor reports counts for it.
			vp.setCurrentItem(0);
			vp.setTag(Integer.valueOf(position));
			holder.pagerContainer.setCurPos(0);
			holder.pagerContainer.setTag(Integer.valueOf(position));

			// info
			holder.infoText.setText(dish.getDescription());
			// The description starts hidden and the image shown on every bind. getDescription must
			// not be null, since isEmpty is called on it.
			holder.infoText.setVisibility(View.GONE);
			holder.imageDish.setVisibility(View.VISIBLE);
			if (!dish.getDescription().isEmpty()) {
				holder.btnInfo.setVisibility(View.VISIBLE);

			} else {
				holder.btnInfo.setVisibility(View.GONE);
			}// info

			updateDishInfo(
					(ViewGroup) holder.pagerContainer.getParent().getParent(),
					dish, 1);
			// The info button reads its position from its tag at click time. It looks up infoText
			// and imageDish under its own direct parent, so both must sit under that parent in the
			// layout.
			holder.btnInfo.setTag(Integer.valueOf(position));
			holder.btnInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int pos = (int) view.getTag();
					Dish dish = (Dish) list.get(pos);
					if (!dish.getDescription().isEmpty()) {

						ViewGroup parent = (ViewGroup) view.getParent();
						TextView infoText = (TextView) parent
								.findViewById(R.id.infoText);
						ImageView imageDish = (ImageView) parent
								.findViewById(R.id.imageDish);

						// Toggles between description and image. The image becomes INVISIBLE
						// rather than GONE, so it keeps its space while the text shows.
						if (infoText.getVisibility() == View.GONE) {
							infoText.setVisibility(View.VISIBLE);
							imageDish.setVisibility(View.INVISIBLE);
						} else {
							infoText.setVisibility(View.GONE);
							imageDish.setVisibility(View.VISIBLE);
						}

					}
				}
			});// click

			// The position is stored under the adRealImg key and read back on click, so the row
			// listener reports the dish currently bound, not the one bound when the listener was
			// made.
			convertView.setTag(R.id.adRealImg, Integer.valueOf(position));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Message msg = android.os.Message.obtain(handler, 0);
					msg.arg1 = (int) view.getTag(R.id.adRealImg);
					msg.obj = "click";
					handler.sendMessage(msg);
				}
			});// click
		}
		return convertView;
	}

	/**
	 * Finds the count and price views under the given row layout and fills them for count items.
	 * The total is count times the unit price, so 3 at 12.5 gives 37.5. Each price is drawn as
	 * grey label text followed by orange amount text with the currency string.
	 */
	public void updateDishInfo(ViewGroup view, Dish dish, int count) {
		TextView dishCount = (TextView) view.findViewById(R.id.dishCount);
		RelativeLayout dishCountLayout = (RelativeLayout) view
				.findViewById(R.id.dishCountLayout);

		TextView dishTotalPrice = (TextView) view
				.findViewById(R.id.dishTotalPrice);
		TextView dishPrice = (TextView) view.findViewById(R.id.dishPrice);

		double price = count * dish.getDish_price();
		dishTotalPrice.setText(Html.fromHtml("<font size=\"28sp\" "
				+ "color=\"#616161\">"
				+ this.context.getString(R.string.cost_text)
				+ " </font><font color=\"#ff8000"
				+ "\">"
				+ PriceFormat.get(price)
				+ " "
				+ this.context.getString(R.string.grn_check) + "</font>"));

		dishPrice.setText(Html.fromHtml("<font size=\"28sp\" "
				+ "color=\"#616161\">"
				+ this.context.getString(R.string.item_price)
				+ " </font><font color=\"#ff8000"
				+ "\">"
				+ PriceFormat.get(dish.getDish_price())
				+ " "
				+ this.context.getString(R.string.grn_check) + "</font>"));

		// When Auth.isRestorator is true, only the unit price is shown. Otherwise the count views
		// and the total are shown and the unit price is hidden.
		if (!Auth.isRestorator()) {
			dishCount.setVisibility(View.VISIBLE);
			dishCountLayout.setVisibility(View.VISIBLE);

			dishTotalPrice.setVisibility(View.VISIBLE);
			dishPrice.setVisibility(View.GONE);
		} else {
			dishCount.setVisibility(View.GONE);
			dishCountLayout.setVisibility(View.GONE);

			dishTotalPrice.setVisibility(View.GONE);
			dishPrice.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Caches the row's child views once at inflation, so rebinding a recycled row skips the
	 * lookups.
	 */
	public class ViewHolder {

		public ImageView imageDish;
		public ImageView btnInfo;
		public TextView typeName;
		public TextView infoText;
		public TextView dishCount;
		public TextView dishTotalPrice;
		public TextView dishPrice;
		public PagerContainer pagerContainer;

	}
}
