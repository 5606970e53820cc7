/*
 * Sends a restaurant review to the server on a background thread and reports back through the
 * handler. The caller fills all six public fields before execute; doInBackground checks them,
 * builds a URL-encoded form body, posts it, parses the JSON reply and sends REZ_OK with a
 * ServerResponse, or REZ_EX with the exception.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.ServerResponse;

import java.net.URLEncoder;

import org.json.JSONException;

public class AddReview extends Async {

	private static final String TAG = AddReview.class.getSimpleName();

	public String restaurant_id;
	public String title;
	public String text;
	/**
	 * -1 marks a rating that was not set, which the check in doInBackground rejects.
	 */
	public int rating = -1;
	public String email;
	public String password;
		
	private ServerResponse serverResponse = new ServerResponse();

	public AddReview(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Exception exeption = null;
		Thread.currentThread().setName(TAG);
		
		if (preInit() == false) {
			sendMess(Async.REZ_EX, new Exception("bad start params"));

		} else if (restaurant_id == null || //
				title == null || text == null || rating == -1 || //
				email == null || password == null) {

			sendMess(Async.REZ_EX, new Exception("restaurant_id, title, text, rating, email, password == null!"));

		} else {
			try {
				String httpParam = "";
				// URLEncoder turns spaces into plus signs and escapes & and =, so a title like
				// "a&b c" is sent as a%26b+c.
				httpParam += "restaurant_id="
						+ URLEncoder.encode(restaurant_id, "UTF-8");
				httpParam += "&title=" + URLEncoder.encode(title, "UTF-8");
				httpParam += "&text=" + URLEncoder.encode(text, "UTF-8");
				httpParam += "&rating="
						+ URLEncoder.encode("" + rating, "UTF-8");
				httpParam += "&email=" + URLEncoder.encode(email, "UTF-8");
				httpParam += "&password=" + URLEncoder.encode(password, "UTF-8");

				httpRez = Http.post(context, Http.SERVER_NAME + "/Add_rest_comment",
						httpParam);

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
			String msg =  jRoot.getString("msg");
			serverResponse.setMsg(msg);
		}
		
		// REZ_OK goes out even when the server refused, so the receiver must check the success
		// flag.
		sendMess(Async.REZ_OK, serverResponse);
	}

}
