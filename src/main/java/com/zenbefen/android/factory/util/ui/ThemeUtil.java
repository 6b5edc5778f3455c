package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Util;

/**
 * Backgrounds and images themed from configured colours.
 */
public class ThemeUtil {

    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        view.setBackgroundDrawable(ShapeUtil.getDrawable(radius, color));
    }

    /** A transparent background with a 1dp border of color. */
    public static void setStrokeBg(View view, int color, int radius) {
        view.setBackgroundDrawable(ShapeUtil.getDrawable(radius, Color.TRANSPARENT, Util.toDip(1), color));
    }

    /** Shows resId in imageView, dropping any image still loading for it. */
    public static void setImageResource(Context context, ImageView imageView, int resId) {
        ImageLoaderUtil.cancel(imageView);
        imageView.setImageResource(resId);
    }
}
