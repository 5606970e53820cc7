/*
 * Central place for app settings: the app's external directory path, kept in a static field that
 * Log reads, several flags stored in the default SharedPreferences under fixed keys, and a fixed
 * language code. Each flag has a setter that commits at once and a getter with its own default.
 */
package com.Obmebex.etc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

public class Setting {

	private static String TAG = Setting.class.getSimpleName();

	/** /ROOT./package/ ... */
	public static String findedExternalDirPath;

	private static boolean isLogInit = false;

	public static String PHONE_MASK = "(###)###-##-##";

	/** get /ROOT./.../package/ ... */
	public static String getExternalDirPath(Context context) {

		// Rebuilt on every call, so it follows the current storage root, and it always ends with a
		// slash for callers that append file names.
		findedExternalDirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		findedExternalDirPath += "/" + context.getPackageName() + "/";

		// Only the first call in a process logs the path; the field is already set by then, which
		// Log needs to build its file path.
		if (isLogInit == false) {
			isLogInit = true;
			Log.d(TAG, "findedExternalDirPath:" + findedExternalDirPath);
		}

		return findedExternalDirPath;
	}

	public static void setIsPushInit(Context cntxt, boolean isPushInit) {
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(cntxt);
		sp.edit().putBoolean("IsPushInit", isPushInit).commit();
	}

	public static boolean getIsPushInit(Context cntxt) {
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(cntxt);
		return sp.getBoolean("IsPushInit", false);
	}

	public static void setIsMainPushChanel(Context cntxt, boolean isMainPushChanel) {
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(cntxt);
		sp.edit().putBoolean("IsMainPushChanel", isMainPushChanel).commit();
	}

	public static boolean getIsMainPushChanel(Context cntxt) {
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(cntxt);
		return sp.getBoolean("IsMainPushChanel", false);
	}

	/** for example "ru" */
	public static String getLanguage() {
		return "ru";
	}

	/** same as getLanguage() */
	public static String getLangReg() {
		return getLanguage();
	}

	public static void setGPSUsed(Context cntxt, boolean isGPSUsed) {
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(cntxt);
		sp.edit().putBoolean("GPSUsed", isGPSUsed).commit();
	}

	public static boolean getGPSUsed(Context cntxt) {
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(cntxt);
		// Unlike the other flags, GPS use defaults to true when never set.
		return sp.getBoolean("GPSUsed", true);
	}
	
}
