package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration (assets/config.json, or another app's from the server): the whole
 * config, its baseset and api parts, and each module's data by its uniqueid.
 * Keys like "attrs/CompColumnBar/openColumn" are first looked up whole in the map, else the JSON
 * is walked by the slashes.
 */
public class ConfigureUtils {
    private static final String TAG = "ConfigureUtils";

    /** The whole configuration: top-level keys, nested objects and arrays as JSON text. */
    public static Map<String, String> config_map = new HashMap<String, String>();
    /** The "baseset" part of the configuration. */
    public static Map<String, String> baseset_map = new HashMap<String, String>();
    /** The "api" part of the configuration. */
    public static Map<String, String> api_map = new HashMap<String, String>();

    /** Module data by uniqueid, in the configuration's order. */
    private static Map<String, Map<String, String>> module_maps = new LinkedHashMap<String, Map<String, String>>();
    /** uniqueids of the bottom menu, in order. */
    private static List<String> menu_signs = new ArrayList<String>();
    /** Counts loadConfig calls that succeeded, so the launcher knows when to rebuild. */
    private static int configVersion = 0;

    /**
     * Makes json (a whole configuration) the current one: config_map, baseset_map, api_map, the
     * modules and the menu. Returns false, changing nothing, when json is not a JSON object.
     */
    public static synchronized boolean loadConfig(String json) {
        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (Exception e) {
            Log.e(TAG, "bad configuration", e);
            return false;
        }
        Map<String, Map<String, String>> modules = new LinkedHashMap<String, Map<String, String>>();
        JSONArray moduleArray = obj.optJSONArray("modules");
        if (moduleArray != null) {
            for (int i = 0; i < moduleArray.length(); i++) {
                JSONObject module = moduleArray.optJSONObject(i);
                if (module == null) {
                    continue;
                }
                String sign = module.optString("uniqueid", "");
                if (!TextUtils.isEmpty(sign)) {
                    modules.put(sign, toMap(module.toString()));
                }
            }
        }
        List<String> menu = new ArrayList<String>();
        JSONArray menuArray = obj.optJSONArray("menu");
        if (menuArray != null) {
            for (int i = 0; i < menuArray.length(); i++) {
                String sign = menuArray.optString(i, "");
                if (!TextUtils.isEmpty(sign)) {
                    menu.add(sign);
                }
            }
        }
        config_map = toMap(json);
        baseset_map = toMap(config_map.get("baseset"));
        api_map = toMap(config_map.get("api"));
        module_maps = modules;
        menu_signs = menu;
        configVersion++;
        return true;
    }

    /** Grows by one on every configuration loaded. */
    public static int getConfigVersion() {
        return configVersion;
    }

    /**
     * Replaces every "{api_host}" in text by System property "api_host" when set, else by the
     * text's own "api_host" value (default "localhost:8090").
     */
    public static String resolveHost(String text) {
        if (text == null || !text.contains("{api_host}")) {
            return text;
        }
        String host = System.getProperty("api_host");
        if (TextUtils.isEmpty(host)) {
            host = "localhost:8090";
            try {
                String own = new JSONObject(text).optString("api_host", "");
                if (!TextUtils.isEmpty(own) && !own.contains("{api_host}")) {
                    host = own;
                }
            } catch (JSONException e) {
                // not an object: keep the default host
            }
        }
        return text.replace("{api_host}", host);
    }

    /** The module's data (uniqueid, name, native_ui, api, attrs), or null when unknown. */
    public static Map<String, String> getModuleData(String sign) {
        if (sign == null) {
            return null;
        }
        return module_maps.get(sign);
    }

    /** The modules of the bottom menu, in order (unknown uniqueids are skipped). */
    public static List<Map<String, String>> getMenuModules() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String sign : menu_signs) {
            Map<String, String> module = module_maps.get(sign);
            if (module != null) {
                list.add(module);
            }
        }
        return list;
    }

    /** True when the module is not in the bottom menu. */
    public static boolean isMoreModule(String sign) {
        return sign == null || !menu_signs.contains(sign);
    }

    /**
     * Top-level keys of a JSON object; nested objects and arrays as JSON text, JSON null as "".
     * Never null: empty (and mutable) for null or bad text.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, valueText(obj.opt(key)));
            }
        } catch (JSONException e) {
            Log.w(TAG, "toMap: not a JSON object");
        }
        return map;
    }

    /**
     * The value of key ("a/b/c"), or def when map is null or the value is missing or empty.
     * The whole key is looked up first, then the longest prefix held in the map whose value is
     * JSON walked by the remaining parts.
     */
    public static String getMultiValue(Map<String, String> map, String key, String def) {
        if (map == null || key == null) {
            return def;
        }
        String value = map.get(key);
        if (value == null && key.contains("/")) {
            String[] parts = key.split("/");
            for (int i = parts.length - 1; i >= 1 && value == null; i--) {
                String prefix = TextUtils.join("/", java.util.Arrays.copyOfRange(parts, 0, i));
                String text = map.get(prefix);
                if (text != null) {
                    value = walk(text, parts, i);
                }
            }
        }
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** getMultiValue as an int (a decimal value is truncated); def when missing or not a number. */
    public static int getMultiNum(Map<String, String> map, String key, int def) {
        String value = getMultiValue(map, key, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** getMultiValue as a colour ("#rrggbb" or "#aarrggbb"); def parsed when missing or bad. */
    public static int getMultiColor(Map<String, String> map, String key, String def) {
        String value = getMultiValue(map, key, def);
        Integer color = parseColor(value);
        if (color == null) {
            color = parseColor(def);
        }
        return color == null ? Color.BLACK : color;
    }

    /** The URL under key (see getMultiValue), "" when missing. */
    public static String getUrl(Map<String, String> map, String key) {
        return getMultiValue(map, key, "");
    }

    /** The URL under key with each param appended as "&k=v" (URL-encoded; "?" when it has none). */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        StringBuilder url = new StringBuilder(getUrl(map, key));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&');
                url.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return url.toString();
    }

    private static String walk(String text, String[] parts, int from) {
        Object current;
        try {
            current = new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
        for (int i = from; i < parts.length; i++) {
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).opt(parts[i]);
            if (current == null) {
                return null;
            }
        }
        return valueText(current);
    }

    private static String valueText(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String s = value.trim();
        if (!s.startsWith("#")) {
            s = "#" + s;
        }
        if (s.length() == 4) {
            // #rgb → #rrggbb
            s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
        }
        try {
            return Color.parseColor(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
