package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：同一个监听器在 MIN_CLICK_DELAY_TIME 内的再次点击被忽略
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 600;

    private boolean clicked;
    private long lastClickTime;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (clicked && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onClickEffective(v);
    }
}
