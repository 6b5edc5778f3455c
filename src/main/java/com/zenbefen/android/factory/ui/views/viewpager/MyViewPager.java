/*
 * Gates both touch entry points on one flag, so when the flag is false the pager neither takes
 * touches from its children nor handles drags itself.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** setCanScroll(false) 后触摸不再翻页（setCurrentItem 仍可用） */
public class MyViewPager extends ViewPager {
    private boolean canScroll = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the child views while scrolling is off.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A false return leaves the event unconsumed, so it goes back up to the parent.
        return canScroll && super.onTouchEvent(ev);
    }
}
