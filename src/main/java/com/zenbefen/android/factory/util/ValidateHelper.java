package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks a server answer: false for an empty answer, one that is not JSON, or an error answer (an
 * object, or an array's first object, holding "ErrorCode" or "error_code"), whose text is shown
 * with showToast.
 */
public class ValidateHelper {

    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        return isValidData(context, json, showToast);
    }

    public static boolean isValidData(Context context, String json, boolean showToast) {
        JSONObject first;
        try {
            String text = json.trim();
            first = text.startsWith("[") ? new JSONArray(text).optJSONObject(0) : new JSONObject(text);
        } catch (Exception e) {
            return false;
        }
        if (first != null && (first.has("ErrorCode") || first.has("error_code"))) {
            if (showToast) {
                CustomToast.showToast(context, first.optString("ErrorText", first.optString("error_message")));
            }
            return false;
        }
        return true;
    }
}
