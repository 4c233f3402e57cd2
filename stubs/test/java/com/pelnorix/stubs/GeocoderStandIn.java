/*
 * Stand-in for the geocoding service: a Robolectric shadow of android.location.Geocoder, registered
 * in robolectric.properties. Robolectric's own shadow answers only the instance a test holds, and
 * the app makes a new Geocoder for each lookup. This one answers every instance from the addresses
 * that a test or run gives it; none given, none found.
 */
package com.pelnorix.stubs;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class GeocoderStandIn {
	private static final List<Address> known = new ArrayList<Address>();

	public static void addAddress(Address address) {
		known.add(address);
	}

	/** The known addresses nearest the point, nearest first, at most maxResults. */
	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
		// This stub checks no range and never throws, while Android's Geocoder throws
		// IllegalArgumentException for a latitude outside -90..90 or a longitude outside
		// -180..180, and IOException when the network fails.
		List<Address> nearest = new ArrayList<Address>(known);
		nearest.sort(Comparator.comparingDouble(address -> {
			float[] distance = new float[1];
			Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), distance);
			return distance[0];
		}));
		return new ArrayList<Address>(nearest.subList(0, Math.min(maxResults, nearest.size())));
	}

	/** Forgets the addresses given. Robolectric calls no resetter of a shadow that it did not generate. */
	public static void reset() {
		known.clear();
	}
}
