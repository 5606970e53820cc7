// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.EasyTracker); it holds only what the app calls.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/** Analytics is not sent anywhere: starting and stopping an activity are recorded by nobody. */
public class EasyTracker {

	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
