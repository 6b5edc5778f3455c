package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts on the main thread; a duration of Toast.LENGTH_LONG or 3500 (ms) or more is long.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(context.getApplicationContext(), msg,
                    duration == Toast.LENGTH_LONG || duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }
}
