/*
 * Builds a form body from the device location and whichever filters are set, posts it to the
 * restaurant search endpoint, and turns the returned JSON array into Restoran objects inside one
 * RestoransResponse. The caller sets the public fields and then starts the task. doInBackground
 * runs the start checks, then the request, then parseRez, in that order. parseRestoran and
 * parseDayOff are static and use no task state, so other requests can call them.
 */
package com.Obmebex.http;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.Obmebex.model.RestoransResponse;
import com.Obmebex.model.Restoran;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ищет рестораны около location (и в городе city_id) по фильтрам; незаданный (null) фильтр не
 * отправляется. Каждому ресторану ставится расстояние до location. Handler получает REZ_OK с
 * RestoransResponse или REZ_EX с исключением.
 */
public class GetAllRestorans extends Async {
	private static final String TAG = GetAllRestorans.class.getSimpleName();

	/**
	 * Filter values are sent as text. A null value leaves the filter out, but an empty string is
	 * still sent as "key=".
	 */
	public String typedish;
	public String kitchen;
	public String search;
	public String dishPrice;
	public String timeDel;
	public String typeDel;
	public String action;
	public String New;
	public String hit;
	public String city_id;
	public Location location;

	private RestoransResponse response = new RestoransResponse();

	public GetAllRestorans(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		// Stays null when the start checks fail, because those paths only message the handler. The
		// return value therefore reports only request and parse failures.
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (location == null)
			sendMess(REZ_EX, new Exception("location == null!"));
		else
			try {
				// The coordinates go through string concatenation, so 55.75 becomes "55.75".
				// URLEncoder leaves digits, '.' and '-' unchanged.
				String httpParams = "lat=" + URLEncoder.encode("" + location.getLatitude(), "UTF-8");
				httpParams += "&lon=" + URLEncoder.encode("" + location.getLongitude(), "UTF-8");
				// Each getParam call adds its own leading '&', which is why lat comes first
				// without one.
				httpParams += getParam("city_id", city_id);
				httpParams += getParam("typedish", typedish);
				httpParams += getParam("kitchen", kitchen);
				httpParams += getParam("search", search);
				httpParams += getParam("dishPrice", dishPrice);
				httpParams += getParam("timeDel", timeDel);
				httpParams += getParam("typeDel", typeDel);
				httpParams += getParam("action", action);
				httpParams += getParam("New", New);
				httpParams += getParam("hit", hit);

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetAllRestorans", httpParams);
				// The body is read as a bare JSON array, with no preParseRez step. A JSON object
				// in the reply fails in the JSONArray constructor and reaches the handler as
				// REZ_EX.
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	/** "&key=value" или "", если value == null */
	private static String getParam(String key, String value) throws UnsupportedEncodingException {
		// Example: getParam("kitchen", "a b") gives "&kitchen=a+b", because URLEncoder turns
		// spaces into '+'.
		if (value == null)
			return "";
		return "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
	}

	private void parseRez() throws JSONException {
		JSONArray jAr = new JSONArray(httpRez);
		ArrayList<Restoran> list = new ArrayList<Restoran>();
		for (int i = 0; i < jAr.length(); i++) {
			// Each element must be an object with every key that parseRestoran reads. One missing
			// key aborts the whole list.
			Restoran restoran = parseRestoran(jAr.getJSONObject(i));
			// сортировка по умолчанию читает это поле, в метрах
			restoran.setDistance(location.distanceTo(restoran.getLocation()));
			list.add(restoran);
		}
		response.setList(list);
		sendMess(REZ_OK, response);
	}

	/**
	 * Ресторан из объекта ответа (GetAllRestorans, GetRestoran). Тип доставки и время доставки -
	 * словарики из одного ключа, значение - это имя ключа, как в GetUserOrders.
	 */
	public static Restoran parseRestoran(JSONObject jOb) throws JSONException {
		Restoran restoran = new Restoran();
		restoran.setId(jOb.getString("id"));
		restoran.setName(jOb.getString("name"));
		restoran.setLogo(jOb.getString("logo"));
		restoran.setLat(jOb.getDouble("lat"));
		restoran.setLon(jOb.getDouble("lon"));
		restoran.setAddress(jOb.getString("address"));
		restoran.setRate(jOb.getDouble("rate"));
		restoran.setKichen(jOb.getString("rest_type"));
		restoran.setMin_price(jOb.getDouble("min_price"));
		restoran.setDelivery_price(jOb.getDouble("delivery_price"));
		restoran.setFree_delivery_price(jOb.getDouble("free_delivery_price"));

		JSONObject jItem = jOb.getJSONObject("rest_time_work");
		restoran.setTimework_from(jItem.getString("open"));
		restoran.setTimework_to(jItem.getString("close"));
		restoran.setDay_off(parseDayOff(jOb, "rest_day_off"));

		jItem = jOb.getJSONObject("rest_delivery_type");
		// Only the first key name is kept. An object with no keys makes names() return null, which
		// throws and fails the parse.
		restoran.setTypedel(jItem.names().getString(0));

		jItem = jOb.getJSONObject("timedel");
		restoran.setTimedel(jItem.names().getString(0));

		restoran.setCity_id(jOb.getString("city_id"));
		restoran.setVisible(jOb.getString("visible"));
		return restoran;
	}

	/**
	 * Выходные дни: массив названий дней (как строки dow_*) под ключом key.
	 */
	public static HashSet parseDayOff(JSONObject parent, String key) throws JSONException {
		// A set, so repeated day names collapse into one entry. An empty array gives an empty set.
		HashSet dayOff = new HashSet();
		JSONArray jAr = parent.getJSONArray(key);
		for (int i = 0; i < jAr.length(); i++) {
			dayOff.add(jAr.getString(i));
		}
		return dayOff;
	}
}
