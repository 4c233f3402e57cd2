/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: a plain
 * replacement with the members the app calls. It draws nothing; the map renderer is not rebuilt.
 */
package com.google.android.maps;

import android.app.Activity;

/** An Activity that shows a MapView. */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
