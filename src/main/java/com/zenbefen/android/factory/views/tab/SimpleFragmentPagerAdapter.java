/*
 * Feeds a ViewPager with a caller-supplied list of Fragments, one page per entry, through
 * FragmentStatePagerAdapter. updateViews swaps the list, and getItemPosition then keeps pages
 * whose Fragment is still in the list and drops the others. The tags lists are accepted but not
 * read. finishUpdate repeats the visible hint to the current page once that page has a View.
 */
package com.zenbefen.android.factory.views.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * 栏目页的 Fragment 适配器：一个栏目一页。
 */
public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> views;
    /**
     * primary is the Fragment last made the current page; hintedPrimary is the one that already
     * got the repeated hint, so each new current page gets it once.
     */
    private Fragment primary, hintedPrimary;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> views, List<TagBean> tags) {
        super(fm);
        this.views = views;
    }

    /** 栏目排序没有页面打开，页面顺序不变 */
    public void openColumnSort(boolean openColumnSort) {
    }

    public void updateViews(List<Fragment> views, List<TagBean> tags) {
        this.views = views;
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
        // Fragment equality is identity, so a Fragment missing from the new list returns
        // POSITION_NONE and its page is removed.
        return views.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primary = (Fragment) object;
    }

    /** 当前页在 setPrimaryItem 时往往还没有 View：建好后再告诉它一次“可见”，让它开始加载 */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (primary != null && primary != hintedPrimary && primary.getView() != null && primary.getUserVisibleHint()) {
            hintedPrimary = primary;
            primary.setUserVisibleHint(true);
        }
    }
}
