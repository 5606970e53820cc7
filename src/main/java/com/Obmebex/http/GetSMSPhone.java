/*
 * Asks the SMS sender service, not the main server, for the phone linked to one restaurant of one
 * owner. The action is fixed as get_phone, and preParseRez runs before parseRez reads jRoot. A
 * non-ok result still arrives as REZ_OK, with success set to false and the server message
 * attached.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.SMSData;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Телефон для SMS о заказах ресторана rest_id (без префикса). Handler получает REZ_OK с SMSData
 * или REZ_EX с исключением.
 */
public class GetSMSPhone extends Async {
	private static final String TAG = GetSMSPhone.class.getSimpleName();

	public String restorator_id;
	public String rest_id;

	private SMSData smsData = new SMSData();

	public GetSMSPhone(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (restorator_id == null || rest_id == null)
			sendMess(REZ_EX, new Exception("restorator_id, rest_id == null!"));
		else
			try {
				String httpParams = "restorator_id=" + URLEncoder.encode(restorator_id, "UTF-8");
				httpParams += "&rest_id=" + URLEncoder.encode(rest_id, "UTF-8");
				httpParams += "&act=get_phone";

				// smsSenderUrl replaces SERVER_NAME here, so this request goes to a different
				// endpoint from the others.
				httpRez = Http.post(context, Http.smsSenderUrl(), httpParams);
				preParseRez();
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	private void parseRez() throws JSONException {
		if (jRoot.getString("result").equals("ok")) {
			smsData.setSuccess(true);
			smsData.setPhone(jRoot.getString("phone"));
		} else {
			smsData.setSuccess(false);
			smsData.setMsg(jRoot.getString("msg"));
		}
		// Sent in both branches, so callers must check success before reading phone.
		sendMess(REZ_OK, smsData);
	}
}
