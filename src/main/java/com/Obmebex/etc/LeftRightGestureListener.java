package com.Obmebex.etc;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal drags into swipe callbacks. Subclasses override onSwipeRight and onSwipeLeft;
 * both do nothing here.
 */
public class LeftRightGestureListener implements GestureDetector.OnGestureListener {

	private Context context;
	public static final String TAG = LeftRightGestureListener.class.getSimpleName();
	private static final int SENSETIVE = 100; // когда цделяем дельту дельт == SENSETIVE то вызываем жест.
	private static final int VELOCITY = 100; // скорость. если пальцем возили очень медленно то это шум, исключаем его
	/**
	 * Sum of distanceX over one gesture. distanceX is the previous X minus the current X, so
	 * dragging right makes dX negative.
	 */
	private long dX = 0;

	public LeftRightGestureListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		Log.d(TAG, "onDown");
		dX = 0; // с нуля в каждом новом жесте считаем дельты
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d(TAG, "onFling");
	
		// A swipe needs both more than 100 px of travel and a fling speed above 100. For example,
		// dragging 150 px right gives dX = -150, which calls onSwipeRight.
		if (dX < -SENSETIVE && Math.abs(velocityX) > VELOCITY){
			Log.d(TAG, "onSwipeRight");
			onSwipeRight(); // дельта < SENSETIVE = услышали слева на право
		}
		if (dX > SENSETIVE  && Math.abs(velocityX) > VELOCITY){
			Log.d(TAG, "onSwipeLeft");
			onSwipeLeft(); // дельта > SENSETIVE = услышали справа налево 
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		Log.d(TAG, "onLongPress");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d(TAG, "onScroll distanceX:" + distanceX + ", distanceY:" + distanceY);
		
		// The compound assignment converts each new sum back to long.
		dX += distanceX;
				
		Log.d(TAG, "onScroll dX:" + dX );
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		Log.d(TAG, "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		Log.d(TAG, "onSingleTapUp");
		return false;
	}

	protected void onSwipeRight() {

	}

	protected void onSwipeLeft() {

	}
}
