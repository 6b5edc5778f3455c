/*
 * Linear layout manager whose canScrollVertically always returns false, so the nested list never
 * scrolls vertically by itself.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在列表行中的子列表：自身不纵向滚动，滑动交给外层列表。
 */
public class Mix10LinearLayoutManager extends LinearLayoutManager {

    public Mix10LinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
