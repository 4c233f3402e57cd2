/*
 * Plain holder for the strings read for one placemark. Every field starts null, and no setter
 * checks or parses its value, so the coordinates stay raw text until other code splits them.
 */
package com.pelnorix.tools.map;

/**
 * One Placemark of the KML map: its name, Snippet, description, "lon,lat,alt" coordinates and the
 * URL of its icon.
 */
public class Placemark {

	private String title;
	private String snippet;
	private String description;
	/**
	 * Longitude comes first in this text; the tests' KML gives "-45.885000,-23.180000,0.000000"
	 * for a point at latitude -23.18.
	 */
	private String coordinates;
	private String icon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
