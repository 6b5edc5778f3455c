/*
 * Base for screens with a title bar. After BaseActivity has set bundle, onCreate reads the "sign"
 * argument, looks up that module's configuration and API map, gets the database and the request
 * helper, and installs a vertical root holding the action bar. setContentView is overridden so a
 * subclass's content goes below the bar and replaces any earlier content. Because the root is set
 * up in super.onCreate, subclasses may call setContentView only after that call.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * 带标题栏的页面：标题栏在上，setContentView 的内容在下。onCreate 读取模块配置后调用 initActionBar()，
 * 子类 onCreate 的其余部分在此之后执行。
 */
public class BaseSimpleActivity extends BaseActivity {
    protected HogeActionBar actionBar;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;

    private LinearLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // An unknown sign leaves module_data as an empty map, so lookups such as "name" and "api"
        // return null instead of throwing.
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mLayoutInflater = LayoutInflater.from(this);

        mRootLayout = new LinearLayout(this);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        actionBar = new HogeActionBar(this);
        mRootLayout.addView(actionBar);
        // super is needed here, because the overridden setContentView would try to add the root
        // into itself.
        super.setContentView(mRootLayout);
        initActionBar();
    }

    /** 默认标题栏：模块名为标题，导航栏配色，返回按钮 */
    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    /** 内容放在标题栏下面，替换之前的内容 */
    @Override
    public void setContentView(View view) {
        // Keeps child 0, the action bar, and removes everything after it; for example, three
        // children leave one.
        mRootLayout.removeViews(1, mRootLayout.getChildCount() - 1);
        // Height 0 with weight 1 lets the content fill whatever space the bar leaves.
        mRootLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the root for its layout params but not attached, because setContentView
        // attaches it.
        setContentView(mLayoutInflater.inflate(layoutResID, mRootLayout, false));
    }

    public void showToast(String msg) {
        CustomToast.showToast(mContext, msg);
    }
}
