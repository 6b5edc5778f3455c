/*
 * Adds an item to the user's favorites or removes it by posting the bean's entries plus the token.
 * The answer is first checked by ValidateHelper without a toast, and only then read for its "id".
 * An error answer that arrives through the success path ends in error(), like a network failure.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class FavoriteUtil {

    /**
     * Posts bean with the user's token to "favorite/add", or "favorite/delete" when isCollect;
     * the matching listener hears success(the answer's "id") or error().
     */
    public static void handlerNetFavor(boolean isCollect, final Context context, String sign, FavorBean bean,
                                       FavorListener addListener, FavorListener removeListener) {
        // isCollect means the item is already collected, so the delete path and removeListener
        // apply.
        final FavorListener listener = isCollect ? removeListener : addListener;
        // The HashMap copy constructor is used so that adding the token leaves bean unchanged.
        HashMap<String, Object> params = new HashMap<>(bean);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, isCollect ? "favorite/delete" : "favorite/add");
        DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(context, response, false)) {
                    listener.error();
                    return;
                }
                try {
                    listener.success(new JSONObject(response).optString("id"));
                } catch (JSONException e) {
                    // A valid answer that is not an object, such as a JSON array, still counts as
                    // success, with id "".
                    listener.success("");
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        }, params);
    }

    public interface FavorListener {
        void success(String id);

        void error();
    }
}
