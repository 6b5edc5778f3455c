package com.zenbefen.android.factory.util;

import android.graphics.Color;

/**
 * Colour text to colour int.
 */
public class ColorUtil {

    /**
     * The colour of "#RRGGBB", "#AARRGGBB", "#RGB" or "#ARGB" (the '#' may be left out, spaces
     * around are ignored). Null, empty or bad text gives black.
     */
    public static int getColor(String color) {
        if (color == null) {
            return Color.BLACK;
        }
        String hex = color.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (hex.length() == 3 || hex.length() == 4) {
            // Short form: each digit doubled.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hex.length(); i++) {
                sb.append(hex.charAt(i)).append(hex.charAt(i));
            }
            hex = sb.toString();
        }
        if (hex.length() != 6 && hex.length() != 8) {
            return Color.BLACK;
        }
        try {
            long value = Long.parseLong(hex, 16);
            if (hex.length() == 6) {
                value |= 0xFF000000L;
            }
            return (int) value;
        } catch (NumberFormatException e) {
            return Color.BLACK;
        }
    }
}
