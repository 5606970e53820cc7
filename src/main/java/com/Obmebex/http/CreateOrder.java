/*
 * Builds the whole cart into one JSON object, posts it to the CreateOrder endpoint and reports the
 * server's answer through the handler. doInBackground checks that every public field is set.
 * getBody assembles the buyer fields, one address object and an orders array holding an items
 * array per restaurant order. parseRez then turns the reply into a ServerResponse.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.Address;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.RestOrderItem;
import com.Obmebex.model.ServerResponse;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Отправляет корзину одним JSON: покупатель, адрес и по заказу на каждый ресторан (list - это
 * RestOrderItem из Cart.getAll()). Handler получает REZ_OK с ServerResponse или REZ_EX с
 * исключением.
 */
public class CreateOrder extends Async {
	private static final String TAG = CreateOrder.class.getSimpleName();

	/** "0" для анонимного заказа */
	public String uid;
	public String name;
	/** без префикса */
	public String phone;
	public String email;
	public Address address;
	public List list;

	private ServerResponse serverResponse = new ServerResponse();

	public CreateOrder(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (uid == null || name == null || phone == null || email == null || address == null || list == null)
			sendMess(REZ_EX, new Exception("uid, name, phone, email, address, list == null!"));
		else
			try {
				httpRez = Http.post(context, Http.SERVER_NAME + "/CreateOrder", getBody());
				preParseRez();
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	/**
	 * Fields are written with JSONObject.put, which drops a key whose value is null, so a null
	 * getter result leaves that key out of the body.
	 */
	private JSONObject getBody() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("uid", uid);
		body.put("name", name);
		body.put("phone", phone);
		body.put("email", email);

		JSONObject jAddr = new JSONObject();
		jAddr.put("city", address.getCity());
		jAddr.put("street", address.getStreet());
		jAddr.put("house", address.getHouse());
		jAddr.put("flat", address.getFlat());
		jAddr.put("city_id", address.getCityId());
		jAddr.put("lat", address.getLat());
		jAddr.put("lon", address.getLon());
		body.put("address", jAddr);

		JSONArray jOrders = new JSONArray();
		// list is a raw List; an element that is not a RestOrderItem throws ClassCastException,
		// which reaches the REZ_EX catch.
		for (Object o : list) {
			RestOrderItem roi = (RestOrderItem) o;
			JSONObject jOrder = new JSONObject();
			jOrder.put("rest_id", roi.getRestId());
			jOrder.put("delivery_id", roi.getDeliveryId());
			jOrder.put("typedel", roi.getTypedel());
			// время доставки "позже" в мс, иначе null
			Date late = roi.getLateDeliveryDate();
			// JSONObject.NULL keeps the key with a JSON null, whereas putting a plain null would
			// remove it; for example, the flag on but no date still sends null.
			if (roi.isLateDeliveryEnable() && late != null)
				jOrder.put("late_delivery", late.getTime());
			else
				jOrder.put("late_delivery", JSONObject.NULL);

			JSONArray jItems = new JSONArray();
			// Each dish goes out with its unit price and quantity, not a line total.
			for (Object i : roi.getDishs()) {
				OrderItem item = (OrderItem) i;
				JSONObject jItem = new JSONObject();
				jItem.put("dish_id", item.getDish_id());
				jItem.put("quant", item.getQuant());
				jItem.put("price", item.getPrice());
				jItem.put("name", item.getName());
				jItems.put(jItem);
			}
			jOrder.put("items", jItems);
			jOrders.put(jOrder);
		}
		body.put("orders", jOrders);
		return body;
	}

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
