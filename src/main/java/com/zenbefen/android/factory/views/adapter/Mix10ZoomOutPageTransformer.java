/*
 * Shrinks ViewPager pages vertically by their distance from the centre, keeping the current page
 * at full height; worked example: position 0.1 gives max(0.875, 0.9) = 0.9.
 */
package com.zenbefen.android.factory.views.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Mix10ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.875f;

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // At -1 or beyond, 1 - |position| is 0 or less, so the fixed MIN_SCALE is the same value
        // scaleFactor would give.
        if(position <= -1) { // (-Infinity,-1]
            // This page is way off-screen to the left.
            page.setScaleY(MIN_SCALE);
        } else if(position < 0) { // (-1,0)
            page.setScaleY(scaleFactor);
        } else if(position >= 0 && position < 1) { // [0,1)
            page.setScaleY(scaleFactor);
        } else if(position >= 1) { // [1,+Infinity)
            // Any |position| of 0.125 or more is clamped to 0.875, so off-centre neighbours never
            // shrink further.
            page.setScaleY(scaleFactor);
        }
    }
}
