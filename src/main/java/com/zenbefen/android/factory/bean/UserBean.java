package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in member's profile from the member API (detail, update and avatar answers).
 */
public class UserBean {
    private String nick_name;
    private String avatar;
    private String sex;
    private String brief;
    private String mobile;
    private String is_bind_mobile;
    private String is_exist_password;
    private List<String> bind_plats = new ArrayList<>();

    /**
     * Parses {"member_id","nick_name","avatar":{host,dir,filepath,filename},"sex","brief","mobile",
     * "is_bind_mobile","is_exist_password","bind_plats":[{"type","type_name"}]}; null for an empty
     * or non-object answer. avatar becomes the joined image URL, each bound platform its
     * type_name (else its type).
     */
    public static UserBean parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            UserBean bean = new UserBean();
            bean.nick_name = JsonUtil.parseJsonBykey(obj, "nick_name");
            JSONObject avatar = obj.optJSONObject("avatar");
            bean.avatar = avatar != null ? IndexPicBean.toUrl(avatar) : JsonUtil.parseJsonBykey(obj, "avatar");
            bean.sex = JsonUtil.parseJsonBykey(obj, "sex");
            bean.brief = JsonUtil.parseJsonBykey(obj, "brief");
            bean.mobile = JsonUtil.parseJsonBykey(obj, "mobile");
            bean.is_bind_mobile = JsonUtil.parseJsonBykey(obj, "is_bind_mobile");
            bean.is_exist_password = JsonUtil.parseJsonBykey(obj, "is_exist_password");
            JSONArray plats = obj.optJSONArray("bind_plats");
            for (int i = 0; plats != null && i < plats.length(); i++) {
                JSONObject plat = plats.optJSONObject(i);
                String name = JsonUtil.parseJsonBykey(plat, "type_name");
                bean.bind_plats.add(TextUtils.isEmpty(name) ? JsonUtil.parseJsonBykey(plat, "type") : name);
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getBrief() {
        return brief;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public List<String> getBind_plats() {
        return bind_plats;
    }
}
