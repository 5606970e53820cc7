/*
 * Shows the order-sent screen for 2000 ms, then a posted Runnable closes it.
 */
package com.Obmebex;

import android.os.Bundle;
import android.os.Handler;

import com.Obmebex.etc.Log;

public class OrderStep3Activity extends BaseActivity {
	public static final String TAG = OrderStep3Activity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_step3);
		Log.d(TAG, "onCreate");

		setDeffTypeface();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
 				inBackPress = true;
				finish();
 			}
		}, 2000);
	}

	/**
	 * Empty body ignores the back key, so only the timer closes this screen.
	 */
	@Override
	public void onBackPressed() {;
	}
}
