package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.Util;

/**
 * Size conversions with the display density.
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        return Util.toDip(dpValue);
    }
}
