package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 在缩放渐变之外，选中（过半）时文字加粗。
 */
public class BlodTransitionPagerTitleView extends ScaleTransitionPagerTitleView {

    public BlodTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectionProgress(float fraction) {
        super.onSelectionProgress(fraction);
        Typeface typeface = fraction >= 0.5f ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        if (getTypeface() != typeface) {
            setTypeface(typeface);
        }
    }
}
