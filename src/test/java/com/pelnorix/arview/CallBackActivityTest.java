/*
 * Checks that an intent with the callback action reaches CallBackActivity through the manifest,
 * and that index 1 in it opens the five actions for Restaurante Sabor. The menu and info titles
 * are fixed texts here, not the POI's name.
 */
package com.pelnorix.arview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelnorix.Fixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallBackActivityTest {
	@Rule
	public TestRule web = Fixture.web();

	@Test
	public void arCallbackOffersTheActionsOfTheSelectedPOI() {
		Fixture.giveAddress();
		Fixture.setLastKnownLocation(-23.17, -45.88);
		// Index 1 is Restaurante Sabor, the second POI in the sample KML, which assertFiveActions
		// checks against.
		final Intent callback = new Intent("wikitudeapi.mycallbackactivity")
				.putExtra("com.mobilizy.wikitude.SELECTED_POI_INDEX", 1);
		// The AR app reaches the activity through the manifest's intent filter.
		assertEquals(CallBackActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(callback, 0).activityInfo.name);
		Fixture.assertFiveActions(new Runnable() {
			public void run() {
				// Each run builds a new activity from the same intent, so every choose starts from
				// a fresh menu.
				Robolectric.buildActivity(CallBackActivity.class, callback).setup();
			}
		}, "Escolha uma ação:", "Mais Informações:");
	}
}
