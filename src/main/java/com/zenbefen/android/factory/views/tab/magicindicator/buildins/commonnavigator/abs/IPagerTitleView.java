/*
 * Lets a title View change its look when selection moves to or away from it.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航条中的一个标题，CommonNavigator 用它通知选中状态。
 */
public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
