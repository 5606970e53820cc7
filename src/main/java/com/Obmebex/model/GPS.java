/*
 * Location helpers: a validity check and a lookup of the last known fix. The lookup returns null,
 * rather than throwing, when the context or location service is missing.
 */
package com.Obmebex.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPS {

	private static String TAG = GPS.class.getSimpleName();
	
	public static boolean isValidLocation(Location loc) {
			// Besides null, a fix lying exactly on latitude 0 or longitude 0 counts as invalid.
			return loc != null && loc.getLatitude() != 0
					&& loc.getLongitude() != 0;
	}

	// Falls back to the network provider when no GPS location is known
	public static Location getLastKnownLocation(Context context) {
		if (context == null) {
			return null;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}

		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				return null;
			} else {
				return location;
			}
		} else {
			return location;
		}
	}

}
