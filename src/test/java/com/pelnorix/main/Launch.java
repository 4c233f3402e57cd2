/*
 * Runs the app in Robolectric as a manual tool, not an assertion test. It serves a chosen KML
 * file, starts TabbedListMapActivity, and prints the tabs, the list rows and the map markers to
 * standard output.
 */
package com.pelnorix.main;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.pelnorix.mapview.POISOverlay;
import com.pelnorix.stubs.WebStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app in Robolectric, its host here: `mvn test -Dtest=Launch [-Dkml=FILE]`. The web
 * stand-in serves the KML (by default the tests' sample) at the app's KML URL.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Without -Dkml, the tests' sample KML is used.
		File kml = new File(System.getProperty("kml", "src/test/resources/web/maps.google.com.br/maps/ms"));
		// The file is copied into a fresh temp root at the path WebStandIn serves as the app's KML
		// URL, so a file of any name can be served.
		File root = Files.createTempDirectory("web").toFile();
		File served = new File(root, "maps.google.com.br/maps/ms");
		served.getParentFile().mkdirs();
		Files.copy(kml.toPath(), served.toPath());
		// The server is up before the activity is built, because the activity reads the KML as it
		// starts.
		WebStandIn web = new WebStandIn(root);

		TabbedListMapActivity activity = Robolectric.buildActivity(TabbedListMapActivity.class).setup().get();

		ShadowTabHost tabs = shadowOf((TabHost) activity.findViewById(android.R.id.tabhost));
		for (String tag : new String[] { "Lista", "Mapa" }) {
			System.out.println("Tab: " + shadowOf(tabs.getSpecByTag(tag)).getIndicatorLabel()
					+ (tag.equals(tabs.getCurrentTabSpec().getTag()) ? " (current)" : ""));
		}
		ListView list = activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with a null convertView inflates a new row for each print, and that also
			// queues a fetch of the row's icon.
			System.out.println("Row: " + ((TextView) adapter.getView(i, null, list).findViewById(R.id.text)).getText());
		}
		// Overlay 1 holds the POI markers; overlay 0 is the location overlay.
		POISOverlay overlay = (POISOverlay) ((MapView) activity.findViewById(R.id.mapview)).getOverlays().get(1);
		for (int i = 0; i < overlay.size(); i++) {
			OverlayItem item = overlay.getItem(i);
			// Coordinates are printed in microdegrees, so -23200000 means -23.2.
			System.out.println("Marker: " + item.getTitle() + " at " + item.getPoint().getLatitudeE6() + ", " + item.getPoint().getLongitudeE6());
		}
		web.stop();
	}
}
