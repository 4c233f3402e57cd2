/*
 * Taps the second marker of the POI overlay of a freshly started activity. With a known address,
 * it checks the five actions. With none, it checks the "not found" text and toasts. The user's fix
 * is set before the activity is built, because the directions action reads it.
 */
package com.pelnorix.mapview;

import com.google.android.maps.MapView;
import com.pelnorix.Fixture;
import com.pelnorix.main.R;
import com.pelnorix.main.TabbedListMapActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class POISOverlayTest {
	@Rule
	public TestRule web = Fixture.web();

	private POISOverlay pois;

	/** Taps the marker of Restaurante Sabor, the second POI. */
	private final Runnable tap = new Runnable() {
		public void run() {
			// Index 1 is Restaurante Sabor in KML order.
			pois.onTap(1);
		}
	};

	@Before
	public void startTheApp() {
		Fixture.setLastKnownLocation(-23.17, -45.88);
		MapView map = Robolectric.buildActivity(TabbedListMapActivity.class).setup().get().findViewById(R.id.mapview);
		pois = (POISOverlay) map.getOverlays().get(1);
	}

	@Test
	public void markerTapOffersTheActionsOfThatPOI() {
		Fixture.giveAddress();
		Fixture.assertFiveActions(tap, "Restaurante Sabor", "Restaurante Sabor");
	}

	@Test
	public void markerTapWithoutAnAddressSaysNotFound() {
		// No giveAddress here, and the rule reset the geocoder, so no address is found.
		Fixture.assertAddressNotFound(tap);
	}
}
