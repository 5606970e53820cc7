/*
 * Edits one address through city, street, house and flat fields with live suggestions, then
 * confirms it with two server lookups before handing it back. The address travels through the
 * static address field: the caller sets it before starting, and on success it holds a new Address
 * with the old id, the typed text, a city id and coordinates. Typing a city requests city
 * suggestions; typing a street requests suggestions for the city and street joined by a space;
 * tapping a suggestion fills the field. OK runs GetCity, then GetGeocoding on success, and only
 * the second success sets RESULT_OK and finishes. Any failure shows the server message and keeps
 * the screen open.
 */
package com.Obmebex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.Obmebex.adapter.AutoAddrAdapter;
import com.Obmebex.etc.Log;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetAutoAddr;
import com.Obmebex.http.GetCity;
import com.Obmebex.http.GetGeocoding;
import com.Obmebex.model.Address;
import com.Obmebex.model.AutoAddrResponce;
import com.Obmebex.model.City;
import com.Obmebex.model.GeocodingResponce;

public class AvtoAddrActivity extends BaseActivity {
	public static final  String TAG = AvtoAddrActivity.class.getSimpleName();

	/**
	 * Must be non-null before onCreate, since loadInfo calls isComplited on it; after recreation
	 * it is restored from the bundle.
	 */
	public static Address address;
	
	EditText editCity;
	EditText editStreet;
	private EditText editHouse;
	private EditText editFlat;	
	
	ListView cityListView;
	AutoAddrAdapter cityAdapter ;
	
	ListView streetListView;	
	AutoAddrAdapter streetAdapte ;

	private String AddressKey="AddressKey";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Log.d(TAG,"onCreate");
    	setContentView(R.layout.activity_avto_addr);
    	editCity = (EditText) findViewById(R.id.editCity);
    	editStreet = (EditText) findViewById(R.id.editStreet);
    	editHouse = (EditText) findViewById(R.id.editHouse);
    	editFlat  = (EditText) findViewById(R.id.editFlat);

    	cityListView = (ListView) findViewById(R.id.cityListView);
    	streetListView = (ListView) findViewById(R.id.streetListView);
    	setDeffTypeface();
		
        // Restores the in-progress address on recreation, so a rotation during the lookups does
        // not lose the new object built by btnOk.
        if (savedInstanceState != null)
        	address =(Address) savedInstanceState.getSerializable(AddressKey);
        loadInfo();
		initListView();
		initCityEditText();
		initStreetEditText();        
    }
    public void btnBack(View v){
    	hideKeyboard();
		inBackPress = true;
		setResult(RESULT_CANCELED);
		finish();
	}
    /**
     * setCity and setStreet fire the text watchers; empty text clears the suggestion lists instead
     * of sending a request.
     */
    public void btnClear(View v){
    	setCity("");
    	setStreet("");
    	editHouse.setText("");
    	editFlat.setText("");    	
	}
    
    /**
     * City, street and house are required after trimming; flat may be empty. The text goes into a
     * new address object with the same id, so the caller's object stays as it was when a lookup
     * fails and the user backs out.
     */
    public void btnOk(View v){		
    	String City  = editCity.getText().toString().trim();
    	String Street = editStreet.getText().toString().trim();
    	String House  = editHouse.getText().toString().trim();
		String Flat  = editFlat.getText().toString().trim();
    	if(City.isEmpty()){ showMessage(R.string.err_addr_city); }else
    	if(Street.isEmpty()){ showMessage(R.string.err_addr_street); }else
    	if(House.isEmpty()){ showMessage(R.string.err_addr_house); }else{
    		Long id = address.getId();
    		address = new Address();
    		address.setId(id);
    		address.setCity(City);
    		address.setStreet(Street);
    		address.setHouse(House);
    		address.setFlat(Flat);
    		// The wait dialog opens before the city lookup; its reply is handled by
    		// getCityAsyncHandler.
    		showWhaitDialog();
    		GetCity getCity = new GetCity(context,getCityAsyncHandler);
    		getCity.city_name=City;
    		getCity.execute();          	
        	hideKeyboard();
    	}    	
	}
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(AddressKey,address);
    }
    /**
     * Fields are filled only for a complete address, so an empty slot opens blank.
     */
    private void loadInfo() {
    	if(address.isComplited()){
    		editCity.setText(address.getCity());
        	editStreet.setText(address.getStreet());
        	editHouse.setText(address.getHouse());
        	editFlat.setText(address.getFlat());  
    	}  
	}
    private void showKeyboard() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
	}
    /**
     * Uses the decor view's window token, so the keyboard hides whichever field has focus.
     */
    final void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
	}
    
    
    
    /**
     * Both lists start hidden; the focus listeners show only the list belonging to the focused
     * field.
     */
    private void initListView(){
    	cityAdapter = new AutoAddrAdapter(context,cityAdapterHandler);
        cityListView.setAdapter(cityAdapter);
        cityListView.setVisibility(View.GONE);  
        
        streetAdapte = new AutoAddrAdapter(context,streetAdapterHandler);
        streetListView.setAdapter(streetAdapte);
        streetListView.setVisibility(View.GONE);
    }
    /**
     * The adapter sends messages with obj as an action string and arg1 as the row position; only
     * "click" fills the city field.
     */
    private Handler cityAdapterHandler=new Handler(){
		@Override public void dispatchMessage(Message msg) {
			String param = (String)msg.obj;
			int pos=msg.arg1;
			String str = cityAdapter.getItem(pos);
			if(param.equals("click")){
			hideKeyboard();
				setCity(str);
				// Dropping focus makes the focus listener hide the city list.
				editCity.clearFocus();
			}
		}
    };
    
    /**
     * Putting the cursor at the end matters after a suggestion replaces the text. Setting the text
     * also fires the watcher, so a picked suggestion triggers a new request for that exact text.
     */
    final void setCity(String s){
    	editCity.setText(s);
    	editCity.setSelection(editCity.getText().length());
	}
    
    private Handler streetAdapterHandler=new Handler(){
			@Override public void dispatchMessage(Message msg) {
				String param = (String)msg.obj;
				int pos=msg.arg1;
				String str = streetAdapte.getItem(pos);
				if(param.equals("click")){
					hideKeyboard();
					setStreet(str);
					editStreet.clearFocus();
				}
			}
	    };
    
    final void setStreet(String s){
    	editStreet.setText(s);
    	editStreet.setSelection(editStreet.getText().length());
	}    
    
    private void initCityEditText(){
    	editCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)	cityListView.setVisibility(View.VISIBLE);
				else			cityListView.setVisibility(View.GONE);
			}
		});	
        
    	editCity.addTextChangedListener(new TextWatcher() {
        	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
        	@Override public void afterTextChanged(Editable s) {
        		// Every non-empty change starts a new request, and replies may come back out of
        		// order; the handler below filters them.
        		if(s.length()>0){
        			GetAutoAddr autoCity = new GetAutoAddr(context ,getAutoCityAsyncHandler);
        			autoCity.text= s.toString();
        			autoCity.isCity=true;
        			autoCity.execute();        			
        		}else cityAdapter.clearList();
        }});

    }
    // only applies suggestions that still match the current input
    AsyncHandler getAutoCityAsyncHandler=new AsyncHandler(this) {
    	public void wokr(Message msg) {
    		AutoAddrResponce response =(AutoAddrResponce)msg.obj;
    		// Example: if the reply for "Ki" arrives after the field already reads "Kie", its id
    		// differs from the text and the reply is ignored.
    		if(editCity.getText().toString().equals(response.getId()))
    			cityAdapter.setList(response.getList());
    	}
    };
    
    private void initStreetEditText(){
    	editStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)	streetListView.setVisibility(View.VISIBLE);
				else			streetListView.setVisibility(View.GONE);
			}
		});	
        
    	editStreet.addTextChangedListener(new TextWatcher() {
        	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}
        	@Override public void afterTextChanged(Editable s) {
        		// Street suggestions need a city, because the query joins both fields; an empty
        		// city or street clears the list.
        		boolean isCity = editCity.getText().length()>0;
        		boolean isStreet = s.length()>0;        		
        		if(isCity & isStreet){
        			GetAutoAddr autoStreet = new GetAutoAddr(context ,getAutoStreetAsyncHandler);
        			autoStreet.text= getStreetSeachText(s);
        			autoStreet.isCity=false;
        			autoStreet.execute();        			
        		}else streetAdapte.clearList();
        }});

    }
    /**
     * Builds the street query and also the key that replies are matched against; for example, city
     * "Town" and street "Ma" give "Town Ma".
     */
    final String getStreetSeachText(Editable edit){
    	return editCity.getText()+" "+edit.toString(); 
    }
    AsyncHandler getAutoStreetAsyncHandler=new AsyncHandler(this) {
    	public void wokr(Message msg) {
    		AutoAddrResponce response =(AutoAddrResponce)msg.obj;
    		// Because the key includes the city, changing the city after a street request also
    		// discards that reply.
    		if(getStreetSeachText(editStreet.getText()).equals(response.getId()))
    			streetAdapte.setList(response.getList());
    	}
    };
    
    private AsyncHandler getCityAsyncHandler=new AsyncHandler(this) {
		public void wokr(Message msg) {
			City response = (City)msg.obj;
			if(response.isSuccess()){
				// Stores the server's city id on the new address and shows the wait dialog again
				// for the second request.
				address.setCityId(response.getId());
				showWhaitDialog();
				GetGeocoding getGeocoding = new GetGeocoding(context,getGeocodingAsyncHandler);
				// The geocoding query is house, street and city joined by spaces, for example "12
				// Main Town".
				getGeocoding.address = address.getHouse()+" "+address.getStreet()+" "+address.getCity();
				getGeocoding.execute();
			}else{
				// The address keeps its typed text but gets no city id; pressing OK again builds a
				// fresh Address from the fields.
				showMessage(response.getMsg());
			}			
		}
	};
	AsyncHandler getGeocodingAsyncHandler=new AsyncHandler(this) {
    	public void wokr(Message msg) {
    		GeocodingResponce response =(GeocodingResponce)msg.obj;
    		if(response.isSuccess()){
    			address.setLat(response.getLat());
    			address.setLon(response.getLon());
  		
    			// This is the only path that returns RESULT_OK. The caller then reads the static
    			// address field in onActivityResult.
    			inBackPress = true;
    			setResult(RESULT_OK);
    			finish();
    		}else{
    			showMessage(response.getMsg());
    		}
    	}
    };
	
}
