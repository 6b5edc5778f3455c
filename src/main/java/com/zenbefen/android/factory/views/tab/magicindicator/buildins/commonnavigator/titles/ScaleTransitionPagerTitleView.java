/*
 * A text title that, besides its superclass's color switch, scales to mMaxScale (1.2 unless set)
 * when selected and back to 1 when deselected.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 选中时放大到 maxScale 倍的标题。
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
    public void onSelected() {
        super.onSelected();
        // Scaling leaves the layout size unchanged, so neighbouring titles keep their places.
        setScaleX(mMaxScale);
        setScaleY(mMaxScale);
    }

    @Override
    public void onDeselected() {
        super.onDeselected();
        setScaleX(1f);
        setScaleY(1f);
    }
}
