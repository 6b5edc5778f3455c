/*
 * Plain serializable holder of one column's four strings, each stored and returned as given; Java
 * serialization writes all four fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 栏目：id、名称、外链和关键字。
 */
public class TagBean implements Serializable {
    private String id;
    private String name;
    /**
     * Kept as given, possibly null or empty; nothing here checks that it is a URL.
     */
    private String linkUrl;
    private String keyword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
