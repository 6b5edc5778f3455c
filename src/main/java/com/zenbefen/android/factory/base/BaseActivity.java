/*
 * Base for the app's activities: it sets mContext and bundle before the framework restores state,
 * and routes the back key through goBack, which finishes the activity unless overridden.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类：bundle 为 Intent 中 "extra" 的 Bundle（没有时为空 Bundle）
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 super.onCreate 之前：那里恢复的 Fragment 已经能用到它们
        mContext = this;
        bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            bundle = new Bundle();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Override point for back navigation; both onBackPressed and HogeActionBar's back button end
     * here.
     */
    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
