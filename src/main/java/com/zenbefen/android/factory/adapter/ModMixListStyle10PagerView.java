/*
 * Builds the tabbed pager for a mix list module. The constructor reads the module's uniqueid as
 * sign, reads the openColumn setting and, unless ConfigureUtils.isMoreModule(sign) is true, a menu
 * height; it then hands the action bar and module data to the column bar. setTabList stores the
 * tags, and show turns them into one ModMixListStyle10SubFragment per tag, reusing fragments
 * cached by tag id across calls; with no tags, show creates a single untagged fragment.
 * onPageSelected records the current page, which show restores and onPause forwards to. If
 * setTabList was never called, show treats the null list as empty.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.ModMixListStyle10SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TabLayout
 */
public class ModMixListStyle10PagerView extends FragmentStatePagerViewOfTabLayout {
    /**
     * Keyed by TagBean id, so repeated show calls reuse one fragment per tag. Two tags with the
     * same id share one fragment, which is then added to mFragments twice.
     */
    private HashMap<String, Fragment> mFragmentsMap;//栏目fragment的Map
    /**
     * Rebuilt from scratch on every show, in tab order. onPause reads it by index.
     */
    private List<Fragment> mFragments;
    /**
     * Last page reported by onPageSelected; it starts at 0.
     */
    private int index;
    private String sign;//sign值
    private int openColumn;
    private FragmentManager fm;
    /**
     * Stays 0 when isMoreModule(sign) is true. Otherwise it is attrs/menuActualHeight, falling
     * back to attrs/menuHeight and then to 0. Every sub fragment receives it under
     * Constants.MENU_HEIGHT.
     */
    private int menuHight;

    public ModMixListStyle10PagerView(Context context, Map<String, String> module_data, HogeActionBar mActionBar, FragmentManager fm) {
        super(context, R.layout.default_tag_pager_layout, module_data, mActionBar);
        this.fm = fm;
        this.sign = module_data.get("uniqueid");
        mFragmentsMap = new HashMap<>();
        // A value of 1 makes show reserve top padding on the pager for the column bar. The default
        // is 0.
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
        mCompColumnBarBase.setActionBar(mActionBar);
        mCompColumnBarBase.setModuleData(module_data);

        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        index = position;
    }

    public void onPause() {
        // Each check must pass, so a pause before any show does nothing, and so does a stale index
        // such as 3 when only 2 fragments exist.
        if (mFragments != null && mFragments.size() > 0 && mFragments.size() > index && mFragments.get(index) != null) {
            mFragments.get(index).onPause();
        }
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /**
     * 设置tab列表数据
     *
     * @param mTagList
     */
    public void setTabList(ArrayList<TagBean> mTagList) {
        this.tagBeanList = mTagList;
    }

    /**
     * bundleParams must be non-null because getString is called on it. Only its id and column_id
     * strings are copied, each defaulting to an empty string.
     */
    public void show(Bundle bundleParams) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }

        //1条栏目展示列表，隐藏tab
        int openColumn = this.openColumn;
        if (tagBeanList.size() == 1) {
            // With a single tab no tab bar is shown, so no padding is reserved for it this time.
            openColumn = 0;
        }

        mFragments = new ArrayList<>();
        //无栏目展示列表模式
        if (tagBeanList.size() == 0) {
            // The tag-less fragment is not cached in mFragmentsMap, so every call creates a new
            // one. The current index is only set in the tagged branch.
            Bundle bundle = new Bundle();
            bundle.putString("id", bundleParams.getString("id", ""));
            bundle.putString("column_id", bundleParams.getString("column_id", ""));

            Fragment fragment = getSubFragment(null, 0, bundle);
            mFragments.add(fragment);
            setViewPagerAdapter(mFragments, tagBeanList, false, fm);
        } else {
            for (int i = 0; i < tagBeanList.size(); i++) {
                TagBean tagBean = tagBeanList.get(i);
                // A cached fragment keeps the arguments it was first created with, so a later
                // bundleParams only reaches tags seen for the first time.
                Fragment fragment = mFragmentsMap.get(tagBean.getId());

                if (fragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bundleParams.getString("id", ""));
                    bundle.putString("column_id", bundleParams.getString("column_id", ""));

                    // The column_id copied just above is replaced by the tag's own id when
                    // getSubFragment treats the tag as an inner column.
                    fragment = getSubFragment(tagBean, i, bundle);
                    mFragmentsMap.put(tagBean.getId(), fragment);
                }
                mFragments.add(fragment);
            }

            setViewPagerAdapter(mFragments, tagBeanList, false, fm);
            if (openColumn == 1) {
                //为tabbar留出高度
                mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
            }
            // Restores the page last recorded by onPageSelected. For example, after a rebuild the
            // pager returns to page 2 if that was the last selection.
            setCurrentIndex(index);
        }
    }

    @Override
    public void enableTabBar(boolean enable) {
        // Unlike show, which only adds padding when openColumn is 1, this keeps the pager's top
        // padding equal to the column bar height exactly while the bar is visible.
        if (enable) {
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
            mViewPager.setPadding(0, mCompColumnBarBase.getColumnBarHeight(), 0, 0);
        } else {
            Util.setVisibility(mCompColumnBarBase, View.GONE);
            mViewPager.setPadding(0, 0, 0, 0);
        }
    }

    private Fragment getSubFragment(TagBean tagBean, int position, Bundle bundle) {
        Fragment fragment = new ModMixListStyle10SubFragment();
        // Both callers in this class pass a bundle; this fallback only covers a null argument.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("sign", sign);
        bundle.putInt(Constants.MENU_HEIGHT, menuHight);
        bundle.putInt("index", position);
        if (tagBean != null) {
            if (TextUtils.isEmpty(tagBean.getLinkUrl()) || tagBean.getLinkUrl().startsWith("mxuinner://")) {
                if (!TextUtils.isEmpty(tagBean.getId())) {
                    bundle.putString("column_id", tagBean.getId());
                }
                if (!TextUtils.isEmpty(tagBean.getName())) {
                    bundle.putString("column_name", tagBean.getName());
                }
                if (!TextUtils.isEmpty(tagBean.getKeyword())) {
                    bundle.putString("keywords", tagBean.getKeyword());
                }
            } else {
                bundle.putString("mxu_params", "mxu_outlink");
                bundle.putString("sign", "web");
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

}
