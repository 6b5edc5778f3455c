package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

import android.view.View;

/**
 * Gives the sticky group headers. Positions are item positions (not counting a list header).
 */
public interface PowerGroupListener {
    /**
     * 获取组名，相同组名的相邻项属于同一组；null 表示该项没有组头
     */
    String getGroupName(int position);

    /**
     * 获取组头 View
     */
    View getGroupView(int position);
}
