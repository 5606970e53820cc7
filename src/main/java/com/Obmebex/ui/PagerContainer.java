/*
 * A FrameLayout that wraps a ViewPager as its first child and forwards touches anywhere in the
 * container to that pager. It turns off child clipping so pager content drawn past the pager's
 * bounds stays visible. It also listens to the pager: while a scroll is under way it redraws
 * itself, and on each page selection it stores the position, recolours the count labels and
 * notifies an optional OnSetCount listener. The pager is found in onFinishInflate, so the
 * container needs inflation with the ViewPager as child 0.
 */
package com.Obmebex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Obmebex.R;

public class PagerContainer extends FrameLayout implements OnPageChangeListener
{
	/**
	 * True while the pager is not idle. It is set in onPageScrollStateChanged and read in
	 * onPageScrolled.
	 */
	boolean mNeedsRedraw = false;
	private ViewPager mPager;
	private OnSetCount onSetCount;
	
	private Point mCenter = new Point();
	/**
	 * Where the last ACTION_DOWN landed. The same offset is applied to every later event of the
	 * gesture.
	 */
	private Point mInitialTouch = new Point();
	
	public PagerContainer(Context context) {
		super(context);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@SuppressLint("NewApi")
	private void init()
	{
		// Without this, children drawing past the pager's edges would be cut off. On API levels
		// above 10 the container also draws through a software layer.
		this.setClipChildren(false);
		if (Build.VERSION.SDK_INT > 10)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	@Override
	protected void onFinishInflate()
	{
		try{
			// A missing child and a non-ViewPager child both fail inside this block and are
			// reported as the IllegalStateException below.
			mPager = (ViewPager)getChildAt(0);
			mPager.setOnPageChangeListener(this);
		}
		catch(Exception e)
		{
			throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
		}
	}
	
	public ViewPager getViewPager(){
		return mPager;
	}
	
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mCenter.x = w / 2;
		mCenter.y = h / 2;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mInitialTouch.x = (int)ev.getX();
				mInitialTouch.y = (int)ev.getY();
				break;
		}
		
		// Every event gets the same shift, so the ACTION_DOWN lands on the container centre and
		// later moves keep their relative distance. For example, in a 400x200 container a down at
		// (50, 30) is shifted by (150, 70) and arrives at (200, 100).
		ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
		return mPager.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if(mNeedsRedraw) invalidate();
	}
	
	@Override
	public void onPageSelected(int position) {
		setCurPos(position);
		// curPos is updated before the recolouring and before the listener runs, so the listener
		// already sees the new value through getCurPos.
		setCurrentPage(position);

		if(onSetCount!=null)
			onSetCount.onSetCount(PagerContainer.this, mPager, position);
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
	}


	public void setCurrentPage(int curPos){
		// Only children the pager currently holds are recoloured. The label tagged with page curPos
		// gets the active colour and all others get the inactive one.
		for (int i = 0; i < mPager.getChildCount(); i++) {
			View view = mPager.getChildAt(i);
			if (view != null)
			{
				TextView tvCount = (TextView)view.findViewById(R.id.textCount);
				if(tvCount != null){
					// Tags must be Integer page indices for a match. A tag of any other type or
					// value gets the inactive colour.
					if(Integer.valueOf(curPos).equals(tvCount.getTag())){
						tvCount.setTextColor(getResources().getColor(
								R.color.bottom_item_foter_active));
					}else{
						tvCount.setTextColor(getResources().getColor(
								R.color.bottom_item_foter_noactive));
					}
				}
			}
		}
	}

	
	public void setOnSetCount(OnSetCount onSetCount) {
		this.onSetCount = onSetCount;
	}
	
	public interface OnSetCount {
		 
		/**
		 * Invoked from onPageSelected with this container, its pager and the newly selected
		 * position.
		 */
		public void onSetCount(PagerContainer actv, ViewPager page, int position);
	 
	}

	/**
	 * The last position reported by onPageSelected. It is 0 before any selection.
	 */
	private int curPos = 0;
	
	public	int getCurPos(){		
		return curPos;
	}	
	public synchronized void setCurPos(int pos){
		curPos = pos;
	}	
}
