/*
 * Holds the column list of a navigation answer. getList returns the stored list itself, which may
 * be null.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.TagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 导航数据：栏目列表。
 */
public class NavBean implements Serializable {
    private List<TagBean> list;

    public List<TagBean> getList() {
        return list;
    }
}
