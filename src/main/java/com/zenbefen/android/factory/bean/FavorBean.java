/*
 * Each typed setter puts one value under a fixed key of this HashMap, so calling a setter again
 * replaces that key's earlier value, and keys never set are simply absent from the map.
 */
package com.zenbefen.android.factory.bean;

import java.util.HashMap;

/**
 * The form fields a favourite add or delete posts (FavoriteUtil.handlerNetFavor).
 */
public class FavorBean extends HashMap<String, Object> {

    public void setApp_uniqueid(String app_uniqueid) {
        put("app_uniqueid", app_uniqueid);
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        put("mod_uniqueid", mod_uniqueid);
    }

    public void setContent_id(String content_id) {
        put("content_id", content_id);
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setM3u8(String m3u8) {
        put("m3u8", m3u8);
    }

    public void setIndexpic(IndexPicBean indexpic) {
        // Only the picture's URL is stored, not the bean, so indexpic must not be null.
        put("indexpic", indexpic.getUrl());
    }

    public void setBrief(String brief) {
        put("brief", brief);
    }
}
