/*
 * Lets the user pick a later delivery date and time for a restaurant order and reports it through
 * OnLaterDeliverySet. showDialog must be called first: it stores the RestOrderItem, the earliest
 * allowed Date and the callback, writes the working hours and days off into InfoText, and starts
 * both pickers at minDate. The Set button builds a Calendar from the pickers. It accepts the
 * result only if it is not before minDate and WorkTime.isWorkOnDate says the restaurant works
 * then. Otherwise a toast shows dateToOld and the dialog stays open.
 */
package com.Obmebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Obmebex.BaseActivity;
import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.etc.LibHelper;
import com.Obmebex.etc.Log;
import com.Obmebex.model.RestOrderItem;
import com.Obmebex.model.WorkTime;

import java.util.Calendar;
import java.util.Date;

public class LaterDeliveryDialog {

	private static String TAG = LaterDeliveryDialog.class.getSimpleName();

	private Dialog dialog;
	Context context;
	private Activity activity;
	DatePicker datePicker;
	TimePicker timePicker;
	private TextView InfoText, InfoText2, btnSet, btnCancel;
	/**
	 * Earliest accepted time; it is null until showDialog runs, so the Set handler relies on
	 * showDialog having been called.
	 */
	Date minDate;


	/**
	 * Order whose working hours and days off are read both by the info text and by the Set check.
	 */
	RestOrderItem restOrderItem;

	public LaterDeliveryDialog(Activity a) {
		activity = a;
		context = activity.getApplication();

		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_later_delivery);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		dialog.setCancelable(true);
		InfoText = (TextView) dialog.findViewById(R.id.InfoText);
		InfoText2 = (TextView) dialog.findViewById(R.id.InfoText2);
		btnSet = (TextView) dialog.findViewById(R.id.btnSet);
		btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
		timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
		Typeface tfFont;
		tfFont = Typeface.createFromAsset(context.getAssets(), MyApplication.DEFF_FONT_PATH);
		InfoText.setTypeface(tfFont, Typeface.NORMAL);
		InfoText2.setTypeface(tfFont, Typeface.NORMAL);
		btnSet.setTypeface(tfFont, Typeface.BOLD);
		btnCancel.setTypeface(tfFont, Typeface.BOLD);

		btnSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = datePicker.getYear();
				int month = datePicker.getMonth();
				int day = datePicker.getDayOfMonth();
				int hour = timePicker.getCurrentHour();
				int min = timePicker.getCurrentMinute();

				// getInstance starts at the current moment, so every field down to milliseconds is
				// overwritten. DatePicker months are 0-based like Calendar.MONTH, so month passes
				// through unchanged; for example, picking 5 March at 14:30 gives 14:30:00.000 on
				// that day.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.DAY_OF_MONTH, day);
				cal.set(Calendar.HOUR_OF_DAY, hour);
				cal.set(Calendar.MINUTE, min);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				// Compared in epoch milliseconds, so a time exactly equal to minDate is accepted.
				if (cal.getTime().getTime() < minDate.getTime()) {
					showMessage(R.string.dateToOld);
				} else {
					if (!WorkTime.isWorkOnDate(context, cal,
							restOrderItem.getTimework_from(),
							restOrderItem.getTimework_to(),
							restOrderItem.getDay_off())) {
						// A day or hour outside working time gets the same dateToOld message as a
						// time that is too early.
						showMessage(R.string.dateToOld);
					}else {
						// Hidden before the callback runs, so the listener already sees the dialog
						// closed.
						hideDialog();
						if(onLaterDeliverySet!=null){
							onLaterDeliverySet.onLaterDeliverySet(cal.getTime());
						}
					}
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});

	}

	OnLaterDeliverySet onLaterDeliverySet;
	public interface OnLaterDeliverySet{
		public void onLaterDeliverySet(Date date);
	}

	public void showDialog(RestOrderItem oi, Date minDate, OnLaterDeliverySet onLaterSet) {
		Log.d(TAG, "showDialog");
		this.restOrderItem = oi;
		this.minDate = minDate;
		this.onLaterDeliverySet = onLaterSet;
		if (dialog != null) {
			String info = context.getString(R.string.workTime) + ": "
					+ restOrderItem.getTimeworkFormated(context).toLowerCase();
			info += "\n";
			info += context.getString(R.string.day_off) + ": "
					+ restOrderItem.getDay_offFormated().toLowerCase();
			InfoText.setText(info);

			// Date.getYear counts from 1900 and getMonth is 0-based, which matches what
			// DatePicker.init expects. A null listener means picker changes are read only when Set
			// is tapped.
			datePicker.init(minDate.getYear() + 1900, minDate.getMonth(),
					minDate.getDate(), null);

			// 24-hour view, so the 0–23 hour from getHours shows as is.
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(minDate.getHours());
			timePicker.setCurrentMinute(minDate.getMinutes());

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

			dialog.hide();
		}
	}

	public void showMessage(String message) {
		Log.d("showMessage", message);
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		// The toast sits at the top of the screen, offset by TOAST_MARGIN passed through
		// LibHelper.getDRA.
		toast.setGravity(Gravity.TOP, 0, LibHelper.getDRA(context, BaseActivity.TOAST_MARGIN));
		toast.show();
	}

	public void showMessage(int messageId) {
		showMessage(context.getString(messageId));
	}

}
