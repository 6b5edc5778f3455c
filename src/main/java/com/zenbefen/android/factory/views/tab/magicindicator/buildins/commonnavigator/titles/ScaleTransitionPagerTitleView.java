package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 颜色渐变并放大的标题：完全选中时放大到 maxScale 倍。
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMaxScale = 1.2f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void onSelectionProgress(float fraction) {
        setTextColor(blend(mNormalColor, mSelectedColor, fraction));
        float scale = 1f + (mMaxScale - 1f) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
