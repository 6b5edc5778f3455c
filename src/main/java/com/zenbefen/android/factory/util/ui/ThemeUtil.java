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

    /**
     * A solid background of color with radius px corners, without a pressed state.
     */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        if (view != null) {
            view.setBackgroundDrawable(ShapeUtil.getDrawable(radius, color));
        }
    }

    /**
     * A transparent background with a 1dp border of color and radius px corners.
     */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view != null) {
            view.setBackgroundDrawable(ShapeUtil.getDrawable(radius, Color.TRANSPARENT, Math.max(1, Util.toDip(1)), color));
        }
    }

    /**
     * Shows the drawable resId in imageView, dropping any image still loading for it.
     */
    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            ImageLoaderUtil.cancel(imageView);
            imageView.setImageResource(resId);
        }
    }
}
