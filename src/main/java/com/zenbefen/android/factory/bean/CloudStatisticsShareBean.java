package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The content a cloud statistics call (praise, collect, comment) is about; it travels in Bundles.
 */
public class CloudStatisticsShareBean implements Serializable {
    private final String id;
    private final String title;
    private final String module_id;

    public CloudStatisticsShareBean(String id, String title, String module_id) {
        this.id = id;
        this.title = title;
        this.module_id = module_id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getModule_id() {
        return module_id;
    }
}
