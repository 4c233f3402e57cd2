package com.pelnorix.arview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelnorix.main.R;
import com.pelnorix.tools.map.MyLocation;
import com.pelnorix.tools.map.POITools;
import com.pelnorix.tools.map.Placemark;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.openintents.intents.WikitudePOI;

/**
 * Reads the selected POI index from the launching intent and offers actions on that POI through a
 * list dialog.
 */
public class CallBackActivity extends Activity {
	private List<WikitudePOI> pois;
	private POITools poiTools;
	private Context myContext;
	private int poiId;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.callback_layout);
		
	    // The dialog spans only the POITools construction below, which runs on this thread before
	    // it is dismissed.
	    ProgressDialog progressDialog = ProgressDialog.show(CallBackActivity.this, "", "Carregando Base de Dados.\nAguarde...", true); 
	    progressDialog.show(); 
		
		/*
		 * Initiates our POIs
		 * */
		poiTools = new POITools();
		
		progressDialog.dismiss();
		myContext = this;
		/*
		 * We convert our place marks into wikitude POIs
		 * */
		pois = poiTools.getWikitudePOIList();
		
		
		// Defaults to -1 when the extra is absent; every action indexes the POI lists with this
		// value, so the launching intent must carry a valid index.
		poiId = getIntent().getIntExtra("com.mobilizy.wikitude.SELECTED_POI_INDEX", -1);
		
		/*
		 * Creates the vector in order to be added in our dialog
		 */
		final CharSequence[] items = {"Mais Informações", "Ligar", "Abrir site", "Traçar rota", "Informar um Problema"};

		
		/*
		 * Initializing the AlertDialog with the selected items
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
		builder.setTitle("Escolha uma ação:");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	Address address = null;
		    	// Each case number is the position of its label in items, so reordering the labels
		    	// requires reordering the cases.
		    	switch(item){
		    	
		    		/*More information about the selected POI
		    		 */
			    	case 0:
			    		AlertDialog.Builder infoDialog = new AlertDialog.Builder(myContext);
			    		//We get the real address of the POI using its geolocation
			    		try {
							address = getAddressForGeoPoint(myContext, poiTools.getGoogleMapsPOIList().get(poiId).getPoint());
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The address stays null after an IOException or when no match is found;
						// addressToString then yields the not-found text.
						String addressString = addressToString(address);
						
			    		infoDialog.setTitle("Mais Informações:");
						// Description comes from the placemark list and the address from the
						// Google Maps list at the same index, so both lists must share one order.
						infoDialog.setMessage(poiTools.getMyDataSet().getPlacemarks().get(poiId).getDescription() + "\n\n" + "Endereço:\n" + addressString);
						infoDialog.show();
						break;
					
					/*Call to the selected POI
					 */			
					case 1:
		    		//We get the real address of the POI using its geolocation
						try {
							address = getAddressForGeoPoint(myContext, poiTools.getGoogleMapsPOIList().get(poiId).getPoint());
						} catch (IOException e) {
							e.printStackTrace();
						}
		    		//If we have the phone number, we start a call intent
						if(address != null && address.getPhone() != null){
							try { 
								// ACTION_CALL places the call without a dialer confirmation and
								// requires the CALL_PHONE permission.
								Intent call = new Intent(Intent.ACTION_CALL); 
								call.setData(Uri.parse("tel: " + address.getPhone())); 
								startActivity(call);
							} 
							catch (ActivityNotFoundException activityException) { 
							  	Log.e("CallIntent", "Call failed", activityException); 
							}
						}else{
							Toast.makeText(myContext, "Número de telefone não encontrado.", Toast.LENGTH_SHORT).show();
						}
						break;
					
					/*Opens website of the selected POI
					 * */
					case 2:
						//We get the real address of the POI using its geolocation
						try {																					
						address = getAddressForGeoPoint(myContext, poiTools.getGoogleMapsPOIList().get(poiId).getPoint());
						} catch (IOException e) {
							e.printStackTrace();
						}
						//If we have the website, we open it in the browser
						if(address != null && address.getUrl() != null){
							try { 
								Intent browser = new Intent(Intent.ACTION_VIEW); 
								browser.setData(Uri.parse(address.getUrl())); 
								startActivity(browser);
							} 
							catch (ActivityNotFoundException activityException) { 
								Log.e("BrowserIntent", "Call failed", activityException); 
							}
						}else{
							Toast.makeText(myContext, "Site não encontrado.", Toast.LENGTH_SHORT).show();
						}
						break;
					
					/*	Displays a route from the selected location to the point on Google Maps
					 * */	
					case 3:
						MyLocation myLocation = new MyLocation();
						Location locationMy = myLocation.getLocation(myContext);
						
						double latitude_source = locationMy.getLatitude();
						double longitude_source = locationMy.getLongitude();
						
						// E6 values are microdegrees, so -23550520 / 1E6 gives -23.55052.
						double latitude_dest = poiTools.getGoogleMapsPOIList().get(poiId).getPoint().getLatitudeE6() / 1E6;
						double longitude_dest = poiTools.getGoogleMapsPOIList().get(poiId).getPoint().getLongitudeE6() / 1E6;
						
						// saddr is the current location and daddr the POI; Maps or a browser draws
						// the route between them.
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  

							      Uri.parse("http://maps.google.com/maps?saddr=" + latitude_source + "," + longitude_source + "&daddr=" + latitude_dest + "," + longitude_dest));  

							startActivity(intent);  
						break;
						
					/*	Send a mail
					 * */	
					case 4:
					    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
					    emailIntent.setType("text/plain");
					    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "reports@example.com" }); 
					    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[PelnoRix] Problemas com o ponto (" + poiTools.getGoogleMapsPOIList().get(poiId).getTitle() + ")");
					    // The chooser lets the user pick a mail app; the subject names the POI by
					    // its title.
					    startActivity(Intent.createChooser(emailIntent, "Enviando e-mail..."));
						break;
		    	
		        }
		    }
		});
		builder.show();
	}
	
	/**
	 * Given a latitude and longitude, try and fetch an address using a GeoCoder
	 */
	public Address getAddressForGeoPoint(Context context, GeoPoint location) throws IOException{
		Address address = null; 
		if(location != null){
			double latitude = location.getLatitudeE6() / 1E6;
			double longitude = location.getLongitudeE6() / 1E6;
		
			int maxResults = 1;
			Geocoder gc = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = gc.getFromLocation(latitude, longitude, maxResults);
			
			if(addresses.size() == 1){
				address = addresses.get(0);
			}
		}
		return address;
	}

	/**
	 * Tries to transform the address to a String
	 */
	private String addressToString(Address address){
		String stringAdress = "";
		if(address != null){
			// The index is inclusive, and when the address has no lines it is -1, which returns an
			// empty string.
			for(int i = 0; i <= address.getMaxAddressLineIndex(); i++){ 
				stringAdress += address.getAddressLine(i).toString()+"\n";
			}
		}else{
			stringAdress = "Endereço não encontrado.";
		}
		
		return stringAdress;
	}
}
