// Stand-in for Google Play services maps (com.google.android.gms.maps.model.MarkerOptions); it holds only what the app calls.
package com.google.android.gms.maps.model;

/** What a marker is made from: a position, a title and a snippet. */
public final class MarkerOptions {
	private LatLng position;
	private String title;
	private String snippet;
	private boolean flat;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions flat(boolean flat) {
		this.flat = flat;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
