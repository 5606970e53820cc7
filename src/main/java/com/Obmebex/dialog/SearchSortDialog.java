/*
 * Shows a single-choice list of sort options with the current one checked and reports the tapped
 * option to a callback as a sort type. showDialog stores the callback and builds the alert; the
 * shared listener dismisses the alert and maps the tapped position back to a type.
 */
package com.Obmebex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.Obmebex.R;
import com.Obmebex.adapter.SEARCH_SORT_TYPE;
import com.Obmebex.etc.Log;

public class SearchSortDialog {

	static String TAG = SearchSortDialog.class.getSimpleName();
	
	public SearchSortDialog(){
		
	}
	
	public interface OnSortSelect {
		public void onSortSelect(SEARCH_SORT_TYPE type);
	}
	
	/**
	 * Replaced on each showDialog; when null, a tap only dismisses the alert.
	 */
	OnSortSelect onSortSelect;
	
	
	// The list position of each item matches the ordinal of its sort type
	private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			Log.d(TAG, "onClick");
			
			dialog.dismiss();
			
			if(onSortSelect != null){
				// A position matching none of the four ordinals dismisses without any callback.
				if(which == SEARCH_SORT_TYPE.BY_NAME.ordinal()) onSortSelect.onSortSelect(SEARCH_SORT_TYPE.BY_NAME);
				else if(which == SEARCH_SORT_TYPE.BY_DISTANCE.ordinal()) onSortSelect.onSortSelect(SEARCH_SORT_TYPE.BY_DISTANCE);
				else if(which == SEARCH_SORT_TYPE.BY_PRICE.ordinal()) onSortSelect.onSortSelect(SEARCH_SORT_TYPE.BY_PRICE);
				else if(which == SEARCH_SORT_TYPE.BY_RATING.ordinal()) onSortSelect.onSortSelect(SEARCH_SORT_TYPE.BY_RATING);
			}			
		}
	};
	
	public void showDialog(Activity activity, SEARCH_SORT_TYPE sort_type, OnSortSelect _onSortSelect){
	
		onSortSelect = _onSortSelect;
		
		// Stays -1, so no row is checked, when sort_type is null or none of the four types.
		int checkedItem = -1;
		
		if(sort_type == SEARCH_SORT_TYPE.BY_NAME) checkedItem = SEARCH_SORT_TYPE.BY_NAME.ordinal();
		else if(sort_type == SEARCH_SORT_TYPE.BY_DISTANCE) checkedItem = SEARCH_SORT_TYPE.BY_DISTANCE.ordinal();	
		else if(sort_type == SEARCH_SORT_TYPE.BY_PRICE) checkedItem = SEARCH_SORT_TYPE.BY_PRICE.ordinal();
		else if(sort_type == SEARCH_SORT_TYPE.BY_RATING) checkedItem = SEARCH_SORT_TYPE.BY_RATING.ordinal();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.sort_by);
		// checkedItem indexes sort_items directly, so the array's rows must follow the sort type
		// ordinal order.
		builder.setSingleChoiceItems(R.array.sort_items, checkedItem, listener);

		builder.show();
	}	
}
