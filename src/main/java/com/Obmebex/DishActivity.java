package com.Obmebex;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.DishAdapter;
import com.Obmebex.etc.Log;
import com.Obmebex.http.Async;
import com.Obmebex.http.LoadPreview;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.Dish;
import com.Obmebex.model.DishList;
import com.Obmebex.ui.PagerContainer;

import java.io.File;

/**
 * Dish cards of one restaurant's menu, opened on the dish tapped in MenuActivity. The caller sets
 * the static dishList before starting this screen.
 */
public class DishActivity extends BaseActivity {
	public static final String TAG = DishActivity.class.getSimpleName();

	public static DishList dishList;
	private String DishListKey = "DishListKey"; // key for saving the list in the instance state

	private TextView cartCount;
	ListView listView;
	DishAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.activity_dish);
		cartCount = (TextView) findViewById(R.id.cartCount);
		listView = (ListView) findViewById(R.id.listView);

		setDeffTypeface();

		if (savedInstanceState != null) {
			dishList = (DishList) savedInstanceState.getSerializable(DishListKey);
		}

		adapter = new DishAdapter(context, adapterHandler,
				getResources().getDisplayMetrics().widthPixels, dishList);
		listView.setAdapter(adapter);
		// Opens on the dish that was tapped; headers count as rows.
		listView.setSelection(dishList.getSelectedDishPos());
	}

	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateCart(cartCount);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(DishListKey, dishList);
	}

	/**
	 * The adapter sends obj "download" or "click" with the row position in arg1.
	 */
	private Handler adapterHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			String action = (String) msg.obj;
			int position = msg.arg1;
			Dish dish = adapter.getItem(position);

			if (action.equals("download")) {
				LoadPreview lp = new LoadPreview(context, loadDishPreviewHandler);
				lp.position = position;
				lp.dish = dish;
				lp.execute();
			}

			// A restorator only looks at his menu, the count wheel is hidden for him.
			if (action.equals("click") && !Auth.isRestorator()) {
				// Wheel page n means quantity n+1.
				int count = 1;
				View row = getRowView(position);
				if (row != null) {
					PagerContainer pc = (PagerContainer) row.findViewById(R.id.pager_container);
					count = pc.getViewPager().getCurrentItem() + 1;
				}
				Cart.addDish(dishList.getRest(), dish, count);
				showMessage(R.string.order_repeat);
				updateCart(cartCount);
			}
		}
	};

	/**
	 * LoadPreview answers REZ_OK with the Dish in obj and its row in arg1. The row may have
	 * scrolled away, so the image view is looked up by its position tag; null skips the update.
	 */
	Handler loadDishPreviewHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == Async.REZ_OK) {
				Dish dish = (Dish) msg.obj;
				ImageView iv = getDishImageView(msg.arg1);
				if (iv != null) {
					try {
						iv.setImageURI(Uri.fromFile(new File(dish.getFilePath(context))));
					} catch (Exception e) {
						Log.d(TAG, "e:" + e);
					}
				}
			}
		}
	};

	final ImageView getDishImageView(int position) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			ImageView iv = (ImageView) listView.getChildAt(i).findViewById(R.id.imageDish);
			if (iv != null && iv.getTag() instanceof Integer
					&& ((Integer) iv.getTag()) == position) {
				return iv;
			}
		}
		return null;
	}

	// the adapter tags each dish row with its position under R.id.adRealImg
	final View getRowView(int position) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			View v = listView.getChildAt(i);
			Object tag = v.getTag(R.id.adRealImg);
			if (tag instanceof Integer && ((Integer) tag) == position) {
				return v;
			}
		}
		return null;
	}
}
