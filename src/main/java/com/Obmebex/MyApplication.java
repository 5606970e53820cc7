/*
 * Application class built on SugarApp that also initializes Parse at startup and holds the font
 * paths the screens load.
 */
package com.Obmebex;

import com.orm.SugarApp;
import com.parse.Parse;

public class MyApplication extends SugarApp{
	public static String DEFF_FONT_PATH = "fonts/myriad-web-pro.ttf";
	public static String DEFF_FONT_PATH_BOLD = "fonts/myriad-web-pro-bold.ttf";
	
	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
	}
}
