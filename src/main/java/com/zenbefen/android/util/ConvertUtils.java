package com.zenbefen.android.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Lenient conversions of text values from answers and configuration.
 */
public class ConvertUtils {

    /**
     * The whole number in str ("12", " 12 ", "12.7" gives 12); 0 for null, empty or bad text.
     */
    public static int toInt(String str) {
        if (str == null) {
            return 0;
        }
        String s = str.trim();
        if (s.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * True for "1" and "true" (any case, spaces around ignored); false for anything else.
     */
    public static boolean toBoolean(String str) {
        if (str == null) {
            return false;
        }
        String s = str.trim();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /**
     * value rounded half up to scale decimal places, e.g. round(1.2345f, 1) is 1.2.
     */
    public static float round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(Math.max(0, scale), RoundingMode.HALF_UP).floatValue();
    }
}
