/*
 * Lets a user set or clear the SMS phone of the restaurant held in restId, with the field
 * prefilled from the static smsPhone. Both buttons send a SetSMSPhone request that
 * SetSMSPhoneHandler answers. Before each request, isEdit records which button was used so the
 * handler can pick its message.
 */
package com.Obmebex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.Obmebex.etc.Log;
import com.Obmebex.etc.MaskedWatcher;
import com.Obmebex.etc.Setting;
import com.Obmebex.http.AsyncHandler;
import com.Obmebex.http.SetSMSPhone;
import com.Obmebex.model.Auth;
import com.Obmebex.model.User;

public class CabinetSMSActivity extends BaseActivity {
	public static final String TAG = CabinetSMSActivity.class.getSimpleName();

	/**
	 * Read only in onCreate to prefill the field, so it must hold the current number before this
	 * activity starts.
	 */
	public static String smsPhone;
	public static String restId;

	private EditText editSMSPhone;
	
	private AsyncHandler setSMSPhoneAsyncHandler = new SetSMSPhoneHandler(this, this);
	
	/**
	 * Set before each request and read by SetSMSPhoneHandler when the reply arrives: true for an
	 * update, false for a delete.
	 */
	boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		setContentView(R.layout.cabinet_sms);

		editSMSPhone = (EditText) findViewById(R.id.editSMSPhone);
		// The watcher is attached before setText on the prefill line, so the stored number is also
		// shaped by the mask.
		editSMSPhone.addTextChangedListener(new MaskedWatcher(Setting.PHONE_MASK));

        setDeffTypeface();
        
        editSMSPhone.setText(smsPhone);
	}

	public void btnBack(View v) {
		inBackPress = true;
		finish();
	}
	
	public void btnOk(View v) {
		String tel = editSMSPhone.getText().toString();
		if (tel.isEmpty()) {
			showMessage(R.string.restorator_sms);
		} else if (tel.length() < CabinetEditActivity.PHONE_SIZE) {
			showMessage(getString(R.string.eror_phone) + " " + getString(R.string.usa_format) + "!");
		} else {
			showWhaitDialog();
			isEdit = true;
			SetSMSPhone setSMSPhone = new SetSMSPhone(context, setSMSPhoneAsyncHandler);
			setSMSPhone.restorator_id = Auth.getUser().getUid();
			setSMSPhone.rest_id = restId;
			// The field holds only the masked local part, so the prefix is added here just before
			// sending.
			setSMSPhone.phone = User.PHONE_PREFIX + tel;
			setSMSPhone.execute();
		}
	}
	
	public void btnDelete(View v) {
		showWhaitDialog();
		isEdit = false;
		SetSMSPhone setSMSPhone = new SetSMSPhone(context, setSMSPhoneAsyncHandler);
		setSMSPhone.restorator_id = Auth.getUser().getUid();
		setSMSPhone.rest_id = restId;
		// an empty phone removes the SMS number
		setSMSPhone.phone = "";
		setSMSPhone.execute();
	}
	

}
