package com.Obmebex.http;

import android.content.Context;
import android.os.Handler;

import java.net.URLEncoder;

/**
 * Загружает один ресторан по rid. Handler получает REZ_OK с Restoran или REZ_EX с исключением
 * (в том числе при ответе-ошибке сервера).
 */
public class GetRestoran extends Async {
	private static final String TAG = GetRestoran.class.getSimpleName();

	public String rid;

	public GetRestoran(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected Exception doInBackground(Void... params) {
		Thread.currentThread().setName(TAG);
		Exception exception = null;
		// тип сообщения: 1 - ошибка, 0 - успешный результат
		if (!preInit())
			sendMess(REZ_EX, new Exception("bad start params"));
		else if (rid == null)
			sendMess(REZ_EX, new Exception("rid == null!"));
		else
			try {
				String httpParams = "rid=" + URLEncoder.encode(rid, "UTF-8");

				httpRez = Http.post(context, Http.SERVER_NAME + "/GetRestoran", httpParams);
				preParseRez();
				sendMess(REZ_OK, GetAllRestorans.parseRestoran(jRoot));
			} catch (Exception e) {
				exception = e;
				sendMess(REZ_EX, exception);
			}
		return exception;
	}
}
