/*
 * Builds a harvest home screen of two child fragments, a hot list at page 0 and a mine list at
 * page 1. The pages sit in a MyViewPager and are switched by a tab strip placed in the centre of
 * the action bar. getContentView inflates the layout, sets the bottom padding and the pager
 * adapter, and registers for events; initActionBar then builds the tab strip, which needs the
 * pager that initView looked up. Tab taps and pager callbacks share lastIndex, so a tap on the
 * current tab can be told apart from a switch. Video full-screen events hide the action bar and
 * drop the padding, and restore them on exit.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5FragmentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModHarvestStyle5Fragment extends BaseSimpleFragment {

    private MyViewPager viewPager;
    private String[] tabs;
    /**
     * Index of the page last shown, kept both by tab taps and by onPageSelected; it starts at 0,
     * the first page, so a first tap on the first tab counts as a repeat tap.
     */
    private int lastIndex;
    /**
     * Bottom padding in dp; stays 0 when the module is a more module or neither config key is set.
     */
    private int menuHeight = 0;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.harvest5_layout, null);

        // initView must run before initFragment, which sets the adapter on the pager that initView
        // looks up.
        initView();
        initFragment();

        // Paired with the unregister call in onDestroy.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initTabMagicIndicator();
        // The title is cleared because the centre of the action bar holds the tab strip added in
        // initTabMagicIndicator.
        actionBar.setTitle("");
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    private void initView() {
        viewPager = mContentView.findViewById(R.id.viewpager);

        if (!ConfigureUtils.isMoreModule(sign)) {
            // menuActualHeight wins, with menuHeight as its default and 0 after that; e.g. with
            // only menuHeight set to 49, the content gets 49 dp of bottom padding.
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
    }

    private void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        // One bundle is shared by both child fragments, so each gets the same sign as this
        // fragment.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);

        ModHarvestStyle5HotFragment hotFragment = new ModHarvestStyle5HotFragment();
        hotFragment.setArguments(bundle);
        fragmentList.add(hotFragment);

        ModHarvestStyle5MineFragment mineFragment = new ModHarvestStyle5MineFragment();
        mineFragment.setArguments(bundle);
        fragmentList.add(mineFragment);

        // List order fixes page order, and a tab tap moves to the page with the same index, so the
        // entries in R.array.harvest_home_tab must follow the order hot, then mine.
        ModHarvestStyle5FragmentAdapter fragmentAdapter = new ModHarvestStyle5FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTabMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The tab count comes from this string array, not from the fragment list.
        tabs = getResources().getStringArray(R.array.harvest_home_tab);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new BlodTransitionPagerTitleView(context);
                ((ScaleTransitionPagerTitleView) simplePagerTitleView).setMaxScale(8f / 7);
                simplePagerTitleView.setText(tabs[index]);
                // Normal and selected colours are both white, so selection shows only through the
                // scale and the line indicator.
                simplePagerTitleView.setNormalColor(ColorUtil.getColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(ColorUtil.getColor("#ffffff"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setPadding(SizeUtils.dp2px(24), 0, SizeUtils.dp2px(24), 0);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the tab already shown posts RefreshData for this sign as well
                        // as selecting it; e.g. while on page 1, tapping tab 1 posts the event,
                        // and tapping tab 0 only moves.
                        if (index == lastIndex) {
                            EventUtil.getInstance().post(sign, Constants.RefreshData, null);
                        }
                        lastIndex = index;

                        // false jumps to the page without a smooth scroll; when the page changes,
                        // onPageSelected also sets lastIndex.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 12 dp width set below, not at the
                // title's width, 2 dp high with 1 dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(12));
                indicator.setRoundRadius(SizeUtils.dp2px(1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });

        final MagicIndicator magicIndicator = new MagicIndicator(mContext);
        magicIndicator.setNavigator(commonNavigator);

        // Every pager callback is forwarded to the indicator so the strip follows swipes, and
        // swiped pages also update lastIndex.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                lastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The strip is centred at wrap-content size inside the action bar's centre layout.
        actionBar.getCenterLayout().addView(magicIndicator, lp);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            // object must be an Integer; 2 enters full screen and any other value exits. Entering
            // drops the bottom padding so content fills the screen, and exiting restores the
            // menuHeight padding.
            if ((Integer) eventBean.object == 2) {//进入全屏
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);

                mContentView.setPadding(0, 0, 0, 0);
            } else {//退出全屏
                Util.setVisibility(actionBar, View.VISIBLE);
                mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
