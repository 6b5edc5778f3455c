package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the third-party statistics SDKs: it only logs the events.
 */
public class ThirdStatisticsUtil {
    private static final String TAG = "ThirdStatistics";

    /** Logs a column tab tap. */
    public static void onColumnTabAction(Context context, String columnName, String columnId,
                                         String moduleId, String type, String action) {
        Log.d(TAG, "column tab: " + columnName + " " + columnId + " " + moduleId + " " + type + " " + action);
    }
}
