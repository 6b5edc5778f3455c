/*
 * Shows a mixed list inside a pager view whose pages come from column tags, with the pager built
 * from module_data, the action bar and the child fragment manager. getContentView reads openColumn
 * and builds the pager. It then fills the pager either at once (openColumn 0) or after the column
 * bar has loaded its columns; both paths end in setTagsToView. An empty tag list turns the screen
 * into one untabbed page. Video full-screen events lock paging and hide the action bar and tab
 * bar, and restore them on exit.
 */
package com.zenbefen.android.factory;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModMixListStyle10PagerView;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ModMixListStyle10Fragment extends BaseSimpleFragment {

    private ModMixListStyle10PagerView mPagerView;
    private ArrayList<TagBean> mTagList;
    /**
     * 1, the default, loads columns into a tab bar; 0 shows one page without tabs. setTagsToView
     * sets it to 0 when no tags arrive.
     */
    private int openColumn;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        initModuleData();
        mPagerView = new ModMixListStyle10PagerView(mContext, module_data, actionBar, getChildFragmentManager());
        initNavigator();
        EventUtil.getInstance().register(this);
        ((ViewGroup) mContentView).addView(mPagerView);
        return mContentView;
    }

    private void initModuleData() {
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title is set only from a non-empty "title" argument, so the fragment needs arguments
        // here.
        if (!Util.isEmpty(getArguments().getString("title", ""))) {
            actionBar.setTitle(getArguments().getString("title", ""));
        }
    }

    private void initNavigator() {
        if (openColumn == 0) {
            setTagsToView();
        } else if (mPagerView.getCompColumnBarBase() != null) {
            mPagerView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {
                @Override
                public void success(NavBean mNavBean, String response) {
                    // Without a NavBean the raw response is parsed as a tag list; with one, its
                    // navigation entries are converted to tags.
                    if (mNavBean == null) {
                        mTagList = JsonUtil.getTagBeanList(response);
                    } else {
                        mTagList = JsonUtil.convertNavList2TagList(mNavBean);
                    }
                    setTagsToView();
                }

                @Override
                public void error() {
                    // Without columns the list is shown as one page, as for an empty column list.
                    setTagsToView();
                }
            });
        }
    }

    @Override
    public void left2Right() {

    }

    private void setTagsToView() {
        if (mTagList == null) {
            mTagList = new ArrayList<>();
        }
        // With no tags the screen switches to single-page mode. It writes "0" into module_data so
        // later readers of that key see the change, and adds one blank TagBean so the pager still
        // gets one page. E.g. an error callback leaves mTagList null, which becomes a list holding
        // only that blank tag.
        if (mTagList.size() == 0) {
            openColumn = 0;
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            mPagerView.enableTabBar(false);
            mTagList.add(new TagBean());
        }
        mPagerView.setTabList(mTagList);
        dynamicChangeTab();
        mPagerView.show(getArguments());

        // The content view is revealed 100 ms later, after show has run.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentView(false, mPagerView);
            }
        }, 100);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            if ((Integer) eventBean.object == 2) {//进入全屏
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                // The tab bar is toggled only when openColumn is 1; other values leave it as it
                // is.
                if (openColumn == 1) {
                    mPagerView.enableTabBar(false);
                }

                mPagerView.setCanScroll(false);
            } else {//退出全屏
                // On exit the action bar comes back only if the column bar reports it should be
                // visible; otherwise it stays gone.
                if (mPagerView.getCompColumnBarBase() != null && mPagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                } else {
                    actionBar.setHide_actionBar(false);
                    Util.setVisibility(actionBar, View.GONE);
                }
                if (openColumn == 1) {
                    mPagerView.enableTabBar(true);
                }

                mPagerView.setCanScroll(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPagerView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        try {
            // After super.onDestroy, reflection sets the support Fragment's private
            // mChildFragmentManager field to null; if that field is absent or cannot be set, the
            // exception is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
