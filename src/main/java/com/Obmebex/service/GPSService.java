/*
 * Background service that registers for GPS and network location updates once per process and
 * forwards each fix to a static Handler that other code sets through setHandler. The static isInit
 * flag keeps a second onCreate from registering again until onDestroy clears it. A thread started
 * in onCreate only sleeps in 20-second steps while isRun is true and ends after onDestroy sets it
 * false.
 */
package com.Obmebex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.Obmebex.etc.Log;
import com.Obmebex.etc.Setting;

import java.util.Timer;

public class GPSService  extends Service{
	
	public static String TAG = GPSService.class.getSimpleName();
	/**
	 * Static, so it spans service instances; set at the end of the first onCreate and cleared in
	 * onDestroy.
	 */
	private static boolean isInit = false;
	private Timer clockTimer;
	private final static int TIMER_PERIOD = 1000*20;
	private final static long MIN_TIME = 1000;
	private final static float MIN_DISTANCE = 1;

	/**
	 * Receiver of location messages; while it is null, fixes are only logged.
	 */
	static Handler handler;
	private Context cont;
	private LocationManager locationManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		cont = getApplicationContext();
		Setting.getExternalDirPath(cont);
		Log.d(TAG, "onCreate");
		
		if (!isInit){
			Thread t = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// isRun is volatile, so the thread sees the change made in onDestroy, but it
					// may take up to one 20-second sleep to exit.
					while (isRun) {
						try {
							Thread.sleep(TIMER_PERIOD);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Set before start so the loop sees true on its first check.
			isRun = true;
			t.start();
			
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if(locationManager != null){
				try{
					// Both providers feed one listener at 1 s and 1 m minimums, so their fixes
					// interleave. A failure of either, such as a missing provider or permission,
					// is logged and the other one is still asked.
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
			       } catch (Exception e){
			  	     Log.d(TAG, "e:"+e);
			       }
				try{
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
			       } catch (Exception e){
			  	     Log.d(TAG, "e:"+e);
			       }
			} else {
				Log.d(TAG, "locationManager == null !");
			}

			isInit = true;
		}
	}
	
	private LocationListener locationListener = new LocationListener(){

		@Override
		public void onLocationChanged(Location location) {
			Log.d(TAG, "onLocationChanged location:"+location);
			if (location != null){
				Log.d(TAG, "onLocationChanged location lat:"+location.getLatitude()+",lon:"+location.getLongitude());
				if (handler != null){
					// Message.obtain takes a pooled message with what = 0; the receiving handler
					// must cast obj back to Location.
					Message message = Message.obtain(handler, 0);
					message.obj = location;
					handler.sendMessage(message);
				}
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(TAG, "onStatusChanged");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.d(TAG, "onProviderEnabled");
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.d(TAG, "onProviderDisabled");
		}
		
	};

    public static synchronized Handler getHandler() {
        return handler;
    }

    public static synchronized void setHandler(Handler handler) {
    	GPSService.handler = handler;
    }
	
	volatile boolean isRun = false;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		isRun = false;
		if (clockTimer != null){
			clockTimer.cancel();
		}
		try{
			if (locationManager != null){
				// Both providers share this listener, so one call stops updates from both.
				locationManager.removeUpdates(locationListener);
			}
	     } catch (Exception e){
	  	   Log.d(TAG, "e:"+e);
	     }
		// Cleared so the next onCreate registers the listener again.
		isInit = false;
	}
	
}
