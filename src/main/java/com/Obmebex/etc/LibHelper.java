package com.Obmebex.etc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;

import com.Obmebex.model.User;

public class LibHelper {

	/** converted DP to REAL APK dips according the screen density*/
	public static int getDRA(Context context, float fDPdips) {
		int dips = 0;
		try {
			float density = context.getResources().getDisplayMetrics().density;
			dips = (int) (fDPdips * density + 0.5f);
		} catch (Throwable e) {
			e.printStackTrace();
			dips = (int) (fDPdips);
		}
		return dips;
	}

	/**
	 * Returns "AppName" if the label is null or the lookup or cast throws.
	 */
	public static String getAppName(Context context) {
		String appName;
		try {
			ApplicationInfo info = context.getPackageManager() //
					.getApplicationInfo(context.getPackageName(), 0);
			appName = (String) context.getPackageManager() //
					.getApplicationLabel(info);
			if (appName == null) {
				appName = "AppName";
			}
		} catch (Exception e) {
			appName = "AppName";
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * Returns "X.X" if versionName is null or the lookup throws.
	 */
	public static String getAppVersion(Context context) {
		String appVersion = null;
		try {
			appVersion = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			if (appVersion == null) {
				appVersion = "X.X";
			}
		} catch (Exception e) {
			appVersion = "X.X";
			e.printStackTrace();
		}
		return appVersion;
	}

	/** return true if json string = "null" or if == null */
	public static boolean isEmpty(String jsonStr) {
		boolean res;
		try {
			if (jsonStr == null || jsonStr.equals("null") || jsonStr.isEmpty()) {
				res = true;
			} else {
				res = false;
			}
		} catch (Exception e) {
			res = true;
		}
		return res;

	}

	/**
	 * restName must not be null. Each full entity is replaced first, then the leftover tail
	 * without '&'. For example, "&amp;quot;" becomes "&quot;" at the first step and '"' at the
	 * last, and "A &amp; B" becomes "A & B".
	 */
	public static String putchText(Context context, String restName) {

		restName = restName.replace("&amp;", "&");
		restName = restName.replace("amp;", "");
		
		restName = restName.replace("&#039;", "\'");
		restName = restName.replace("#039;", "\'");

		restName = restName.replace("&quot;", "\"");
		restName = restName.replace("quot;", "\"");

		return restName;
	}

	/**
	 * Returns "" when there is no telephony service or no line number. Otherwise it strips the
	 * prefix, spaces, brackets, dashes and '+'. A 12-character result keeps only its last 10
	 * characters.
	 */
	public static String getUserNumber(Context context) {

		String number = "";
		TelephonyManager tMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tMgr == null) {
			return number;
		}
		String phoneNumber = tMgr.getLine1Number();
		if (phoneNumber == null) {
			return number;
		}
		phoneNumber = phoneNumber.replace(User.PHONE_PREFIX, "");
		phoneNumber = phoneNumber.replace(" ", "");
		phoneNumber = phoneNumber.replace("(", "").replace(")", "");
		phoneNumber = phoneNumber.replace("-", "").replace("+", "");
		try {
			if (phoneNumber.length() == 12) {
				phoneNumber = phoneNumber.substring(2, phoneNumber.length());
			}
		} catch (Exception e) {
		}

		return phoneNumber;
	}
}
