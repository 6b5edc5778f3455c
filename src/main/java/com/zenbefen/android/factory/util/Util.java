package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * App-wide helpers: sizes, views, the local database and its answer cache, network state.
 */
public class Util {

    private static final String TAG = "Util";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** dp to px, rounded. */
    public static int toDip(float value) {
        return Math.round(value * Variable.DESITY);
    }

    public static int dip2px(int dpValue) {
        return toDip(dpValue);
    }

    /** Scales a size of a 320 px wide design to the screen width. */
    public static int parseSize320(int size) {
        return Math.round(size * Variable.WIDTH / 320f);
    }

    public static Handler getHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    public static FinalDb getFinalDb() {
        return FinalDb.create(BaseApplication.getInstance(), "zenbefen_factory.db");
    }

    /** The answer cached under url by save (clazz DBListBean or DBDetailBean), or null. */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        List<T> list = fdb.findAllByWhere(clazz, "url=?", new String[]{url});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Caches the answer data under url (clazz DBListBean or DBDetailBean), replacing an earlier one. */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        try {
            DBListBean bean = (DBListBean) clazz.getDeclaredConstructor().newInstance();
            bean.setUrl(url);
            bean.setData(data);
            fdb.deleteByWhere(clazz, "url=?", new String[]{url});
            fdb.save(bean);
        } catch (Exception e) {
            Log.e(TAG, "save " + url, e);
        }
    }

    public static boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Shows text in textView; empty text hides it. */
    public static void setTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /** Splits list into consecutive sublists of size items (the last may be shorter). */
    public static List<List> splitList(List list, int size) {
        List<List> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /** Asks the image server for the size with w and h parameters. */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /** Stand-in for the ad service's click report (AdHub is not part of this app): it only logs. */
    public static void AdHubClickEvent(Object response) {
        Log.i(TAG, "AdHub click: " + response);
    }
}
