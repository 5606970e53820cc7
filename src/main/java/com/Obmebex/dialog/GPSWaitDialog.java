/*
 * Shows a full-screen waiting dialog while GPSService looks for a location, and passes the
 * location it reports to an OnGetLocation listener. The constructor registers this dialog's
 * Handler as a static handler on GPSService and starts the service. The service sends back a
 * Message whose obj is the Location. A message arriving and a tap on the stop button both lead to
 * btnClose, which unregisters the handler, stops the service and hides the dialog.
 */
package com.Obmebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.etc.Log;
import com.Obmebex.service.GPSService;

public class GPSWaitDialog {

	private static String TAG = GPSWaitDialog.class.getSimpleName();

	private Dialog dialog;
	private Context context;
	private Activity activity;
	private TextView GPSGetLocation, btnGPSStop;

	public GPSWaitDialog(Activity a) {
		activity = a;
		context = activity.getApplication();

		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_gps_wait);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Not cancelable, so the back key does not close the dialog; the stop button is the way
		// out, and it also stops the service.
		dialog.setCancelable(false);
		GPSGetLocation = (TextView) dialog.findViewById(R.id.GPSGetLocation);
		btnGPSStop = (TextView) dialog.findViewById(R.id.btnGPSStop);

		Typeface tfFont,tfBoldFont;
		tfFont = Typeface.createFromAsset(context.getAssets(),
				MyApplication.DEFF_FONT_PATH);
		tfBoldFont = Typeface.createFromAsset(context.getAssets(),
				MyApplication.DEFF_FONT_PATH_BOLD);


		GPSGetLocation.setTypeface(tfFont, Typeface.NORMAL);
		btnGPSStop.setTypeface(tfBoldFont, Typeface.BOLD);

		btnGPSStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClose();
			}
		});
		// The handler is registered before startService, so it is already in place when the
		// service begins.
		GPSService.setHandler(handler);
		context.startService(new Intent(context, GPSService.class));
	}

	// Receives the location from GPSService, then closes the dialog
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			Location location = (Location) msg.obj;
			// The listener is called only while GPSService still holds a handler. Once btnClose
			// has cleared it, a late message still closes the dialog but reports no location.
			if (onGetLocation != null && GPSService.getHandler() != null) {
				onGetLocation.onGetLocation(location);
			}
			btnClose();
		}
	};

	final void btnClose() {
		// Clearing the static handler first makes any message still queued skip the listener (see
		// dispatchMessage).
		GPSService.setHandler(null);
		context.stopService(new Intent(context, GPSService.class));
		hideDialog();
	}

	public interface OnGetLocation {
		public void onGetLocation(Location L);
	}

	OnGetLocation onGetLocation;

	public void setOnGetLocation(OnGetLocation onGetLocation) {
		this.onGetLocation = onGetLocation;
	}

	public void showDialog() {
		Log.d(TAG, "showDialog");
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		} else {
			return false;
		}
	}

	public void hideDialog() {
		if (dialog != null) {

			// hide() keeps the Dialog object, so afterwards isShowing returns false while
			// getDialog still returns the same instance.
			dialog.hide();
		}
	}
}
