/*
 * Shows one restaurant's menu from the static response, which must be set before the screen starts
 * and is restored from the saved state on recreation. The header shows the restaurant logo; when
 * no local file is ready, LoadPreview fetches it. The list starts in photo mode, and btnShowMenu
 * switches between the photo and list adapters. Adapter messages either open a dish through
 * DishActivity's static dishList or pop up a section picker, and dish previews downloaded later
 * are matched back to visible rows by dish id. Footer buttons open the cabinet, orders, reviews,
 * map and cart, send the user to login first where needed and pass home and orders results up the
 * stack.
 */
package com.Obmebex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Obmebex.adapter.MENU_SORT_TYPE;
import com.Obmebex.adapter.MenusResultsListAdapter;
import com.Obmebex.adapter.MenusResultsPhotoAdapter;
import com.Obmebex.dialog.MenuSortDialog;
import com.Obmebex.etc.Log;
import com.Obmebex.http.Async;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.GetRestComments;
import com.Obmebex.http.LoadPreview;
import com.Obmebex.model.Auth;
import com.Obmebex.model.Cart;
import com.Obmebex.model.CommentsResponse;
import com.Obmebex.model.Dish;
import com.Obmebex.model.DishList;
import com.Obmebex.model.MenuResponse;

import java.io.File;

public class MenuActivity extends BaseActivity{
	public static final String TAG = MenuActivity.class.getSimpleName();
	
	/**
	 * Set by the caller before this screen starts; onCreate dereferences it, and the sort, logo
	 * and dish handlers all read it.
	 */
	public static MenuResponse response;
	private String MenuResponseKey = "MenuResponseKey"; // key for saving the response in the instance state
	
	private TextView cartCount;
	private TextView btnShowMenuText;
	
	ImageView restoranLogo;
	private TextView restoranMenuAdres;
	private TextView restoranMenuTime;
	
	ListView listView;
	
	MenusResultsListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.menu);
        restoranLogo = (ImageView)findViewById(R.id.img_menu_restoran_logo);
        restoranMenuAdres = (TextView)findViewById(R.id.txt_menu_restoran_adres);
        restoranMenuTime = (TextView)findViewById(R.id.txt_menu_restoran_time);
        
        cartCount = (TextView)findViewById(R.id.menu_cart_count);
        btnShowMenuText = (TextView)findViewById(R.id.btn_show_menu_text);
        listView = (ListView)findViewById(R.id.menu_list);
        
        setDeffTypeface();
        
        // After recreation the saved response replaces the static field before anything reads it.
        if(savedInstanceState != null) {
        	response = (MenuResponse) savedInstanceState.getSerializable(MenuResponseKey);
        }
        
        // If the logo file is already stored locally it is shown now; otherwise LoadPreview
        // fetches it and loadPreviewHandler sets it on success. INVALID_POSITION marks the request
        // as not tied to a list row.
        if(response.getRestoran().isReady(context)){ // rest.logo
        	restoranLogo.setImageURI(Uri.fromFile(new File(response.getRestoran().getFilePath(context))));
        }else{
			LoadPreview lp = new LoadPreview(context, loadPreviewHandler);
			lp.position = ListView.INVALID_POSITION;
			lp.restoran = response.getRestoran();
			lp.execute();
		}

        restoranMenuAdres.setText(response.getRestoran().getAddress());
        restoranMenuTime.setText(response.getRestoran().getTimeworkFormated(context));

		// The menu opens in photo mode.
		initListViewPhoto();
	}
	
	public void btnBack(View v){
		inBackPress = true;
		finish();
	}
	
	public void btnSort(View v){
		// The dialog opens with the current sort type preselected. The chosen type is stored in
		// the response's filter, and the adapter reloads from that response.
		new MenuSortDialog().showDialog(activity, response.getFilter().getSortType(), new MenuSortDialog.OnSortSelect() {
			@Override
			public void onSortSelect(MENU_SORT_TYPE sortType) {
				Log.d(TAG, "sortType:"+sortType);
				
				response.getFilter().setSortType(sortType);
				adapter.reload(response);

				// Posting the scroll lets the list take in the reloaded data first, so the view
				// returns to the top of the new order.
				listView.post(new Runnable() {
		            @Override
		            public void run() {
		            	listView.setSelection(0);
		            }
		        });
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(MenuResponseKey, response);
	}
	
	/**
	 * Switches to the list adapter and sets the button text that isListMenu reads to tell the
	 * current mode.
	 */
	private void initListViewList(){
		adapter = new MenusResultsListAdapter(context, adapterHandler, response);
		listView.setAdapter(adapter);
		
		btnShowMenuText.setText(R.string.btn_show_menu_list);
	}
	
	private Handler loadPreviewHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Only REZ_OK updates the logo; other values leave it unchanged.
			if (msg.what == Async.REZ_OK) {
				restoranLogo.setImageURI(Uri.fromFile(new File(response.getRestoran().getFilePath(context))));
			}
		}
	};
	
	public void btnCabinet(View v){
		Log.d(TAG, "btnCabinet clicked");
		if(Auth.isAuth()){
			runActivity(CabinetActivity.class);
		}else{
			// RUN_CABINET_AFTER_AUTH and RUN_ORDERS_AFTER_AUTH come back in onActivityResult, where
			// a successful login opens the screen that was asked for.
			runActivityForRes(LoginActivity.class, MainActivity.RUN_CABINET_AFTER_AUTH);
		}
	}
	
	public void btnMenuHome(View v){
		Log.d(TAG, "btn menu HOME clicked");
		// RUN_HOME_FROM_MENU is passed back to the caller, and onActivityResult forwards it the
		// same way, so the screens below also close.
		setResult(MainActivity.RUN_HOME_FROM_MENU);
		inBackPress = true;
		finish();
	}
	
	public void btnMenuReviews(View v){
		Log.d(TAG, "btn menu REVIEWS clicked");
		showWhaitDialog();
		GetRestComments grc = new GetRestComments(context, getRestCommentsAsyncHandler);
		grc.rest_id = response.getRestoran().getId();
		grc.execute();
	}
	
	public void btnMenuOrders(View v){
		Log.d(TAG, "btn menu ORDERS clicked");
		if(Auth.isAuth()){
			runActivityForRes(OrdersActivity.class, MainActivity.RUN_AVTO_FROM_ORDERS);
		}else{
			runActivityForRes(LoginActivity.class, MainActivity.RUN_ORDERS_AFTER_AUTH);
		}
	}
	
	public void btnMenuMap(View v){
		Log.d(TAG, "btn menu MAP clicked");
		// setRestoran fills MapActivity's static list and returns false when the restaurant has no
		// valid location; in that case an alert is shown instead.
		if(MapActivity.setRestoran(response.getRestoran())){
			runActivity(MapActivity.class);
		}else{
			showMessage(R.string.list_item_map_alert);
		}
	}

	public void btnMenuCart(View v){
		Log.d(TAG, "btn menu CART clicked");
		// The order flow starts only when the cart holds at least one item.
		if(Cart.getCount() > 0 ){
			runActivity(OrderStep1Activity.class);
		}else{
			showMessage(R.string.cart_empty);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshes the cart badge and redraws the rows each time the screen comes back to the
		// front.
		updateCart(cartCount);
		adapter.notifyDataSetChanged();
		
		// Restaurant accounts do not see the footer or the logo button.
		if(Auth.isRestorator()){
			findViewById(R.id.horizontal_footer).setVisibility(View.GONE);
			findViewById(R.id.btn_logo).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode == RESULT_OK && requestCode==MainActivity.RUN_CABINET_AFTER_AUTH){
			runActivity(CabinetActivity.class);
		}
		if(resultCode == RESULT_OK && requestCode==MainActivity.RUN_ORDERS_AFTER_AUTH){
			runActivity(OrdersActivity.class);
		}
		// RUN_AVTO_FROM_ORDERS or RUN_HOME_FROM_MENU from any child screen is passed on upward and
		// closes this screen too.
		if(resultCode == MainActivity.RUN_AVTO_FROM_ORDERS){
			setResult(MainActivity.RUN_AVTO_FROM_ORDERS);
			inBackPress = true;
			finish();
		}
		if(resultCode == MainActivity.RUN_HOME_FROM_MENU){
			setResult(MainActivity.RUN_HOME_FROM_MENU);
			inBackPress = true;
			finish();
		}
	}
	
	private AsyncHandler getRestCommentsAsyncHandler = new AsyncHandler(this) {
		@Override
		public void wokr(Message msg) {
			// The comments result is handed over through ReviewsActivity's static field, so it is
			// set before that screen starts.
			ReviewsActivity.response = (CommentsResponse)msg.obj;
			runActivity(ReviewsActivity.class);
		}
	};
	
	private Handler adapterHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// A Dish message opens the dish screen with the adapter's current list, the restaurant
			// and the tapped dish, handed over through DishActivity's static dishList.
			if(msg.obj instanceof Dish){
				DishList dishList = new DishList();
				dishList.setList(adapter.getList());
				dishList.setRest(response.getRestoran());
				dishList.setSelectedDish((Dish)msg.obj);
				DishActivity.dishList = dishList;
				runActivityForRes(DishActivity.class, MainActivity.RUN_DISH_ACTIVITY);
			}
			// A String message carries a section header title. The dialog preselects the header
			// equal to it, or none when no header matches (index -1), and picking one scrolls to
			// that header's position from getHeaderPos.
			if(msg.obj instanceof String){
				String headerTitle = (String)msg.obj;
				final CharSequence[] headers = adapter.getHeaders();
				int selected = -1;
				for(int i =0; i < headers.length; i++){
					if(headers[i].equals(headerTitle)){
						selected = i;
						break;
					}
				}
				
				new AlertDialog.Builder(activity)
				.setTitle(R.string.menu_item_header_dialog)
				.setSingleChoiceItems(headers, selected, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
						int nPos = adapter.getHeaderPos(""+headers[which]);
						listView.setSelection(nPos);
					}
				})
				.show();
			}
		}
	};
	
	private Handler downloadHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The photo adapter asks here for a dish's small preview. The request is not tied to a
			// list position, so the result is matched back to a row by dish id.
			if(msg.obj instanceof Dish){
				Dish dish = (Dish)msg.obj;
		        
		        LoadPreview lp = new LoadPreview(context, loadDishPreviewHandler);
		        lp.position = ListView.INVALID_POSITION;
		        lp.dish = dish;
		        lp.dishLogoSmall = true;
		        lp.execute();
			}
		}
	};
	
	Handler loadDishPreviewHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// On success the preview goes to whichever visible ImageView holds the dish; if its
			// row has scrolled away, nothing is set. Errors while setting the image are only
			// logged.
			if (msg.what == Async.REZ_OK) {
				Dish dish = (Dish) msg.obj;
				
				ImageView iv = getPhotoImageView(dish);
				if(iv != null){
					try{
						iv.setImageURI(Uri.fromFile(new File(dish.getSmallFilePath(context))));
					} catch (Exception e) {
						Log.d(TAG, "e:"+e);
					}
				}
			}
		}
	};
	
	// looks in both photo columns of every visible row
	final ImageView getPhotoImageView(Dish dish){
		// The first ImageView whose tag matches wins; the result is null when no visible row shows
		// the dish.
		ImageView result = null;
		
		for(int i = 0; i < listView.getChildCount(); i++){
			View itemView = listView.getChildAt(i);
			
			ImageView res1 = (ImageView)itemView.findViewById(R.id.dishImage1);
			ImageView res2 = (ImageView)itemView.findViewById(R.id.dishImage2);
			
			if(checkImageView(res1, dish)){
				 result = res1;
				 break;
			}
			if(checkImageView(res2, dish)){
				 result = res2;
				 break;
			}
		}
		
		return result;
	}
	
	/**
	 * Matches by dish id, so a view counts only if its tag is a Dish; null views and other tags
	 * give false.
	 */
	private boolean checkImageView(View res, Dish dish){
		boolean result = false;
		
		if(res != null && res.getTag() instanceof Dish){
			Dish d = (Dish)res.getTag();
			result = dish.getDish_id().equals(d.getDish_id());
		}
		return result;
	}
	
	/**
	 * The mode is read from the button text: the photo label means photo mode, and any other text
	 * means list mode.
	 */
	private boolean isListMenu(){
		return !(btnShowMenuText.getText().equals(getString(R.string.btn_show_menu_photo)));
	}
	
	/**
	 * Toggles the mode, so list mode goes to photo and photo mode goes to list.
	 */
	public void btnShowMenu(View v){
		if(isListMenu()){
			initListViewPhoto();
		}else{
			initListViewList();
		}
	}
	
	/**
	 * The photo adapter also gets downloadHandler so it can request dish previews.
	 */
	private void initListViewPhoto(){
		adapter = new MenusResultsPhotoAdapter(context, adapterHandler, response);
		listView.setAdapter(adapter);
		
		btnShowMenuText.setText(R.string.btn_show_menu_photo);
		((MenusResultsPhotoAdapter)adapter).setDownloadHandler(downloadHandler);
	}
}
