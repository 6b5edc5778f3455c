/*
 * Subclasses implement onClickEffective, and onClick passes a click on only when the gap rule
 * holds.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** 防止重复点击：600 ms 内的再次点击被忽略 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    /**
     * The start value of -600 lets the first click through; only accepted clicks move this mark.
     */
    private long lastClickTime = -600;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= 600) {
            lastClickTime = now;
            onClickEffective(v);
        }
    }
}
