/*
 * Asks the server to set an order's status through the Async flow: it checks the handler, context
 * and the four public fields, posts them as name-value pairs with the method name
 * change_order_status, parses the JSON reply and sends REZ_OK with a ServerResponse, or REZ_EX
 * with the exception.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.ServerResponse;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ChangeOrderStatus extends Async {

	private static final String TAG = ChangeOrderStatus.class.getSimpleName();
	
	public String email;
	public String password;
	public String order_id;
	public String status_id;
	
	private ServerResponse serverResponse = new ServerResponse();
	
	public ChangeOrderStatus(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Exception exeption = null;
		Thread.currentThread().setName(TAG);
		
		if (preInit() == false) {
			sendMess(Async.REZ_EX, new Exception("bad start params"));

		} else if (email == null || password == null || //
				order_id == null || status_id == null) {

			sendMess(Async.REZ_EX, new Exception("email, password, order_id, status_id  == null!"));

		} else {
			try {
				
				// httpParam is an inherited field; an AsyncTask can run only once, so the pairs
				// are added once per instance.
				httpParam.add(new BasicNameValuePair("email", email));
				httpParam.add(new BasicNameValuePair("password", password));
				httpParam.add(new BasicNameValuePair("order_id", order_id));
				httpParam.add(new BasicNameValuePair("status_id", status_id));
				
				httpRez = Http.post(context, Http.SERVER_NAME, "change_order_status", httpParam);
				
				preParseRez();
				parseRez();

			} catch (Exception e) {
				exeption = e;
				sendMess(Async.REZ_EX, exeption);
			}
		}

		return exeption;
	}
	
	
	private void parseRez() throws JSONException {
		String result =  jRoot.getString("result");
		
		if (result.equals("ok")){
			serverResponse.setSuccess(true);
		}else{
			serverResponse.setSuccess(false);
			// A reply without ok must carry msg; if it is missing, getString throws and the catch
			// sends REZ_EX instead.
			String msg =  jRoot.getString("msg");
			serverResponse.setMsg(msg);
		}
		
		sendMess(Async.REZ_OK, serverResponse);
	}

}
