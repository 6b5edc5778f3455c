package com.zenbefen.android.factory.util.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers shared by the modules.
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";
    private static final Gson GSON = new Gson();

    /**
     * The value under key as text: strings as they are, numbers and booleans as written, objects
     * and arrays as their JSON text. "" when the object is null, the key is missing or the value
     * is JSON null. Never throws.
     */
    public static String parseJsonBykey(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        Object value = jsonObject.opt(key);
        return value == null ? "" : value.toString();
    }

    /**
     * The JSON text of a bean (Gson); "" for null.
     */
    public static String getJsonString(Object object) {
        if (object == null) {
            return "";
        }
        try {
            return GSON.toJson(object);
        } catch (Throwable e) {
            Log.w(TAG, "getJsonString", e);
            return String.valueOf(object);
        }
    }

    /**
     * The columns of a column answer: a JSON array of {"id","name","outlink","keywords"} (or an
     * object holding it under "data" or "list"). An empty list for an empty or bad answer.
     */
    public static ArrayList<TagBean> getTagBeanList(String response) {
        ArrayList<TagBean> list = new ArrayList<>();
        if (response == null || response.trim().length() == 0) {
            return list;
        }
        try {
            String text = response.trim();
            JSONArray array;
            if (text.startsWith("{")) {
                JSONObject object = new JSONObject(text);
                array = object.optJSONArray("data");
                if (array == null) {
                    array = object.optJSONArray("list");
                }
                if (array == null) {
                    return list;
                }
            } else {
                array = new JSONArray(text);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                TagBean bean = new TagBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setLinkUrl(parseJsonBykey(obj, "outlink"));
                bean.setKeyword(parseJsonBykey(obj, "keywords"));
                list.add(bean);
            }
        } catch (Exception e) {
            Log.w(TAG, "getTagBeanList", e);
        }
        return list;
    }

    /**
     * The NavBean's columns as a new list; an empty list for a null NavBean or list.
     */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        ArrayList<TagBean> list = new ArrayList<>();
        if (navBean == null) {
            return list;
        }
        List<TagBean> navList = navBean.getList();
        if (navList != null) {
            for (TagBean bean : navList) {
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * The share parameters held by object, as strings: a Map's entries, a JSON object text's
     * top-level keys, or a bean's fields (nested values as JSON text). Null gives an empty map.
     * The map is a new HashMap the caller may change.
     */
    public static Map<String, String> getShareMap(Object object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        try {
            if (object instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            } else if (object instanceof String || object instanceof JSONObject) {
                JSONObject json = object instanceof JSONObject ? (JSONObject) object : new JSONObject((String) object);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!json.isNull(key)) {
                        map.put(key, parseJsonBykey(json, key));
                    }
                }
            } else {
                JsonElement tree = GSON.toJsonTree(object);
                if (tree != null && tree.isJsonObject()) {
                    JsonObject json = tree.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        JsonElement value = entry.getValue();
                        if (value == null || value.isJsonNull()) {
                            continue;
                        }
                        map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getShareMap", e);
        }
        return map;
    }
}
