/*
 * Receives the title rectangles after each navigator layout and the page position and offset on
 * each scroll, from which an implementation places itself.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 标题下的指示器：布局后得到各标题的范围，翻页时得到位置和进度（offset 0..1）。
 */
public interface IPagerIndicator {
    void onTitlePositions(List<Rect> titleBounds);

    void onPageScrolled(int position, float offset);
}
