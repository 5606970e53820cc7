// Stand-in for the ViewFlow library (org.taptwo.android.widget); it holds only what the app calls.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Holds one child per adapter item (child i is item i) and shows only the selected one; the
 * others are GONE. The children are rebuilt whenever the adapter reports a data change. A
 * horizontal fling moves to the next or previous page.
 */
public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int selected = 0;
	private CircleFlowIndicator indicator;
	private ViewSwitchListener switchListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	private final GestureDetector flingDetector;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (e1 == null || Math.abs(vx) <= Math.abs(vy))
					return false;
				int next = selected + (vx < 0 ? 1 : -1);
				if (next < 0 || next >= getChildCount())
					return false;
				setSelection(next);
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		rebuild();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.switchListener = listener;
	}

	/** Shows page position (clamped to the pages there are) and tells the listener. */
	public void setSelection(int position) {
		selected = Math.max(0, Math.min(position, getChildCount() - 1));
		showSelected();
		if (switchListener != null && getChildCount() > 0)
			switchListener.onSwitched(getChildAt(selected), selected);
	}

	public int getSelectedItemPosition() {
		return selected;
	}

	private void rebuild() {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			addView(adapter.getView(i, null, this), new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		selected = Math.max(0, Math.min(selected, count - 1));
		showSelected();
	}

	private void showSelected() {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(i == selected ? View.VISIBLE : View.GONE);
		updateIndicator();
	}

	private void updateIndicator() {
		if (indicator != null)
			indicator.setPages(getChildCount(), selected);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// a fling is taken from the children; any other touch goes on to them
		return flingDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		flingDetector.onTouchEvent(ev);
		return true;
	}
}
