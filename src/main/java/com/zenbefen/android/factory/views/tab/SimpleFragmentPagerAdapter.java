package com.zenbefen.android.factory.views.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页的 Fragment 适配器：一个栏目一页，页标题为栏目名称。
 */
public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> views;
    private List<TagBean> tags;
    /** 栏目可排序时，页面顺序可能改变，已有页面按新位置重新定位 */
    private boolean openColumnSort;
    private Fragment primary;
    private Fragment hintedPrimary;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> views, List<TagBean> tags) {
        super(fm);
        this.views = views != null ? views : new ArrayList<Fragment>();
        this.tags = tags != null ? tags : new ArrayList<TagBean>();
    }

    public void openColumnSort(boolean openColumnSort) {
        this.openColumnSort = openColumnSort;
    }

    /**
     * 换成新的页面和栏目并刷新；仍在列表中的 Fragment 保留。
     */
    public void updateViews(List<Fragment> views, List<TagBean> tags) {
        this.views = views != null ? views : new ArrayList<Fragment>();
        this.tags = tags != null ? tags : new ArrayList<TagBean>();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        if (index < 0) {
            // 已移除的栏目
            return POSITION_NONE;
        }
        return openColumnSort ? index : POSITION_UNCHANGED;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primary = object instanceof Fragment ? (Fragment) object : null;
    }

    /**
     * 当前页在 setPrimaryItem 时往往还没有 View（首页不会再收到 onPageSelected），
     * 提交后 View 已建好，再告诉它一次“可见”，让它开始加载。
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (primary != null && primary != hintedPrimary && primary.getView() != null && primary.getUserVisibleHint()) {
            hintedPrimary = primary;
            primary.setUserVisibleHint(true);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < tags.size() && tags.get(position) != null) {
            String name = tags.get(position).getName();
            return name == null ? "" : name;
        }
        return "";
    }
}
