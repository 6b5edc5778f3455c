package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * Stand-in for the news statistics helper: onNewsStatiticsAction only logs.
 */
public class NewsJsonUtil {
    private static final String TAG = "NewsJsonUtil";

    /** Logs the opening of a news item (an outlink item). */
    public static void onNewsStatiticsAction(Context context, ItemBaseBean bean) {
        if (bean != null) {
            Log.d(TAG, "news action id=" + bean.getId() + " module=" + bean.getModule_id()
                    + " title=" + bean.getTitle() + " outlink=" + bean.getOutlink());
        }
    }
}
