package com.zenbefen.android.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Lenient conversions of text values from answers and configuration.
 */
public class ConvertUtils {

    /** The whole number in str ("12.7" gives 12); 0 for null or bad text. */
    public static int toInt(String str) {
        try {
            return (int) Double.parseDouble(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** True for "1" and "true" (any case). */
    public static boolean toBoolean(String str) {
        return "1".equals(str) || "true".equalsIgnoreCase(str);
    }

    /** value rounded half up to scale decimal places. */
    public static float round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
