/*
 * Downloads a KML map from a fixed URL and parses it with XMLReaderHandler into a MyDataSet. Its
 * placemarks then become three lists in the same order: WikitudePOI objects, map OverlayItems and
 * plain names. The chain runs synchronously from the constructor: readKMLMapData fills myDataSet
 * and pairs icons with placemarks, the WikitudePOI list is built from the placemarks, and the
 * other two lists are built from it. sortByProximity reorders by distance from a given location,
 * making each move in all three lists plus the data set's placemarks and icon URLs. Callers read
 * the results through the getters.
 */
package com.pelnorix.tools.map;

import android.location.Location;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.openintents.intents.WikitudePOI;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class POITools {

	/**
	 * Set as the detail action of every WikitudePOI built from a placemark.
	 */
	private static final String CALLBACK_INTENT = "wikitudeapi.mycallbackactivity";

	/**
	 * Holds only placemarks with usable coordinates; the other two lists are derived from it entry
	 * by entry, so all three share indexes.
	 */
	private ArrayList<WikitudePOI> wikitudePOIList = null;
	private ArrayList<OverlayItem> googleMapsPOIList = null;
	private ArrayList<String> stringPOIList = null;
	/**
	 * Stays null when no SAX parser can be made; its placemark and icon URL lists are also
	 * reordered by partition.
	 */
	private MyDataSet myDataSet = null;

	/**
	 * Only stored and returned here; sortByProximity takes its location as a parameter instead.
	 */
	private GeoPoint myLocation = null;

	/**
	 * Set at the end of readKMLMapData even when no parser was made or the download or parse
	 * failed with a caught exception.
	 */
	private boolean terminou = false;

	public POITools() {
		// The network download and parse run on the calling thread, so the constructor returns
		// only after all lists exist, which the size logs below rely on.
		this.populatePOILists();
		Log.e("wikitudePOIList", ""+wikitudePOIList.size());
		Log.e("googleMapsPOIList", ""+googleMapsPOIList.size());
		Log.e("stringMapsPOIList", ""+stringPOIList.size());
	}

	private void readKMLMapData() {
		URL url = null;
		try {
			// Create a URL for KML data.
			url = new URL(
					"http://maps.google.com.br/maps/ms?msid=YOUR_MAP_MSID&msa=0&ll=-23.16151,-45.875473&spn=0.079071,0.154324&hl=en&ie=UTF8&z=14&output=kml");
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		// Get a SAXParser from the SAXPArserFactory.
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// XMLReaderHandler matches localName, which only a namespace-aware parser fills in.
		spf.setNamespaceAware(true);
		SAXParser sp = null;
		try {
			// If no parser can be made, sp stays null, the parse is skipped and myDataSet stays
			// null.
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (sp != null) {
			// Get the XMLReader of the SAXParser we created.
			XMLReader xr = null;
			try {
				xr = sp.getXMLReader();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			// Do not resolve external entities from the downloaded document
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			// Create a new ContentHandler and apply it to the XML-Reader
			XMLReaderHandler readerHandler = new XMLReaderHandler();
			xr.setContentHandler(readerHandler);

			// Create a new InputSource pointing to the KML URL and parse.
			try (InputStream in = url.openStream()) {
				// An IOException from the stream or a SAXException from the XML is only printed,
				// and the handler keeps whatever it had collected before the failure.
				xr.parse(new InputSource(in));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}

			myDataSet = readerHandler.getParsedData();
			// Placemark i gets the icon URL at index i.
			setDataSetIcons(myDataSet.getIconsURL());
		}
		terminou = true;
	}

	private void setDataSetIcons(ArrayList<String> iconsURL) {
		// Reads the icon URL at each placemark's index. There must be at least as many icon URLs
		// as placemarks, or get throws IndexOutOfBoundsException.
		for (int i = 0; i < this.myDataSet.getPlacemarks().size(); i++) {
			this.myDataSet.getPlacemarks().get(i).setIcon(this.myDataSet.getIconsURL().get(i));
		}
	}

	private WikitudePOI placemarkToWikitudePOI(Placemark placemark, int id) {
		// KML writes longitude,latitude,altitude, so part 1 becomes latitude and part 0 longitude:
		// "-45.875473,-23.16151,0" gives latitude -23.16151, longitude -45.875473.
		String coordinates[] = placemark.getCoordinates().split(",");
		Log.d("String[] coordinates", "coordinates.length = "
				+ coordinates.length);
		WikitudePOI poi = null;
		if (coordinates != null && coordinates.length >= 3) {
			Log.e("placemarkToWikitudePOI", "coordinates = "
					+ placemark.getCoordinates());
			// A point is dropped only when both parts equal "0.000000" exactly; "0" or "0.0" pass
			// and are kept. Fewer than three parts also yield null.
			if (!coordinates[0].equals("0.000000")
					|| !coordinates[1].equals("0.000000")) {
				double latitude = Double.parseDouble(coordinates[1]);
				double longitude = Double.parseDouble(coordinates[0]);
				poi = new WikitudePOI(latitude, longitude);
				poi.setName(placemark.getTitle());
				poi.setDescription(placemark.getDescription());
				poi.setDetailAction(CALLBACK_INTENT);
			}
		}
		return poi;
	}

	private void populateWikitudePOIList() {
		this.wikitudePOIList = new ArrayList<WikitudePOI>();
		this.readKMLMapData();
		if (myDataSet != null) {
			ArrayList<Placemark> placemarksList = myDataSet.getPlacemarks();
			for (int i = 0; i < placemarksList.size(); i++) {
				Placemark placemark = placemarksList.get(i);
				WikitudePOI wikitudePOI = placemarkToWikitudePOI(placemark, i);
				// A placemark that gives no POI leaves no entry, so this list can be shorter than
				// the placemark list, with indexes shifted against it.
				if (wikitudePOI != null) {
					wikitudePOIList.add(wikitudePOI);
					Log.e("populateWikitudePOIList", wikitudePOI.getName());
				} else {
					Log.e("POITools", "NULL DataSet item");
				}
			}
		} else {
			Log.e("POITools", "NULL DataSet");
		}
	}

	private void populateGoogleMapsPOIList() {
		this.googleMapsPOIList = new ArrayList<OverlayItem>();
		for (int i = 0; i < this.wikitudePOIList.size(); i++) {
			// Degrees to microdegrees by multiplying by 1e6 and truncating toward zero: 12.3456789
			// becomes 12345678.
			int latitude = (int) (this.wikitudePOIList.get(i).getLatitude() * 1e6);
			int longitude = (int) (this.wikitudePOIList.get(i).getLongitude() * 1e6);

			GeoPoint point = new GeoPoint(latitude, longitude);
			String title = this.wikitudePOIList.get(i).getName();
			String snippet = this.wikitudePOIList.get(i).getDescription();
			OverlayItem overlayItem = new OverlayItem(point, title, snippet);
			googleMapsPOIList.add(overlayItem);
			Log.e("populateGoogleMapsPOIList", this.wikitudePOIList.get(i)
					.getName()
					+ " - Latitude: "
					+ point.getLatitudeE6()
					+ " Longitude: "
					+ point.getLongitudeE6());
		}
	}

	private void populateStringPOIList() {
		this.stringPOIList = new ArrayList<String>();
		for (int i = 0; i < this.wikitudePOIList.size(); i++) {
			this.stringPOIList.add(this.wikitudePOIList.get(i).getName());
			Log.e("populateStringPOIList", this.wikitudePOIList.get(i).getName());
		}
	}

	private void populatePOILists() {
		// Order matters: the other two lists are built from wikitudePOIList, which exists only
		// after this call.
		this.populateWikitudePOIList();
		this.populateGoogleMapsPOIList();
		this.populateStringPOIList();
		
	}

	// QuickSort - Inicio
	public void sortByProximity(ArrayList<WikitudePOI> lista, int ini, int fim,
			Location myLocation) {
		// Quicksort over the range from ini up to but not including fim, so a whole list is sorted
		// with ini 0 and fim equal to its size. The pivot ends at meio and is left out of both
		// recursive calls. A one-entry range partitions to itself and recurses on two empty
		// ranges, which stop at this test.
		if (ini < fim) {
			int meio = partition(lista, ini, fim, myLocation);
			sortByProximity(lista, ini, meio, myLocation);
			sortByProximity(lista, meio + 1, fim, myLocation);

		}
	}

	private int partition(ArrayList<WikitudePOI> lista, int ini, int fim,
			Location myLocation) {
		// The range's first entry is the pivot; its values in all five lists are saved because the
		// loop overwrites position ini.
		WikitudePOI pivo = lista.get(ini);
		OverlayItem pivoGoogleMaps = googleMapsPOIList.get(ini);
		String pivoString = stringPOIList.get(ini);
		Placemark pivoPlacemark = myDataSet.getPlacemarks().get(ini);
		String pivoIcon = myDataSet.getIconsURL().get(ini);
		
		// topo is a hole: entries before it are closer than the pivot, and its own slot holds a
		// stale copy to be overwritten.
		int topo = ini;
		for (int i = (ini + 1); i < fim; i++) {

			// distancia1
			Location locationPivo = new Location("Pivo");
			locationPivo.setLatitude(pivo.getLatitude());
			locationPivo.setLongitude(pivo.getLongitude());
			// Location.distanceTo gives meters. Equal distances are not moved, so ties stay right
			// of the pivot.
			double distanciaPivo = myLocation.distanceTo(locationPivo);

			// distancia2
			Location locationI = new Location("I");
			locationI.setLatitude(lista.get(i).getLatitude());
			locationI.setLongitude(lista.get(i).getLongitude());
			double distanciaI = myLocation.distanceTo(locationI);

			// Example with distances 5, 3, 8, 1: the pivot is 5. The 3 fills slot 0, giving
			// 3,3,8,1 with topo 1. The 8 stays. The 1 fills slot 1 and the 8 moves to slot 3,
			// giving 3,1,8,8 with topo 2. The pivot then fills slot 2: 3,1,5,8, and 2 is returned.
			if (distanciaI < distanciaPivo) {
				// wikitudePOI
				lista.set(topo, lista.get(i));
				// The closer entry fills the hole and the entry after the hole moves to i; when i
				// is topo + 1 this writes an entry onto itself.
				lista.set(i, lista.get(topo + 1));

				// googleMapsPOI
				googleMapsPOIList.set(topo, googleMapsPOIList.get(i));
				// Every list gets the same two writes so that each move is identical in all of
				// them; each must hold at least fim entries.
				googleMapsPOIList.set(i, googleMapsPOIList.get(topo + 1));

				// stringPOIList
				stringPOIList.set(topo, stringPOIList.get(i));
				stringPOIList.set(i, stringPOIList.get(topo + 1));

				// myDataSet - Placemark
				this.myDataSet.getPlacemarks().set(topo, myDataSet.getPlacemarks().get(i));
				this.myDataSet.getPlacemarks().set(i, myDataSet.getPlacemarks().get(topo+1));
				
				// myDataSet - Icon
				this.myDataSet.getIconsURL().set(topo, myDataSet.getIconsURL().get(i));
				this.myDataSet.getIconsURL().set(i, myDataSet.getIconsURL().get(topo+1));
				
				topo += 1;
			}
		}

		// wikitudePOI
		lista.set(topo, pivo);
		// googleMapsPOI
		googleMapsPOIList.set(topo, pivoGoogleMaps);
		// stringPOIList
		stringPOIList.set(topo, pivoString);
		// myDataSet - Placemark
		this.myDataSet.getPlacemarks().set(topo, pivoPlacemark);
		// myDataSet - Icon
		this.myDataSet.getIconsURL().set(topo, pivoIcon);

		// Every entry left of this index is strictly closer than the pivot.
		return topo;
	}

	// QuickSort - Fim

	public List<WikitudePOI> getWikitudePOIList() {
		// Returns the field itself, so a caller's sort or change is seen here too.
		return this.wikitudePOIList;
	}

	public List<OverlayItem> getGoogleMapsPOIList() {
		return this.googleMapsPOIList;
	}

	public List<String> getStringPOIList() {
		return this.stringPOIList;
	}
	
	public MyDataSet getMyDataSet() {
		return this.myDataSet;
	}

	public void setMyLocation(GeoPoint myLocation) {
		this.myLocation = myLocation;
	}

	public GeoPoint getMyLocation() {
		return this.myLocation;
	}

	public String[] getIconsListArray() {
		// Needs myDataSet to be non-null, which holds only when a parser was created during
		// construction.
		String[] iconsListArray = new String[this.myDataSet.getIconsURL().size()];
		for (int i = 0; i < this.myDataSet.getIconsURL().size(); i++) {
			iconsListArray[i] = this.myDataSet.getIconsURL().get(i).toString();
		}
		return iconsListArray;
	}

	public boolean terminou() {
		// True once the constructor has returned normally, since readKMLMapData runs inside it and
		// sets the flag last.
		return this.terminou;
	}
}
