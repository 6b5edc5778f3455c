/*
 * Builds GradientDrawables filled with one colour, with corner radii given in px, optionally
 * bordered.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * Rectangle drawables with rounded corners (radii in px).
 */
public class ShapeUtil {

    public static GradientDrawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Adds a border of strokeWidth px to the filled drawable from the two-argument overload.
     */
    public static GradientDrawable getDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = getDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Corners: top left, top right, bottom right, bottom left. */
    public static GradientDrawable getRoundDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        // Each corner takes an x and a y radius, so eight values are needed. For example, (c, 8,
        // 8, 0, 0) rounds only the top corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }
}
