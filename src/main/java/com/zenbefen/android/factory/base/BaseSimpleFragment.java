/*
 * Base for module fragments. onAttach keeps the context; onCreate reads "sign" and
 * "hide_actionBar" from the arguments and loads the module's configuration, API map, database and
 * request helper. onCreateView builds a fresh vertical root on every call, creating actionBar
 * before getContentView runs. The returned content is detached from any old parent and added under
 * the bar. onDestroy drops this fragment's pending requests through destoryRequest before the
 * framework's own teardown.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块 Fragment 的基类（参数 "sign"）。每次 onCreateView：状态栏占位 layout_4、标题栏、getContentView 的内容
 * 自上而下排列，之后调用 initActionBar()。基类不注册 EventUtil。
 */
public abstract class BaseSimpleFragment extends Fragment {
    /**
     * Set in onAttach, so it is still null before attach; onCreate needs it for the request
     * helper.
     */
    protected Context mContext;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;

    protected View mContentView;
    protected HogeActionBar actionBar;
    /** 参数 "hide_actionBar" 为 true 时不显示标题栏 */
    protected boolean hide_actionBar;
    protected Object tintManager;
    /** 状态栏占位（高度 0，没有沉浸式状态栏） */
    protected View layout_4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; a fragment created without them has null from
        // getArguments(), and this line throws.
        sign = getArguments().getString("sign");
        hide_actionBar = getArguments().getBoolean("hide_actionBar");
        // An unknown sign leaves module_data as an empty map, so lookups such as "name" and "api"
        // return null.
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        layout_4 = new View(mContext);
        root.addView(layout_4, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        actionBar = new HogeActionBar(mContext);
        root.addView(actionBar);
        if (hide_actionBar) {
            // The flag is passed on, but the visibility set on the next line is what hides the
            // bar.
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
        // Content is built before initActionBar runs, so an override of initActionBar can use
        // views made in getContentView.
        View content = getContentView(inflater);
        initActionBar();
        if (content != null) {
            // 复用的内容 View 可能还挂在上一次的根布局上
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Height 0 with weight 1 fills the space under the bar, or the whole root when the bar
            // is gone.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return root;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    /** 默认标题栏：模块名为标题，导航栏配色 */
    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
    }

    /** 内容总在标题栏下面（标题栏隐藏时占满），两种取值布局相同 */
    protected boolean isBelowActionBar() {
        return false;
    }

    protected void initBaseViews(View view) {
    }

    /** 显示内容 View，withAnim 时淡入 */
    protected void showContentView(boolean withAnim, View view) {
        // Visibility is set even without animation; with it, the view fades from transparent to
        // opaque over 300 ms.
        view.setVisibility(View.VISIBLE);
        if (withAnim) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
    }

    /** 栏目数据设置好之后调用，子类可调整 tab */
    protected void dynamicChangeTab() {
    }

    public void left2Right() {
    }

    public void right2Left() {
    }

    /** EventBus 回调；子类注册 EventUtil 后改写 */
    public void onEventMainThread(EventBean event) {
    }

    /** 丢弃本 Fragment 还未返回的请求结果 */
    protected void destoryRequest() {
        mDataRequestUtil.destroy();
    }

    @Override
    public void onDestroy() {
        destoryRequest();
        super.onDestroy();
    }
}
