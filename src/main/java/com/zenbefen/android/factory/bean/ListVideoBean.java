package com.zenbefen.android.factory.bean;

/**
 * Tag of a list cover: the video to play and the row it belongs to.
 */
public class ListVideoBean {
    private String url;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
