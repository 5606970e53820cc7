// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib); it holds only what the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left menu laid over the window content. attachToActivity adds it as the last child of
 * android.R.id.content, so the activity's findViewById finds the menu's views. It stays GONE until
 * showMenu; showContent, or a tap on the dimmed strip to its right, hides it again.
 * setMenu and attachToActivity may be called in either order.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int shadowWidth;
	private int behindOffset;
	private Drawable shadow;
	private View menuView;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		setFadeDegree(0f);
		// a tap on the strip right of the menu goes back to the content
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent(true);
			}
		});
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Width of the content strip left visible right of the menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		if (menuView != null) {
			((LayoutParams) menuView.getLayoutParams()).rightMargin = behindOffset;
			requestLayout();
		}
	}

	/** How much the content under the open menu is dimmed (0..1). */
	public void setFadeDegree(float degree) {
		setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, null);
		invalidate();
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		removeAllViews();
		menuView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		// taps on empty parts of the menu must not close it
		menuView.setClickable(true);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		addView(menuView, lp);
	}

	public void showMenu() {
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	public void showContent(boolean animate) {
		setVisibility(View.GONE);
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// shadow along the menu's right edge
		if (shadow != null && menuView != null) {
			int right = menuView.getRight();
			shadow.setBounds(right, 0, right + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
