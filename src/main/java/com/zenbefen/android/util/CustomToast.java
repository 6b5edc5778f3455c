package com.zenbefen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Toasts from any thread. The duration is Toast.LENGTH_LONG for long, and for any value of 3500
 * (ms) or more; any other value is short.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        final Context ctx = context != null ? context.getApplicationContext() != null
                ? context.getApplicationContext() : context : BaseApplication.getInstance();
        if (ctx == null) {
            return;
        }
        final String text = msg;
        final int length = duration == Toast.LENGTH_LONG || duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, length).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, text, length).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        Context ctx = context != null ? context : BaseApplication.getInstance();
        if (ctx == null) {
            return;
        }
        showToast(ctx, ctx.getString(resId), duration);
    }
}
