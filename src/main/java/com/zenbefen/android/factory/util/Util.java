package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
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
    /** The app's SQLite database file, shared by every FinalDb user. */
    public static final String DB_NAME = "zenbefen_factory.db";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * Sets the visibility of view when it is not null.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * dp to px with the screen density, rounded.
     */
    public static int toDip(int value) {
        return toDip((float) value);
    }

    /**
     * dp to px with the screen density, rounded.
     */
    public static int toDip(float value) {
        return (int) (value * density() + (value < 0 ? -0.5f : 0.5f));
    }

    /**
     * dp to px, the same as toDip.
     */
    public static int dip2px(int dpValue) {
        return toDip(dpValue);
    }

    /**
     * Scales a size given for a 320 px wide design to the screen width (Variable.WIDTH).
     */
    public static int parseSize320(int size) {
        return Math.round(size * screenWidth() / 320f);
    }

    /**
     * A handler on the main thread.
     */
    public static Handler getHandler(Context context) {
        Looper looper = context != null ? context.getMainLooper() : null;
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * The app's FinalDb, over its one SQLite database; null before the application exists.
     */
    public static FinalDb getFinalDb() {
        Context app = BaseApplication.getInstance();
        if (app == null) {
            return null;
        }
        return FinalDb.create(app, DB_NAME);
    }

    /**
     * The cached answer saved under url by save(fdb, clazz, data, url), or null when there is none
     * (or fdb is null, or url is empty). clazz is DBListBean or DBDetailBean.
     */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        if (fdb == null || clazz == null || isEmpty(url)) {
            return null;
        }
        try {
            List<T> list = fdb.findAllByWhere(clazz, "url=?", new String[]{url});
            if (list != null && list.size() > 0) {
                // The newest row wins, though save keeps only one per url.
                return list.get(list.size() - 1);
            }
        } catch (Exception e) {
            Log.e(TAG, "find " + url, e);
        }
        return null;
    }

    /**
     * Caches the answer data under url, replacing an earlier answer of the same url. clazz is
     * DBListBean or DBDetailBean; nothing is saved when fdb is null or url or data is empty.
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        if (fdb == null || clazz == null || isEmpty(url) || isEmpty(data)) {
            return;
        }
        String saveTime = String.valueOf(System.currentTimeMillis());
        Object bean;
        if (clazz == DBListBean.class) {
            DBListBean listBean = new DBListBean();
            listBean.setUrl(url);
            listBean.setData(data);
            listBean.setSave_time(saveTime);
            bean = listBean;
        } else if (clazz == DBDetailBean.class) {
            DBDetailBean detailBean = new DBDetailBean();
            detailBean.setUrl(url);
            detailBean.setData(data);
            detailBean.setSave_time(saveTime);
            bean = detailBean;
        } else {
            Log.w(TAG, "save: no cache bean " + clazz.getName());
            return;
        }
        try {
            fdb.deleteByWhere(clazz, "url=?", new String[]{url});
            fdb.save(bean);
        } catch (Exception e) {
            Log.e(TAG, "save " + url, e);
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected() {
        Context app = BaseApplication.getInstance();
        if (app == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            Log.e(TAG, "isConnected", e);
            return false;
        }
    }

    /**
     * The app's string resource id.
     */
    public static String getString(int resId) {
        Context app = BaseApplication.getInstance();
        return app != null ? app.getString(resId) : Resources.getSystem().getString(resId);
    }

    /**
     * Sets text on textView (null text as ""), when textView is not null.
     */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * Sets text on textView and shows it; empty text hides it (GONE). Nothing when textView is
     * null.
     */
    public static void setTextView(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (isEmpty(text)) {
            textView.setText("");
            setVisibility(textView, View.GONE);
        } else {
            textView.setText(text);
            setVisibility(textView, View.VISIBLE);
        }
    }

    /**
     * Splits list into consecutive sublists of size items (the last may be shorter). A null or
     * empty list, or size below 1, gives an empty list.
     */
    public static List<List> splitList(List list, int size) {
        List<List> result = new ArrayList<>();
        if (list == null || list.isEmpty() || size < 1) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }

    public static TextView getNewTextView(Context context) {
        return new TextView(context);
    }

    /**
     * Asks the image server for the size: appends "w=..&h=.." after '?', or after '&' when the
     * url already has a query. An empty url is returned as it is.
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        if (isEmpty(url)) {
            return url;
        }
        String sep = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + sep + "w=" + width + "&h=" + height;
    }

    /**
     * Stand-in for the ad service's click report (AdHub is not part of this app): it only logs.
     */
    public static void AdHubClickEvent(Object response) {
        Log.i(TAG, "AdHub click: " + response);
    }

    private static float density() {
        float d = (float) Variable.DESITY;
        if (d > 0) {
            return d;
        }
        Context app = BaseApplication.getInstance();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    private static int screenWidth() {
        if (Variable.WIDTH > 0) {
            return Variable.WIDTH;
        }
        Context app = BaseApplication.getInstance();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }
}
