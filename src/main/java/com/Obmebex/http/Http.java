package com.Obmebex.http;

import android.content.Context;

import com.Obmebex.etc.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class Http {
    public static String TAG = Http.class.getSimpleName();

    // The start (system property "obmebex.server") or a test may point the app at another backend.
    public static String SERVER_NAME = System.getProperty("obmebex.server", "https://food-delivery.example/api");

    /** The SMS sender lives beside the API on the same host; read per call, as SERVER_NAME may change. */
    public static String smsSenderUrl() {
        // replaceFirst with "/api$" removes "/api" only at the very end, so "host/api" becomes
        // "host/appfiles/sms_sender.php", while a base such as "host/api/v2" is kept whole and
        // gets the path appended.
        return SERVER_NAME.replaceFirst("/api$", "") + "/appfiles/sms_sender.php";
    }

    /**
     * When true, the helpers log their URL and parameters; get also logs the full response and its
     * timings.
     */
    private static boolean isPrintLog = true;

    public static int TIMEOUT = 3500;// таймаут 3.5 сек.
    /**
     * Shared by every client the helpers create; it gets its settings only when the constructor
     * below runs.
     */
    public static HttpParams httpParams = new BasicHttpParams();

    /**
     * Each construction writes the same values into the static httpParams again, reading TIMEOUT
     * at that moment, so a changed TIMEOUT applies from the next construction; both limits,
     * connect and socket read, are in milliseconds.
     */
    public Http() {
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        HttpProtocolParams.setHttpElementCharset(httpParams, "UTF-8");
    }

    @SneakyThrows
    public static String get(Context context, String serverName, String method, List<NameValuePair> params) {
        String rez = "";
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        if (!serverName.contains("http://") && !serverName.contains("https://"))
            serverName = "http://" + serverName;

        // The following code converts the parameters to string:
        String paramsFormated = URLEncodedUtils.format(params, "UTF-8");
        if (isPrintLog)
            Log.d(TAG, "paramsFormated=" + paramsFormated);
        String url;
        // With method "M" the URL is "server/M?query"; with null it is "server?query", and an
        // empty list leaves a bare trailing "?".
        if (method != null)
            url = serverName + "/" + method + "?" + paramsFormated;
        else
            url = serverName + "?" + paramsFormated;
        if (isPrintLog)
            Log.d(TAG, "url=" + url);
        HttpGet httpGet = new HttpGet(url);

        // травим байты
        long t0 = System.currentTimeMillis();
        HttpResponse r = httpClient.execute(httpGet);
        long t1 = System.currentTimeMillis();
        long lTime = t1 - t0;
        if (isPrintLog)
            Log.d(TAG, "execute time:" + lTime);
        HttpEntity res = r.getEntity();
        t0 = System.currentTimeMillis();
        if (res != null) {
            InputStream in = res.getContent();
            BufferedReader b_reader = new BufferedReader(new InputStreamReader(in), 1024 * 16);// 16KB
            StringBuilder buf = new StringBuilder();
            String line = null;
            // readLine drops line ends and a "\n" is appended after each line, so "\r\n" turns
            // into "\n" and a non-empty body always ends with "\n"; the bytes are decoded with the
            // platform default charset.
            while ((line = b_reader.readLine()) != null) {
                buf.append(line + "\n");
            }
            rez = buf.toString();
            in.close();
        }

        if (isPrintLog)
            Log.d(TAG, "rez=" + rez);
        t1 = System.currentTimeMillis();
        lTime = t1 - t0;
        if (isPrintLog) {
            Log.d(TAG, "get body time:" + lTime);
            Log.d(TAG, "rez str:" + rez.length());
        }
        // When the response has no entity the result is "".
        return rez;
    }

    /**
     * Метод загружает файл по url и сохраняет его в filename
     */
    @SneakyThrows
    public static void getDirect(Context context, String url, String filename) {
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        if (isPrintLog)
            Log.i(TAG, "post url=" + url);
        HttpGet httpGet = new HttpGet(url);
        HttpResponse r = httpClient.execute(httpGet);
        HttpEntity res = r.getEntity();
        // Any status of 300 or more becomes an exception before the file is opened, so a 302 or a
        // 500 leaves no file behind; the message is "img" plus the code.
        int statusCode = r.getStatusLine().getStatusCode();
        if (statusCode == 404)
            throw new Exception("img 404");
        if (statusCode >= 300)
            throw new Exception("img " + statusCode);
        if (res != null) {
            InputStream in = res.getContent();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filename);
                int bufLength = 1024 * 16;// 16KB
                int len = 0;
                byte[] buf = new byte[bufLength];
                // read returns -1 at the end of the stream, which stops the loop; each pass writes
                // only the len bytes actually read.
                while ((len = in.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            } catch (Exception e) {
                new File(filename).delete(); // no cut-off picture is left behind
                throw e;
            } finally {
                // Both streams are closed whether copying worked or not; fos stays null if opening
                // the file itself failed.
                in.close();
                if (fos != null)
                    fos.close();
            }
        }
    }

    @SneakyThrows
    public static String post(Context context, String serverName, String method, List<NameValuePair> params) {
        String rez = "";
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        if (!serverName.contains("http://") && !serverName.contains("https://"))
            serverName = "http://" + serverName;

        // The following code converts the parameters to string:
        String paramsFormated = URLEncodedUtils.format(params, "UTF-8");
        if (isPrintLog)
            Log.d(TAG, "paramsFormated=" + paramsFormated);
        String url;
        if (method != null)
            url = serverName + "/" + method + "?" + paramsFormated;
        else
            url = serverName + "?" + paramsFormated;
        if (isPrintLog)
            Log.d(TAG, "url=" + url);

        HttpPost httpPost = new HttpPost(url);
        // The same pairs already in the query string above also go into a URL-encoded form body
        // when params is not null.
        if (params != null)
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

        // травим байты
        HttpResponse r = httpClient.execute(httpPost);
        HttpEntity res = r.getEntity();
        if (res != null) {
            InputStream in = res.getContent();
            BufferedReader b_reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder buf = new StringBuilder();
            String line = null;
            while ((line = b_reader.readLine()) != null) {
                buf.append(line + "\n");
            }
            rez = buf.toString();
            in.close();
        }
        return rez;
    }

    @SneakyThrows
    public static String post(Context context, String url, JSONObject jsonBody) {
        String rez = "";
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        if (isPrintLog) {
            Log.i(TAG, "post url=" + url);
            if (jsonBody != null)
                Log.i(TAG, "jsonBody:" + jsonBody.toString());
        }
        HttpPost httpPost = new HttpPost(url);
        // The body is the JSON object's toString text; with a null jsonBody the request carries
        // the header but no body.
        httpPost.setHeader("Content-type", "application/json");
        if (jsonBody != null) {
            // "UTF8" is an accepted Java alias of UTF-8.
            StringEntity se = new StringEntity(jsonBody.toString(), "UTF8");
            httpPost.setEntity(se);
        }

        HttpResponse r = httpClient.execute(httpPost);
        HttpEntity res = r.getEntity();
        if (res != null) {
            InputStream in = res.getContent();
            BufferedReader b_reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder buf = new StringBuilder();
            String line = null;
            while ((line = b_reader.readLine()) != null) {
                buf.append(line + "\n");
            }
            rez = buf.toString();
            in.close();
        }
        return rez;
    }

    /**
     * Отправляет тело запроса в формате "application/x-www-form-urlencoded"
     */
    @SneakyThrows
    public static String post(Context context, String url, String stringBody) {
        String rez = "";
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        if (isPrintLog) {
            Log.i(TAG, "post url=" + url);
            // тело может содержать пароль, поэтому пишем только его длину
            if (stringBody != null)
                Log.i(TAG, "stringBody length:" + stringBody.length());
        }
        HttpPost httpPost = new HttpPost(url);
        // The body must already be encoded, such as "a=1&b=x+y"; it is sent as is in UTF-8 with no
        // further encoding.
        httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
        if (stringBody != null) {
            StringEntity se = new StringEntity(stringBody, "UTF8");
            httpPost.setEntity(se);
        }

        HttpResponse r = httpClient.execute(httpPost);
        HttpEntity res = r.getEntity();
        if (res != null) {
            InputStream in = res.getContent();
            BufferedReader b_reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder buf = new StringBuilder();
            String line = null;
            while ((line = b_reader.readLine()) != null) {
                buf.append(line + "\n");
            }
            rez = buf.toString();
            in.close();
        }
        return rez;
    }
}
