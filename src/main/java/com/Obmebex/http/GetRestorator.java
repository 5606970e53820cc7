/*
 * Loads one owner's restaurants together with the orders of each. The reply is a bare JSON array.
 * parseRez maps each element through parseRest, which reads the restaurant fields and then its
 * "orders" array through parseOrder. parseOrder in turn passes each order line to
 * GetUserOrders.parseOrderItem. Everything ends up in one RestoratorResponse, sent as REZ_OK.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.RestoratorOrder;
import com.Obmebex.model.RestoratorResponse;
import com.Obmebex.model.RestoratorRest;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Рестораны владельца id с их заказами. Handler получает REZ_OK с RestoratorResponse или REZ_EX
 * с исключением.
 */
public class GetRestorator extends Async {
	private static final String TAG = GetRestorator.class.getSimpleName();

	/**
	 * true: переключатель ресторана меняет его видимость на сервере (ShowRestoran); false: только
	 * локальный флаг и подписка на push.
	 */
	public static boolean ADMIN_MODE = false;

	public String id;

	private RestoratorResponse response = new RestoratorResponse();

	public GetRestorator(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		// Stays null for the start-check failures, which only reach the handler.
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (id == null)
			sendMess(REZ_EX, new Exception("id == null!"));
		else
			try {
				String httpParams = "id=" + URLEncoder.encode(id, "UTF-8");

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetRestorator", httpParams);
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	private void parseRez() throws JSONException {
		// Parsed directly from httpRez with no preParseRez step, so the body itself must be the
		// array.
		JSONArray jAr = new JSONArray(httpRez);
		ArrayList<RestoratorRest> list = new ArrayList<RestoratorRest>();
		for (int i = 0; i < jAr.length(); i++) {
			list.add(parseRest(jAr.getJSONObject(i)));
		}
		response.setList(list);
		sendMess(REZ_OK, response);
	}

	private static RestoratorRest parseRest(JSONObject jOb) throws JSONException {
		RestoratorRest rest = new RestoratorRest();
		rest.setId(jOb.getString("id"));
		rest.setName(jOb.getString("name"));
		rest.setLogo(jOb.getString("logo"));
		rest.setAddr(jOb.getString("address"));
		JSONObject jItem = jOb.getJSONObject("time_work");
		rest.setTimework_from(jItem.getString("open"));
		rest.setTimework_to(jItem.getString("close"));
		// Here visible is read as a JSON boolean, unlike the string read by
		// GetAllRestorans.parseRestoran. A non-boolean value throws.
		rest.setVisible(jOb.getBoolean("visible"));

		JSONArray jOrders = jOb.getJSONArray("orders");
		ArrayList<RestoratorOrder> orders = new ArrayList<RestoratorOrder>();
		for (int i = 0; i < jOrders.length(); i++) {
			orders.add(parseOrder(jOrders.getJSONObject(i)));
		}
		// A restaurant with no orders gets an empty list, not null.
		rest.setOrders(orders);
		return rest;
	}

	private static RestoratorOrder parseOrder(JSONObject jOb) throws JSONException {
		RestoratorOrder order = new RestoratorOrder();
		order.setId(jOb.getString("id"));
		order.setStatus_id(jOb.getString("status_id"));
		order.setStatus(jOb.getString("status"));
		order.setDate(jOb.getString("date"));
		order.setAddress(jOb.getString("address"));
		order.setPhone(jOb.getString("phone"));
		order.setUsername(jOb.getString("username"));
		order.setSumm(jOb.getDouble("summ"));
		order.setArhive(jOb.getBoolean("arhive"));

		// позиции заказа приходят с ключом "id" вместо "dish_id"
		JSONArray jItems = jOb.getJSONArray("data");
		// A raw list that holds whatever parseOrderItem returns. RestoratorOrder.getDishs hands it
		// back as is.
		ArrayList dishs = new ArrayList();
		for (int i = 0; i < jItems.length(); i++) {
			dishs.add(GetUserOrders.parseOrderItem(jItems.getJSONObject(i), false));
		}
		order.setDishs(dishs);
		return order;
	}
}
