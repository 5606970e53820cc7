/*
 * Base for background HTTP calls that report to a Handler. A subclass sets its request fields, and
 * in doInBackground it calls preInit, posts, hands the reply text to preParseRez, which fills
 * jRoot, then reads jRoot with the tryGet helpers and sends REZ_OK or REZ_EX through sendMess; the
 * handler then runs them on its own thread. onPostExecute drops context and handler afterwards, so
 * no message may be sent after doInBackground returns.
 */
package com.Obmebex.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.Obmebex.etc.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Async extends AsyncTask<Void, Void, Exception> {

	protected String STAG = Async.class.getSimpleName();
	protected boolean isLogHttpParams = false;
	
	public boolean isLogHttpRez = true;
	private boolean isLogMessRez = false;

	public static final int REZ_OK = 0;
	public static final int REZ_EX = 1;

	public Context context = null;
	public Handler handler = null;

	public String httpRez = null;
	/**
	 * Raw list of request pairs, such as BasicNameValuePair entries, filled by subclasses that
	 * post through the list form of Http.post.
	 */
	public List httpParam = new LinkedList();
	
	public JSONObject jRoot;

	public Async(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public boolean preInit() {
		boolean r;
		if (handler == null || context == null) {
			Log.e(STAG, "handler or context is null");
			r = false;
		} else {
			r = true;
		}

		return r;
	}

	/** put me into run after all field setting*/
	public void postInit() {
		if (isLogHttpParams) {
			Log.i(STAG, "httpParam={" + httpParam + "}");
		}
	}

	/** REZ_OK/REZ_EX */
	public void sendMess(int code) {
		// Message.obtain takes a pooled message and sets its target to handler.
		Message messOk = Message.obtain(this.handler, code);

		handler.sendMessage(messOk);

		if (isLogMessRez == true) {
			Log.i(STAG, "http back mess={code=" + code + "}");
		}
	}

	/** REZ_OK/REZ_EX, obj, arg1, arg2 */
	public void sendMess(int code, Object obj, int arg1, int arg2) {
		Message messOk = Message.obtain(this.handler, code);

		messOk.obj = obj;
		messOk.arg1 = arg1;
		messOk.arg2 = arg2;

		handler.sendMessage(messOk);

		if (isLogMessRez == true) {
			Log.i(STAG, "http back mess={code=" + code + ",arg1="+arg1+",arg2="+arg2+",obj="+obj+"}");
		}
	}

	public void sendMess(int code, Object obj) {
		Message messOk = Message.obtain(this.handler, code);

		messOk.obj = obj;

		handler.sendMessage(messOk);

		if (isLogMessRez == true) {
			Log.i(STAG, "http back mess={code=" + code + ",obj="+obj+"}");
		}
	}
	
	public void preParseRez(){
		try {
			if (isLogHttpRez) {
				Log.i(STAG, "httpRez=" + httpRez);
			}
			jRoot = new JSONObject(httpRez);
		} catch (JSONException e) {
			// The call passes RuntimeException as T, so no throws clause is needed, yet the
			// original JSONException propagates at runtime and subclass catch (Exception) blocks
			// still catch it; the throw itself is never reached because sneakyThrow always throws.
			throw Async.<RuntimeException>sneakyThrow(e);
		}
	}

	/** rethrows the original checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static int tryGetInt(JSONObject json, String key) {
		int res;
		try {
			res = json.getInt(key);
		} catch (JSONException e) {
			// -1 stands for a missing or non-numeric key, so a real -1 value looks the same.
			res = -1;
		}
		return res;
	}
	
	public Boolean tryGetBoolean(JSONObject json, String key) {
		Boolean res;
		try {
			res = json.getBoolean(key);
		} catch (JSONException e) {
			res = null;
		}
		return res; 
	}
	

	public static String tryGetStr(JSONObject json, String key) {
		String res;
		try {
			res = json.getString(key);
			// org.json gives the text "null" for a JSON null, so it and the empty string both
			// become Java null.
			if (res.equals("null") == true || res.equals("")){
				res = null;
			}
		} catch (JSONException e) {
			res = null;
		}
		return res;
	}

	public static double tryGetDouble(JSONObject json, String key) {
		double res;
		try {
			res = json.getDouble(key);
		} catch (JSONException e) {
			res = -1;
		}
		return res;
	}
	
	
	public  JSONObject tryGetObj(JSONObject json, String key) {
		JSONObject res;
		try {
			res = json.getJSONObject(key);
		} catch (JSONException e) {
			res = null;
		}
		return res;
	}

	public static JSONArray tryGetArray(JSONObject json, String key) {
		JSONArray res;
		try {
			res = json.getJSONArray(key);
		} catch (JSONException e) {
			res = null;
		}
		return res;
	}

	public int tryGetArrayInt(JSONArray jsonArr, int key) {
		int res;
		try {
			res = jsonArr.getInt(key);
		} catch (JSONException e) {
			res = -1;
		}
		return res;
	}
	
	public static boolean isNetworkErr(Exception e) {
		final String strEx = e.toString();
		// Matching on toString, which holds the class name and message, catches for example
		// UnknownHostException and SocketTimeoutException.
		if (strEx.contains("UnknownHost") || //
				strEx.contains("HttpHostConnectException") || //
				strEx.contains("Timeout")) {

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Exception result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground; clearing the references stops the finished
		// task from holding the activity's context and handler.
		context = null;
		handler = null;
	}
}
