/*
 * Pager adapter with count pages labeled 1 to count. Each page is a freshly inflated view that is
 * added to the container when created and removed when destroyed. The page view is also its own
 * key object, so isViewFromObject compares by identity.
 */
package com.Obmebex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Obmebex.R;

public class CountPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private int count;
	private Typeface CALIBRI;

	public CountPagerAdapter(Context context, int count, Typeface font) {
		this.context = context;
		this.count = count;
		 mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 CALIBRI = font;
	}

	@Override
	public int getCount() {
		 return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mInflater.inflate(R.layout.count_pager_item, container, false);

		TextView textCount = (TextView) v.findViewById(R.id.textCount);
		// The label is one-based: position 0 shows "1", position 4 shows "5".
		textCount.setText(""+(position+1));
		textCount.setTag(Integer.valueOf(position));
		textCount.setTypeface(CALIBRI);
		// Only the first page starts in orange; every other page starts in gray.
		if (position == 0) {
			textCount.setTextColor(context.getResources().getColor(R.color.app_text_orange));
		}else {
			textCount.setTextColor(context.getResources().getColor(R.color.app_text_gray3));
		}
		
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}
}
