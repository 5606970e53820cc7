/*
 * Posts a restaurant id with a visible value, plus the account email and password, to the server
 * on a background thread and reports back through a Handler. The caller fills the four public
 * fields before starting the task. doInBackground checks preInit and those fields, URL-encodes
 * them into a form body and posts it to /sh_restaurant. After preParseRez, parseRez turns jRoot
 * into a ServerResponse sent as REZ_OK; any failure is sent as REZ_EX.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.ServerResponse;

import java.net.URLEncoder;

import org.json.JSONException;

public class ShowRestoran extends Async{
	private static final String TAG = ShowRestoran.class.getSimpleName();

	public String email, password, restaurant_id, visible;

	
	
	private ServerResponse serverResponse = new ServerResponse();

	public ShowRestoran(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Exception rez = null;
		Thread.currentThread().setName(TAG);
		// On a failed start check the error reaches only the handler; the method itself still
		// returns null.
		if (!preInit()) {
			sendMess(REZ_EX, new Exception("bad start params"));
			return rez;
		}
		if(email == null ||
			password == null ||
			restaurant_id == null ||
			visible == null){
			sendMess(REZ_EX, new Exception(
					"email, password, restaurant_id, visible  == null!"));
			return rez;
		}
		try {
			String httpParams = "email=" + URLEncoder.encode(email, "UTF-8");
			httpParams += "&password=" + URLEncoder.encode(password, "UTF-8");
			httpParams += "&restaurant_id=" + URLEncoder.encode(restaurant_id, "UTF-8");
			httpParams += "&visible=" + URLEncoder.encode(visible, "UTF-8");

			httpRez = Http.post(context, Http.SERVER_NAME + "/sh_restaurant", httpParams);
			preParseRez();
			parseRez();
		} catch (Exception e) {
			rez = e;
			sendMess(REZ_EX, e);
		}
		return rez;
	}

	private void parseRez() throws JSONException {
	
	
		// A reply without "result", or a non-"ok" reply without "msg", throws JSONException, which
		// doInBackground catches and sends as REZ_EX instead of REZ_OK.
		String result = jRoot.getString("result");

		if (result.equals("ok")) {
			serverResponse.setSuccess(true);
		} else {
			serverResponse.setSuccess(false);
			serverResponse.setMsg(jRoot.getString("msg"));
		}
		sendMess(REZ_OK, serverResponse);

	
	}

}
