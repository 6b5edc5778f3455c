package com.zenbefen.android.factory.bean;

/**
 * A cached answer of a list request, kept under its URL by Util.save / Util.find.
 */
public class DBListBean {

    private String url;
    private String data;

    public String getData() {
        return data;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(String data) {
        this.data = data;
    }
}
