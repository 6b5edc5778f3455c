package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;

import java.util.HashMap;

public class FavoriteUtil {

    /**
     * Adds the content to the user's favourites, or removes it when isCollect is true, through the
     * api "favorite/add" / "favorite/delete" (form POST with the user's token). A valid answer
     * calls success(id) on the matching listener, with the "id" of the answer ("" when it has
     * none); an error answer or a network failure calls error().
     */
    public static void handlerNetFavor(boolean isCollect, final Context context, String sign, FavorBean bean,
                                       FavorListener addListener, FavorListener removeListener) {
        final FavorListener listener = isCollect ? removeListener : addListener;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, isCollect ? "favorite/delete" : "favorite/add");
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", orEmpty(Variable.SETTING_USER_TOKEN));
        params.put("content_id", orEmpty(bean.getContent_id()));
        params.put("title", orEmpty(bean.getTitle()));
        params.put("mod_uniqueid", orEmpty(bean.getMod_uniqueid()));
        params.put("app_uniqueid", orEmpty(bean.getApp_uniqueid()));
        params.put("brief", orEmpty(bean.getBrief()));
        params.put("indexpic", bean.getIndexpic() == null ? "" : orEmpty(bean.getIndexpic().getUrl()));
        params.put("m3u8", orEmpty(bean.getM3u8()));
        DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (listener == null) {
                    return;
                }
                if (!ValidateHelper.isHogeValidData(context, response, false)) {
                    listener.error();
                    return;
                }
                String id = "";
                try {
                    id = JsonUtil.parseJsonBykey(new JSONObject(response), "id");
                } catch (Exception e) {
                    // 无 id 的应答（如数组）
                }
                listener.success(id);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        }, params);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public interface FavorListener {
        void success(String id);

        void error();
    }
}
