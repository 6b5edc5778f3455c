package com.zenbefen.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Size conversions with the display density.
 */
public class SizeUtils {

    /**
     * dp to px with the display density, rounded.
     */
    public static int dp2px(float dpValue) {
        Context app = BaseApplication.getInstance();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        float density = res.getDisplayMetrics().density;
        return (int) (dpValue * density + (dpValue < 0 ? -0.5f : 0.5f));
    }
}
