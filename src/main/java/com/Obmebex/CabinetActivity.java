/*
 * Profile screen showing the logged-in user's name, avatar, address, phone, email and location
 * mode, refreshed in each onResume so edits made elsewhere appear on return. The avatar comes from
 * a cached file, or else from LoadPreview, which reports back through loadPreviewHandler. Two
 * checkboxes reflect a single GPS setting and rewrite it. The edit screen is started for a result,
 * and a LOGOUT result code logs the user out and closes this screen. Swiping or tapping address
 * closes this screen and opens AddressesActivity.
 */
package com.Obmebex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Obmebex.etc.LeftRightGestureListener;
import com.Obmebex.etc.Log;
import com.Obmebex.etc.Setting;
import com.Obmebex.http.LoadPreview;
import com.Obmebex.model.Auth;
import com.Obmebex.model.User;
import com.Obmebex.ui.GestureLayout;

import java.io.File;

public class CabinetActivity extends BaseActivity {
	public static final String TAG = CabinetActivity.class.getSimpleName();

	/**
	 * Request code for the edit screen; the result is recognised by its result code LOGOUT, not by
	 * this value.
	 */
	public static final int	CABINET_EDIT_ACTIVITY = 88880;
	public static final int LOGOUT = 88890;


	private User user;
	
	ImageView userpic;
	
	private TextView restoratorText; 
	
	private TextView FIO; 
	private CheckBox GPS; 
	private CheckBox MainAddr; 
	private TextView MainAddressText; 
	private TextView MainPhoneText; 
	private TextView UserEmailText; 
	
	private Handler loadPreviewHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			// Only what == 0 is handled, with the User in obj; the avatar is then shown from that
			// user's cached file.
			if(msg.what==0){
				User u = (User)msg.obj;
				userpic.setImageURI(Uri.fromFile(new File(u.getFilePath(context))));
			}
		};
	};
	
	private GestureLayout gestureLayout;
	private GestureDetector detector;
	
	private LeftRightGestureListener leftRightGestureListener = new LeftRightGestureListener(context) {
		@Override
		protected void onSwipeRight() {
			btnAddress(null);
		}
		
		@Override
		protected void onSwipeLeft() {
			// Left swipe makes the next screen use the reversed slide animation; right swipe keeps
			// the default.
			animRevers = true;
			btnAddress(null);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		setContentView(R.layout.act_cabinet);
		
		restoratorText = (TextView) findViewById(R.id.restoratorText);

		FIO = (TextView) findViewById(R.id.FIO);
		MainAddressText = (TextView) findViewById(R.id.MainAddressText);
		MainPhoneText = (TextView) findViewById(R.id.MainPhoneText);
		UserEmailText = (TextView) findViewById(R.id.UserEmailText);
		
		userpic = (ImageView) findViewById(R.id.userpic);
		GPS = (CheckBox) findViewById(R.id.GPS);
		MainAddr = (CheckBox) findViewById(R.id.MainAddr);
		
		gestureLayout = (GestureLayout)findViewById(R.id.gestureLayout); 
		
		setDeffTypeface();
		detector = new GestureDetector(context, leftRightGestureListener);
		gestureLayout.setDetector(detector);
	}
	
	public void btnBack(View v){
		// Setting the flag makes finish() end the activity directly rather than going through
		// onBackPressed().
		inBackPress = true;
		finish();
	}

	public void btnLogout(View v){
		// Logs out the user read in the last loadInfo, then closes the screen.
		Auth.logout(user);
		btnBack(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadInfo();
	}
	
	private void loadInfo() {
		user = Auth.getUser();

		// No logo means no avatar work; a logo with a file already present is shown at once,
		// otherwise it is downloaded asynchronously.
		if(user.getLogo()!=null){
			if(user.isReady(context)){
				userpic.setImageURI(Uri.fromFile(new File(user.getFilePath(context))));
			}else{
				LoadPreview prewiewLoader = new LoadPreview(context, loadPreviewHandler);
				prewiewLoader.user = user;
				prewiewLoader.execute();
			}
		}
		
		// Missing names become empty strings and the result is trimmed: first "A" with last "B"
		// gives "A B", and a null first name with last "B" gives " B", shown as "B".
		String fio = user.getFirst_name()!=null ? user.getFirst_name() : "";
		if(user.getLast_name()!=null){
			fio += " "+user.getLast_name();
		}
		
		FIO.setText(fio.trim());
		// The two boxes are always set opposite to each other from the one stored flag.
		GPS.setChecked(Setting.getGPSUsed(context));
		MainAddr.setChecked(!Setting.getGPSUsed(context));
		
		MainAddressText.setText(user.getAddress1().getFormatedAddress(context));
		MainPhoneText.setText(User.PHONE_PREFIX+user.getPhone());
		UserEmailText.setText(user.getEmail());
		
		// Only the true case is set; otherwise the layout's default text stays.
		if(user.isRestorator()){
			restoratorText.setText(R.string.is_restorator_true);
		}
	}

	public void btnAddress(View v) {
		// Closes this screen before opening the address list, so going back from there does not
		// return here.
		btnBack(null);
		runActivity(AddressesActivity.class);
	}

	public void btnGPS(View v){
		// Saves the mode, then reloads so both checkboxes are redrawn from the stored value.
		Setting.setGPSUsed(context, true);
		loadInfo();
	}
	
	public void btnMainAddr(View v){
		Setting.setGPSUsed(context, false);
		loadInfo();
	}
	
	public void btnChangeUserData(View v) {
		runActivityForRes(CabinetEditActivity.class, CABINET_EDIT_ACTIVITY);
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the result code is checked, so any screen returning LOGOUT triggers a logout here.
		if(resultCode == LOGOUT){
			btnLogout(null);
		}
	}
}
