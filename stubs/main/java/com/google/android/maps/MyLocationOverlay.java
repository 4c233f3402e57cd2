/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: a plain
 * replacement with the members the app calls. It draws nothing; the map renderer is not rebuilt.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The user's location on the map, taken from the LocationManager's last known fix. */
public class MyLocationOverlay extends Overlay {
	private final LocationManager locationManager;
	private boolean enabled = false;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enableMyLocation() {
		// Always succeeds here; the Maps library returns false when no location provider can be
		// enabled.
		enabled = true;
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
	}

	/** The last known fix (GPS, else network) while enabled; null without one. */
	public GeoPoint getMyLocation() {
		if (!enabled) return null;
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) return null;
		return new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}
}
