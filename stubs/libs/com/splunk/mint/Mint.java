// Stand-in for Splunk Mint crash reporting (com.splunk.mint.Mint); it holds only what the app calls.
package com.splunk.mint;

import android.content.Context;

/** Crash reporting is off: starting a session does nothing. */
public class Mint {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
