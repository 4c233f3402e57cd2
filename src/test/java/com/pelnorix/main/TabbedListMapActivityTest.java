/*
 * Robolectric tests of the main activity against the sample KML served by the Fixture rule. They
 * check the tabs, the list rows and their late-loading icons, the empty view, tap and long-press
 * on the list, the map markers, centre and location overlay, and the AR and About menu items. Each
 * test builds its activity through one controller, so pause and get act on the same instance that
 * start created.
 */
package com.pelnorix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.pelnorix.Fixture;
import com.pelnorix.mapview.POISOverlay;
import com.pelnorix.stubs.WebStandIn;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabbedListMapActivityTest {
	@Rule
	public TestRule web = Fixture.web();

	/**
	 * JUnit makes a new instance for each test, so each test gets its own controller, and start
	 * sets it up once.
	 */
	private ActivityController<TabbedListMapActivity> controller = Robolectric.buildActivity(TabbedListMapActivity.class);

	private TabbedListMapActivity start() {
		return controller.setup().get();
	}

	/**
	 * The drawable's source resource id lets marker and row icons be compared with R.drawable
	 * values.
	 */
	private static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void startsWithTheListTabOfTheKmlPOIs() {
		TabHost tabHost = start().findViewById(android.R.id.tabhost);
		assertTrue(RuntimeEnvironment.getApplication() instanceof PelnoRixApplication);
		assertEquals("Lista", tabHost.getCurrentTabTag());
		assertEquals("Mapa", shadowOf(shadowOf(tabHost).getSpecByTag("Mapa")).getIndicatorLabel());
	}

	@Test
	public void listsARowPerPOIWithItsIconLoadedLater() throws InterruptedException {
		ListView list = start().findViewById(R.id.list);
		// The sample KML has four placemarks.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(View.GONE, controller.get().findViewById(R.id.empty).getVisibility());

		// Rows built with a null convertView are separate from the list's own rows, so they queue
		// their own icon fetches.
		View restaurant = list.getAdapter().getView(1, null, list);
		View blueDot = list.getAdapter().getView(3, null, list);
		assertEquals("restaurant", ((TextView) restaurant.findViewById(R.id.text)).getText().toString());
		// The list's own layout may already have fetched this icon, so only its arrival is awaited.
		ImageView icon = restaurant.findViewById(R.id.image);
		// Polls up to 500 times, 10 ms apart, for about 5 s. Each round runs the main looper so
		// the loader thread's runOnUiThread post can set the bitmap.
		for (int wait = 0; wait < 500 && !(icon.getDrawable() instanceof BitmapDrawable); wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(icon.getDrawable() instanceof BitmapDrawable);
		// blue-dot.png is not served: its row keeps the stub.
		assertEquals(R.drawable.stub, resourceOf(((ImageView) blueDot.findViewById(R.id.image)).getDrawable()));
	}

	@Test
	public void showsTheEmptyTextWithoutPOIs() throws Exception {
		// target/no-kml has no file at the app's KML path, so the activity starts with zero POIs.
		WebStandIn noKml = new WebStandIn(new File("target/no-kml"));
		try {
			ListView list = start().findViewById(R.id.list);
			assertEquals(0, list.getAdapter().getCount());
			assertEquals(View.VISIBLE, controller.get().findViewById(R.id.empty).getVisibility());
		} finally {
			noKml.stop();
		}
	}

	@Test
	public void listTapCentresTheMapOnThePOI() {
		TabbedListMapActivity activity = start();
		ListView list = activity.findViewById(R.id.list);
		// Position 2 is Hospital Municipal at (-23.2, -45.9), which is -23200000 and -45900000 in
		// E6. The tap also moves the map to zoom 15 and switches to the Mapa tab.
		list.performItemClick(null, 2, 2);
		MapView map = activity.findViewById(R.id.mapview);
		assertEquals(-23200000, map.getMapCenter().getLatitudeE6());
		assertEquals(-45900000, map.getMapCenter().getLongitudeE6());
		assertEquals(15, map.getZoomLevel());
		assertEquals("Mapa", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void listLongPressOffersThePOIActions() {
		Fixture.giveAddress();
		Fixture.setLastKnownLocation(-23.17, -45.88);
		final ListView list = start().findViewById(R.id.list);
		Runnable longPress = new Runnable() {
			public void run() {
				// The listener is called directly with position 1 and id 1 (Restaurante Sabor) and
				// a null row view.
				list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
			}
		};
		// From the list, both the menu title and the info title are the POI's name, unlike the
		// callback's fixed titles.
		Fixture.assertFiveActions(longPress, "Restaurante Sabor", "Restaurante Sabor");
	}

	@Test
	public void listLongPressKeepsTheListTab() {
		TabbedListMapActivity activity = start();
		ListView list = activity.findViewById(R.id.list);
		// getChildAt(1) relies on setup having laid out the list, so the second row is on screen.
		View row = list.getChildAt(1);
		float x = row.getLeft() + 1, y = row.getTop() + 1;
		// Press, then advance the looper one second so the long-press timeout fires before the
		// release at time 1000.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Restaurante Sabor", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// A long press leaves the Lista tab current, where a tap switches to Mapa.
		assertEquals("Lista", ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void mapShowsAMarkerPerPOIAndFollowsTheLocation() {
		Fixture.setLastKnownLocation(-23.17, -45.88);
		MapView map = start().findViewById(R.id.mapview);
		MyLocationOverlay location = (MyLocationOverlay) map.getOverlays().get(0);
		POISOverlay pois = (POISOverlay) map.getOverlays().get(1);
		// Markers follow KML order. The fourth POI, whose icon URL is blue-dot, gets
		// R.drawable.yellow on the map.
		int[] icons = { R.drawable.convienancestore, R.drawable.restaurant, R.drawable.hospitals, R.drawable.yellow };
		assertEquals(icons.length, pois.size());
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], resourceOf(pois.getItem(i).getMarker(0)));
		}
		// The map centres on the fix (-23.17, -45.88), which is -23170000 and -45880000 in E6, at
		// zoom 20.
		assertEquals(-23170000, map.getMapCenter().getLatitudeE6());
		assertEquals(-45880000, map.getMapCenter().getLongitudeE6());
		assertEquals(20, map.getZoomLevel());
		controller.pause();
		// The fix is still set, so null here shows that pausing turned the location overlay off.
		assertNull(location.getMyLocation());
	}

	@Test
	public void arMenuStartsTheARViewWithEveryPOI() {
		TabbedListMapActivity activity = start();
		// Menu item 1 starts the AR view; its extras carry each POI list in KML order.
		shadowOf(activity).clickMenuItem(1);
		Intent ar = shadowOf(activity).getNextStartedActivity();
		String extra = "com.mobilizy.wikitude.";
		assertEquals(4, ar.getStringArrayExtra(extra + "POI_NAMES").length);
		assertEquals("Mercado Central", ar.getStringArrayExtra(extra + "POI_NAMES")[0]);
		// A delta of 0 asks for exact equality with the KML's values.
		assertEquals(-23.18, ar.getDoubleArrayExtra(extra + "POI_LATITUDES")[0], 0);
		assertEquals(-45.885, ar.getDoubleArrayExtra(extra + "POI_LONGITUDES")[0], 0);
		assertEquals("com.pelnorix.main:drawable/convienancestore", ar.getStringArrayExtra(extra + "POI_ICON_RESOURCES")[0]);
		assertEquals("wikitudeapi.mycallbackactivity", ar.getStringArrayExtra(extra + "POI_DETAIL_ACTIONS")[0]);

		// With checkActivities on, an intent that no installed activity resolves fails to start,
		// so the app shows its "AR app not found" dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(1);
		assertEquals("AR app not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void aboutMenuShowsTheAboutDialog() {
		TabbedListMapActivity activity = start();
		shadowOf(activity).clickMenuItem(2);
		assertEquals("Access In a Touch - v1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
