/*
 * Posts a form-encoded change of password or personal data to the ChangeUserData endpoint and
 * reports the server's answer through the handler, with the same start checks, posting and reply
 * parsing as ChangeUserAddress.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.ServerResponse;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Меняет пароль (задан new_pass) или имя, фамилию и телефон. Отправляются только заданные поля.
 * Handler получает REZ_OK с ServerResponse или REZ_EX с исключением.
 */
public class ChangeUserData extends Async {
	private static final String TAG = ChangeUserData.class.getSimpleName();

	public String email;
	public String password;
	public String new_pass;
	public String first_name;
	public String last_name;
	public String fphone;

	private ServerResponse serverResponse = new ServerResponse();

	public ChangeUserData(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (email == null || password == null || (new_pass == null && first_name == null))
			sendMess(REZ_EX, new Exception("email, password, new_pass or first_name == null!"));
		else
			try {
				String httpParams = "email=" + URLEncoder.encode(email, "UTF-8");
				httpParams += "&password=" + URLEncoder.encode(password, "UTF-8");
				// Each optional field is appended only when not null. For example, with only
				// new_pass set the body is "email=..&password=..&new_pass=..". A request with only
				// last_name or fphone, and both new_pass and first_name null, was already rejected
				// by the check above.
				if (new_pass != null)
					httpParams += "&new_pass=" + URLEncoder.encode(new_pass, "UTF-8");
				if (first_name != null)
					httpParams += "&first_name=" + URLEncoder.encode(first_name, "UTF-8");
				if (last_name != null)
					httpParams += "&last_name=" + URLEncoder.encode(last_name, "UTF-8");
				if (fphone != null)
					httpParams += "&fphone=" + URLEncoder.encode(fphone, "UTF-8");

				// Any exception from encoding, posting or parsing is caught below, sent as REZ_EX
				// and returned from doInBackground.
				httpRez = Http.post(context, Http.SERVER_NAME + "/ChangeUserData", httpParams);
				preParseRez();
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	private void parseRez() throws JSONException {
		// A reply that is not "ok" must carry "msg"; otherwise getString throws and the handler
		// gets REZ_EX instead of a failed ServerResponse.
		if (jRoot.getString("result").equals("ok")) {
			serverResponse.setSuccess(true);
		} else {
			serverResponse.setSuccess(false);
			serverResponse.setMsg(jRoot.getString("msg"));
		}
		sendMess(REZ_OK, serverResponse);
	}
}
