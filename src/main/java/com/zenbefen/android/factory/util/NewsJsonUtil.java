package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * Stand-in for the news statistics helper: it only logs.
 */
public class NewsJsonUtil {
    public static void onNewsStatiticsAction(Context context, ItemBaseBean bean) {
        Log.d("NewsJsonUtil", "news action " + bean.getId() + " " + bean.getOutlink());
    }
}
