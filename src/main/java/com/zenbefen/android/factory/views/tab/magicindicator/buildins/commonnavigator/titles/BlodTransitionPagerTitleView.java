/*
 * Adds bold text on selection to the color and scale changes of the superclass, which run first,
 * and restores the default typeface on deselection.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 放大之外，选中时文字加粗。
 */
public class BlodTransitionPagerTitleView extends ScaleTransitionPagerTitleView {

    public BlodTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected() {
        super.onDeselected();
        setTypeface(Typeface.DEFAULT);
    }
}
