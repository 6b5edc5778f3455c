package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块 Fragment 的基类。参数 "sign" 指定模块；每次 onCreateView 新建根布局（RelativeLayout）：
 * 最上面是状态栏占位 layout_4，然后是标题栏 actionBar，下面是 getContentView(inflater) 返回的内容。
 * 顺序：先建标题栏，再 getContentView，最后 initActionBar()（子类的 initActionBar 可以用到内容里的 View）。
 * 基类不注册 EventUtil，需要事件的子类自己注册。
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected Context mContext;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected LayoutInflater mLayoutInflater;

    protected View mContentView;
    protected HogeActionBar actionBar;
    /**
     * 参数 "hide_actionBar" 为 true 时不显示标题栏
     */
    protected boolean hide_actionBar;
    protected Object tintManager;
    /**
     * 状态栏占位 View（根布局最上方，没有沉浸式状态栏时高度为 0）；视频全屏时被隐藏
     */
    protected View layout_4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        sign = args.getString("sign");
        hide_actionBar = args.getBoolean("hide_actionBar", false);
        module_data = TextUtils.isEmpty(sign) ? null : ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        String api = module_data.get("api");
        api_data = TextUtils.isEmpty(api) ? null : ConfigureUtils.toMap(api);
        if (api_data == null) {
            api_data = new HashMap<>();
        }
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;

        actionBar = new HogeActionBar(mContext);
        actionBar.setId(View.generateViewId());
        if (hide_actionBar) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }

        View content = getContentView(inflater);
        initActionBar();

        RelativeLayout root = new RelativeLayout(mContext);

        // Status bar placeholder: no translucent status bar here, so it takes no height.
        layout_4 = new View(mContext);
        layout_4.setId(View.generateViewId());
        RelativeLayout.LayoutParams statusLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        statusLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(layout_4, statusLp);

        if (content != null) {
            // A retained content view may still hang on the previous root.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The content starts below the bar; when the bar is GONE (hidden, fullscreen) the
            // content moves up to the top by itself.
            contentLp.addRule(RelativeLayout.BELOW, actionBar.getId());
            root.addView(content, contentLp);
        }

        RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        barLp.addRule(RelativeLayout.BELOW, layout_4.getId());
        root.addView(actionBar, barLp);
        return root;
    }

    /**
     * 内容 View；每次 onCreateView 调用一次
     */
    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * 默认标题栏：模块名为标题，导航栏配色（attrs/navBarBackground、attrs/navBarTitleColor）
     */
    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333"));
    }

    /**
     * 内容是否在标题栏下面。内容总是从标题栏下方开始（标题栏隐藏时占满），所以两种取值布局相同。
     */
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * 内容根布局准备好之后调用，子类可改写
     */
    protected void initBaseViews(View view) {
    }

    /**
     * 显示内容 View，withAnim 时淡入
     */
    protected void showContentView(boolean withAnim, View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (withAnim) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            view.startAnimation(animation);
        }
    }

    /**
     * 栏目（tab）数据设置好之后、显示之前调用，子类可在此动态调整 tab；默认不做任何事
     */
    protected void dynamicChangeTab() {
    }

    public void left2Right() {
    }

    public void right2Left() {
    }

    /**
     * EventBus 事件回调；子类注册 EventUtil 后改写
     */
    public void onEventMainThread(EventBean event) {
    }

    /**
     * 丢弃本 Fragment 还未返回的请求结果
     */
    protected void destoryRequest() {
        if (mDataRequestUtil != null) {
            mDataRequestUtil.destroy();
        }
    }

    @Override
    public void onDestroy() {
        destoryRequest();
        super.onDestroy();
    }
}
