/*
 * Stand-in for the AR intent library (org.openintents.intents), which no registry serves: a small
 * replacement with the members the app calls. The AR browser app itself is not rebuilt.
 */
package org.openintents.intents;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The intent that starts the AR app with the POIs. The key passes through to the AR app, which
 * checks it against the application and developer names.
 */
public class WikitudeARIntent extends AbstractWikitudeARIntent {
	static final String ACTION = "wikitudeapi.mainactivity";
	static final String EXTRA = AR_APP_PACKAGE + ".";

	private final List<WikitudePOI> pois = new ArrayList<WikitudePOI>();

	public WikitudeARIntent(Application application, String applicationName, String applicationKey,
			String developerName) {
		super(ACTION);
		putExtra(EXTRA + "APPLICATION_NAME", applicationName);
		putExtra(EXTRA + "APPLICATION_KEY", applicationKey);
		putExtra(EXTRA + "DEVELOPER_NAME", developerName);
	}

	public void addPOIs(List<WikitudePOI> pois) {
		this.pois.addAll(pois);
	}

	public void setPrintMarkerSubText(boolean printMarkerSubText) {
		putExtra(EXTRA + "PRINT_MARKER_SUBTEXT", printMarkerSubText);
	}

	/**
	 * Puts every POI's fields in the extras, one array a field in the POIs' order, and starts the
	 * AR app; throws ActivityNotFoundException when no app takes the intent.
	 */
	public void startIntent(Activity activity) {
		int count = pois.size();
		String[] names = new String[count];
		String[] descriptions = new String[count];
		String[] detailActions = new String[count];
		String[] iconResources = new String[count];
		double[] latitudes = new double[count];
		double[] longitudes = new double[count];
		for (int i = 0; i < count; i++) {
			WikitudePOI poi = pois.get(i);
			names[i] = poi.getName();
			descriptions[i] = poi.getDescription();
			detailActions[i] = poi.getDetailAction();
			iconResources[i] = poi.getIconresource();
			latitudes[i] = poi.getLatitude();
			longitudes[i] = poi.getLongitude();
		}
		putExtra(EXTRA + "POI_NAMES", names);
		putExtra(EXTRA + "POI_DESCRIPTIONS", descriptions);
		putExtra(EXTRA + "POI_DETAIL_ACTIONS", detailActions);
		putExtra(EXTRA + "POI_ICON_RESOURCES", iconResources);
		putExtra(EXTRA + "POI_LATITUDES", latitudes);
		putExtra(EXTRA + "POI_LONGITUDES", longitudes);
		activity.startActivity(this);
	}
}
