package com.zenbefen.android.factory.bean;

/**
 * A cached answer of a detail or home page request, kept under its URL by Util.save / Util.find.
 * Stored by FinalDb in its own table.
 */
public class DBDetailBean {

    private String url;
    private String data;
    /** When the answer was saved, System.currentTimeMillis() as text. */
    private String save_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
