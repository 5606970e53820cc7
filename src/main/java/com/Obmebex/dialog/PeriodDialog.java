/*
 * Lets the user choose a from/to date range that ends no later than today and reports it through
 * OnPeriodSet. showDialog starts the two DatePickers at the given bounds. The Set button stretches
 * the picked days to whole days, checks that they are in order and that neither lies after the end
 * of today, and only then hides the dialog and calls the listener. Each failed check shows its own
 * toast and leaves the dialog open.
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
import android.widget.Toast;

import com.Obmebex.BaseActivity;
import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.etc.LibHelper;
import com.Obmebex.etc.Log;

import java.util.Calendar;
import java.util.Date;

public class PeriodDialog {

	private static String TAG = PeriodDialog.class.getSimpleName();

	private Dialog dialog;
	private Context context;
	private Activity activity;
	/**
	 * datePicker1 supplies the start day and datePicker2 the end day.
	 */
	DatePicker datePicker1,datePicker2;
	private TextView From, To, btnSet, btnCancel;

	public PeriodDialog(Activity a) {
		activity = a;
		context = activity.getApplication();

		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_period);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		dialog.setCancelable(true);
		From = (TextView) dialog.findViewById(R.id.From);
		To = (TextView) dialog.findViewById(R.id.To);
		btnSet = (TextView) dialog.findViewById(R.id.btnSet);
		btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		datePicker1 = (DatePicker) dialog.findViewById(R.id.datePicker1);
		datePicker2 = (DatePicker) dialog.findViewById(R.id.datePicker2);
		Typeface tfFont;
		tfFont = Typeface.createFromAsset(context.getAssets(), MyApplication.DEFF_FONT_PATH);
		From.setTypeface(tfFont, Typeface.NORMAL);
		To.setTypeface(tfFont, Typeface.NORMAL);
		btnSet.setTypeface(tfFont, Typeface.BOLD);
		btnCancel.setTypeface(tfFont, Typeface.BOLD);

		btnSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int year1 = datePicker1.getYear();
				int month1 = datePicker1.getMonth();
				int day1= datePicker1.getDayOfMonth();

				int year2 = datePicker2.getYear();
				int month2 = datePicker2.getMonth();
				int day2 = datePicker2.getDayOfMonth();


				// The start is set to 00:00:00.000 and the end to 23:59:59.999. A range with the
				// same day in both pickers therefore covers that whole day and still passes the
				// order check.
				Calendar cal1 = Calendar.getInstance();
				cal1.set(Calendar.YEAR, year1);
				cal1.set(Calendar.MONTH, month1);
				cal1.set(Calendar.DAY_OF_MONTH, day1);

				cal1.set(Calendar.HOUR_OF_DAY, 0);
				cal1.set(Calendar.MINUTE, 0);
				cal1.set(Calendar.SECOND, 0);
				cal1.set(Calendar.MILLISECOND, 0);

				Calendar cal2 = Calendar.getInstance();
				cal2.set(Calendar.YEAR, year2);
				cal2.set(Calendar.MONTH, month2);
				cal2.set(Calendar.DAY_OF_MONTH, day2);
				cal2.set(Calendar.HOUR_OF_DAY, 23);
				cal2.set(Calendar.MINUTE, 59);
				cal2.set(Calendar.SECOND, 59);
				cal2.set(Calendar.MILLISECOND, 999);

				// For example, From 10 May and To 9 May gives 10 May 00:00, which is after 9 May
				// 23:59:59.999, so date1_date2 is shown.
				if (cal1.getTime().getTime() > cal2.getTime().getTime()  ) {
					showMessage(R.string.date1_date2);
				} else {

					// end of the current day
					Calendar cal3 = Calendar.getInstance();
					cal3.set(Calendar.HOUR_OF_DAY, 23);
					cal3.set(Calendar.MINUTE, 59);
					cal3.set(Calendar.SECOND, 59);
					cal3.set(Calendar.MILLISECOND, 999);

					// A start after today shows date2_date3; otherwise an end after today shows
					// date1_date3. A range lying wholly in the future therefore gets the first
					// message, since its start is already past today.
					if (cal1.getTime().getTime() > cal3.getTime().getTime()  ) {
						showMessage(R.string.date2_date3);
					} else
					if (cal2.getTime().getTime() > cal3.getTime().getTime()  ) {
						showMessage(R.string.date1_date3);
					}else {
						// Hidden before the callback runs; the listener receives the start-of-day
						// and end-of-day Dates, not the Dates passed to showDialog.
						hideDialog();
						if(onPeriodSet!=null){
							onPeriodSet.onPeriodSet(cal1.getTime(),cal2.getTime());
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
	OnPeriodSet onPeriodSet;

	public void setOnPeriodSet(OnPeriodSet onPeriodSet) {
		this.onPeriodSet = onPeriodSet;
	}

	public interface OnPeriodSet{
		public void onPeriodSet(Date minDate, Date maxDate);
	}

	public void showDialog(Date minDate, Date maxDate) {
		Log.d(TAG, "showDialog");

		if (dialog != null) {

			// Date.getYear counts from 1900 and getMonth is 0-based, as DatePicker.init expects.
			// Only the day part of each Date is used, because Set fixes the times.
			datePicker1.init(minDate.getYear() + 1900, minDate.getMonth(),
					minDate.getDate(), null);
			datePicker2.init(maxDate.getYear() + 1900, maxDate.getMonth(),
					maxDate.getDate(), null);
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

			// hide() keeps the Dialog, so showDialog can show it again with the pickers
			// re-initialised.
			dialog.hide();
		}
	}

	public void showMessage(String message) {
		Log.d("showMessage", message);
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, LibHelper.getDRA(context, BaseActivity.TOAST_MARGIN));
		toast.show();
	}

	public void showMessage(int messageId) {
		showMessage(context.getString(messageId));
	}

}
