package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Routing. A route "mxuinner://<className>?sign=<sign>&k=v..." opens
 * com.zenbefen.android.factory.<className>Activity with the query parameters in the Bundle extra
 * "extra"; any other target (an outlink) opens with ACTION_VIEW.
 */
public class Go2Util {
    public static String getActivityName(String name) {
        return "com.zenbefen.android.factory." + name + "Activity";
    }

    /** The route to className (empty: the module's native_ui) of module sign with params. */
    public static String join(String sign, String className, Map<String, String> params) {
        if (TextUtils.isEmpty(className)) {
            className = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "native_ui", "");
        }
        StringBuilder sb = new StringBuilder("mxuinner://").append(className).append("?sign=").append(ConfigureUtils.encode(sign));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append('&').append(ConfigureUtils.encode(entry.getKey())).append('=').append(ConfigureUtils.encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Opens outlink when not empty, else route; a route's activity gets its query parameters,
     * title (when given) and all of bundle in "extra". A missing screen or link shows a toast.
     */
    public static void goTo(Context context, String route, String outlink, String title, Bundle bundle) {
        String target = !TextUtils.isEmpty(outlink) ? outlink.trim() : route == null ? "" : route.trim();
        Uri uri = Uri.parse(target);
        if (!target.startsWith("mxuinner://")) {
            if (target.length() > 0) {
                start(context, new Intent(Intent.ACTION_VIEW, uri), R.string.core_link_open_fail);
            }
            return;
        }
        Bundle extra = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            extra.putString(key, uri.getQueryParameter(key));
        }
        if (!TextUtils.isEmpty(title)) {
            extra.putString("title", title);
        }
        if (bundle != null) {
            extra.putAll(bundle);
        }
        try {
            Intent intent = new Intent(context, Class.forName(getActivityName(uri.getAuthority())));
            start(context, intent.putExtra("extra", extra), R.string.core_page_missing);
        } catch (ClassNotFoundException e) {
            CustomToast.showToast(context, context.getString(R.string.core_page_missing));
        }
    }

    public static void goBindActivity(Context context, String sign, Bundle bundle) {
        goTo(context, join(sign, "BindMobile", null), "", "", bundle);
    }

    /** Opens the comment list of module sign; isFromDetail is passed on as "isFromDetail". */
    public static void goToComment(Context context, String sign, boolean isFromDetail, Bundle bundle) {
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putBoolean("isFromDetail", isFromDetail);
        goTo(context, join(sign, "CommentList", null), "", "", extra);
    }

    /** Shares "title", "content" and "content_url" of bundle (else of shareMap) through the share sheet. */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> shareMap) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "content", "content_url"}) {
            String v = bundle == null || TextUtils.isEmpty(bundle.getString(key)) ? shareMap.get(key) : bundle.getString(key);
            text.append(TextUtils.isEmpty(v) ? "" : v + "\n");
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        start(context, Intent.createChooser(send, context.getString(R.string.core_share_to)), R.string.core_link_open_fail);
    }

    /** Finishes every living activity except the launcher. */
    public static void clearAllSecondActivity(Context context) {
        for (Activity activity : BaseApplication.getInstance().getActivities()) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    private static void start(Context context, Intent intent, int failMsg) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            CustomToast.showToast(context, context.getString(failMsg));
        }
    }
}
