/*
 * Holds a single CommonNavigator filling the frame and forwards ViewPager page callbacks to it.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 标题导航的容器：放入一个 CommonNavigator，并把 ViewPager 的翻页事件转给它。
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Removes the previous navigator first, so only one child remains.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // setNavigator must be called before page events arrive.
        mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        mNavigator.onPageSelected(position);
    }

    /**
     * Scroll state is not forwarded; the navigator reacts only to offsets and selection.
     */
    public void onPageScrollStateChanged(int state) {
    }
}
