package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the third-party statistics SDKs: it only logs.
 */
public class ThirdStatisticsUtil {
    public static void onColumnTabAction(Context context, String columnName, String columnId,
                                         String moduleId, String type, String action) {
        Log.d("ThirdStatistics", "column tab " + columnName + " " + columnId + " " + action);
    }
}
