/*
 * Splash screen that waits SPLASHTIME milliseconds, then opens the restaurateur main screen if the
 * stored user is a restaurateur and otherwise the main screen, and then closes itself. Back is
 * ignored, so the delay cannot be cut short.
 */
package com.Obmebex;

import android.os.Bundle;
import android.os.Handler;

import com.Obmebex.etc.Log;
import com.Obmebex.model.Auth;
import com.Obmebex.model.User;

public class StartActivity extends BaseActivity {
	public static final String TAG = StartActivity.class.getSimpleName();
	
	public static final long SPLASHTIME	= 2000;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Log.d(TAG, "onCreate");
	    setDeffTypeface();
        new Handler().postDelayed(new Runnable() {
			

			@Override
			public void run() {
				User user = Auth.getUser();	
			// A null user is treated as not logged in and goes to the main screen.
			if (user != null && user.isRestorator()) {
						runActivity(RestoratorMainActivity.class);
					}else {
						runActivity(MainActivity.class);
					}
					inBackPress = true;
					finish();
				
			}
		}, SPLASHTIME);
        
    }
	
    @Override
    public void onBackPressed() {
    	//do nothing!
    }
}
