/*
 * Maps numbered filter choices to the string values used to filter the restaurant list. Dish,
 * kitchen, delivery time and delivery type give localized labels, price gives the fixed bounds
 * "150", "300" or "450", and action, new and hit give "1". Any number outside a method's range
 * yields null. setActions writes the matching flag directly onto a GetAllRestorans request.
 */
package com.Obmebex.model;

import android.content.Context;

import com.Obmebex.R;
import com.Obmebex.http.GetAllRestorans;

public class GetRestFilter {
	
	
	public static String getDish(Context cnt, int type) {
		return type == 1 ? cnt.getString(R.string.sort_1_1) :
			type == 2 ? cnt.getString(R.string.sort_1_2) :
			type == 3 ? cnt.getString(R.string.sort_1_3) :
			type == 4 ? cnt.getString(R.string.sort_1_4) :
			type == 5 ? cnt.getString(R.string.sort_1_5) :
			type == 6 ? cnt.getString(R.string.sort_1_6) :
			type == 7 ? cnt.getString(R.string.sort_1_7) :
			type == 8 ? cnt.getString(R.string.sort_1_8) :
					null ;
	}
	
	public static String getKitchen(Context cnt, int type) {
		return type == 1 ? cnt.getString(R.string.sort_2_1) :
			type == 2 ? cnt.getString(R.string.sort_2_2) :
			type == 3 ? cnt.getString(R.string.sort_2_3) :
			type == 4 ? cnt.getString(R.string.sort_2_4) :
			type == 5 ? cnt.getString(R.string.sort_2_5) :
			type == 6 ? cnt.getString(R.string.sort_2_6) :
			type == 7 ? cnt.getString(R.string.sort_2_7) :
			type == 8 ? cnt.getString(R.string.sort_2_8) :
					null ;
	}
	
	public static String getPrice(Context cnt, int type) {
		return type == 1 ? "150" :
			type == 2 ? "300" :
			type == 3 ? "450" :
					null ;
	}
	
	public static String getTimeDel(Context cnt, int type) {
		return type == 1 ? cnt.getString(R.string.sort_4_1) :
			type == 2 ? cnt.getString(R.string.sort_4_2) :
			type == 3 ? cnt.getString(R.string.sort_4_3) :
					null ;
	}
	public static String getTypeDel(Context cnt, int type) {
		// The mapping is not in resource order: type 1 returns sort_3_2, type 2 returns sort_3_1
		// and type 3 returns sort_3_4.
		return type == 1 ? cnt.getString(R.string.sort_3_2) :
			type == 2 ? cnt.getString(R.string.sort_3_1) :
			type == 3 ? cnt.getString(R.string.sort_3_4) :
					null ;
	}
	
	/**
	 * getAction, getNew and getHit share one numbering: 1 is action, 2 is new, 3 is hit. For any
	 * type at most one of them returns "1".
	 */
	public static String getAction(int type) {
		return type == 1 ? "1" :
			null ;
	}
	
	public static String getNew(int type) {
		return type == 2 ? "1" :
			null ;
	}
	public static String getHit(int type) {
		return type == 3 ? "1" :
			null ;
	}
	
	/**
	 * Uses the same numbering as getAction, getNew and getHit. It only sets flags and never clears
	 * them, so a flag set by an earlier call on the same request remains.
	 */
	public static void setActions(GetAllRestorans restorans, int type) {
		if(type == 1){
			restorans.action = "1";
		}
		if(type == 2){
			restorans.New = "1";
		}
		if(type == 3){
			restorans.hit = "1";
		}
	}
	
		
}
