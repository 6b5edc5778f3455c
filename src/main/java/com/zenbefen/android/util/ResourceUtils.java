package com.zenbefen.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Resource look-ups.
 */
public class ResourceUtils {

    /**
     * The string resId, from the application context.
     */
    public static String getString(int resId) {
        return getString(null, resId);
    }

    /**
     * The string resId, from context, or from the application context when context is null.
     */
    public static String getString(Context context, int resId) {
        Context ctx = context != null ? context : BaseApplication.getInstance();
        return ctx != null ? ctx.getString(resId) : Resources.getSystem().getString(resId);
    }
}
