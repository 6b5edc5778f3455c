package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * An index picture by its full URL.
 */
public class IndexPicBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The URL of an image object {"host","dir","filepath","filename"}; "" for null. */
    public static String toUrl(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
    }
}
