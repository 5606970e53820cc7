/*
 * Checks an email and password with the server and reports the outcome as a UserData. Both values
 * go URL-encoded into a form body. preParseRez is called before parseRez, which reads jRoot rather
 * than httpRez. A server answer other than "ok" is still sent as REZ_OK, with success false and
 * the server's msg, so only transport or JSON failures reach REZ_EX.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.UserData;

import java.net.URLEncoder;

import org.json.JSONException;

public class GetUserByData extends Async {
    private static final String TAG = GetUserByData.class.getSimpleName();

    public String email;
    public String password;

    private UserData userData = new UserData();

    public GetUserByData(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Thread.currentThread().setName(TAG);
        Exception exception = null;
        // тип сообщения: 1 - ошибка, 0 - успешный результат
        if (!preInit())
            sendMess(REZ_EX, new Exception("bad start params"));
        else if (email == null || password == null)
            sendMess(REZ_EX, new Exception("email, password  == null!"));
        else
            try {
                String httpParams = "email=" + URLEncoder.encode(email, "UTF-8");
                // The password is part of this body; the string form of Http.post logs only the
                // body's length.
                httpParams += "&password=" + URLEncoder.encode(password, "UTF-8");

                httpRez = Http.post(context, Http.SERVER_NAME + "/GetUserByData", httpParams);
                preParseRez();
                parseRez();
            } catch (Exception e) {
                exception = e;
                sendMess(REZ_EX, exception);
            }
        return exception;
    }

    private void parseRez() throws JSONException {
        if (jRoot.getString("result").equals("ok")) {
            userData.setSuccess(true);
            userData.setUser_id(jRoot.getString("user_id"));
            userData.setRole_id(jRoot.getString("role_id"));
        } else {
            userData.setSuccess(false);
            // A non-"ok" answer without a "msg" key throws JSONException here and is reported
            // through REZ_EX instead.
            userData.setMsg(jRoot.getString("msg"));
        }
        sendMess(REZ_OK, userData);
    }
}
