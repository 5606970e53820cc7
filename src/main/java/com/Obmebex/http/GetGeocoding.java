/*
 * Posts either an address or a coordinate pair to the geocoding endpoint and copies the reply into
 * the shared responce object. Unlike most requests here, failures are collected into one exception
 * and messaged once at the end. As a result, dontSendOkRes silences both the success and the error
 * message, and the caller reads responce and the return value instead.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.GeocodingResponce;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Прямое геокодирование, если задан address ("дом улица город"), иначе обратное по lat, lng.
 * Handler получает REZ_OK с GeocodingResponce или REZ_EX с исключением. С dontSendOkRes (вызов
 * из GetUser напрямую) ничего не отправляет: результат в поле responce, ошибка возвращается.
 */
public class GetGeocoding extends Async {
	private static final String TAG = GetGeocoding.class.getSimpleName();

	public String address;
	public double lat;
	public double lng;
	public boolean dontSendOkRes = false;

	public GeocodingResponce responce = new GeocodingResponce();

	public GetGeocoding(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// A zero in either coordinate counts as unset. Without an address, a point with lat 0 or
		// lng 0 is rejected.
		if (!preInit())
			exception = new Exception("bad start params");
		else if (address == null && (lat == 0 || lng == 0))
			exception = new Exception("address or lat, lng == null!");
		else
			try {
				String httpParams;
				// A non-null address takes priority, and lat and lng are then not sent at all.
				if (address != null) {
					httpParams = "address=" + URLEncoder.encode(address, "UTF-8");
				} else {
					httpParams = "lat=" + URLEncoder.encode("" + lat, "UTF-8");
					httpParams += "&lng=" + URLEncoder.encode("" + lng, "UTF-8");
				}

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetGeocoding", httpParams);
				preParseRez();
				parseRez();
			} catch (Exception e) {
				exception = e;
			}
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (exception != null && !dontSendOkRes)
			sendMess(REZ_EX, exception);
		return exception;
	}

	private void parseRez() throws JSONException {
		// A result other than "ok" is not an exception. success is set to false, msg is copied,
		// and REZ_OK is still sent unless dontSendOkRes is set.
		if (jRoot.getString("result").equals("ok")) {
			responce.setSuccess(true);
			responce.setLat(jRoot.getDouble("lat"));
			responce.setLon(jRoot.getDouble("lon"));
			responce.setCity(jRoot.getString("city"));
			responce.setCity_id(jRoot.getString("city_id"));
			responce.setStreet(jRoot.getString("street"));
			responce.setHouse(jRoot.getString("house"));
		} else {
			responce.setSuccess(false);
			responce.setMsg(jRoot.getString("msg"));
		}
		if (!dontSendOkRes)
			sendMess(REZ_OK, responce);
	}
}
