package com.zenbefen.android.factory.util.json;

import com.google.gson.Gson;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers shared by the modules.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** The value under key as text (objects and arrays as JSON text); "" when missing or null. */
    public static String parseJsonBykey(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.opt(key).toString();
    }

    public static String getJsonString(Object object) {
        return GSON.toJson(object);
    }

    /** The columns of a column answer, a JSON array of {"id","name","outlink","keywords"}; empty when bad. */
    public static ArrayList<TagBean> getTagBeanList(String response) {
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TagBean bean = new TagBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setLinkUrl(parseJsonBykey(obj, "outlink"));
                bean.setKeyword(parseJsonBykey(obj, "keywords"));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        return navBean == null || navBean.getList() == null ? new ArrayList<TagBean>() : new ArrayList<>(navBean.getList());
    }

    /** The share parameters of a bean, a Map or JSON text, as strings (top-level keys); empty for null. */
    public static Map<String, String> getShareMap(Object object) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(object instanceof String ? (String) object : GSON.toJson(object));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, parseJsonBykey(json, key));
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }
}
