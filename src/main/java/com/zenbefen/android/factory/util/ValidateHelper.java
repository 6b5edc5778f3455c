package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks a server answer: false for an empty answer, one that is not JSON, or an error answer (an
 * object, or an array's first object, holding "ErrorCode" or "error_code"). With showToast the
 * error answer's text ("ErrorText" / "error_message") is shown.
 */
public class ValidateHelper {

    /** isValidData(context, json, true). */
    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showToast) {
        return check(context, json, showToast);
    }

    /** The same check for the Hoge API's answers. */
    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        return check(context, json, showToast);
    }

    private static boolean check(Context context, String json, boolean showToast) {
        if (json == null || TextUtils.isEmpty(json.trim())) {
            return false;
        }
        String text = json.trim();
        JSONObject first;
        try {
            if (text.startsWith("[")) {
                first = new JSONArray(text).optJSONObject(0);
            } else if (text.startsWith("{")) {
                first = new JSONObject(text);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        if (first != null && (first.has("ErrorCode") || first.has("error_code"))) {
            if (showToast && context != null) {
                String msg = first.optString("ErrorText", first.optString("error_message", ""));
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.showToast(context, msg);
                }
            }
            return false;
        }
        return true;
    }
}
