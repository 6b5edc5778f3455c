package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

/**
 * Stand-in for the cloud statistics service: it only logs what would be sent.
 */
public class CloudStatisticsUtil {
    private static final String TAG = "CloudStatistics";

    /** Logs a content event (event: a CloudEvent name). */
    public static void sendContent(Context context, CloudStatisticsShareBean bean, String event) {
        Log.d(TAG, "content event=" + event + " id=" + (bean == null ? null : bean.getId())
                + " module=" + (bean == null ? null : bean.getModule_id())
                + " title=" + (bean == null ? null : bean.getTitle()));
    }
}
