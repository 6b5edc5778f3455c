/*
 * Ties a ViewFlipper's auto-flip to three conditions: page visibility forwarded by the list page,
 * attachment to a window, and having more than one child. Every change to any of them (the
 * visibility call, a child added or removed, attach, detach) runs updateFlipping. updateFlipping
 * starts or stops flipping from the current state. Each flip slides the new child up from below
 * while the old one slides out above, over half a second.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 向上翻动的 ViewFlipper，只在可见时翻动：所在页面可见、在窗口中且多于一页时每 3 秒翻一页，否则停止。
 */
public class Mix10ViewFipper extends ViewFlipper {
    /** 所在页面是否可见；收到页面的可见性之前按可见处理 */
    private boolean pageVisible = true;
    /**
     * Set only by the attach and detach callbacks. It starts false, so children added before
     * attachment do not start flipping.
     */
    private boolean attached;

    public Mix10ViewFipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: 1 is one height below and -1 is one height
     * above.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /** 页面可见性（由列表页转发）：0（VISIBLE）时翻动，其他值停止 */
    public void setOnWindowVisibilityChanged(int visibility) {
        pageVisible = visibility == VISIBLE;
        updateFlipping();
    }

    private void updateFlipping() {
        if (pageVisible && attached && getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateFlipping();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateFlipping();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateFlipping();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops flipping while still attached, before passing the detach on to the superclass.
        attached = false;
        updateFlipping();
        super.onDetachedFromWindow();
    }
}
