/*
 * Each call to request or post ends in send(), which does the network work on a pool thread and
 * then posts the outcome to the main looper. The main-thread callback checks this instance's
 * destroyed flag before it calls a listener. That flag is the only state shared between threads,
 * and nothing ever resets it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * HTTP GET and form POST on ThreadPoolUtil's threads, answered on the main thread. A 2xx answer or
 * an error answer ({"ErrorCode"...}, for ValidateHelper) goes to the success listener, any other
 * failure to the error listener (may be null). Each getInstance is a new requester, so destroy()
 * drops only its own pending answers.
 */
public class DataRequestUtil {
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Written by destroy() on the caller's thread and read in the main-thread callback, so
     * volatile makes the write visible there. Once true, this instance stays silent.
     */
    private volatile boolean destroyed;

    /**
     * context is not used, and a fresh instance is returned each time.
     */
    public static DataRequestUtil getInstance(Context context) {
        return new DataRequestUtil();
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        send(url, null, success, error);
    }

    /** POST url with params as application/x-www-form-urlencoded. */
    public void post(String url, SuccessResponseListener success, ErrorResponseListener error,
                     HashMap<String, Object> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // "&" goes only before the second and later pairs, and a null value becomes empty:
            // {a=1, b=null} gives "a=1&b=" (pair order follows HashMap iteration).
            form.append(form.length() > 0 ? "&" : "").append(ConfigureUtils.encode(entry.getKey())).append('=')
                    .append(ConfigureUtils.encode(entry.getValue() == null ? "" : entry.getValue().toString()));
        }
        // Empty params give "", which is still non-null, so the request goes out as a POST with an
        // empty body.
        send(url, form.toString(), success, error);
    }

    /** Drops the answers of every request made through this requester. */
    public void destroy() {
        destroyed = true;
    }

    private void send(final String url, final String form, final SuccessResponseListener success,
                      final ErrorResponseListener error) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                boolean ok;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(20000);
                    // A null form means GET. Any non-null form, even an empty one, makes a POST.
                    if (form != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // Any code below 300 reads the body; anything else reads the error stream.
                    Scanner in = new Scanner(code < 300 ? conn.getInputStream() : conn.getErrorStream(), "UTF-8");
                    // The "\\A" delimiter makes the whole stream one token, and an empty body
                    // gives "".
                    text = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                    in.close();
                    // A 500 whose body holds "ErrorCode" still counts as an answer, so the success
                    // listener gets it and ValidateHelper can reject it. A 404 HTML page goes to
                    // the error listener.
                    ok = code < 300 || text.contains("\"ErrorCode\"") || text.contains("\"error_code\"");
                } catch (Exception e) {
                    // The exception's text, such as a timeout, becomes the error message.
                    text = String.valueOf(e);
                    ok = false;
                }
                final String answer = text;
                final boolean isAnswer = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time, so calling destroy() after a request has
                        // started still suppresses its answer.
                        if (destroyed) {
                            return;
                        }
                        // If the listener for the chosen branch is null, the answer is dropped.
                        if (isAnswer && success != null) {
                            success.successResponse(answer);
                        } else if (!isAnswer && error != null) {
                            error.errorResponse(answer);
                        }
                    }
                });
            }
        });
    }
}
