package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Routing. A route is "mxuinner://<className>?sign=<sign>&k=v..." and opens the activity
 * com.zenbefen.android.factory.<className>Activity with every query parameter (as strings) in the
 * intent's Bundle extra "extra". Any other target (an outlink) opens with ACTION_VIEW.
 */
public class Go2Util {
    private static final String TAG = "Go2Util";
    public static final String INNER = "mxuinner://";
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    /** The activity class name of a route's className. */
    public static String getActivityName(String name) {
        return PACKAGE + name + "Activity";
    }

    /**
     * The route to className of module sign with params appended (URL-encoded). An empty
     * className means the module's native_ui.
     */
    public static String join(String sign, String className, Map<String, String> params) {
        if (TextUtils.isEmpty(className)) {
            Map<String, String> module = ConfigureUtils.getModuleData(sign);
            className = module == null || module.get("native_ui") == null ? "" : module.get("native_ui");
        }
        StringBuilder sb = new StringBuilder(INNER).append(className)
                .append("?sign=").append(encode(sign));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append('&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Opens outlink when not empty, else route. A route opens its activity with the query
     * parameters, title (when given) and all of bundle in the extra "extra"; a missing activity
     * or a link nothing can open shows a toast.
     */
    public static void goTo(Context context, String route, String outlink, String title, Bundle bundle) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        String target = !TextUtils.isEmpty(outlink) ? outlink.trim() : (route == null ? "" : route.trim());
        if (target.length() == 0 || context == null) {
            return;
        }
        if (target.startsWith(INNER)) {
            openRoute(context, target, title, bundle);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            start(context, intent, R.string.core_link_open_fail);
        }
    }

    /** Opens the mobile binding screen of module sign. */
    public static void goBindActivity(Context context, String sign, Bundle bundle) {
        goTo(context, join(sign, "BindMobile", null), "", "", bundle);
    }

    /** Opens the comment list of module sign; isFromDetail is passed on as "isFromDetail". */
    public static void goToComment(Context context, String sign, boolean isFromDetail, Bundle bundle) {
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putBoolean("isFromDetail", isFromDetail);
        goTo(context, join(sign, "CommentList", null), "", "", extra);
    }

    /**
     * Shares through the system share sheet: bundle's "title", "content" and "content_url"
     * (shareMap's values of those keys when the bundle has none).
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        String title = value(bundle, shareMap, "title");
        String content = value(bundle, shareMap, "content");
        String url = value(bundle, shareMap, "content_url");
        StringBuilder text = new StringBuilder();
        for (String s : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(s)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(s);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.core_share_to));
        start(context, chooser, R.string.core_share_fail);
    }

    /** Finishes every living activity except the launcher. */
    public static void clearAllSecondActivity(Context context) {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return;
        }
        for (Activity activity : app.getActivities()) {
            if (!(activity instanceof MainActivity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static void openRoute(Context context, String route, String title, Bundle bundle) {
        String rest = route.substring(INNER.length());
        String className = rest;
        String query = "";
        int q = rest.indexOf('?');
        if (q >= 0) {
            className = rest.substring(0, q);
            query = rest.substring(q + 1);
        }
        Bundle extra = new Bundle();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            extra.putString(key, value);
        }
        if (!TextUtils.isEmpty(title)) {
            extra.putString("title", title);
        }
        if (bundle != null) {
            extra.putAll(bundle);
        }
        Class<?> clazz = TextUtils.isEmpty(className) ? null : ReflectUtil.getClass(getActivityName(className));
        if (clazz == null || !Activity.class.isAssignableFrom(clazz)) {
            Log.w(TAG, "no screen for " + route);
            CustomToast.showToast(context, context.getString(R.string.core_page_missing));
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("extra", extra);
        start(context, intent, R.string.core_page_missing);
    }

    private static void start(Context context, Intent intent, int failMsg) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot open " + intent, e);
            CustomToast.showToast(context, context.getString(failMsg));
        } catch (SecurityException e) {
            Log.w(TAG, "cannot open " + intent, e);
            CustomToast.showToast(context, context.getString(failMsg));
        }
    }

    private static String value(Bundle bundle, Map<String, String> map, String key) {
        String v = bundle == null ? null : bundle.getString(key);
        if (TextUtils.isEmpty(v) && map != null) {
            v = map.get(key);
        }
        return v == null ? "" : v;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
