/*
 * Registers a new user by posting a name, contact data, password and one address as form
 * parameters to the CreateUser endpoint, then reports the server's answer to the handler as a
 * ServerResponse.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.Address;
import com.Obmebex.model.ServerResponse;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Регистрирует клиента с одним адресом. Handler получает REZ_OK с ServerResponse или REZ_EX с
 * исключением.
 */
public class CreateUser extends Async {
	private static final String TAG = CreateUser.class.getSimpleName();

	/** "Имя Фамилия" */
	public String name;
	public String email;
	/** с префиксом User.PHONE_PREFIX */
	public String phone;
	public String pass;
	public Address address;

	private ServerResponse serverResponse = new ServerResponse();

	public CreateUser(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (name == null || email == null || phone == null || pass == null || address == null)
			sendMess(REZ_EX, new Exception("name, email, phone, pass, address == null!"));
		else
			try {
				// All five fields must be non-null; the address fields use the same unsuffixed
				// keys as the first slot sent by ChangeUserAddress.
				String httpParams = "name=" + URLEncoder.encode(name, "UTF-8");
				httpParams += "&email=" + URLEncoder.encode(email, "UTF-8");
				httpParams += "&phone=" + URLEncoder.encode(phone, "UTF-8");
				httpParams += "&pass=" + URLEncoder.encode(pass, "UTF-8");
				httpParams += "&city=" + URLEncoder.encode(address.getCity(), "UTF-8");
				httpParams += "&address=" + URLEncoder.encode(address.getStreet(), "UTF-8");
				httpParams += "&house=" + URLEncoder.encode(address.getHouse(), "UTF-8");
				httpParams += "&flat=" + URLEncoder.encode(address.getFlat(), "UTF-8");
				httpParams += "&city_id=" + URLEncoder.encode(address.getCityId(), "UTF-8");
				// lat and lon are turned into text by string concatenation before encoding, so
				// they go out in Java's default string form for their type.
				httpParams += "&lat=" + URLEncoder.encode("" + address.getLat(), "UTF-8");
				httpParams += "&lon=" + URLEncoder.encode("" + address.getLon(), "UTF-8");

				// Any exception from encoding, posting or parsing is caught below and sent as
				// REZ_EX, and is also returned from doInBackground.
				httpRez = Http.post(context, Http.SERVER_NAME + "/CreateUser", httpParams);
				preParseRez();
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	private void parseRez() throws JSONException {
		// Without "result", or without "msg" on a failure, getString throws JSONException and the
		// handler gets REZ_EX instead.
		if (jRoot.getString("result").equals("ok")) {
			serverResponse.setSuccess(true);
		} else {
			serverResponse.setSuccess(false);
			serverResponse.setMsg(jRoot.getString("msg"));
		}
		sendMess(REZ_OK, serverResponse);
	}
}
