package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

/**
 * Stand-in for the cloud statistics service: it only logs.
 */
public class CloudStatisticsUtil {
    public static void sendContent(Context context, CloudStatisticsShareBean bean, String event) {
        Log.d("CloudStatistics", event + " " + bean.getId());
    }
}
