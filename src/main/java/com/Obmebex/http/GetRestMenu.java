/*
 * Fetches the menu of the given restaurant and rebuilds it as groups, where each element of the
 * reply array is one dish type holding its dishes. parseRez walks the outer array for the types
 * and the inner "dishes" array for the dishes, and parseDish maps one dish. The Restoran passed in
 * is returned unchanged inside MenuResponse, so the receiver knows which restaurant the menu
 * belongs to.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.Dish;
import com.Obmebex.model.DishType;
import com.Obmebex.model.MenuResponse;
import com.Obmebex.model.Restoran;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Меню ресторана: список DishType, в каждом его блюда. Handler получает REZ_OK с MenuResponse
 * (в нем переданный restoran) или REZ_EX с исключением.
 */
public class GetRestMenu extends Async {
	private static final String TAG = GetRestMenu.class.getSimpleName();

	public Restoran restoran;

	private MenuResponse response = new MenuResponse();

	public GetRestMenu(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (restoran == null || restoran.getId() == null)
			sendMess(REZ_EX, new Exception("restoran == null!"));
		else
			try {
				String httpParams = "rest_id=" + URLEncoder.encode(restoran.getId(), "UTF-8");

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetRestMenu", httpParams);
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	private void parseRez() throws JSONException {
		JSONArray jAr = new JSONArray(httpRez);
		ArrayList<DishType> list = new ArrayList<DishType>();
		for (int i = 0; i < jAr.length(); i++) {
			JSONObject jType = jAr.getJSONObject(i);
			String type_id = jType.getString("type_id");
			String type_name = jType.getString("type_name");

			JSONArray jDishes = jType.getJSONArray("dishes");
			ArrayList<Dish> dishs = new ArrayList<Dish>();
			for (int j = 0; j < jDishes.length(); j++) {
				// Each dish gets its group's type_id and type_name copied in, so a dish still
				// knows its type outside the group. DishType itself keeps only the name.
				Dish dish = parseDish(jDishes.getJSONObject(j));
				dish.setType_id(type_id);
				dish.setType_name(type_name);
				dishs.add(dish);
			}

			DishType dishType = new DishType();
			dishType.setDishType(type_name);
			dishType.setDishs(dishs);
			// A type with an empty "dishes" array is kept as an empty group.
			list.add(dishType);
		}
		response.setRestoran(restoran);
		response.setList(list);
		sendMess(REZ_OK, response);
	}

	/** logo и description не null (JSON null читается как "null") */
	private static Dish parseDish(JSONObject jOb) throws JSONException {
		Dish dish = new Dish();
		dish.setDish_id(jOb.getString("dish_id"));
		dish.setRest_id(jOb.getString("rest_id"));
		dish.setLogo(jOb.getString("logo"));
		dish.setDescription(jOb.getString("description"));
		dish.setDish_name(jOb.getString("name"));
		dish.setDish_price(jOb.getDouble("price"));
		dish.setDish_weight(jOb.getDouble("weight"));
		// getBoolean accepts JSON booleans or the strings "true" and "false". Any other value
		// throws and fails the whole menu.
		dish.setHit(jOb.getBoolean("hit"));
		dish.setNew(jOb.getBoolean("new"));
		dish.setAction(jOb.getBoolean("action"));
		return dish;
	}
}
