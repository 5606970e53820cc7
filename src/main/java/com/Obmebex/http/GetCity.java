package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.City;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Ищет id города по названию. Handler получает REZ_OK с City или REZ_EX с исключением.
 * С dontSendOkRes (вызов из GetUser напрямую) ничего не отправляет: результат в поле city,
 * ошибка возвращается из doInBackground.
 */
public class GetCity extends Async {
	private static final String TAG = GetCity.class.getSimpleName();

	public String city_name;
	public boolean dontSendOkRes = false;

	public City city = new City();

	public GetCity(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		if (!preInit())
			exception = new Exception("bad start params");
		else if (city_name == null)
			exception = new Exception("city_name == null!");
		else
			try {
				String httpParams = "city_name=" + URLEncoder.encode(city_name, "UTF-8");

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetCity", httpParams);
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
		if (jRoot.getString("result").equals("ok")) {
			city.setSuccess(true);
			city.setId(jRoot.getString("id"));
		} else {
			city.setSuccess(false);
			city.setMsg(jRoot.getString("msg"));
		}
		if (!dontSendOkRes)
			sendMess(REZ_OK, city);
	}
}
