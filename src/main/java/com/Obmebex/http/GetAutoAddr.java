/*
 * Sends the typed text and a city or street mode to the autocomplete endpoint and collects the
 * returned strings into AutoAddrResponce. doInBackground checks its inputs, posts, and then runs
 * preParseRez before parseRez. parseRez reads the list from jRoot, not from httpRez.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.AutoAddrResponce;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Подсказки городов (isCity) или улиц (text = "город улица"). Handler получает REZ_OK с
 * AutoAddrResponce, id которого равен text, или REZ_EX с исключением.
 */
public class GetAutoAddr extends Async {
	private static final String TAG = GetAutoAddr.class.getSimpleName();

	public String text;
	/**
	 * When false, the request sends type=street.
	 */
	public boolean isCity;

	private AutoAddrResponce response = new AutoAddrResponce();

	public GetAutoAddr(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (text == null)
			sendMess(REZ_EX, new Exception("text == null!"));
		else
			try {
				String httpParams = "text=" + URLEncoder.encode(text, "UTF-8");
				httpParams += "&type=" + (isCity ? "city" : "street");

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetAutoAddr", httpParams);
				preParseRez();
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	private void parseRez() throws JSONException {
		JSONArray jAr = jRoot.getJSONArray("list");
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < jAr.length(); i++) {
			list.add(jAr.getString(i));
		}
		// Copying text into the response lets a caller match this answer to the query that
		// produced it. An empty "list" array still gives REZ_OK with an empty list.
		response.setId(text);
		response.setList(list);
		sendMess(REZ_OK, response);
	}
}
