/*
 * Shows a single-choice list of menu sort orders from R.array.menu_sort and reports the chosen
 * MENU_SORT_TYPE to an OnSortSelect callback. The tapped row position is matched against enum
 * ordinals, and the current sort is turned into a checked row the same way. For that reason the
 * array entries must be in the same order as BY_NAME and BY_PRICE in the enum.
 */
package com.Obmebex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.Obmebex.R;
import com.Obmebex.adapter.MENU_SORT_TYPE;
import com.Obmebex.etc.Log;

public class MenuSortDialog {

    static String TAG = MenuSortDialog.class.getSimpleName();

    OnSortSelect onSortSelect;
    public interface OnSortSelect{
        public void onSortSelect(MENU_SORT_TYPE sort);
    }

    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,int which        )
        {
            Log.d(TAG,"onClick");
            // The dialog closes as soon as a row is tapped, before the callback runs. A position
            // that matches neither ordinal closes the dialog without any callback.
            dialog.dismiss();
            if(onSortSelect!=null){
                if(which == MENU_SORT_TYPE.BY_NAME.ordinal()){
                    onSortSelect.onSortSelect(MENU_SORT_TYPE.BY_NAME);
                }else
                if(which == MENU_SORT_TYPE.BY_PRICE.ordinal()){
                    onSortSelect.onSortSelect(MENU_SORT_TYPE.BY_PRICE);
                }
            }
        } // с помощью which  можно определить нежатую кнопку
    };


    public void showDialog(Activity activity, MENU_SORT_TYPE sort, OnSortSelect OnSortSelect){

        onSortSelect = OnSortSelect;
        // -1 leaves no row checked when sort is neither BY_NAME nor BY_PRICE, including when it is
        // null.
        int checkedItem = -1;
        if(sort ==MENU_SORT_TYPE.BY_NAME){
            checkedItem=MENU_SORT_TYPE.BY_NAME.ordinal();
        }else
        if(sort ==MENU_SORT_TYPE.BY_PRICE){
            checkedItem=MENU_SORT_TYPE.BY_PRICE.ordinal();
        }
        AlertDialog.Builder adb= new AlertDialog.Builder(activity);
        adb.setTitle(R.string.sortSelectTitle);
        // The same listener object is reused on every showDialog call; it reads whichever callback
        // was stored last.
        adb.setSingleChoiceItems(R.array.menu_sort, checkedItem, listener);

        adb.show();
    }
}
