// Stand-in for the android-wheel library's WheelView (kankan.wheel.widget); e(), f() and h() keep the obfuscated names the app calls them by. It holds only what the app calls.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Random;

/**
 * A vertical list of the adapter's item views: child i is item i. Only a window of visibleItems
 * rows around the current item is shown (the rest are GONE). Tapping an item makes it the current
 * one and tells the listeners onChanged(wheel, old, new).
 */
public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildItems();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Number of rows shown at once. */
	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
		buildItems();
	}

	/** Cosmetic setup (shadows, background): nothing to do here. */
	public void h() {
	}

	/** Sets the adapter and builds the item views. */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		currentItem = 0;
		buildItems();
	}

	/** Adds a listener told about changes of the current item. */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** The current item. */
	public int getCurrentItem() {
		return currentItem;
	}

	/** Redraws the items; the current item stays and no listener is told. */
	public void e() {
		buildItems();
	}

	/** Turns to a random item and tells the listeners if it changed. */
	public void f() {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0)
			setCurrent(new Random().nextInt(count));
	}

	private void setCurrent(int index) {
		int old = currentItem;
		if (index == old)
			return;
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
			listener.onChanged(this, old, index);
	}

	private void buildItems() {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getItem(i, null, this);
			final int index = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrent(index);
				}
			});
			addView(item);
		}
		// the shown rows keep the current item in the middle where the list allows
		int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
		for (int i = 0; i < count; i++)
			getChildAt(i).setVisibility(i >= first && i < first + visibleItems ? View.VISIBLE : View.GONE);
	}
}
