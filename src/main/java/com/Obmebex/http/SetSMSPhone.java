/*
 * Asks the SMS sender endpoint to add a phone number for a restaurant, posting restorator_id,
 * rest_id, act=add_phone and phone to Http.smsSenderUrl(). All three fields must be non-null, and
 * each is URL-encoded into the form body. parseRez decides success with a substring test and sends
 * a ServerResponse as REZ_OK either way, so only request failures become REZ_EX.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.R;
import com.Obmebex.model.ServerResponse;

import java.net.URLEncoder;

public class SetSMSPhone extends Async {
    private static final String TAG = SetSMSPhone.class.getSimpleName();

    public String restorator_id;
    public String rest_id;
    public String phone;

    private ServerResponse serverResponse = new ServerResponse();

    public SetSMSPhone(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Thread.currentThread().setName(TAG);
        Exception exception = null;
        // тип сообщения: 1 - ошибка, 0 - успешный результат
        if (!preInit())
            sendMess(REZ_EX, new Exception("bad start params"));
        else if (restorator_id == null || rest_id == null || phone == null)
            sendMess(REZ_EX, new Exception("restorator_id, rest_id, phone  == null!"));
        else
            try {
                String httpParams = "restorator_id=" + URLEncoder.encode(restorator_id, "UTF-8");
                httpParams += "&rest_id=" + URLEncoder.encode(rest_id, "UTF-8");
                // act is a fixed value with nothing to encode.
                httpParams += "&act=add_phone";
                httpParams += "&phone=" + URLEncoder.encode(phone, "UTF-8");

                // smsSenderUrl is built at call time, so it follows the current value of
                // Http.SERVER_NAME.
                httpRez = Http.post(context, Http.smsSenderUrl(), httpParams);
                parseRez();
            } catch (Exception e) {
                exception = e;
                sendMess(REZ_EX, exception);
            }
        return exception;
    }

    /**
     * Ответ считается успешным, если содержит "ok"
     */
    private void parseRez() {
        // A plain substring test on the raw body; the "\n" that Http.post appends does not stop
        // "ok" from matching.
        if (httpRez.contains("ok")) {
            serverResponse.setSuccess(true);
        } else {
            serverResponse.setSuccess(false);
            // The failure message comes from the app's string resources, not from the server's
            // reply.
            serverResponse.setMsg(context.getString(R.string.incorrect_request));
        }
        sendMess(REZ_OK, serverResponse);
    }
}
