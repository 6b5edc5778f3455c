package com.zenbefen.android.factory.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类：mContext 为页面自身，bundle 为 Intent 中 "extra" 的 Bundle（没有时为空 Bundle）
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored there already see them.
        mContext = this;
        Intent intent = getIntent();
        Bundle extra = null;
        if (intent != null) {
            try {
                extra = intent.getBundleExtra("extra");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bundle = extra != null ? extra : new Bundle();
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回：关闭当前页面
     */
    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
