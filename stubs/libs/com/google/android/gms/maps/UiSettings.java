// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings); it holds only what the app calls.
package com.google.android.gms.maps;

/** Which map controls are on. The stand-in map draws none of them, it only keeps the choices. */
public final class UiSettings {
	boolean mapToolbarEnabled;
	boolean myLocationButtonEnabled;
	boolean compassEnabled;
	boolean zoomControlsEnabled;
	boolean zoomGesturesEnabled;

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
