/*
 * Base screen that every activity here extends, giving shared setup and helpers. onCreate starts
 * crash reporting, registers a receiver for a close-all broadcast, hides the action bar, creates
 * the wait dialog, picks the slide animation and tints the status bar. It also provides toasts,
 * alert dialogs, location lookup, cart total display and custom fonts. Closing is routed through
 * the inBackPress flag, so finish(), onBackPressed() and the close broadcast all end in
 * super.finish(). Subclasses call setContentView and then setDeffTypeface, and may override
 * onLocationGeted and BOLD_ELEMS.
 */
package com.Obmebex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Obmebex.dialog.GPSWaitDialog;
import com.Obmebex.dialog.WaitDialog;
import com.Obmebex.etc.LibHelper;
import com.Obmebex.etc.Log;
import com.Obmebex.etc.Setting;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.GPS;
import com.google.analytics.tracking.android.EasyTracker;
import com.splunk.mint.Mint;

import java.text.DecimalFormat;

import org.taptwo.android.widget.ViewFlow;

public class BaseActivity extends Activity {
	protected Context context;
	protected BaseActivity activity;
	
	/**
	 * Formats the cart total with exactly two decimals: 12.5 becomes 12.50, using the default
	 * locale's decimal separator.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private Typeface CALIBRI_DEFF;
	private Typeface CALIBRI_DEFF_BOLD;
	/**
	 * Subclasses list view ids here to get the bold face from setTF; with the default empty array
	 * every view gets the normal face.
	 */
	protected int[] BOLD_ELEMS = {}; 
	/**
	 * Static, so it is shared by all activities: one screen sets it before starting another, and
	 * the next onCreate uses the reversed slide and then clears it.
	 */
	public static boolean animRevers =false;
	
	public static final String CLOSE_ACTION = "CLOSE_ACTION";
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		activity = BaseActivity.this;
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
		
		Setting.getExternalDirPath(context);
		
		// Every subclass registers here, so each activity still alive receives sendCloseAction.
		startReciver();
		
		if ((Build.VERSION.SDK_INT >= 11)){
			ActionBar actionBar = getActionBar();
			if(actionBar!=null){
				actionBar.hide();
			}
		}
		// Created only in onCreate, so showWhaitDialog and hideWhaitDialog must not be called
		// before it.
		waitDialog = new WaitDialog(activity);
		
		
		if(animRevers){
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			animRevers = false;
		} else {
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}

	    SystemBarTintManager tintManager = new SystemBarTintManager(activity);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setTintColor(Color.parseColor("#ff8000"));
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(context).activityStart(activity);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(context).activityStop(activity);
	}
	
	public WaitDialog waitDialog; 
	public void showWhaitDialog(){
		waitDialog.showDialog();
	}
	public void hideWhaitDialog(){
		waitDialog.hideDialog();
	}
	
	/**
	 * Looks through each page of the ViewFlow for a view with the given id whose Integer tag
	 * equals n. It returns the first match, or null if no page has one.
	 */
	public View findViewFlow(ViewFlow vf, int n, int id){
		View v = null;
		for(int i=0; i<vf.getChildCount(); i++){
			v = vf.getChildAt(i).findViewById(id);
			if(v!=null && v.getTag() instanceof Integer){
				if(n == ((Integer)(v.getTag()))){
					break;
				}
			}
			// Cleared on a non-match so the loop ends with null when nothing fits; a match breaks
			// out before this line.
			v = null;
		}
		return v;
	}
	

	public void runActivity(Class<?> cls) {
		Intent i = new Intent(this, cls);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	public void runActivityForRes(Class<?> cls, int req) {
		Intent i = new Intent(this, cls);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(i,req);
	}

	public final static int TOAST_LENGTH = Toast.LENGTH_LONG;
	public final static int TOAST_MARGIN = 70;
	public void showMessage(String msg) {
		Log.d("showMessage",msg);
		Toast toast = Toast.makeText(context, msg, TOAST_LENGTH);
		// The toast is pinned to the top, offset by LibHelper.getDRA applied to TOAST_MARGIN.
		toast.setGravity(Gravity.TOP, 0, LibHelper.getDRA(context, TOAST_MARGIN));
		toast.show();
	}
	public void showMessage(int msg) {
		showMessage(getString(msg));
	}
	
	/**
	 * Blocks the calling thread, and any interruption is swallowed, so on the UI thread this
	 * freezes the screen for ms.
	 */
	public void delay(long ms){
		Log.d("delay",ms+" ms");
		try{
			Thread.sleep(ms);
		}catch(Exception e){}
	}
	

	public void showMessageEx(int title, int msg) {
		showMessageEx(getString(title),getString(msg));
	}
	public void showMessageEx(String title, String msg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		// A null title leaves the dialog with no title; the OK button only dismisses it.
		if(title!=null){
			ad.setTitle(title);
		}
		ad.setMessage(msg).setPositiveButton("OK",null).show();
	}
	/**
	 * When true, finish() calls super.finish() directly; when false, finish() detours through
	 * onBackPressed(), which sets it first.
	 */
	boolean inBackPress = false;
	//=========================================================================
	//========================= MY MAGIC CLOSE ALL ============================
	//=========================================================================
	private BroadcastReceiver receiver;
	protected void startReciver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CLOSE_ACTION);
		// Each broadcast is passed to onCloseActionBroadcastReceiver, which subclasses may
		// override.
		receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent i) {
				onCloseActionBroadcastReceiver(context, i);
			}
		};
		registerReceiver(receiver, intentFilter);
	}	
	
	protected void stopReciver() {
		// Both onBackPressed and onDestroy call this, and unregistering a receiver a second time
		// throws, so the exception is caught and only printed.
		try{
			unregisterReceiver(receiver);
		}catch(Exception e){e.printStackTrace();}
	}	
	
	public void onCloseActionBroadcastReceiver(Context context, Intent i){
		Log.d("TAG", "CLOSE_ACTION activity:"+getClass().getSimpleName());
		// Set first so the finish() call below goes straight to super.finish().
		inBackPress = true;
		finish();
	}

	/**
	 * Any context can call this to finish every open BaseActivity at once.
	 */
	public static void sendCloseAction(Context context) {
		Log.d("TAG", "sendFinishAction");
		Intent i = new Intent();
		i.setAction(CLOSE_ACTION);
		context.sendBroadcast(i);
	}
	
	//=========================================================================
	//============================== LOCATION =================================
	//=========================================================================
	
	protected boolean onLocationGeted(Location loc){
		// Subclasses override this and call it for the check: null gives one error toast, a
		// location that fails GPS.isValidLocation gives another, and only a valid one returns
		// true.
		boolean result = false;
		if(loc==null){
			showMessage(R.string.error_location);
		} else if(!GPS.isValidLocation(loc)){
			showMessage(R.string.error_location_sity_rest);
		} else {
			result = true;
		}
		return result;
	}

	public void startGetLocation() {
		// A logged-in user who has turned GPS off in settings gets the saved location of their
		// first address; anyone else goes through the device GPS.
		if (Auth.isAuth() && !Setting.getGPSUsed(context)){
			onLocationGeted(Auth.getUser().getAddress1().getLocation());
		} else {
			getGPSLocation(context);
		}
	}

	private void showGPSWaitDialog() {
		GPSWaitDialog d = new GPSWaitDialog(activity);
		d.setOnGetLocation(new com.Obmebex.dialog.GPSWaitDialog.OnGetLocation() {
			@Override
			public void onGetLocation(Location loc) {
				onLocationGeted(loc);
			}
		});
		d.showDialog();
	}

	/**
	 * Checks only the GPS provider, so network location being on does not count.
	 */
	private boolean statusOfGPS() {
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Request code for the location settings screen, matched in onActivityResult.
	 */
	private final static int GPS_ON_ACTIVITY = 1234;

	private void getGPSLocation(Context ctx) {
		if (statusOfGPS()) {
			showGPSWaitDialog();
		} else {
			showMessage(R.string.turn_on_gps);
			// With GPS off, the system location settings open, and onActivityResult checks the
			// provider again on return.
			startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_ON_ACTIVITY);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == GPS_ON_ACTIVITY ){
			// The user may come back without enabling GPS, so the status is read again rather than
			// assumed.
			if(statusOfGPS()){
				showGPSWaitDialog();
			}else{
				showMessage( R.string.location_not_founded );
			}
		}
		
	}
	
	//=========================================================================
	//========================== UPDATE CART ==================================
	//=========================================================================
	
	protected void updateCart(TextView tv_cart_info_summ){
		// An empty cart hides the label but keeps its space in the layout (INVISIBLE rather than
		// GONE) and clears its text.
		if(Cart.getCount() == 0){
			tv_cart_info_summ.setVisibility(View.INVISIBLE);
			tv_cart_info_summ.setText("");
		} else {
			tv_cart_info_summ.setVisibility(View.VISIBLE);
			tv_cart_info_summ.setText(priceFormat.format(Cart.getTotalSum(context)));
		}
	}
	
	//=========================================================================
	//=========================== FONTS ====================================
	//=========================================================================
	protected void setDeffTypeface(){
		// Both faces must be loaded before the walk below, because setTF reads these fields.
		CALIBRI_DEFF = Typeface.createFromAsset(getAssets(), MyApplication.DEFF_FONT_PATH);
		CALIBRI_DEFF_BOLD = Typeface.createFromAsset(getAssets(), MyApplication.DEFF_FONT_PATH_BOLD);
		
		//Делаем пробежку по всем TextView для установки шрифта
		setTF(getWindow().getDecorView());
	}
	
	/**
	 * Recursive depth-first walk: it visits the children of any ViewGroup first, then sets the
	 * face on the view itself by matching its class.
	 */
	private void setTF(View v){
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				setTF(((ViewGroup) v).getChildAt(i));
			}
		}
		
		if(v instanceof TextView){
			TextView tv = (TextView)v;
			//Устанавливаем нужный шрифт
			if(isBoldElem(tv.getId())){
				tv.setTypeface(CALIBRI_DEFF_BOLD,Typeface.BOLD);
			} else {
				tv.setTypeface(CALIBRI_DEFF, Typeface.NORMAL);
			}

		}
		if(v instanceof Button){
			Button btn = (Button)v;
			btn.setTypeface(CALIBRI_DEFF);
			if(isBoldElem(btn.getId())){
				btn.setTypeface(CALIBRI_DEFF_BOLD,Typeface.BOLD);
			} else {
				btn.setTypeface(CALIBRI_DEFF, Typeface.NORMAL);
			}
		}
		if(v instanceof EditText){
			EditText et = (EditText)v;
			et.setTypeface(CALIBRI_DEFF);
			if(isBoldElem(et.getId())){
				et.setTypeface(CALIBRI_DEFF_BOLD,Typeface.BOLD);
			} else {
				et.setTypeface(CALIBRI_DEFF, Typeface.NORMAL);
			}
		}
		if(v instanceof CheckBox){
			CheckBox cb = (CheckBox)v;
			cb.setTypeface(CALIBRI_DEFF);
			if(isBoldElem(cb.getId())){
				cb.setTypeface(CALIBRI_DEFF_BOLD,Typeface.BOLD);
			} else {
				cb.setTypeface(CALIBRI_DEFF, Typeface.NORMAL);
			}
			
		}
	}
	
	private boolean isBoldElem(int id) {
		boolean res = false;
		// Linear scan of BOLD_ELEMS; an id of View.NO_ID matches only if that value is listed.
		for(int el:BOLD_ELEMS){
			if(el==id) {
				res = true;
				break;
			}
		}
		return res;
	}
	
	//=========================================================================
	//=========================== ON_CONFIGURATION_CHANGED ====================
	//=========================================================================
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("TAG", "onConfigurationChanged");
	}

	
	@Override
	public void finish() {
		// A first call with the flag false goes to onBackPressed, which sets the flag and calls
		// back in, so the activity finishes on the second pass.
		if(inBackPress){
			super.finish();
		}else{
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		inBackPress = true;
		finish();
		// Runs after finish(), which only schedules destruction, so the receiver is removed right
		// away; onDestroy repeats the call.
		stopReciver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopReciver();
		// Guarded because the dialog is created only in onCreate.
		if(waitDialog!=null){
			waitDialog.release();
		}
	}
}
