/*
 * Shows map markers for points of interest. Tapping one opens a menu of five actions for it: an
 * info dialog with the geocoded address, a phone call, its web site, a route from the device's
 * position, or a problem-report e-mail. Items arrive one at a time through addOverlay, and the map
 * reads them back through size and createItem. The overlay also builds a POITools, whose lists are
 * read at the tapped index, so items must be added in the order of those lists.
 */
package com.pelnorix.mapview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelnorix.tools.map.MyLocation;
import com.pelnorix.tools.map.POITools;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class POISOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	/**
	 * Built together with the overlay, so the POITools constructor, which downloads and parses the
	 * map data, runs while this overlay is being constructed.
	 */
	private POITools poiTools = new POITools();

	/**
	 * Used for dialogs, toasts and starting activities in onTap. It stays null after the
	 * one-argument constructor until setMyContext is called.
	 */
	private Context myContext;

	public POISOverlay(Drawable defaultMarker) {
		// Anchors the drawable's bottom middle on the point; the two-argument constructor passes
		// the drawable unchanged.
		super(boundCenterBottom(defaultMarker));
	}

	public POISOverlay(Drawable defaultMarker, Context context) {
		super(defaultMarker);
		myContext = context;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate must follow each change so ItemizedOverlay reads the count and items again
		// through size and createItem.
		populate();
	}

	protected OverlayItem createItem(int i) {
		return (mOverlays.get(i));
	}

	public int size() {
		return (mOverlays.size());
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	@Override
	protected boolean onTap(int index) {
		// The array position of each entry is the item value handled by the switch below, so
		// reordering it changes which action each entry runs.
		CharSequence[] items = { "Mais Informações", "Ligar",
				"Abrir site", "Traçar rota", "Informar um Problema" };
		final int clickedItemIndex = index;
		AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
		builder.setTitle(mOverlays.get(clickedItemIndex).getTitle());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			Address address;

			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					AlertDialog.Builder infoDialog = new AlertDialog.Builder(
							myContext);

					address = null;
					try {
						// A Geocoder failure is only printed; address then stays null and
						// addressToString gives the not-found text.
						address = getAddressForGeoPoint(myContext,
								mOverlays.get(clickedItemIndex).getPoint());
					} catch (IOException e) {
						e.printStackTrace();
					}
					String addressString = addressToString(address);

					// The title comes from POITools' name list and the message from this overlay's
					// item, both at the tapped index, so both must hold the same point there.
					infoDialog.setTitle(poiTools.getStringPOIList().get(clickedItemIndex));
					infoDialog.setMessage(mOverlays.get(clickedItemIndex)
							.getSnippet()
							+ "\n\n"
							+ "Endereço:\n"
							+ addressString);
					infoDialog.show();
					break;
				case 1:
					address = null;
					try {
						address = getAddressForGeoPoint(myContext,
								mOverlays.get(clickedItemIndex).getPoint());
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The call is tried only when the geocoded address carries a phone number;
					// otherwise a short toast appears.
					if (address != null && address.getPhone() != null) {
						try {
									Intent callIntent = new Intent(
											Intent.ACTION_CALL);
									callIntent.setData(Uri.parse("tel: "
											+ address.getPhone()));
									myContext.startActivity(callIntent);
							
						} catch (ActivityNotFoundException activityException) {
							Log.e("CallIntent", "Call failed",
									activityException);
						}
					} else {
						Toast.makeText(myContext,
								"Número de telefone não encontrado.",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					address = null;
					try {
						address = getAddressForGeoPoint(myContext,
								mOverlays.get(clickedItemIndex).getPoint());
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (address != null && address.getUrl() != null) {
						try {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW);
							browserIntent.setData(Uri.parse(address.getUrl()));
							myContext.startActivity(browserIntent);
						} catch (ActivityNotFoundException activityException) {
							Log.e("BrowserIntent", "Call failed",
									activityException);
						}
					} else {
						Toast.makeText(myContext, "Site não encontrado.",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					MyLocation locationMy = new MyLocation();
					Location locationSource = locationMy
							.getLocation(myContext);

					double latitude_source = locationSource.getLatitude();
					double longitude_source = locationSource.getLongitude();

					// Converts microdegrees to degrees: -23161510 / 1E6 gives -23.16151.
					double latitude_dest = poiTools.getGoogleMapsPOIList()
							.get(clickedItemIndex).getPoint().getLatitudeE6() / 1E6;
					double longitude_dest = poiTools.getGoogleMapsPOIList()
							.get(clickedItemIndex).getPoint().getLongitudeE6() / 1E6;

					// Both ends go into saddr and daddr as decimal latitude,longitude pairs for
					// whichever activity handles this URL.
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri
									.parse("http://maps.google.com/maps?saddr="
											+ latitude_source + ","
											+ longitude_source
											+ "&daddr=" + latitude_dest + ","
											+ longitude_dest));
					myContext.startActivity(intent);
					break;
				case 4:
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// With text/plain and createChooser the user picks any app that accepts a
					// plain-text send.
					emailIntent.setType("text/plain");

					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
									new String[] { "suporte@mail.example" });
					emailIntent
							.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									"[PelnoRix] Problemas com o ponto ("
											+ poiTools.getGoogleMapsPOIList()
											.get(clickedItemIndex).getTitle()
											+ ")");

					myContext.startActivity(Intent.createChooser(emailIntent,
							"Enviando e-mail..."));
					break;
				}
			}
		});
		// show does not wait for a choice; the listener runs later, after onTap has returned.
		builder.show();

		return (super.onTap(index));
	}

	/**
	 * Looks up at most one address. It returns null for a null point or when the Geocoder gives no
	 * entry, and lets an IOException from the lookup reach the caller.
	 */
	public Address getAddressForGeoPoint(Context context, GeoPoint location)
			throws IOException {
		Address address = null;
		if (location != null) {
			double latitude = location.getLatitudeE6() / 1E6;
			double longitude = location.getLongitudeE6() / 1E6;
			int maxResults = 1;
			Geocoder gc = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = gc.getFromLocation(latitude, longitude,
					maxResults);
			if (addresses.size() == 1) {
				address = addresses.get(0);
			}
		}
		return address;
	}

	private String addressToString(Address address) {
		String stringAdress = "";
		if (address != null) {
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				stringAdress += address.getAddressLine(i).toString() + "\n";
			}
		} else {
			stringAdress = "Endereço não encontrado.";
		}
		return stringAdress;
	}
}
