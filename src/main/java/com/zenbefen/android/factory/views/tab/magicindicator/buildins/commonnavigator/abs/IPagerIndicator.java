package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 标题下的指示器。CommonNavigator 在布局后给出各标题的位置，翻页时给出进度。
 */
public interface IPagerIndicator {
    /**
     * @param titleBounds   各标题 View 在导航内容中的范围
     * @param contentBounds 各标题文字的范围
     */
    void onTitlePositions(List<Rect> titleBounds, List<Rect> contentBounds);

    /** 当前停在 position 与 position+1 之间，offset 为 0..1 */
    void onPageScrolled(int position, float offset);
}
