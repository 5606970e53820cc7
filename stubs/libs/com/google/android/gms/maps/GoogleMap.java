// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap); it holds only what the app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * A plain map: a grey view with one clickable label per marker (child i of the view is the i-th
 * added marker), placed by a flat projection of the camera's area onto the view. A tap on a label
 * goes to the OnMarkerClickListener, a tap elsewhere to the OnMapClickListener with the point
 * tapped. OnMapLoadedCallback is called once the view has been laid out.
 */
public class GoogleMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private boolean myLocationEnabled;
	private CameraUpdate camera;
	private OnMapLoadedCallback loadedCallback;
	private boolean loaded;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	private final Runnable fireLoaded = new Runnable() {
		@Override
		public void run() {
			if (!loaded && loadedCallback != null) {
				loaded = true;
				loadedCallback.onMapLoaded();
			}
		}
	};

	GoogleMap(Context context) {
		view = new MapView(context);
	}

	View getView() {
		return view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options);
		markers.add(marker);
		TextView label = new TextView(view.getContext());
		label.setText(marker.getTitle());
		label.setTextColor(Color.BLACK);
		label.setBackgroundColor(Color.WHITE);
		label.setPadding(6, 2, 6, 2);
		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null)
					markerClickListener.onMarkerClick(marker);
			}
		});
		view.addView(label, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		view.placeMarkers();
		return marker;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (view.getWidth() > 0)
			view.post(fireLoaded);
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
		view.placeMarkers();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	private class MapView extends FrameLayout {
		// shown area: south, west, north, east
		private double s, w, n, e;
		// last touch, the view's centre until one comes
		private float touchX = -1, touchY = -1;

		MapView(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mapClickListener == null)
						return;
					computeArea();
					float x = touchX < 0 ? getWidth() / 2f : touchX;
					float y = touchY < 0 ? getHeight() / 2f : touchY;
					mapClickListener.onMapClick(new LatLng(
							n - (n - s) * y / Math.max(1, getHeight()),
							w + (e - w) * x / Math.max(1, getWidth())));
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			touchX = ev.getX();
			touchY = ev.getY();
			return super.onTouchEvent(ev);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			placeMarkers();
			if (!loaded && loadedCallback != null)
				post(fireLoaded);
		}

		/** Works out the shown area from the camera and the view's size. */
		private void computeArea() {
			int width = Math.max(1, getWidth());
			int height = Math.max(1, getHeight());
			if (camera == null) {
				s = -85; w = -180; n = 85; e = 180;
			} else if (camera.bounds != null) {
				LatLngBounds b = camera.bounds;
				double latSpan = Math.max(b.northeast.latitude - b.southwest.latitude, 0.001);
				double lonSpan = Math.max(b.northeast.longitude - b.southwest.longitude, 0.001);
				int p = Math.min(camera.padding, Math.min(width, height) / 2 - 1);
				double latPerPx = latSpan / Math.max(1, height - 2 * p);
				double lonPerPx = lonSpan / Math.max(1, width - 2 * p);
				double midLat = (b.northeast.latitude + b.southwest.latitude) / 2;
				double midLon = (b.northeast.longitude + b.southwest.longitude) / 2;
				s = midLat - latPerPx * height / 2; n = midLat + latPerPx * height / 2;
				w = midLon - lonPerPx * width / 2; e = midLon + lonPerPx * width / 2;
			} else {
				// the world is 256 dp wide at zoom 0 and doubles with each zoom step
				float density = getResources().getDisplayMetrics().density;
				double degPerPx = 360.0 / (256 * density * Math.pow(2, camera.zoom));
				s = camera.target.latitude - degPerPx * height / 2;
				n = camera.target.latitude + degPerPx * height / 2;
				w = camera.target.longitude - degPerPx * width / 2;
				e = camera.target.longitude + degPerPx * width / 2;
			}
		}

		void placeMarkers() {
			computeArea();
			for (int i = 0; i < markers.size(); i++) {
				LatLng p = markers.get(i).getPosition();
				View label = getChildAt(i);
				label.setX((float) ((p.longitude - w) / (e - w) * getWidth()) - label.getWidth() / 2f);
				label.setY((float) ((n - p.latitude) / (n - s) * getHeight()) - label.getHeight());
			}
		}
	}
}
