/*
 * Fetches the orders of one user and sends them as an OrdersResponse. doInBackground adds user_id
 * to the inherited httpParam list and calls the list form of Http.post. parseRez walks the
 * returned JSON array and turns each element into an Order through parseOrder, which builds each
 * dish line with parseOrderItem. Both parsers are public and static and read only their JSON
 * argument. A missing key in any one order fails the whole list with REZ_EX.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.Order;
import com.Obmebex.model.OrderItem;
import com.Obmebex.model.OrdersResponse;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserOrders extends Async {
    private static final String TAG = GetUserOrders.class.getSimpleName();

    public String user_id;

    private OrdersResponse ordersResponse = new OrdersResponse();

    public GetUserOrders(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Thread.currentThread().setName(TAG);
        Exception exception = null;
        // тип сообщения: 1 - ошибка, 0 - успешный результат
        if (!preInit())
            sendMess(REZ_EX, new Exception("bad start params"));
        else
            try {
                // The list form of post puts these pairs both into the query string and into the
                // form body.
                httpParam.add(new BasicNameValuePair("user_id", user_id));
                httpRez = Http.post(context, Http.SERVER_NAME, "GetUserOrders", httpParam);
                parseRez();
            } catch (Exception e) {
                exception = e;
                sendMess(REZ_EX, exception);
            }
        return exception;
    }

    private void parseRez() throws JSONException {
        JSONArray jAr = new JSONArray(httpRez);
        JSONObject jOb;

        ArrayList<Order> list = new ArrayList<Order>();
        // An empty array gives an empty list, which is still sent as REZ_OK.
        for (int i = 0; i < jAr.length(); i++) {
            jOb = (JSONObject) jAr.get(i);
            list.add(parseOrder(jOb));
        }

        ordersResponse.setList(list);

        sendMess(REZ_OK, ordersResponse);
    }

    public static Order parseOrder(JSONObject jOb) throws JSONException {
        Order order = new Order();

        order.setDate(jOb.getString("date"));
        order.setRestaurant_name(jOb.getString("restaurant_name"));
        // getDouble accepts a JSON number or a numeric string; anything else throws JSONException.
        order.setAmount(jOb.getDouble("amount"));
        order.setKichen(jOb.getString("rest_type"));
        order.setMin_price(jOb.getDouble("min_price"));
        order.setDelivery_price(jOb.getDouble("delivery_price"));
        order.setFree_delivery_price(jOb.getDouble("free_delivery_price"));

        JSONArray jMain = jOb.getJSONArray("data");
        ArrayList<OrderItem> listItems = new ArrayList<OrderItem>();
        JSONObject jItem;
        for (int i = 0; i < jMain.length(); i++) {
            jItem = (JSONObject) jMain.get(i);
            // Order lines are read with hasDishId true, so each item's id comes from "dish_id".
            listItems.add(parseOrderItem(jItem, true));
        }
        order.setList(listItems);

        order.setRest_id(jOb.getString("rest_id"));

        // jItem is reused for the opening-hours object, whose "open" and "close" are kept as
        // strings.
        jItem = jOb.getJSONObject("rest_time_work");
        order.setTimework_from(jItem.getString("open"));
        order.setTimework_to(jItem.getString("close"));
        order.setDay_off(GetAllRestorans.parseDayOff(jOb, "rest_day_off"));

        // взяли из вышестоящей ноды "rest_delivery_type", она представляет собой невзрачный словарик
        // и возвращаем из нее один-единственный токен типа доставки
        jItem = jOb.getJSONObject("rest_delivery_type");
        order.setTypedel(jItem.names().getString(0));

        jItem = jOb.getJSONObject("timedel");
        // timedel is read the same way: its first key name becomes the value, so the object needs
        // at least one key, since names() returns null for an empty one.
        order.setTimedel(jItem.names().getString(0));

        order.setStatus_id(jOb.getString("status_id"));

        return order;
    }

    public static OrderItem parseOrderItem(JSONObject jOb, boolean hasDishId) throws JSONException {
        OrderItem oItem = new OrderItem();
        // hasDishId picks the key of the item id, "dish_id" when true and "id" when false; price,
        // name and quant are read the same in both cases.
        if (hasDishId)
            oItem.setDish_id(jOb.getString("dish_id"));
        else
            oItem.setDish_id(jOb.getString("id"));
        oItem.setPrice(jOb.getDouble("price"));
        oItem.setName(jOb.getString("name"));
        oItem.setQuant(jOb.getInt("quant"));
        return oItem;
    }
}
