/*
 * Shows a full-screen overlay with one restaurant order's status, creation time, contact details,
 * dish list and total, and lets the user move the order to a next status. The constructor builds
 * the dialog and wires every button once; showDialog fills the same views for a given order and
 * picks which status button is visible. A confirmed status choice posts a numeric code to the
 * handler passed in and hides the dialog, and getOrder then tells which order that code belongs
 * to.
 */
package com.Obmebex.dialog;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.Obmebex.MyApplication;
import com.Obmebex.R;
import com.Obmebex.etc.Log;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.RestoratorOrder;
import com.Obmebex.model.RestoratorOrder.STATUS_TYPE;

public class RestOrderDialog {

	private static String TAG = RestOrderDialog.class.getSimpleName();
	
	/**
	 * Created only in the constructor and only hidden afterwards, so each showDialog reuses the
	 * same dialog and views.
	 */
	private Dialog dialog;
	
	private TextView statusText;
	private TextView infoText1;
	private TextView infoText2;
	private TextView sumText;
	
	private Button btnProccesed;
	private Button btnInWork;
	private Button btnDone;
	private Button btnOverdued;
	private Button btnCanceled;
	private TextView btnCancel;
		
	/**
	 * Application context, used for the font asset and string lookups; the confirmation alerts use
	 * activity instead, since an AlertDialog needs an activity window.
	 */
	private Context context;
	Activity activity;
	/**
	 * Gets only empty messages, so the receiver has to map each what value back to a status
	 * itself.
	 */
	Handler handler;
	
	/**
	 * Set at the start of every showDialog, even when filling the views later fails, and read back
	 * through getOrder.
	 */
	private RestoratorOrder order;
	
	public RestOrderDialog(final Activity _activity, final Handler _handler){
		
		activity = _activity;
		context = activity.getApplication();
		handler = _handler;
		
		// The translucent no-title theme plus a match-parent window makes the dialog cover the
		// whole screen, and setCancelable lets the back key close it.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_rest_header);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setCancelable(true);
		
		statusText = (TextView) dialog.findViewById(R.id.dialog_orderstatus_text_1);
		infoText1 = (TextView) dialog.findViewById(R.id.dialog_orderstatus_text_2);
		infoText2 = (TextView) dialog.findViewById(R.id.dialog_orderstatus_text_3);
		sumText = (TextView) dialog.findViewById(R.id.dialog_orderstatus_text_4);
		
		btnProccesed = (Button) dialog.findViewById(R.id.dialog_orderstatus_btn_proccesed);
		btnInWork = (Button) dialog.findViewById(R.id.dialog_orderstatus_btn_in_work);
		btnDone= (Button) dialog.findViewById(R.id.dialog_orderstatus_btn_done);
		btnOverdued = (Button) dialog.findViewById(R.id.dialog_orderstatus_btn_overdued);
		btnCanceled = (Button) dialog.findViewById(R.id.dialog_orderstatus_btn_canceled);
		btnCancel = (TextView) dialog.findViewById(R.id.dialog_orderstatus_btn_cancel);
		
		Typeface typeFont = Typeface.createFromAsset(context.getAssets(), MyApplication.DEFF_FONT_PATH);
		
		// Only the status line and the close control are bold.
		statusText.setTypeface(typeFont, Typeface.BOLD);
		infoText1.setTypeface(typeFont, Typeface.NORMAL);
		infoText2.setTypeface(typeFont, Typeface.NORMAL);
		sumText.setTypeface(typeFont, Typeface.NORMAL);
		btnProccesed.setTypeface(typeFont, Typeface.NORMAL);
		btnInWork.setTypeface(typeFont, Typeface.NORMAL);
		btnDone.setTypeface(typeFont, Typeface.NORMAL);
		btnOverdued.setTypeface(typeFont, Typeface.NORMAL);
		btnCanceled.setTypeface(typeFont, Typeface.NORMAL);	
		btnCancel.setTypeface(typeFont, Typeface.BOLD);
		
		// Each status button asks for confirmation, then sends its status code (1..5) to the handler
		btnProccesed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Answering no (null listener) only closes the alert and leaves the order dialog
				// open; yes posts the code first and then hides the order dialog.
				Builder alert = new Builder(activity);
				alert.setTitle(R.string.attention);
				alert.setMessage(R.string.s512_order_status_accept_question).
					setNegativeButton(R.string.no, null).
					setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handler.sendEmptyMessage(1);
							hideDialog();
						}
					});
				alert.show();				
			}
		});
		
		btnInWork.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder alert = new Builder(activity);
				alert.setTitle(R.string.attention);
				alert.setMessage(R.string.s512_order_status_inwork_question)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									handler.sendEmptyMessage(2);
									hideDialog();
								}
							});
					alert.show();
			}
		});
		
		btnDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder alert = new Builder(activity);
				alert.setTitle(R.string.attention);
				alert.setMessage(R.string.s512_order_status_done_question)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									handler.sendEmptyMessage(3);
									hideDialog();
								}
							});
					alert.show();
			}
		});
		
		btnOverdued.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder alert = new Builder(activity);
				alert.setTitle(R.string.attention);
				alert.setMessage(R.string.s512_order_status_overdued_question)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									handler.sendEmptyMessage(4);
									hideDialog();
								}
							});
					alert.show();
			}
		});
		
		btnCanceled.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder alert = new Builder(activity);
				alert.setTitle(R.string.attention);
				alert.setMessage(R.string.s512_order_status_canceled_question)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {					
									handler.sendEmptyMessage(5);
									hideDialog();
								}
							});
					alert.show();				
			}
		});
			
		// Hides without posting anything, so the handler gets no message for a plain close.
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});

	}
	
	/**
	 * Returns the order from the latest showDialog call, the one a status code sent to the handler
	 * refers to.
	 */
	public RestoratorOrder getOrder(){
		return order;
	}
	
	/**
	 * Any exception while filling the views, such as from a null order or dish list, is only
	 * logged, and the dialog is then not shown.
	 */
	public void showDialog(RestoratorOrder _order){
		
		Log.d(TAG, "showDialog");
		
		order = _order;
		
		if(dialog == null) return;
		
		try{
			statusText.setText(order.getStatus());	
			// Creation time, address, phone and name go on separate lines with no trailing
			// newline.
			String infoTextStr = order.getCreatedFullFormated() + "\n";
			infoTextStr += context.getString(R.string.address) + ": " + order.getAddress() + "\n";
			infoTextStr += context.getString(R.string.phone) + ": " + order.getPhone() + "\n";
			infoTextStr += context.getString(R.string.name) + ": " + order.getUsername();
			infoText1.setText(infoTextStr);
			infoTextStr = "";
			// Dishes are numbered from 1 and joined with <br> only between items, so an empty list
			// gives an empty block and the last dish has no trailing break.
			for(int i = 0; i < order.getDishs().size(); i++){
				OrderItem tmpItem = (OrderItem) order.getDishs().get(i);
				// Four &nbsp; indent the second line, because HTML collapses plain spaces. For
				// example, a first dish with quantity 2 and price 50 gives its name after "1) ",
				// then an indented "2" with the quantity suffix, and "50" with the currency suffix
				// in orange.
				infoTextStr += ((i + 1) + ") " + tmpItem.getName()
						+ "<br>"
						+ "&nbsp;" 
						+ "&nbsp;" 						
						+ "&nbsp;"						
						+ "&nbsp;" + tmpItem.getQuant() + context.getString(R.string.quant_short)
						+ " <font color=\"#ff8000\">" + tmpItem.getPrice() + context.getString(R.string.grivna) + "</font>");
				if(i != order.getDishs().size() - 1)
					infoTextStr += "<br>";
			}		
			// Html.fromHtml turns the markup into styled text so the line breaks, spaces and
			// orange price render.
			infoText2.setText(Html.fromHtml(infoTextStr));
			sumText.setText(order.getSumm() + context.getString(R.string.grivna));
			
			// Every status button is hidden first, so a button shown for a previous order does not
			// carry over when the dialog is reused.
			btnProccesed.setVisibility(View.GONE);
			btnInWork.setVisibility(View.GONE);
			btnDone.setVisibility(View.GONE);
			btnOverdued.setVisibility(View.GONE);
			btnCanceled.setVisibility(View.GONE);
			// PROCESSED offers the in-work button (code 2), IN_WORK offers done (code 3) and
			// OVERDUED offers processed (code 1); any other status shows no status button, only
			// the close control.
			if( order.getStatusType(context) == STATUS_TYPE.PROCESSED) btnInWork.setVisibility(View.VISIBLE);
			if( order.getStatusType(context) == STATUS_TYPE.IN_WORK) btnDone.setVisibility(View.VISIBLE);
			if( order.getStatusType(context) == STATUS_TYPE.OVERDUED) btnProccesed.setVisibility(View.VISIBLE);
						
			dialog.show();
			

		}catch(Exception err) {	Log.d(TAG, "e:"+err); }
	}
	
	public Dialog getDialog(){
		return dialog;
	}
	
	public boolean isShowing(){
		if(dialog != null) return dialog.isShowing();
		return false;
	}
	
	/**
	 * hide keeps the dialog and its views alive, unlike dismiss, so the next showDialog can show
	 * it again.
	 */
	public void hideDialog(){
		if(dialog != null) dialog.hide();
	}
	
	
}
