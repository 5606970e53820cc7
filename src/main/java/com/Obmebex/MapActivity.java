/*
 * Shows restaurants on a Google map. Callers fill the static list through setList or setRestoran
 * before starting the screen, and onCreate adds one marker per entry. Once the map has loaded, the
 * camera either zooms in on a single restaurant or fits all markers into view. Tapping a marker
 * finds the restaurant by the marker's snippet, which holds its address, and fills the bottom info
 * panel; tapping empty map hides the panel. The list is also written to the saved state, so a
 * recreated screen restores it before the map is built.
 */
package com.Obmebex;

import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Obmebex.adapter.RestoransResultsAdapter;
import com.Obmebex.etc.LibHelper;
import com.Obmebex.etc.Log;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.Obmebex.model.GPS;
import com.Obmebex.model.Restoran;
import com.Obmebex.model.Restoran.DELIVERY_TYPE;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class MapActivity extends FragmentActivity{
	public static final String TAG = MapActivity.class.getSimpleName();
	
	/**
	 * Padding value passed through LibHelper.getDRA when several markers are fitted into view.
	 */
	private static final int PADING_FOR_MANY = 24;
	/**
	 * Camera zoom level used when exactly one marker is shown.
	 */
	private static final int INIT_ZOOM_FOR_ONE_ELEM = 15;
	
	GoogleMap mMap;
	
	private Button btnBack;
	private TextView mapText;
	
	private LinearLayout info_layout;
	
	private TextView restTitle;
	private TextView restInfo;
	private TextView restWorkTime;
	private TextView restDelivery;
	private TextView restAddress;
	private TextView restPhone;
	private TextView restDistance;
	private ImageView itemRatingImage;
	
	/**
	 * Static so that setList or setRestoran can fill it before the activity exists; initMap,
	 * initInfoPanel and the click handlers all read it. It is raw-typed and holds Restoran objects
	 * that are cast on read.
	 */
	private static ArrayList list = new ArrayList<>();
	private String RestListKey = "RestListKey"; // key for saving the list in the instance state
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.map);
		
        btnBack = (Button)findViewById(R.id.btn_back);
        mapText = (TextView)findViewById(R.id.map_text);
        
        restTitle = (TextView)findViewById(R.id.map_rest_title);
        restInfo = (TextView)findViewById(R.id.map_rest_info);
        restWorkTime = (TextView)findViewById(R.id.map_rest_work_time);
        restDelivery = (TextView)findViewById(R.id.map_rest_delivery);
        restAddress = (TextView)findViewById(R.id.map_rest_address);
        restPhone = (TextView)findViewById(R.id.map_rest_phone);
        restDistance = (TextView)findViewById(R.id.map_rest_distance);
        itemRatingImage = (ImageView)findViewById(R.id.map_rest_image);
        
        info_layout = (LinearLayout)findViewById(R.id.info_layout);
        
        loadFonts();
        
        // On recreation the saved list replaces the static one before initMap reads it, so the
        // markers match what was shown before.
        if(savedInstanceState != null) {
        	list = (ArrayList) savedInstanceState.getSerializable(RestListKey);
        }

        // Both read the list prepared above; initInfoPanel does not use the map, so the panel is
        // still set up when no map is available.
        initMap();
        initInfoPanel();
        
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#ff8000"));
	}
	
	public void btnBack(View v){
		finish();
	}

	/**
	 * Replaces the shared list with only the entries whose location is valid, and the result tells
	 * the caller whether anything is left to show. For example, three restaurants where one has no
	 * valid location leave two markers and return true; if all are invalid it returns false.
	 */
	public static boolean setList(ArrayList  input) {
		list.clear();
		
		for(Object obj : input) {
			Restoran rest = (Restoran) obj;
			if(rest.isValidLocation()){
				list.add(rest);
			}
		}
		return !list.isEmpty();
	}
	
	/**
	 * Single-restaurant variant: the list is cleared first, so an invalid location leaves it empty
	 * and returns false, which MenuActivity uses to show an alert instead of opening the map.
	 */
	public static boolean setRestoran(Restoran rest) {
		boolean result = false;
		list.clear();
		if(rest.isValidLocation()){
			list.add(rest);
			result = true;
		}
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(RestListKey, list);
	}
	
	public void loadFonts(){
		Typeface tfReg = Typeface.createFromAsset(getAssets(), MyApplication.DEFF_FONT_PATH);
		Typeface tfBold = Typeface.createFromAsset(getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);
		
		btnBack.setTypeface(tfReg, Typeface.NORMAL);
		mapText.setTypeface(tfReg, Typeface.NORMAL);
		
		restTitle.setTypeface(tfBold, Typeface.BOLD);
		restInfo.setTypeface(tfReg, Typeface.NORMAL);
		restWorkTime.setTypeface(tfReg, Typeface.NORMAL);
		restDelivery.setTypeface(tfReg, Typeface.NORMAL);
		restAddress.setTypeface(tfReg, Typeface.NORMAL);
		restPhone.setTypeface(tfReg, Typeface.NORMAL);
		restDistance.setTypeface(tfReg, Typeface.NORMAL);
	}
	
	/**
	 * If the fragment gives no map, the method returns without adding markers or listeners.
	 */
	private void initMap(){
		SupportMapFragment mapFrag = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		mMap = mapFrag.getMap();
		
		if(mMap == null) return;
		
		mMap.setMyLocationEnabled(true);

		mMap.getUiSettings().setMapToolbarEnabled(false);
		mMap.getUiSettings().setMyLocationButtonEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);
		mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.getUiSettings().setZoomGesturesEnabled(true);

		// Kept next to the added markers because the load callback needs their positions to frame
		// the camera.
		final ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
		
		for (int i = 0; i < list.size(); i++) {
			Restoran rest = (Restoran) list.get(i);
			LatLng position = new LatLng(rest.getLat(), rest.getLon());
			// The address goes into the snippet because the marker click handler finds the
			// restaurant again by that string.
			MarkerOptions opt = new MarkerOptions()
									.position(position)
									.title(rest.getName())
									.snippet(rest.getAddress())
									.flat(false);
			markerOptions.add(opt);
			mMap.addMarker(opt);
		}

		// Camera placement waits until the map has loaded, because fitting bounds depends on the
		// map view's size.
		mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				
				// With one marker, the camera centres on it at zoom 15; otherwise bounds are built
				// over every marker position and fitted with padding.
				if (markerOptions.size() == 1) {
					MarkerOptions mr = markerOptions.get(0);
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mr.getPosition(), INIT_ZOOM_FOR_ONE_ELEM));
				} else {
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (MarkerOptions marker : markerOptions) {
						builder.include(marker.getPosition());
					}
					LatLngBounds bounds = builder.build();
					int padding = LibHelper.getDRA(getApplicationContext(), PADING_FOR_MANY);
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
				}
			}
		});
		

			// Returning false keeps the map's default marker behaviour, such as the info window
			// and the camera move, in addition to filling the panel. If no address matches,
			// getRestByAddress returns null and showInfoPanel hides the panel.
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				  @Override
				  public boolean onMarkerClick(Marker marker) {
					  
					  String markerAddress = marker.getSnippet();
					  Restoran selectedRest = getRestByAddress(markerAddress);
					  showInfoPanel(selectedRest);
					  return false;
				  }
			});
		
		// A tap on the map away from any marker hides the panel.
		mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				showInfoPanel(null);
				
			}
		});
	}
	
	private void initInfoPanel(){
		// With one restaurant the panel is filled right away; with several it stays hidden until a
		// marker is tapped.
		if(list.size() == 1){
			mapText.setText(R.string.map_info_one);
			info_layout.setVisibility(View.VISIBLE);
			Restoran rest = (Restoran)list.get(0);
			showInfoPanel(rest);
		}else{
			mapText.setText(R.string.map_info_many);
			info_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Null hides the panel; otherwise every field is refilled from the given restaurant.
	 */
	final void showInfoPanel(Restoran rest){
		if(rest == null){
            info_layout.setVisibility(View.GONE);
		}else{
            info_layout.setVisibility(View.VISIBLE);
            
            restTitle.setText(rest.getName());
            
            itemRatingImage.setImageResource(RestoransResultsAdapter.getStarsImage(rest.getRate()));
            
            restInfo.setText(rest.getKichen().toLowerCase()+" "+getString(R.string.rest_in_this_city).toLowerCase());
            restWorkTime.setText(getString(R.string.map_rest_worktime) + ":" + rest.getTimeworkFormated(getApplicationContext()));
            
            // NA hides the delivery line, ZABERY_SAM shows only the delivery type text, and any
            // other type adds the delivery price string.
            DELIVERY_TYPE dType = Restoran.getDeliveryType(rest.getTypedel(), getApplicationContext());
            if(dType == DELIVERY_TYPE.NA){
            	restDelivery.setVisibility(View.GONE);
            }else{
            	restDelivery.setVisibility(View.VISIBLE);
            	if(dType == DELIVERY_TYPE.ZABERY_SAM){
            		restDelivery.setText(rest.getTypedel().toLowerCase());
            	}else{
            		restDelivery.setText(rest.getTypedel().toLowerCase()+" "+getString(R.string.rest_delivery_price));
            	}
            }
            
            restAddress.setText(rest.getAddress());
            
            //TODO call
            restPhone.setVisibility(View.GONE);
            restPhone.setText("TODO");
            
           	// The distance row appears only when a last known location exists and passes
           	// GPS.isValidLocation.
           	Location locationNow = GPS.getLastKnownLocation(getApplicationContext());
    		if(locationNow != null && GPS.isValidLocation(locationNow)){
    			float dist = locationNow.distanceTo(rest.getLocation());
    			// distanceTo gives metres, and dividing by 1000 and formatting with "#.#" leaves
    			// at most one decimal place. For example, 1234 m becomes 1.234 and is shown as
    			// 1.2, using the default locale's separator.
    			dist = dist/1000; // in km
    			DecimalFormat  f1 = new DecimalFormat("#.#");
    			String resultDist = f1.format(dist);
                restDistance.setText( Html.fromHtml("<font color=\"#616161\">"+getString(R.string.map_rest_distance)+" - </font><font color=\"#ff8000\">"+resultDist+getString(R.string.list_item_km)+"</font>") );
                restDistance.setVisibility(View.VISIBLE);
    		}else{
    			restDistance.setVisibility(View.GONE);
    		}
            
		}
	}
	
	/**
	 * Linear search of the shared list for the first restaurant whose address equals addr,
	 * returning null if none does; two restaurants with the same address both resolve to the first
	 * one.
	 */
	final Restoran getRestByAddress(String addr){
		Restoran result = null; 
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Restoran rest = (Restoran) iterator.next();
			if(rest.getAddress().equals(addr)){
				result = rest;
				break;
			}		
		}
		return result;
	}
}
