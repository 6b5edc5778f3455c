package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The content a cloud statistics call (praise, collect, comment) is about. Serializable, because
 * it travels in a Bundle to the comment screen.
 */
public class CloudStatisticsShareBean implements Serializable {
    private String id;
    private String title;
    private String module_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
