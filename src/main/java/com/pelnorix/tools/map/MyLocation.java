/*
 * Gives the device's last known location, asking the GPS provider first and the network provider
 * second.
 */
package com.pelnorix.tools.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's current location: the last known fix of the GPS, else of the network; null when
 * neither has one.
 */
public class MyLocation {

	public Location getLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// The network fix is used only when GPS has none, so an old GPS fix wins over a newer
		// network fix.
		if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return location;
	}
}
