/*
 * Shows a user's three address slots and lets the user edit, add, delete or promote one into the
 * first slot. All of these change only the local User object; the server sees the changes only
 * when btnSave or btnOk runs. Editing hands the chosen Address to AvtoAddrActivity through its
 * static address field and reads the result back in onActivityResult by request code, then
 * loadInfo redraws the slots. The user comes from Auth on a fresh start and from the saved bundle
 * after recreation, so unsaved edits survive a rotation.
 */
package com.Obmebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Obmebex.etc.LeftRightGestureListener;
import com.Obmebex.etc.Log;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.ChangeUserAddress;
import com.Obmebex.model.Address;
import com.Obmebex.model.Auth;
import com.Obmebex.model.ServerResponse;
import com.Obmebex.model.User;
import com.Obmebex.ui.GestureLayout;

public class AddressesActivity extends BaseActivity{
	public static final  String TAG = AddressesActivity.class.getSimpleName();
	
	private TextView AddressesInfo;
	private TextView AddrInfo1;
	private TextView AddrInfo2;
	private TextView AddrInfo3;
	private TextView btnMakeMain2;
	private TextView btnMakeMain3;
	private TextView btnAdd2;
	private TextView btnAdd3;
	private ImageView btnDelete2;
	private ImageView btnDelete3;
	private ImageView btnEdit2;
	private ImageView btnEdit3;
	private GestureDetector detector;
	private GestureLayout gestureLayout;
	
	User user;
	
	/**
	 * Request codes for the three slots; onActivityResult uses them to pick which slot receives
	 * the edited address, so they must stay distinct.
	 */
	private static final int   AVTO_ADDR_1 = 9999;
	private static final int   AVTO_ADDR_2 = 9998;
	private static final int   AVTO_ADDR_3 = 9997;	
	
	private String UserKey="UserKey";

      @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Log.d(TAG,"onCreate");
    	setContentView(R.layout.activity_addresses);
    	
		AddressesInfo = (TextView) findViewById(R.id.AddressesInfo);
		AddrInfo1 = (TextView) findViewById(R.id.AddrInfo1);
		AddrInfo2 = (TextView) findViewById(R.id.AddrInfo2);
		AddrInfo3 = (TextView) findViewById(R.id.AddrInfo3);
		btnMakeMain2 = (TextView) findViewById(R.id.btnMakeMain2);
		btnMakeMain3 = (TextView) findViewById(R.id.btnMakeMain3);
		btnAdd2 = (TextView) findViewById(R.id.btnAdd2);
		btnAdd3 = (TextView) findViewById(R.id.btnAdd3);
		btnDelete2 = (ImageView) findViewById(R.id.btnDelete2);
		btnDelete3 = (ImageView) findViewById(R.id.btnDelete3);
		btnEdit2 = (ImageView) findViewById(R.id.btnEdit2);
		btnEdit3 = (ImageView) findViewById(R.id.btnEdit3);
		gestureLayout=(GestureLayout) findViewById(R.id.GestureLayout);
		
		BOLD_ELEMS=new int[]{R.id.Addresses2,R.id.Addresses3};
		setDeffTypeface();
		detector = new GestureDetector(context, leftRightGestureListener);
		gestureLayout.setDetector(detector);
		
        if (savedInstanceState == null) {
        	user =Auth.getUser();
        }else{
    		user =(User) savedInstanceState.getSerializable(UserKey);
    	}
		loadInfo();
        
    }
      @Override
      protected void onSaveInstanceState(Bundle outState) {
          super.onSaveInstanceState(outState);
          outState.putSerializable(UserKey,user);
      }
	public void btnBack(View v){
		inBackPress = true;
		finish();
		runActivity(CabinetActivity.class);
	}
	public void btnSave(View v){
		btnOk(null);
	}
	/**
	 * Must run after every change to the user's addresses, because the views are set once here and
	 * not bound to the model. Slot 1 is always shown. Slots 2 and 3 show their text plus
	 * make-main, edit and delete controls when isComplited is true; otherwise only their add
	 * button shows.
	 */
	private void loadInfo() {
		AddressesInfo.setText(user.getFirst_name() + ", " + getString(R.string.addr_info));
		
		AddrInfo1.setText(user.getAddress1().getFormatedAddress(context));
		if(user.getAddress2().isComplited()){
			AddrInfo2.setText(user.getAddress2().getFormatedAddress(context));
			AddrInfo2.setVisibility(View.VISIBLE);
			btnMakeMain2.setVisibility(View.VISIBLE);
			btnAdd2.setVisibility(View.GONE);
			
			btnEdit2.setVisibility(View.VISIBLE);
			btnDelete2.setVisibility(View.VISIBLE);
		}else{
			AddrInfo2.setVisibility(View.GONE);
			btnMakeMain2.setVisibility(View.GONE);
			btnAdd2.setVisibility(View.VISIBLE);
			
			btnEdit2.setVisibility(View.GONE);
			btnDelete2.setVisibility(View.GONE);
		}
		
		
		if(user.getAddress3().isComplited()){
			AddrInfo3.setText(user.getAddress3().getFormatedAddress(context));
			AddrInfo3.setVisibility(View.VISIBLE);
			btnMakeMain3.setVisibility(View.VISIBLE);
			btnAdd3.setVisibility(View.GONE);
			
			btnEdit3.setVisibility(View.VISIBLE);
			btnDelete3.setVisibility(View.VISIBLE);
		}else{
			AddrInfo3.setVisibility(View.GONE);
			btnMakeMain3.setVisibility(View.GONE);
			btnAdd3.setVisibility(View.VISIBLE);
			btnEdit3.setVisibility(View.GONE);
			btnDelete3.setVisibility(View.GONE);
		}
		
		
		
		
	}  
	/**
	 * The static field is the handoff to AvtoAddrActivity and must be set before it starts, since
	 * its onCreate reads it.
	 */
	public void btnEdit1(View v){
		AvtoAddrActivity.address = user.getAddress1();
		runActivityForRes(AvtoAddrActivity.class,AVTO_ADDR_1);		
	}

	public void btnEdit2(View v){
		AvtoAddrActivity.address = user.getAddress2();
		runActivityForRes(AvtoAddrActivity.class,AVTO_ADDR_2);		
	}
	
	public void btnEdit3(View v){
		AvtoAddrActivity.address = user.getAddress3();
		runActivityForRes(AvtoAddrActivity.class,AVTO_ADDR_3);		
	}
	/**
	 * Adding reuses editing. AvtoAddrActivity fills its inputs only for a complete address, so an
	 * empty slot opens with blank fields.
	 */
	public void btnAdd2(View v){
		btnEdit2(null);
	}
	public void btnAdd3(View v){
		btnEdit3(null);
	}
	/**
	 * Swaps the two slots rather than copying, so the old first address moves into slot 2. Nothing
	 * is saved until btnOk.
	 */
	public void btnMakeMain2(View v){
		Address address = user.getAddress1();
		user.setAddress1(user.getAddress2());
		user.setAddress2(address);
		loadInfo();
	}
	public void btnMakeMain3(View v){
		Address address = user.getAddress1();
		user.setAddress1(user.getAddress3());
		user.setAddress3(address);
		loadInfo();		
	}
	// a null view means the deletion was already confirmed
	public void btnDelete2(View v){
		if(v==null){
			// Clears the slot's Address object in place, then redraws.
			user.getAddress2().clear();
			loadInfo();
		}else{
			// The Yes button calls back with a null view, which reaches the branch above; Cancel
			// or a back press only dismisses the dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);   
			alertDialog.setTitle(R.string.Delete_fio_title)
		    .setMessage(R.string.Delete_addr_msg)
		    .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {           
		        public void onClick(DialogInterface dialog, int id) { 
		        	btnDelete2(null);
		    }
		        
		    })
		    .setNegativeButton(R.string.btn_cancel,null)
		    .setCancelable(true)
		    .create()
		    .show();
		}
	}
	/**
	 * Same confirm-then-clear flow as btnDelete2, applied to slot 3.
	 */
	public void btnDelete3(View v){
		if(v==null){
			user.getAddress3().clear();
			loadInfo();
		}else{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);   
			alertDialog.setTitle(R.string.Delete_fio_title)
		    .setMessage(R.string.Delete_addr_msg)
		    .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {           
		        public void onClick(DialogInterface dialog, int id) { 
		        	btnDelete3(null);
		    }
		        
		    })
		    .setNegativeButton(R.string.btn_cancel,null)
		    .setCancelable(true)
		    .create()
		    .show();
		}
	}
	/**
	 * Sends the whole user with the logged-in credentials; the reply arrives in
	 * changeUserAddressAsyncHandler.
	 */
	public void btnOk(View v){
		showWhaitDialog();
		ChangeUserAddress changeUserAddress=new ChangeUserAddress(context,changeUserAddressAsyncHandler);
		changeUserAddress.email=user.getLogedEmail();
		changeUserAddress.password =user.getLogedPassword();
		changeUserAddress.user=user;
		changeUserAddress.execute();
	}
	  
	private AsyncHandler changeUserAddressAsyncHandler=new AsyncHandler(this) {
		public void wokr(Message msg) {
			ServerResponse response = (ServerResponse)msg.obj;
			if(response.isSuccess()){
				// The stored user is updated only after the server accepts it. On failure the
				// screen keeps the edits and the stored copy stays as before.
				Auth.saveUserData(user);
				btnBack(null);
			}else{
				showMessage(response.getMsg());
			}
		}
	};
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  // Only RESULT_OK copies the address back. On back, AvtoAddrActivity returns
		  // RESULT_CANCELED and never touched the slot's own object, because OK builds a new
		  // Address, so the slot keeps its old value.
		  if (resultCode == RESULT_OK) {
			  if(requestCode == AVTO_ADDR_1) user.setAddress1(AvtoAddrActivity.address);
			  if(requestCode == AVTO_ADDR_2) user.setAddress2(AvtoAddrActivity.address);
			  if(requestCode == AVTO_ADDR_3) user.setAddress3(AvtoAddrActivity.address);
			  loadInfo();
		  }
	  }
	  /**
	   * Both swipe directions leave without saving; a left swipe also sets the shared animRevers
	   * flag first.
	   */
	  private LeftRightGestureListener leftRightGestureListener=new LeftRightGestureListener(context) {
		
		@Override
		protected void onSwipeRight() {
			btnBack(null);
		}
		
		@Override
		protected void onSwipeLeft() {
			BaseActivity.animRevers=true;
			btnBack(null);
		}
	};
}
