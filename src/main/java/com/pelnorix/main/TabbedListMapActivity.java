/*
 * Builds a portrait screen with two tabs: a list of points of interest and a map showing the same
 * points plus the user's position. All work runs synchronously from onCreate. The POITools
 * instance is built first. Its icon URLs are mapped to local drawables, then the list tab and the
 * map tab are added. Every per-item lookup indexes several parallel collections with one position:
 * list rows, overlay items, POITools lists and data-set placemarks. A long press opens actions
 * that geocode the point, place a call, open a site, build a route URL or compose an e-mail. The
 * options menu starts the augmented-reality view or shows an about dialog.
 */
package com.pelnorix.main;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.pelnorix.arview.ARViewActivity;
import com.pelnorix.mapview.POISOverlay;
import com.pelnorix.tools.list.LazyAdapter;
import com.pelnorix.tools.map.POITools;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.openintents.intents.AbstractWikitudeARIntent;

/**
 * Receives tab switches through onTabChanged because configTabs registers this activity as the
 * TabHost listener.
 */
public class TabbedListMapActivity extends MapActivity implements TabHost.OnTabChangeListener{
	/**
	 * Each tag is both the tab id passed to onTabChanged and the visible indicator label, so
	 * changing one changes the other.
	 */
	private static final String 	MAP_TAB_TAG 	= "Mapa";
	private static final String 	LIST_TAB_TAG 	= "Lista";
	private static final String 	CALLBACK_INTENT = "wikitudeapi.mycallbackactivity";
	/**
	 * These indices only hold because addListView adds its tab before addMapView does: the list is
	 * tab 0 and the map is tab 1.
	 */
	private static final int 		MAP_TAB 		= 1;
	private static final int 		LIST_TAB 		= 0;
	
	private TabHost 				tabHost;
	private ListView				listView;
	private MapView 				mapView;
	private MyLocationOverlay 		myLocationOverlay;
	private POISOverlay 			myPOISOverlay;
	private POITools				poiTools;
	/**
	 * The menu ids also serve as the items' order values in onCreateOptionsMenu.
	 */
	private static final int		AR_VIEW_MENU	= Menu.FIRST;
	private static final int		ABOUT_MENU		= Menu.FIRST+1;
	/**
	 * Stays null until the location overlay reports a fix; it is refreshed in addMyLocationOverlay
	 * and onResume.
	 */
	private GeoPoint				myLocation		= null;
	private ARViewActivity			arViewActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// run() is called directly rather than start(), so the body runs on the main thread before
		// onCreate returns and may call setContentView.
		loadData.run();
	}
	
	/**
	 * Used only as a holder for the Runnable; no separate thread is ever started by this code.
	 */
	private Thread loadData = new Thread(new Runnable() {
		
		@Override
		public void run() {
			//Inicializa as Tools
			poiTools 	= new POITools();
			
			//Adiciona icones correspondentes aos pontos do POITools
			addIconsToWikitudePOIListAndMapView();
			
			// Icons are assigned first so the map items already carry their markers when
			// addPOISOverlay hands them to the overlay.
			configTabs();
		}
	});

	/**
	 * MapActivity requires this; false because this screen never draws a route on the map (routes
	 * are handed to another activity).
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Order matters: the layout must be set before findViewById, and tabs must exist before
	 * setCurrentTab.
	 */
	private void configTabs(){
		//Configura a Interface
		setContentView(R.layout.main);
		tabHost		= (TabHost) 		findViewById(android.R.id.tabhost);
		
		// setup() is required before addTab when the TabHost is found by id rather than supplied
		// by a TabActivity.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);
		
		// The list's click handlers use myPOISOverlay, which only addMapView creates; this is fine
		// because clicks can only happen after both calls finish.
		addListView();
		addMapView();
		
		//Seta a visao dos mapas no local da localizacao
		if (myLocation != null) setMapZoomPoint(myLocation, 15);
		// Passes the possibly null location to POITools a second time, after addMyLocationOverlay
		// already did.
		poiTools.setMyLocation(myLocation);
		
		//Seta a primeira aba como Lista
		tabHost.setCurrentTab(MAP_TAB);
		// Switching to the map tab and then back makes the TabHost build and show the map content
		// once and fire onTabChanged for it, then leaves the list as the visible tab.
		tabHost.setCurrentTab(LIST_TAB);
	}
	
	/**
	 * Moves the camera, then posts a redraw. Zoom values used here are 2 (first fix), 15 (tab
	 * switch and item click) and 20 (resume).
	 */
	private void setMapZoomPoint(GeoPoint gp, int zoomLevel) {
		mapView.getController().setCenter(gp);
		mapView.getController().setZoom(zoomLevel);
		mapView.postInvalidate();
	}
	
	/**
	 * Asks the Geocoder for up to five matches for the typed text and keeps only the first.
	 * Returns null when nothing matches or the lookup throws IOException.
	 */
	private GeoPoint reverseGeocoding(String enderecoDigitado) {
		GeoPoint localizacaoRetornada = null;
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		try {
			// Lista com no maximo 5 enderecos retornados
			List<Address> listaEnderecos = geocoder.getFromLocationName(enderecoDigitado, 5);
			// Caso seja gerada uma lista de endereços maior que zero
			if (listaEnderecos.size() > 0) {
				// GeoPoint takes microdegrees, and the int cast truncates: latitude -23.5505
				// becomes -23550500.
				localizacaoRetornada = new GeoPoint((int) (listaEnderecos.get(0).getLatitude() * 1E6), (int) (listaEnderecos.get(0).getLongitude() * 1E6));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return localizacaoRetornada;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Only the map tab reacts, re-centring on the last known location at zoom 15. Selecting
		// the list does nothing.
		if (tabId.equals(MAP_TAB_TAG)){
			if (myLocation != null) setMapZoomPoint(myLocation, 15);
		}
		else if (tabId.equals(LIST_TAB_TAG)){
			
		}
	}
	

	
	/**
	 * Builds the list tab. Row positions are assumed to match the overlay items and the POITools
	 * lists one to one.
	 */
	private void addListView(){
		//Cria a aba da lista (clicar na listView leva para o Mapa)
		listView	= (ListView) 		findViewById(R.id.list);
		// The empty view is shown instead of the list whenever the adapter has no rows.
		listView.setEmptyView(findViewById(R.id.empty));
		
		//insere a listaPOI no adapter
		LazyAdapter adapter = new LazyAdapter(this, poiTools.getIconsListArray());
		
		listView.setAdapter(adapter);
		
		
		
        // The row position is used directly as the overlay item index, so both must be filled in
        // the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				//Pega a localizacao do ponto (em GeoPoint)
				GeoPoint gp = myPOISOverlay.getItem(position).getPoint();

				// With a point, the map is centred first and then shown. A null point leaves the
				// list tab in place.
				if (gp != null) {
					setMapZoomPoint(gp, 15);
					tabHost.setCurrentTab(MAP_TAB);
				}
			}
        });
        // Long press opens an action dialog titled with the point's name from POITools at the same
        // position.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	
                // Get the selected index (position)
            	final int positionOnList = position;
            	
               /**Menu de Opçoes do item selecionado
                */
                CharSequence[] items = {"Mais Informações", "Ligar", "Abrir site", "Traçar rota", "Informar um Problema"};
                // The builder uses the list's context; positionOnList is final so the nested click
                // listener can read it.
                AlertDialog.Builder builder = new AlertDialog.Builder(listView.getContext());
                builder.setTitle(poiTools.getStringPOIList().get(positionOnList));
                // The item index equals the position in the items array: 0 info, 1 call, 2 site, 3
                // route, 4 report.
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                    	Address address;
                    	switch (item){
                    		case 0:{
                    			/**Mais Informações
                    			 */
                    			AlertDialog.Builder mais_informacoes = new AlertDialog.Builder(listView.getContext());
                    			address = null;
                    			try {
        							// Reverse geocoding runs synchronously on the main thread. On
        							// IOException address stays null and the fallback text is
        							// shown.
        							address = getAddressForGeoPoint(listView.getContext(), myPOISOverlay.getItem(positionOnList).getPoint());
        						} catch (IOException e) {
        							e.printStackTrace();
        						}
                    			// Converts the address lines into text, or the not-found message
                    			// when address is null.
                    			String addressString = addressToString(address);
                    			mais_informacoes.setTitle(poiTools.getStringPOIList().get(positionOnList));
                    			// The description comes from the data set's placemark at the same
                    			// index as the list row.
                    			mais_informacoes.setMessage(poiTools.getMyDataSet().getPlacemarks().get(positionOnList).getDescription() +
                    			"\n\n" +
                    			"Endereço:\n" +
                    			addressString);
                    					
                    			mais_informacoes.show();
                    			break;
                    		}
                    		case 1:{
                    			/**Ligar
                    			 */
                    			address = null;
                    			try {
        							address = getAddressForGeoPoint(listView.getContext(), myPOISOverlay.getItem(positionOnList).getPoint());
        						} catch (IOException e) {
        							e.printStackTrace();
        						}
                    			//verifica se possui numero de telefone
                    			if ((address != null) && (address.getPhone() != null)){
                    				// Without an address or a phone number a toast is shown
                    				// instead of starting the call.
                    				try {
                    					Intent callIntent = new Intent(Intent.ACTION_CALL);
                    					// ACTION_CALL dials immediately instead of only opening
                    					// the dialer with the number.
                    					callIntent.setData(Uri.parse("tel: " + address.getPhone()) );
                    					startActivity(callIntent);
                    				} catch (ActivityNotFoundException activityException) {
                    					Log.e("CallIntent", "Call failed", activityException);
                    				}
                    			}
                    			else{
                    				Toast.makeText(listView.getContext(), "Número de telefone não encontrado.", Toast.LENGTH_SHORT).show();
                    			}
                    			break;
                    		}
                    		case 2: {
                    			/**Abrir Site
                    			 */
                    			address = null;
                    			try {
        							address = getAddressForGeoPoint(listView.getContext(), myPOISOverlay.getItem(positionOnList).getPoint());
        						} catch (IOException e) {
        							e.printStackTrace();
        						}
                    			//verifica se possui site
                    			if ((address != null) && (address.getUrl() != null)){
                    				// Opens the address URL in whatever activity handles
                    				// ACTION_VIEW. A missing handler is only logged.
                    				try {
                    					Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    					callIntent.setData(Uri.parse(address.getUrl()) );
                    					startActivity(callIntent);
                    				} catch (ActivityNotFoundException activityException) {
                    					Log.e("BrowserIntent", "Call failed", activityException);
                    				}
                    			}
                    			else{
                    				Toast.makeText(listView.getContext(), "Site não encontrado.", Toast.LENGTH_SHORT).show();
                    			}
                    			break;
                    		}
                    		case 3: {
                    			/**Traçar rota
                    			 */
                        		//Pega o ultimo ponto da Localizacao Atual e o ponto destino e manda pra API do Google Maps
                    			final GeoPoint source = myLocationOverlay.getMyLocation();
                    			//Sem localizacao atual nao ha como tracar a rota
                    			if (source == null) break;
                            	// E6 coordinates back to degrees: 40712776 becomes 40.712776,
                            	// which is the form the maps URL expects.
                            	final double latitude_source =  source.getLatitudeE6() / 1000000.0;
                            	final double longitude_source =  source.getLongitudeE6() / 1000000.0;
                            	final double latitude_dest =  myPOISOverlay.getItem(positionOnList).getPoint().getLatitudeE6() / 1000000.0;
                            	final double longitude_dest =  myPOISOverlay.getItem(positionOnList).getPoint().getLongitudeE6() / 1000000.0;
                            	
                            	//Chama a Intent passando a rota desejada
                            	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
                            			    Uri.parse("http://maps.google.com/maps?saddr="+latitude_source+","+longitude_source+"&daddr="+latitude_dest+","+longitude_dest));

                            	// Route calculation is left to the activity that handles the maps
                            	// URL. When there is no current fix the case breaks earlier with
                            	// no feedback.
                            	startActivity(intent);
                    			break;
                    		}
                    		case 4: {
                    			/**Informar um Problema 
                    			 */
                    			Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    			// Plain text with a fixed recipient and a subject that names the
                    			// overlay item's title.
                    			i.setType("text/plain");
                    			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ "joao.silva@mail.example" });
                    			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "[PelnoRix] Problemas com o ponto ("+myPOISOverlay.getItem(positionOnList).getTitle()+")");
                    			// The chooser lets the user pick the mail app each time.
                    			startActivity(Intent.createChooser(i, "Enviando e-mail..."));
                    			break;
                    		}
                    		default: break;
                    	}                    
                    }
                });
                // The nested dialogs are built only when an action is picked, so each opens from
                // this first one.
                builder.show();
            	
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }

        });
		Drawable iconeLista = getResources().getDrawable(android.R.drawable.ic_menu_agenda);
		// The factory returns the existing listView instead of inflating new content, so the tab
		// shows the view from the layout.
		tabHost.addTab(tabHost.newTabSpec(LIST_TAB_TAG)
								.setIndicator(LIST_TAB_TAG, iconeLista)
								.setContent(new TabHost.TabContentFactory() {
							        @Override
									public View createTabContent(String arg0) {
							        	return listView;
							        }
								}));
	}
	
	/**
	 * Creates the map tab. Both overlays are added here, so myLocationOverlay and myPOISOverlay
	 * exist once this returns.
	 */
	private void addMapView(){
		//Instancia o mapa na variavel mapView 
		mapView = (MapView) findViewById(R.id.mapview);
		
		//Seta os Controles do Mapa
		mapView.setBuiltInZoomControls(true);
		
		//Atualiza a tela
		mapView.postInvalidate();
		
		//Adiciona a localizacao do usuario ao mapa
		addMyLocationOverlay();
		//Adiciona os pontos ao mapa
		addPOISOverlay();
		
		//Atualiza a tela do mapa
		mapView.postInvalidate();
		
		
		
		//Aba do Mapa no TabHost
		Drawable iconeMapa = getResources().getDrawable(android.R.drawable.ic_menu_mapmode);
		// Like the list tab, the content is the mapView already found in the layout.
		tabHost.addTab(tabHost.newTabSpec(MAP_TAB_TAG)
							.setIndicator(MAP_TAB_TAG, iconeMapa)
                        	.setContent(new TabHost.TabContentFactory() {
								public View createTabContent(String arg0) {
									return mapView;
								}
					}));
	}
	
	
	/**
	 * The star drawable is the overlay's default marker. Items given their own marker in
	 * addIconsToWikitudePOIListAndMapView show that one instead.
	 */
	private void addPOISOverlay(){
		//Adiciona os POIs ao mapa e adiciona os POIs ao Overlay
		Drawable drawableGoogleMaps = getResources().getDrawable(android.R.drawable.btn_star_big_on);
		myPOISOverlay	= new POISOverlay(drawableGoogleMaps);
		
		// Items are added in POITools order, keeping overlay indices aligned with list positions.
		for (int i=0; i<poiTools.getGoogleMapsPOIList().size();i++){
			myPOISOverlay.addOverlay(poiTools.getGoogleMapsPOIList().get(i));
		}
		
		//Seta o context do MapView no POISOverlay
		myPOISOverlay.setMyContext(mapView.getContext());
		// Added after the location overlay, so POI markers draw above the user's position.
		mapView.getOverlays().add(myPOISOverlay);
		
		//Atualiza a tela do mapa
		mapView.postInvalidate();
	}

	/**
	 * Reads the location before enableMyLocation is called (that happens in onResume), so
	 * myLocation is usually null at this point.
	 */
	private void addMyLocationOverlay(){
		//Cria o MyLocationOverlay
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		
		//Add o myLocationOverlay ao mapView
		mapView.getOverlays().add(myLocationOverlay);
		
		//Pega o ultimo ponto da Localizacao Atual
		myLocation = myLocationOverlay.getMyLocation();
		// Zoom 2 is a very wide view, used only if a fix already exists.
		if (myLocation != null) setMapZoomPoint(myLocation, 2);
		
		//Seta a localizacao atual no POITools
		poiTools.setMyLocation(myLocation);
		
		//Atualiza a tela
		mapView.postInvalidate();
	}
	/*******************************************
	 * CRIA OS BOTOES DE OPCOES
	 *******************************************
	*/
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items share group 0, which is then made visible as a whole.
		int groupId = 0;
        Drawable arViewIcon 	= getResources().getDrawable(android.R.drawable.ic_menu_view);
        menu.add(groupId, AR_VIEW_MENU, AR_VIEW_MENU, "AR").setIcon(arViewIcon);
        Drawable aboutIcon 		= getResources().getDrawable(android.R.drawable.ic_menu_help);
        menu.add(groupId, ABOUT_MENU, ABOUT_MENU, "About").setIcon(aboutIcon);
        menu.setGroupVisible(groupId, true);
        
        // Returning the superclass result keeps any menu items it adds.
        return super.onCreateOptionsMenu(menu);
	}
	
	/*******************************************
	 * VERIFICA OS BOTOES DE OPCOES SELECIONADOS
	 * ("about" e"arView")
	 *******************************************
	*/
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Ids not handled here fall through to the superclass, and handled ones reach it as well.
		switch (item.getItemId()){
			case AR_VIEW_MENU: {
				startARView();
				break;
			}
			case ABOUT_MENU: {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Access In a Touch - v1.0");
				
				final String text = "Desenvolvido por:\n" + 
								   "\tJoão Silva\n" +
								   "\tjoao.silva@mail.example\n\n" +
								   "\tMaria Souza\n" +
								   "\tmaria.souza@mail.example";
				// The dialog is shown directly without buttons; it closes with back or an outside
				// tap.
				alertDialogBuilder.setMessage(text);
				
				alertDialogBuilder.show();
				break;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}

	/*******************************************
	 * CHAMA A VISÃO RA
	 *******************************************
	*/
	private void startARView(){
		// A new instance is made on each menu choice and filled with the current POI list before
		// the intent is started.
		arViewActivity = new ARViewActivity(this.getApplication());
		arViewActivity.addPOIs(poiTools.getWikitudePOIList());
		arViewActivity.setPrintMarkerSubText(true);
 
		try {
			arViewActivity.startIntent(this);
		} catch (ActivityNotFoundException e) {
			// Thrown when no installed app handles the intent; the library's not-found handler
			// receives this activity.
			AbstractWikitudeARIntent.handleWikitudeNotFound(this);
		}
	}
	
	/**
	 * Assigns each POI a local icon based on the file name at the end of its icon URL. The same
	 * index is used in the data set's placemarks, the AR list and the map list, so all three must
	 * have at least as many entries as the AR list.
	 */
	private void addIconsToWikitudePOIListAndMapView(){
		
		/**
		 * RECUPERA OS ICONES DA GOOGLE DAS PLACEMARK
		 * O ICONE VEM EM FORMATO DE URL
		 */
		
		//Associa um icone a cada POI do Wikitude e do mapa
		for (int i=0; i<poiTools.getWikitudePOIList().size();i++){
			
			// The icon is read again for the log line below.
			final String iconURL = poiTools.getMyDataSet().getPlacemarks().get(i).getIcon().toString(); 
			Log.e("poiTools.getIconsURL().get("+i+")", poiTools.getMyDataSet().getPlacemarks().get(i).getIcon().toString());
			
			/**
			 * ESSE BLOCO DE CODE GERA O NOME DO ICONE
			 * POR EXEMPLO:
			 * http://maps.gstatic.com/mapfiles/ms2/micons/snack_bar.png
			 * TIRA O http://maps.gstatic.com/mapfiles/ms2/micons/
			 * E O .png
			 * O resultado eh snack_bar
			 */
			//Tira o http://maps.gstatic.com/mapfiles/ms2/micons/
			String fileName = iconURL.replace("http://maps.gstatic.com/mapfiles/ms2/micons/", "" );
			Log.e("iconURL.replace", fileName);
			
			//Tira o .png do final do nome
			fileName = fileName.replace(".png", "");
			Log.e("fileName.replace", fileName);
			
			// Android resource names cannot contain hyphens, so postoffice-us.png ends up as
			// postoffice_us and matches the resource.
			if (fileName.contains("-")) fileName = fileName.replace("-", "_");
			
			final Resources resources = getResources();
			// Any unrecognised name keeps this default icon.
			int drawableID = R.drawable.yellow;
			if (fileName.equals("coffeehouse")){
				drawableID = R.drawable.coffeehouse;
			}
			else if (fileName.equals("convienancestore")){
				drawableID = R.drawable.convienancestore;
			}
			else if (fileName.equals("dollar")){
				drawableID = R.drawable.dollar;
			}
			else if (fileName.equals("gas")){
				drawableID = R.drawable.gas;
			}
			else if (fileName.equals("hospitals")){
				drawableID = R.drawable.hospitals;
			}
			else if (fileName.equals("lodging")){
				drawableID = R.drawable.lodging;
			}
			else if (fileName.equals("plane")){
				drawableID = R.drawable.plane;
			}
			else if (fileName.equals("postoffice_us")){
				drawableID = R.drawable.postoffice_us;
			}
			else if (fileName.equals("restaurant")){
				drawableID = R.drawable.restaurant;
			}
			else if (fileName.equals("salon")){
				drawableID = R.drawable.salon;
			}
			else if (fileName.equals("shopping")){
				drawableID = R.drawable.shopping;
			}
			else if (fileName.equals("snack_bar")){
				drawableID = R.drawable.snack_bar;
			}
			else if (fileName.equals("sportvenue")){
				drawableID = R.drawable.sportvenue;
			}
			else if (fileName.equals("yellow")){
				drawableID = R.drawable.yellow;
			}
			// The AR list receives the resource name string (package, type and entry) rather than
			// the numeric id.
			poiTools.getWikitudePOIList().get(i).setIconresource(resources.getResourceName(drawableID));
			
			final Drawable drawableMarker = resources.getDrawable(drawableID);
			// A Drawable needs bounds before it can be drawn; the intrinsic size keeps the marker
			// at its natural dimensions.
			drawableMarker.setBounds(0, 0, drawableMarker.getIntrinsicWidth(), drawableMarker.getIntrinsicHeight());

		    // The map item at the same index gets the same drawable chosen above.
		    poiTools.getGoogleMapsPOIList().get(i).setMarker(drawableMarker);
		}
	}
	
	/**
	 * 
	 * Funcao que retorna um endereco baseado em uma localizacao (GeoPoint)
	 * @throws IOException
	 */
	public Address getAddressForGeoPoint(Context context, GeoPoint coordenadas) throws IOException {
	    // Returns null for null coordinates or when the Geocoder finds nothing. Lookup failures
	    // are thrown as IOException to the caller.
	    Address enderecoRecebido = null; 

	    if (coordenadas != null) {
	           
	        // Converts microdegrees to degrees: -46633300 becomes -46.6333.
	        double latitude =  coordenadas.getLatitudeE6() / 1000000.0;
	        double longitude =  coordenadas.getLongitudeE6() / 1000000.0;

	        int maxResults = 1; 

	        Geocoder gc = new Geocoder(context, Locale.getDefault());

	        List<Address> foundAddresses = gc.getFromLocation(latitude, longitude, maxResults);

	        // With maxResults 1 the list holds at most one entry, so a size of 1 means a match.
	        if (foundAddresses.size() == 1)
	            enderecoRecebido = foundAddresses.get(0);
	    }
	    return enderecoRecebido;
	}
	
	/**
	 * Joins every address line, each ending with a newline.
	 */
	private String addressToString(Address address){
		String stringAdress = "";
		if (address != null){
			
			// The bound is inclusive because getMaxAddressLineIndex is an index, and it is -1 when
			// there are no lines, which gives an empty string.
			for (int i=0; i<=address.getMaxAddressLineIndex();i++){
				stringAdress += address.getAddressLine(i).toString() + "\n";
			}
			return stringAdress;
		}
		else return "Endereço não encontrado.";
	}

	/**
	 * Runs after onCreate, so myLocationOverlay already exists. Turning on updates here lets a fix
	 * be read on later resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		myLocationOverlay.enableMyLocation();
		
		//Pega o ultimo ponto da Localizacao Atual
		myLocation = myLocationOverlay.getMyLocation();
		// Zoom 20 is the closest of the three levels this class uses.
		if (myLocation != null) setMapZoomPoint(myLocation, 20);
		
		poiTools.setMyLocation(myLocation);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while the activity is not visible; onResume turns them back on.
		myLocationOverlay.disableMyLocation();
	}
	
}
