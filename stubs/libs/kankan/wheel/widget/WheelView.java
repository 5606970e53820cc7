// Stand-in for the android-wheel library's WheelView (kankan.wheel.widget, obfuscated names as the app calls them); it holds only what the app calls.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * A vertical list of the adapter's item views: child i is item i. Only a window of visibleItems
 * rows around the current item is shown (the rest are GONE). Tapping an item makes it the current
 * one and tells the listeners onChanged(wheel, old, new).
 */
public class WheelView extends LinearLayout {

	private kankan.wheel.widget.a.b adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private final ArrayList<b> changingListeners = new ArrayList<b>();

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
	public void a(int visibleItems) {
		this.visibleItems = visibleItems;
		buildItems();
	}

	/** Cosmetic setup (shadows, background): nothing to do here. */
	public void h() {
	}

	/** Sets the adapter and builds the item views. */
	public void a(kankan.wheel.widget.a.b adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		currentItem = 0;
		buildItems();
	}

	/** Adds a listener told about changes of the current item. */
	public void a(b listener) {
		changingListeners.add(listener);
	}

	/** The current item. */
	public int d() {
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
		for (b listener : new ArrayList<b>(changingListeners))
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
