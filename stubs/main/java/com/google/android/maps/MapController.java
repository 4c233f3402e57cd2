/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: a plain
 * replacement with the members the app calls. It draws nothing; the map renderer is not rebuilt.
 */
package com.google.android.maps;

/** Moves its MapView: the centre and zoom given here are what the view answers. */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
	}

	public int setZoom(int zoomLevel) {
		// Any level is kept and returned as given; the Maps library clamps it to the map's zoom
		// range.
		mapView.zoomLevel = zoomLevel;
		return zoomLevel;
	}
}
