package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration (assets/config.json, or another app's from the server). Keys like
 * "attrs/CompColumnBar/openColumn" are first looked up whole in the map, else the JSON is walked.
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<String, String>();
    public static Map<String, String> baseset_map = new HashMap<String, String>();
    public static Map<String, String> api_map = new HashMap<String, String>();

    private static Map<String, Map<String, String>> module_maps = new HashMap<String, Map<String, String>>();
    private static List<String> menu_signs = new ArrayList<String>();

    /** Makes json (a whole configuration) the current one; false, changing nothing, when it is bad. */
    public static boolean loadConfig(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, Map<String, String>> modules = new HashMap<String, Map<String, String>>();
            JSONArray array = obj.optJSONArray("modules");
            for (int i = 0; array != null && i < array.length(); i++) {
                Map<String, String> module = toMap(array.optString(i));
                modules.put(module.get("uniqueid"), module);
            }
            List<String> menu = new ArrayList<String>();
            array = obj.optJSONArray("menu");
            for (int i = 0; array != null && i < array.length(); i++) {
                menu.add(array.optString(i));
            }
            config_map = toMap(json);
            baseset_map = toMap(config_map.get("baseset"));
            api_map = toMap(config_map.get("api"));
            module_maps = modules;
            menu_signs = menu;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The module's data (uniqueid, name, native_ui, api, attrs), or null when unknown. */
    public static Map<String, String> getModuleData(String sign) {
        return module_maps.get(sign);
    }

    /** The modules of the bottom menu, in order. */
    public static List<Map<String, String>> getMenuModules() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String sign : menu_signs) {
            if (module_maps.get(sign) != null) {
                list.add(module_maps.get(sign));
            }
        }
        return list;
    }

    /** True when the module is not in the bottom menu. */
    public static boolean isMoreModule(String sign) {
        return !menu_signs.contains(sign);
    }

    /** Top-level keys of a JSON object, nested values as JSON text; empty for null or bad text. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.isNull(key) ? "" : obj.get(key).toString());
            }
        } catch (Exception e) {
            // null or not an object: empty
        }
        return map;
    }

    /** The value of key ("a/b/c"), or def when it is missing or empty. */
    public static String getMultiValue(Map<String, String> map, String key, String def) {
        String value = map == null ? null : map.get(key);
        if (value == null && map != null) {
            String[] parts = key.split("/");
            value = map.get(parts[0]);
            try {
                for (int i = 1; i < parts.length && value != null; i++) {
                    JSONObject obj = new JSONObject(value);
                    value = obj.isNull(parts[i]) ? null : obj.get(parts[i]).toString();
                }
            } catch (Exception e) {
                value = null;
            }
        }
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** getMultiValue as an int (decimals truncated); def when missing or not a number. */
    public static int getMultiNum(Map<String, String> map, String key, int def) {
        try {
            return (int) Double.parseDouble(getMultiValue(map, key, "" + def).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** getMultiValue as a colour ("#rrggbb" or "#aarrggbb"); def when missing or bad. */
    public static int getMultiColor(Map<String, String> map, String key, String def) {
        try {
            return Color.parseColor(getMultiValue(map, key, def).trim());
        } catch (RuntimeException e) {
            return Color.parseColor(def);
        }
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getMultiValue(map, key, "");
    }

    /** The URL under key with each param appended as "&k=v" (URL-encoded; "?" when it has none). */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(map, key));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(entry.getKey()))
                    .append('=').append(encode(entry.getValue()));
        }
        return url.toString();
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
