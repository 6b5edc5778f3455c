package com.zenbefen.android.factory.util;

import android.graphics.Color;

/**
 * Colour text to colour int.
 */
public class ColorUtil {

    /** The colour of "#RRGGBB" or "#AARRGGBB"; black for bad text. */
    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }
}
