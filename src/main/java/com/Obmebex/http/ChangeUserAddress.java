/*
 * Sends the user's three address slots to the ChangeUserAddress endpoint as one form-encoded POST,
 * after checking the start parameters. doInBackground writes email and password, then appends
 * getAddrParams for each slot with the suffixes "", "_2" and "_3", posts, and passes the reply
 * through preParseRez and parseRez, which reports the outcome to the handler.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.Address;
import com.Obmebex.model.ServerResponse;
import com.Obmebex.model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Сохраняет на сервере все три адреса пользователя. Handler получает REZ_OK с ServerResponse
 * или REZ_EX с исключением.
 */
public class ChangeUserAddress extends Async {
	private static final String TAG = ChangeUserAddress.class.getSimpleName();

	public String email;
	public String password;
	public User user;

	private ServerResponse serverResponse = new ServerResponse();

	public ChangeUserAddress(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		// Naming the worker thread after the class makes it recognisable in thread dumps and logs.
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (email == null || password == null || user == null)
			sendMess(REZ_EX, new Exception("email, password, user == null!"));
		else
			try {
				// Every value is URL-encoded as UTF-8; URLEncoder throws NullPointerException on a
				// null string, which the catch below reports as REZ_EX.
				String httpParams = "email=" + URLEncoder.encode(email, "UTF-8");
				httpParams += "&password=" + URLEncoder.encode(password, "UTF-8");
				// пустой слот уходит пустыми строками
				httpParams += getAddrParams(user.getAddress1(), "");
				httpParams += getAddrParams(user.getAddress2(), "_2");
				httpParams += getAddrParams(user.getAddress3(), "_3");

				httpRez = Http.post(context, Http.SERVER_NAME + "/ChangeUserAddress", httpParams);
				// parseRez reads jRoot, so it has to run after preParseRez has handled httpRez.
				preParseRez();
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	/**
	 * "&city{suf}=..&address{suf}=..&house{suf}=..&flat{suf}=..&city_id{suf}=..&lat{suf}=..&lon{suf}=.."
	 */
	private String getAddrParams(Address addr, String suf) throws UnsupportedEncodingException {
		// A null slot is replaced by a new Address, so all seven keys of that slot are still sent;
		// for suffix "_2" the first pair is "&city_2=...".
		if (addr == null)
			addr = new Address();
		String s = "&city" + suf + "=" + URLEncoder.encode(addr.getCity(), "UTF-8");
		s += "&address" + suf + "=" + URLEncoder.encode(addr.getStreet(), "UTF-8");
		s += "&house" + suf + "=" + URLEncoder.encode(addr.getHouse(), "UTF-8");
		s += "&flat" + suf + "=" + URLEncoder.encode(addr.getFlat(), "UTF-8");
		s += "&city_id" + suf + "=" + URLEncoder.encode(addr.getCityId(), "UTF-8");
		s += "&lat" + suf + "=" + URLEncoder.encode("" + addr.getLat(), "UTF-8");
		s += "&lon" + suf + "=" + URLEncoder.encode("" + addr.getLon(), "UTF-8");
		return s;
	}

	/**
	 * A missing "result", or a missing "msg" when the result is not "ok", makes getString throw
	 * JSONException, which reaches the REZ_EX catch instead of REZ_OK.
	 */
	private void parseRez() throws JSONException {
		if (jRoot.getString("result").equals("ok")) {
			serverResponse.setSuccess(true);
		} else {
			serverResponse.setSuccess(false);
			serverResponse.setMsg(jRoot.getString("msg"));
		}
		sendMess(REZ_OK, serverResponse);
	}
}
