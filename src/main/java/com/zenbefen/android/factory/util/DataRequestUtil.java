package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.util.ThreadPoolUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP GET and form POST on ThreadPoolUtil's threads; the answer comes back on the main thread.
 * Every getInstance call gives a new requester, so destroy() drops only the pending answers of
 * the requests made through that one (a screen's own), not those of shared callers.
 * An answer with a 2xx status goes to the success listener, and so does an error answer
 * ({"ErrorCode"...} or {"error_code"...}) with any status, for ValidateHelper to reject; any other
 * failure goes to the error listener, which may be null.
 */
public class DataRequestUtil {
    private static final String TAG = "DataRequestUtil";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /** Bumped by destroy(); an answer is delivered only when it did not change since its request. */
    private volatile int generation = 0;

    public DataRequestUtil() {
    }

    /** A new requester (the context is not kept). */
    public static DataRequestUtil getInstance(Context context) {
        return new DataRequestUtil();
    }

    /** GET url. */
    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        send(url, null, success, error);
    }

    /** POST url with params as application/x-www-form-urlencoded (null values as ""). */
    public void post(String url, SuccessResponseListener success, ErrorResponseListener error,
                     HashMap<String, Object> params) {
        send(url, encodeForm(params), success, error);
    }

    /** Drops the answers of every request made so far; later requests work as usual. */
    public void destroy() {
        generation++;
    }

    private void send(final String url, final String form, final SuccessResponseListener success,
                      final ErrorResponseListener error) {
        final int gen = generation;
        if (TextUtils.isEmpty(url)) {
            deliver(gen, false, "empty url", success, error);
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    conn.setUseCaches(false);
                    if (form != null) {
                        byte[] body = form.getBytes("UTF-8");
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(body);
                        } finally {
                            out.close();
                        }
                    } else {
                        conn.setRequestMethod("GET");
                    }
                    int code = conn.getResponseCode();
                    boolean ok = code >= 200 && code < 300;
                    String text = readAll(ok ? conn.getInputStream() : conn.getErrorStream());
                    if (ok) {
                        deliver(gen, true, text, success, error);
                    } else if (isErrorAnswer(text)) {
                        deliver(gen, true, text, success, error);
                    } else {
                        deliver(gen, false, "HTTP " + code + (TextUtils.isEmpty(text) ? "" : ": " + text), success, error);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "request failed: " + url + " " + e);
                    deliver(gen, false, String.valueOf(e.getMessage()), success, error);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private void deliver(final int gen, final boolean ok, final String text,
                         final SuccessResponseListener success, final ErrorResponseListener error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                if (ok) {
                    if (success != null) {
                        success.successResponse(text);
                    }
                } else if (error != null) {
                    error.errorResponse(text);
                }
            }
        });
    }

    private static boolean isErrorAnswer(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Object json = text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            if (json instanceof JSONArray) {
                json = ((JSONArray) json).optJSONObject(0);
            }
            return json instanceof JSONObject
                    && (((JSONObject) json).has("ErrorCode") || ((JSONObject) json).has("error_code"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encodeForm(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(entry.getKey())).append('=')
                        .append(encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
            }
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
