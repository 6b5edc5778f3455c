/*
 * Collects one slide's ad flag, title and raw response through setters; response is typed Object,
 * so its shape depends on the caller.
 */
package com.zenbefen.android.factory.bean;

/**
 * 幻灯的一页：是否广告、标题和广告的原始应答。
 */
public class SliderDataBean {
    private boolean isAd;
    private String title;
    private Object response;

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
