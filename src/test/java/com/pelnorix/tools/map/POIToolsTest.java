/*
 * Tests POITools against KML served by WebStandIn. It checks the POIs read from the sample, then
 * text that the parser delivers in pieces, including entities and a very long coordinates line. It
 * also checks that sorting by distance reorders the Wikitude list, the overlay items, the names,
 * the placemarks and the icon URLs in step.
 */
package com.pelnorix.tools.map;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.android.maps.OverlayItem;
import com.pelnorix.Fixture;
import com.pelnorix.stubs.WebStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.openintents.intents.WikitudePOI;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class POIToolsTest {
	@Rule
	public TestRule web = Fixture.web();

	/**
	 * The icon URL prefix used by every placemark in the sample KML.
	 */
	private static final String ICONS = "http://maps.gstatic.com/mapfiles/ms2/micons/";

	@Test
	public void readsThePOIsOfTheKml() {
		// Building POITools is enough to read the KML, since no other call comes before the
		// getters.
		POITools poiTools = new POITools();
		assertEquals(Arrays.asList("Mercado Central", "Restaurante Sabor", "Hospital Municipal", "Praça da Matriz"),
				poiTools.getStringPOIList());
		Placemark first = poiTools.getMyDataSet().getPlacemarks().get(0);
		assertEquals("Rampa de acesso\nBanheiro adaptado", first.getDescription());
		assertEquals(ICONS + "convienancestore.png", first.getIcon());
		// The fourth placemark keeps its blue-dot URL here, even though its map marker is
		// R.drawable.yellow.
		assertEquals(ICONS + "blue-dot.png", poiTools.getMyDataSet().getPlacemarks().get(3).getIcon());
		OverlayItem hospital = poiTools.getGoogleMapsPOIList().get(2);
		// -23.2 degrees becomes -23200000 in microdegrees.
		assertEquals(-23200000, hospital.getPoint().getLatitudeE6());
		assertEquals(-45900000, hospital.getPoint().getLongitudeE6());
		assertEquals("Elevador", hospital.getSnippet());
	}

	@Test
	public void keepsTheWholeTextThatTheParserDeliversInPieces() throws Exception {
		// One triple plus 1000 more makes the coordinates text long enough to reach the handler in
		// several chunks. Only the first triple, longitude -45.885 and latitude -23.18, is
		// expected to give the POI's point.
		StringBuilder line = new StringBuilder("-45.885000,-23.180000,0.000000");
		for (int i = 0; i < 1000; i++) {
			line.append(" -45.900000,-23.200000,0.000000");
		}
		File kml = new File("target/pieces/maps.google.com.br/maps/ms");
		kml.getParentFile().mkdirs();
		// The &amp; and &lt; entities also split the text events. The escaped div/br markup must
		// come out as "Rampa\nPiso", and the escaped href as a plain "&".
		Files.write(kml.toPath(), ("<kml xmlns=\"http://earth.google.com/kml/2.2\"><Document><Style><IconStyle><Icon>"
				+ "<href>http://icons.example/icon?id=1&amp;size=2</href></Icon></IconStyle></Style><Placemark>"
				+ "<name>Bar &amp; Lanches</name><description>&lt;div dir=\"ltr\"&gt;Rampa&lt;br&gt;Piso&lt;/div&gt;</description>"
				+ "<LineString><coordinates>" + line + "</coordinates></LineString></Placemark></Document></kml>").getBytes("UTF-8"));
		WebStandIn pieces = new WebStandIn(new File("target/pieces"));
		try {
			POITools poiTools = new POITools();
			Placemark bar = poiTools.getMyDataSet().getPlacemarks().get(0);
			assertEquals("Bar & Lanches", bar.getTitle());
			assertEquals("Rampa\nPiso", bar.getDescription());
			assertEquals("http://icons.example/icon?id=1&size=2", bar.getIcon());
			assertEquals(-23.18, poiTools.getWikitudePOIList().get(0).getLatitude(), 0);
			assertEquals(-45.885, poiTools.getWikitudePOIList().get(0).getLongitude(), 0);
		} finally {
			pieces.stop();
		}
	}

	@Test
	public void sortByProximityPutsTheNearestFirstInAllFiveLists() {
		POITools poiTools = new POITools();
		Location atTheHospital = new Location("test");
		atTheHospital.setLatitude(-23.2);
		atTheHospital.setLongitude(-45.9);
		// The cast requires getWikitudePOIList to return an ArrayList at run time.
		ArrayList<WikitudePOI> pois = (ArrayList<WikitudePOI>) poiTools.getWikitudePOIList();
		// Sorts the range from 0 to size by distance to (-23.2, -45.9). The hospital is at
		// distance 0, and Mercado Central (0.02, 0.015 off) is nearer than Restaurante Sabor
		// (0.04, 0.025 off).
		poiTools.sortByProximity(pois, 0, pois.size(), atTheHospital);

		List<String> nearestFirst = Arrays.asList("Hospital Municipal", "Mercado Central", "Restaurante Sabor", "Praça da Matriz");
		List<String> icons = Arrays.asList("hospitals", "convienancestore", "restaurant", "blue-dot");
		// The same order in all five lists shows that sorting one list moves the entries of the
		// others with it.
		for (int i = 0; i < nearestFirst.size(); i++) {
			assertEquals(nearestFirst.get(i), pois.get(i).getName());
			assertEquals(nearestFirst.get(i), poiTools.getGoogleMapsPOIList().get(i).getTitle());
			assertEquals(nearestFirst.get(i), poiTools.getStringPOIList().get(i));
			assertEquals(nearestFirst.get(i), poiTools.getMyDataSet().getPlacemarks().get(i).getTitle());
			assertEquals(ICONS + icons.get(i) + ".png", poiTools.getMyDataSet().getIconsURL().get(i));
		}
	}
}
