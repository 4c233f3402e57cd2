/*
 * Stand-in for the AR intent library (org.openintents.intents), which no registry serves: a small
 * replacement with the members the app calls. The AR browser app itself is not rebuilt.
 */
package org.openintents.intents;

/** A point of interest for the AR view. */
public class WikitudePOI {
	private final double latitude;
	private final double longitude;
	private String name;
	private String description;
	private String detailAction;
	private String iconresource;

	public WikitudePOI(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The intent action the AR app starts when this POI's details are asked for. */
	public String getDetailAction() {
		return detailAction;
	}

	public void setDetailAction(String detailAction) {
		this.detailAction = detailAction;
	}

	/** The POI's icon, as a resource name "package:type/entry". */
	public String getIconresource() {
		return iconresource;
	}

	public void setIconresource(String iconresource) {
		this.iconresource = iconresource;
	}
}
