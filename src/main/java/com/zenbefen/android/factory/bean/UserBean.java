/*
 * Keeps the parsed JSON answer and reads each field from it on demand instead of copying fields
 * out. The constructor parses once, and each getter looks its key up through JsonUtil or
 * IndexPicBean.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's profile, as the member API answers it.
 */
public class UserBean {
    private final JSONObject json;

    public UserBean(String json) throws Exception {
        // Text that is not a JSON object throws here, so a bad answer fails at construction rather
        // than in the getters.
        this.json = new JSONObject(json);
    }

    public String getNick_name() {
        return JsonUtil.parseJsonBykey(json, "nick_name");
    }

    public String getAvatar() {
        return IndexPicBean.toUrl(json.optJSONObject("avatar"));
    }

    public String getSex() {
        return JsonUtil.parseJsonBykey(json, "sex");
    }

    public String getBrief() {
        return JsonUtil.parseJsonBykey(json, "brief");
    }

    public String getMobile() {
        return JsonUtil.parseJsonBykey(json, "mobile");
    }

    public String getIs_bind_mobile() {
        return JsonUtil.parseJsonBykey(json, "is_bind_mobile");
    }

    public String getIs_exist_password() {
        return JsonUtil.parseJsonBykey(json, "is_exist_password");
    }

    /** The names of the bound platforms. */
    public List<String> getBind_plats() {
        List<String> names = new ArrayList<>();
        JSONArray plats = json.optJSONArray("bind_plats");
        // When bind_plats is absent the loop ends at once and the list is empty; entries
        // {type_name: A} and {type_name: B} give [A, B].
        for (int i = 0; plats != null && i < plats.length(); i++) {
            names.add(JsonUtil.parseJsonBykey(plats.optJSONObject(i), "type_name"));
        }
        return names;
    }
}
