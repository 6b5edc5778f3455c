package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航条中的一个标题。CommonNavigator 用它通知选中状态。
 */
public interface IPagerTitleView {
    /** 页面停在 index 上 */
    void onSelected(int index);

    /** 选中的页面不是 index */
    void onDeselected(int index);

    /**
     * 翻页过程中的选中程度：0 为未选中，1 为完全选中。
     */
    void onSelectionProgress(float fraction);
}
