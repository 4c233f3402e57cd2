package com.pelnorix.tools.map;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.android.maps.OverlayItem;
import com.pelnorix.Fixture;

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

	private static final String ICONS = "http://maps.gstatic.com/mapfiles/ms2/micons/";

	@Test
	public void readsThePOIsOfTheKml() {
		POITools poiTools = new POITools();
		assertEquals(Arrays.asList("Mercado Central", "Restaurante Sabor", "Hospital Municipal", "Praça da Matriz"),
				poiTools.getStringPOIList());
		Placemark first = poiTools.getMyDataSet().getPlacemarks().get(0);
		assertEquals("Rampa de acesso\nBanheiro adaptado", first.getDescription());
		assertEquals(ICONS + "convienancestore.png", first.getIcon());
		assertEquals(ICONS + "blue-dot.png", poiTools.getMyDataSet().getPlacemarks().get(3).getIcon());
		OverlayItem hospital = poiTools.getGoogleMapsPOIList().get(2);
		assertEquals(-23200000, hospital.getPoint().getLatitudeE6());
		assertEquals(-45900000, hospital.getPoint().getLongitudeE6());
		assertEquals("Elevador", hospital.getSnippet());
	}

	@Test
	public void sortByProximityPutsTheNearestFirstInAllFiveLists() {
		POITools poiTools = new POITools();
		Location atTheHospital = new Location("test");
		atTheHospital.setLatitude(-23.2);
		atTheHospital.setLongitude(-45.9);
		ArrayList<WikitudePOI> pois = (ArrayList<WikitudePOI>) poiTools.getWikitudePOIList();
		poiTools.sortByProximity(pois, 0, pois.size(), atTheHospital);

		List<String> nearestFirst = Arrays.asList("Hospital Municipal", "Mercado Central", "Restaurante Sabor", "Praça da Matriz");
		List<String> icons = Arrays.asList("hospitals", "convienancestore", "restaurant", "blue-dot");
		for (int i = 0; i < nearestFirst.size(); i++) {
			assertEquals(nearestFirst.get(i), pois.get(i).getName());
			assertEquals(nearestFirst.get(i), poiTools.getGoogleMapsPOIList().get(i).getTitle());
			assertEquals(nearestFirst.get(i), poiTools.getStringPOIList().get(i));
			assertEquals(nearestFirst.get(i), poiTools.getMyDataSet().getPlacemarks().get(i).getTitle());
			assertEquals(ICONS + icons.get(i) + ".png", poiTools.getMyDataSet().getIconsURL().get(i));
		}
	}
}
