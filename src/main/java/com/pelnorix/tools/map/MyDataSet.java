/*
 * Holds what a KML parse builds: two lists filled in document order, and a current placemark and
 * icon URL that are set first and then appended by the addCurrent methods. The getters return the
 * lists themselves, so code that reorders them changes this data set.
 */
package com.pelnorix.tools.map;

import java.util.ArrayList;

/**
 * What XMLReaderHandler reads from the KML: the placemarks and the icon URLs, each in document
 * order, plus the placemark and the icon URL being read.
 */
public class MyDataSet {

	private ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
	private ArrayList<String> iconsURL = new ArrayList<String>();
	private Placemark currentPlacemark;
	private String currentIconURL;

	public ArrayList<Placemark> getPlacemarks() {
		return placemarks;
	}

	public ArrayList<String> getIconsURL() {
		return iconsURL;
	}

	public Placemark getCurrentPlacemark() {
		return currentPlacemark;
	}

	public void setCurrentPlacemark(Placemark currentPlacemark) {
		this.currentPlacemark = currentPlacemark;
	}

	public void addCurrentPlacemark() {
		// This adds the current reference, not a copy. A new Placemark must be set before the next
		// one is read, or the list holds one object twice. With none set, null is added.
		placemarks.add(currentPlacemark);
	}

	public String getCurrentIconURL() {
		return currentIconURL;
	}

	public void setCurrentIconURL(String currentIconURL) {
		this.currentIconURL = currentIconURL;
	}

	public void addCurrentIconURL() {
		iconsURL.add(currentIconURL);
	}
}
