/*
 * Column bar for a tabbed page: a MagicIndicator driven by a CommonNavigator, whose adapter builds
 * one scaling title per TagBean plus a fixed-width underline. setModuleData feeds in colours,
 * sizes and height, and setTagBeanList supplies the columns. setCompBar links a ViewPager, and
 * updateViewPager refreshes the titles and re-selects the pager's page. Once tags are set, a list
 * of zero or one column keeps the bar GONE whatever visibility is requested, and the requested
 * value returns when more columns arrive. initNavigatorData fetches the column list, falling back
 * to a database cache keyed by URL.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabPagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目条：一行栏目标题（MagicIndicator + CommonNavigator），点标题切换 ViewPager 的页；
 * 只有一个栏目时不显示。样式取自模块的 attrs/CompColumnBar。
 */
public class CompColumnBarBaseOfTabLayout extends RelativeLayout {
    /**
     * Read again by the adapter each time a title or indicator is built, so later setModuleData
     * calls affect titles built afterwards.
     */
    private Map<String, String> module_data;
    private HogeActionBar actionBar;
    /**
     * Captured once in setActionBar; later changes to the action bar's visibility do not update
     * it.
     */
    private boolean actionBarVisible;
    private final MagicIndicator mTabLayout;
    private final CommonNavigator mNavigator;
    private final List<TagBean> tagBeanList = new ArrayList<>();
    /**
     * False until the first setTagBeanList. Before that, setVisibility passes requests through
     * unchanged, so the bar is not hidden while the columns are still unknown.
     */
    private boolean tagsSet;
    /**
     * The last visibility requested, reapplied by setTagBeanList once the column count is known.
     */
    private int requestedVisibility = VISIBLE;
    private ViewPager mViewPager;
    private int fontColor, selectedFontColor, fontSize;

    private final CommonNavigatorAdapter mNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return tagBeanList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setText(tagBeanList.get(index).getName());
            titleView.setNormalColor(fontColor);
            titleView.setSelectedColor(selectedFontColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // The scale factor is the selected size over the normal size. The default selected
            // size is fontSize + 1, so 15 gives 16/15 ≈ 1.067. The float cast avoids integer
            // division, which would give 1.
            titleView.setMaxScale(ConfigureUtils.getMultiNum(module_data, ModuleData.selectedColumnFontSize, fontSize + 1) / (float) fontSize);
            // Half the configured column space goes on each side, so neighbouring titles end up
            // one full space apart. The default 24 dp gives 12 dp per side.
            int space = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, ModuleData.ColumnSpace, 24)) / 2;
            titleView.setPadding(space, 0, space, 0);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setCompBar do nothing.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY gives the underline the configured fixed width (default 16 dp) instead
            // of the title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, ModuleData.columnUnderLineWidth, 16)));
            indicator.setLineHeight(SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, ModuleData.ColumnUnderLineHeight, 2)));
            indicator.setRoundRadius(SizeUtils.dp2px(1));
            // The underline uses the same colour as the selected title.
            indicator.setColors(selectedFontColor);
            return indicator;
        }
    };

    public CompColumnBarBaseOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        mTabLayout = new MagicIndicator(context);
        // The indicator fills the bar, so the height set in setModuleData controls the row height.
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNavigator = new CommonNavigator(context);
        mNavigator.setAdapter(mNavigatorAdapter);
        mTabLayout.setNavigator(mNavigator);
        // At construction the view has no layout params yet, so setModuleData creates them with
        // the configured height.
        setModuleData(module_data);
    }

    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        // 记下模块原本是否显示导航栏（全屏播放会临时隐藏它）
        actionBarVisible = actionBar != null && actionBar.getVisibility() == VISIBLE;
    }

    /** 退出全屏后导航栏是否应当显示 */
    public boolean getActionBarVisibility() {
        return actionBarVisible;
    }

    /** 按模块配置设置颜色、字号和高度（从 XML 创建时 module_data 为 null，用默认值） */
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        fontColor = ConfigureUtils.getMultiColor(module_data, ModuleData.ColumnFontColor, "#333333");
        // The selected colour comes from the app-wide config map's colour scheme, not from the
        // module, so every module's bar shares it.
        selectedFontColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        fontSize = ConfigureUtils.getMultiNum(module_data, ModuleData.ColumnFontSize, 15);
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, ModuleData.ColumnBackgroundColor, "#ffffff"));
        // Reuses existing params when present, so their type still matches the parent layout; only
        // the height is overwritten.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = getColumnBarHeight();
        setLayoutParams(lp);
        // Rebuilds the titles so new colours and sizes appear on tabs already created.
        mNavigatorAdapter.notifyDataSetChanged();
    }

    /** 绑定 ViewPager：点标题切到对应页 */
    public void setCompBar(ViewPager viewPager, TabPagerViewOfTabLayout tabPagerView) {
        this.mViewPager = viewPager;
        // The flag is not read by updateViewPager, and tabPagerView is not kept.
        updateViewPager(false);
    }

    /** 栏目变化后重建标题，选中当前页 */
    public void updateViewPager(boolean justAddData) {
        mNavigatorAdapter.notifyDataSetChanged();
        if (mViewPager != null && !tagBeanList.isEmpty()) {
            // Clamps the pager's page to the last column: a pager on page 4 with 3 columns selects
            // index 2. Skipped when the list is empty, where size - 1 would be -1.
            mNavigator.onPageSelected(Math.min(mViewPager.getCurrentItem(), tagBeanList.size() - 1));
        }
    }

    public void setTagBeanList(List<TagBean> data) {
        // References are copied into the internal list, so later changes to data do not reach the
        // bar. Null acts as an empty list.
        tagBeanList.clear();
        if (data != null) {
            tagBeanList.addAll(data);
        }
        tagsSet = true;
        // Reapplies the last request so the zero-or-one-column rule takes effect now. Titles are
        // not rebuilt here; updateViewPager or setModuleData does that.
        setVisibility(requestedVisibility);
    }

    /** 两端渐隐遮罩：这里的栏目条不画遮罩 */
    public void setFadeView(boolean left, boolean right) {
    }

    public MagicIndicator getTabLayout() {
        return mTabLayout;
    }

    /** attrs/CompColumnBar/columnHeight（dp，默认 35）换算成 px */
    public int getColumnBarHeight() {
        // For example, 35 dp on a screen with density 3 is 105 px.
        return SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, ModuleData.ColumnHeight, 35));
    }

    /** 只有一个栏目时始终隐藏 */
    @Override
    public void setVisibility(int visibility) {
        requestedVisibility = visibility;
        // After one column is set, setVisibility(VISIBLE) still applies GONE but stores VISIBLE. A
        // later list of three columns then restores VISIBLE.
        super.setVisibility(tagsSet && tagBeanList.size() <= 1 ? GONE : visibility);
    }

    /** 栏目选择层：没有页面打开它（initColumnSort 无人调用），不建 */
    public void initColumnSortLayout(RelativeLayout container) {
    }

    /**
     * 请求模块 api 中 apiKey 的栏目地址：有效应答缓存后交给 listener.success(null, 应答)；
     * 失败或无效时用缓存的应答，没有缓存则 listener.error()。
     */
    public void initNavigatorData(Context context, String apiKey, final IColumnNavigatorListener listener) {
        // module_data must be non-null here, because its api entry gives the URL map.
        final String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")), apiKey);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(getContext(), response)) {
                    // Only valid responses are cached, keyed by URL.
                    Util.save(Util.getFinalDb(), DBDetailBean.class, response, url);
                    // NavBean is passed as null, so listeners get only the raw response.
                    listener.success(null, response);
                } else {
                    answerFromCache(url, listener);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                answerFromCache(url, listener);
            }
        });
    }

    private void answerFromCache(String url, IColumnNavigatorListener listener) {
        DBDetailBean bean = Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        // A cached row with empty data counts as no cache.
        if (bean != null && !Util.isEmpty(bean.getData())) {
            listener.success(null, bean.getData());
        } else {
            listener.error();
        }
    }

    public interface IColumnNavigatorListener {
        void success(NavBean mNavBean, String response);

        void error();
    }
}
