/*
 * Loads a user profile by uid and turns it into a User, filling in city ids and coordinates for
 * each of its up to three addresses. doInBackground posts lang and uid as a form body through
 * Http.post. parseRez takes the first element of the returned JSON array, and parseUser copies its
 * fields. For each complete address, parseUser calls getCityId and then initLonLat, which run
 * GetCity and GetGeocoding on this same thread. Any exception from those nested lookups travels
 * back to the catch in doInBackground, so one address that cannot be resolved stops the whole
 * result and only REZ_EX is sent.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.etc.Setting;
import com.Obmebex.model.Address;
import com.Obmebex.model.City;
import com.Obmebex.model.GPS;
import com.Obmebex.model.GeocodingResponce;
import com.Obmebex.model.User;

import java.net.URLEncoder;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUser extends Async {
    private static final String TAG = GetUser.class.getSimpleName();
    /**
     * Public so a receiver can compare an error message against it; getCityId throws an Exception
     * whose message is this text.
     */
    public static String CITY_NOT_FOUND_EX = "CITY_NOT_FOUND_EX";
    public static String ADDR_NOT_FOUND_EX = "ADDR_NOT_FOUND_EX";

    public String uid;
    public String email;
    public String password;
    public String lang;
    public boolean restorator; // с помощью этой переменной различаем - рестолратор это или обычный пользователь

    public GetUser(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Thread.currentThread().setName(TAG);
        // Only failures caught inside the try are returned; the two early checks report through
        // sendMess alone and leave this null.
        Exception exception = null;
        // тип сообщения: 1 - ошибка, 0 - успешный результат
        if (!preInit())
            sendMess(REZ_EX, new Exception("bad start params"));
        else if (uid == null || email == null || password == null)
            sendMess(REZ_EX, new Exception("uid, email, password == null!"));
        else {
            // The lang field is overwritten from Setting here, so a value the caller put in it is
            // not used.
            lang = Setting.getLanguage();
            try {
                // Values are URL-encoded because Http.post sends the string as the form body as
                // is; a uid "a b" goes out as "uid=a+b".
                String httpParams = "lang=" + URLEncoder.encode(lang, "UTF-8");
                httpParams += "&uid=" + URLEncoder.encode(uid, "UTF-8");

                httpRez = Http.post(context, Http.SERVER_NAME + "/GetUsers", httpParams);
                parseRez();
            } catch (Exception e) {
                exception = e;
                sendMess(REZ_EX, exception);
            }
        }
        return exception;
    }

    private void parseRez() throws JSONException {
        JSONArray jAr = new JSONArray(httpRez);
        // Only the first array element is read; an empty array makes get(0) throw JSONException,
        // which ends up as REZ_EX.
        JSONObject jOb = (JSONObject) jAr.get(0);
        sendMess(REZ_OK, parseUser(jOb));
    }

    // работает и для ресторатора и для клиента
    private User parseUser(JSONObject jOb) throws JSONException {
        User user = new User();
        user.setRestorator(restorator);
        // email and password come from the fields set before the run, not from the response.
        user.setLogedEmail(email);
        user.setLogedPassword(password);

        user.setUid(jOb.getString("id"));
        user.setFirst_name(jOb.getString("first_name"));
        user.setLast_name(putchNullStr(jOb.getString("last_name")));
        user.setLogo(jOb.getString("logo"));
        user.setEmail(jOb.getString("email"));
        //----- address1 ------------------------------------
        Address address1 = new Address();
        // Each address part goes through putchNullStr, so a value that reads back as null or as
        // the text "null" becomes "" and the isAddrGeted check sees it as empty.
        address1.setCity(putchNullStr(jOb.getString("city")));
        address1.setStreet(putchNullStr(jOb.getString("address")));
        address1.setHouse(putchNullStr(jOb.getString("house")));
        address1.setFlat(putchNullStr(jOb.getString("flat")));
        // если накрутили адрес, запрашиваем город, координаты
        if (isAddrGeted(address1)) {
            // узнаем id города
            address1.setCityId(getCityId(address1.getCity()));
            // получим lon, lat
            address1 = initLonLat(address1);
        }
        // The address is stored even when incomplete, just without a city id or coordinates; a
        // failed lookup above throws before this line is reached.
        user.setAddress1(address1);
        //----- address2 ------------------------------------
        Address address2 = new Address();
        address2.setCity(putchNullStr(jOb.getString("city_2")));
        address2.setStreet(putchNullStr(jOb.getString("address_2")));
        address2.setHouse(putchNullStr(jOb.getString("house_2")));
        address2.setFlat(putchNullStr(jOb.getString("flat_2")));
        // если вернулись данные, запрашиваем город, координаты
        if (isAddrGeted(address2)) {
            // узнаем id города
            address2.setCityId(getCityId(address2.getCity()));
            // получим lon, lat
            address2 = initLonLat(address2);
        }
        user.setAddress2(address2);
        //----- address3 ------------------------------------
        Address address3 = new Address();
        address3.setCity(putchNullStr(jOb.getString("city_3")));
        address3.setStreet(putchNullStr(jOb.getString("address_3")));
        address3.setHouse(putchNullStr(jOb.getString("house_3")));
        address3.setFlat(putchNullStr(jOb.getString("flat_3")));
        // если вернулись данные, запрашиваем город, координаты
        if (isAddrGeted(address3)) {
            // узнаем id города
            address3.setCityId(getCityId(address3.getCity()));
            // получим lon, lat
            address3 = initLonLat(address3);
        }
        user.setAddress3(address3);
        user.setPhone(jOb.getString("phone"));
        return user;
    }

    /**
     * Maps null and the literal text "null" to "", so the isEmpty checks in isAddrGeted get no
     * null; any other string, including a blank like " ", passes through unchanged.
     */
    private String putchNullStr(String s) {
        if (s == null || s.equals("null"))
            return "";
        else
            return s;
    }

    public boolean isAddrGeted(Address addr) {
        // An address counts as complete when city, street and house are all non-empty; flat is not
        // needed, so city "A", street "B", house "1", flat "" triggers the lookups, while an empty
        // house skips them.
        return !(addr.getCity().isEmpty() || addr.getStreet().isEmpty() || addr.getHouse().isEmpty());
    }

    @SneakyThrows
    private String getCityId(String cityName) {
        // GetCity's doInBackground is called directly on the current thread, so the city id is
        // ready on return; dontSendOkRes is set before that call, and @SneakyThrows lets the
        // checked exception rethrown below escape without a throws clause.
        GetCity getCity = new GetCity(context, handler);
        getCity.city_name = cityName;
        getCity.dontSendOkRes = true;
        Exception e = getCity.doInBackground();
        if (e != null)
            throw e;
        City city = getCity.city;
        // A request that worked but found no city is turned into an exception carrying
        // CITY_NOT_FOUND_EX.
        if (!city.isSuccess())
            throw new Exception(CITY_NOT_FOUND_EX);
        return city.getId();
    }

    /**
     * Метод получает координаты по уже имеющимся адресу, городу
     */
    @SneakyThrows
    private Address initLonLat(Address addr) {
        GetGeocoding getGeo = new GetGeocoding(context, handler);
        // The geocoding query is house, street and city joined by single spaces, e.g. house "12",
        // street "Main St", city "Town" gives "12 Main St Town".
        getGeo.address = addr.getHouse() + " " + addr.getStreet() + " " + addr.getCity();
        getGeo.dontSendOkRes = true;
        Exception e = getGeo.doInBackground();
        if (e != null)
            throw e;
        GeocodingResponce geoRez = getGeo.responce;
        // Both an unsuccessful response and a location that GPS.isValidLocation rejects end in
        // ADDR_NOT_FOUND_EX, with lon and lat left unset on addr.
        if (!geoRez.isSuccess() || !GPS.isValidLocation(geoRez.getLocation()))
            throw new Exception(ADDR_NOT_FOUND_EX);
        addr.setLon(geoRez.getLon());
        addr.setLat(geoRez.getLat());
        // The Address object passed in is changed and returned; no copy is made.
        return addr;
    }
}
