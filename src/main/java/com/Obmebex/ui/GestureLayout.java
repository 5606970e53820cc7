/*
 * A ScrollView that passes each touch event to an attached GestureDetector and logs it, then runs
 * the normal scrolling handling, so gesture callbacks and scrolling both see every event.
 */
package com.Obmebex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.Obmebex.etc.Log;

public class GestureLayout extends ScrollView {
    public final static String TAG = GestureLayout.class.getSimpleName();

    private GestureDetector detector;


    @SuppressLint("NewApi")
    public GestureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLayout(Context context) {
        super(context);
    }

    public void setDetector(GestureDetector detector) {
        this.detector = detector;
    }

    public GestureDetector getDetector() {
        return detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // setDetector must be called before the first touch reaches this view, because the field
        // is used here without a null check.
        detector.onTouchEvent(ev);
        Log.d(TAG, "event:" + ev.getAction() + "|" + ev);
        // The detector's result is discarded. ScrollView alone decides whether the event is
        // consumed.
        return super.onTouchEvent(ev);

    }
}
