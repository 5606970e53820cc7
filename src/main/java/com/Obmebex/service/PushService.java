package com.Obmebex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Obmebex.RestoratorMainActivity;
import com.Obmebex.etc.Log;

/**
 * Started by the new-order notification. It opens the owner's main screen, which selects the
 * restaurant in RestoratorMainActivity.restToOpen (set by GCMReceiver) once its list is loaded.
 */
public class PushService extends Service {

	public static String TAG = PushService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand restToOpen:" + RestoratorMainActivity.restToOpen);
		// A service has no task of its own, so the activity needs NEW_TASK.
		Intent i = new Intent(getApplicationContext(), RestoratorMainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		stopSelf();
		return START_NOT_STICKY;
	}
}
