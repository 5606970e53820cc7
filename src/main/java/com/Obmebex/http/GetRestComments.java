/*
 * Posts a restaurant id to the comments endpoint and reads the reply as a bare JSON array of
 * comment objects. Each object is mapped to a Comment, and the filled CommentsResponse is sent as
 * REZ_OK. No preParseRez step runs, so the body itself must be the array.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import com.Obmebex.model.Comment;
import com.Obmebex.model.CommentsResponse;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Отзывы о ресторане rest_id. Handler получает REZ_OK с CommentsResponse (rest_id в нем задан)
 * или REZ_EX с исключением.
 */
public class GetRestComments extends Async {
	private static final String TAG = GetRestComments.class.getSimpleName();

	public String rest_id;

	private CommentsResponse response = new CommentsResponse();

	public GetRestComments(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		// Left null when the start checks fail, because only the handler hears of those failures.
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (rest_id == null)
			sendMess(REZ_EX, new Exception("rest_id == null!"));
		else
			try {
				String httpParams = "rest_id=" + URLEncoder.encode(rest_id, "UTF-8");

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetRestComments", httpParams);
				parseRez();
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}

	private void parseRez() throws JSONException {
		JSONArray jAr = new JSONArray(httpRez);
		ArrayList<Comment> list = new ArrayList<Comment>();
		for (int i = 0; i < jAr.length(); i++) {
			// The server keys differ from the model: "text" goes to comment and "date" goes to
			// created. A missing key throws and drops the whole list.
			JSONObject jOb = jAr.getJSONObject(i);
			Comment comment = new Comment();
			comment.setName(jOb.getString("name"));
			comment.setTitle(jOb.getString("title"));
			comment.setComment(jOb.getString("text"));
			comment.setRating(jOb.getDouble("rating"));
			comment.setCreated(jOb.getString("date"));
			list.add(comment);
		}
		response.setList(list);
		// ReviewsActivity читает rest_id обратно
		response.setRest_id(rest_id);
		sendMess(REZ_OK, response);
	}
}
