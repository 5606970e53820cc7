package com.parse;

/** Every Robolectric test creates the Application anew, and Parse refuses a second initialize. */
public class ParseReset {
	public static void reset() {
		try {
			Parse.destroy();
		} catch (NullPointerException e) {
			// its offline queue never started here; the plugins below are what matter
		}
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
