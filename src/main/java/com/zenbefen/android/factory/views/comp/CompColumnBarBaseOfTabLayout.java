package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 栏目条：一行栏目标题（MagicIndicator + CommonNavigator），点击标题切换 ViewPager 的页，
 * 左右两端有渐隐遮罩。只有一个栏目时不显示。样式取自模块的 attrs/CompColumnBar。
 */
public class CompColumnBarBaseOfTabLayout extends RelativeLayout {
    private Context mContext;
    private Map<String, String> module_data;
    private HogeActionBar actionBar;
    private boolean actionBarVisible;

    private MagicIndicator mTabLayout;
    private CommonNavigator mNavigator;
    private CommonNavigatorAdapter mNavigatorAdapter;
    private View leftFade, rightFade, bottomLine;

    private final List<TagBean> tagBeanList = new ArrayList<>();
    /** setTagBeanList 调用过之后才按栏目数决定是否隐藏 */
    private boolean tagsSet;
    /** 外部要求的可见性；只有一个栏目时实际为 GONE */
    private int requestedVisibility = VISIBLE;

    private ViewPager mViewPager;
    private RelativeLayout mSortContainer;
    private View mSortPanel;

    private int backgroundColor, fontColor, selectedFontColor;
    private float fontSize, selectedFontSize;

    public CompColumnBarBaseOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        mContext = context;
        this.module_data = module_data;
        initView();
        applyModuleStyle();
    }

    private void initView() {
        mTabLayout = new MagicIndicator(mContext);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int fadeWidth = SizeUtils.dp2px(20);
        leftFade = new View(mContext);
        LayoutParams leftLp = new LayoutParams(fadeWidth, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(leftFade, leftLp);

        rightFade = new View(mContext);
        LayoutParams rightLp = new LayoutParams(fadeWidth, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightFade, rightLp);

        bottomLine = new View(mContext);
        LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lineLp);

        leftFade.setVisibility(GONE);
        rightFade.setVisibility(GONE);

        mNavigator = new CommonNavigator(mContext);
        mNavigator.setScrollPivotX(0.5f);
        mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createTitleView(context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIndicator(context);
            }
        };
    }

    /** 按模块配置设置颜色、字号和高度 */
    private void applyModuleStyle() {
        backgroundColor = ConfigureUtils.getMultiColor(data(), ModuleData.ColumnBackgroundColor, "#ffffff");
        fontColor = ConfigureUtils.getMultiColor(data(), ModuleData.ColumnFontColor, "#333333");
        selectedFontColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        fontSize = ConfigureUtils.getMultiNum(data(), ModuleData.ColumnFontSize, 15);
        selectedFontSize = ConfigureUtils.getMultiNum(data(), ModuleData.selectedColumnFontSize, (int) fontSize + 1);
        if (fontSize <= 0) {
            fontSize = 15;
        }

        setBackgroundColor(backgroundColor);
        bottomLine.setBackgroundColor(ConfigureUtils.getMultiColor(data(), ModuleData.columnBottomLineColor, "#eeeeee"));
        int transparent = backgroundColor & 0x00ffffff;
        leftFade.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{backgroundColor, transparent}));
        rightFade.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{transparent, backgroundColor}));
        // 已加入父布局时保留父布局的 LayoutParams 类型，只改宽高
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getColumnBarHeight());
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = getColumnBarHeight();
        }
        setLayoutParams(lp);
        // 平分模式：栏目平分整条宽度
        mNavigator.setAdjustMode(ConfigureUtils.getMultiNum(data(), ModuleData.ColumnAverage, 0) == 1);
    }

    /** 模块配置；从 XML 创建时还没有，按空配置处理 */
    private Map<String, String> data() {
        return module_data != null ? module_data : new HashMap<String, String>();
    }

    private IPagerTitleView createTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        TagBean bean = tagBeanList.get(index);
        titleView.setText(bean == null || bean.getName() == null ? "" : bean.getName());
        titleView.setNormalColor(fontColor);
        titleView.setSelectedColor(selectedFontColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        titleView.setMaxScale(selectedFontSize > 0 ? selectedFontSize / fontSize : 1f);
        int space = SizeUtils.dp2px(ConfigureUtils.getMultiNum(data(), ModuleData.ColumnSpace, 24)) / 2;
        titleView.setPadding(space, 0, space, 0);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    private IPagerIndicator createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        int lineWidth = ConfigureUtils.getMultiNum(data(), ModuleData.columnUnderLineWidth, 16);
        if (lineWidth > 0) {
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(SizeUtils.dp2px(lineWidth));
        } else {
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        }
        indicator.setLineHeight(SizeUtils.dp2px(ConfigureUtils.getMultiNum(data(), ModuleData.ColumnUnderLineHeight, 2)));
        indicator.setRoundRadius(SizeUtils.dp2px(ConfigureUtils.getMultiNum(data(), ModuleData.columnUnderLineCorner, 1)));
        indicator.setColors(selectedFontColor);
        return indicator;
    }

    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        // 记下模块原本是否显示导航栏（全屏播放会临时隐藏它）
        actionBarVisible = actionBar != null && actionBar.getVisibility() == VISIBLE;
    }

    /**
     * 退出全屏后导航栏是否应当显示。
     */
    public boolean getActionBarVisibility() {
        return actionBar != null && actionBarVisible;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        applyModuleStyle();
        if (mTabLayout != null && tagsSet) {
            mNavigatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定 ViewPager：点击标题切到对应页，并与当前页同步。
     */
    public void setCompBar(ViewPager viewPager, TabPagerViewOfTabLayout tabPagerView) {
        this.mViewPager = viewPager;
        mNavigator.setAdapter(mNavigatorAdapter);
        mTabLayout.setNavigator(mNavigator);
        mNavigatorAdapter.notifyDataSetChanged();
        syncSelection();
    }

    /**
     * 栏目变化后刷新标题。justAddData 为 true 时只是追加了栏目，当前页不变。
     */
    public void updateViewPager(boolean justAddData) {
        mNavigatorAdapter.notifyDataSetChanged();
        syncSelection();
    }

    private void syncSelection() {
        if (mViewPager != null && !tagBeanList.isEmpty()) {
            int current = Math.min(mViewPager.getCurrentItem(), tagBeanList.size() - 1);
            mNavigator.onPageSelected(current);
        }
    }

    public void setTagBeanList(List<TagBean> data) {
        tagBeanList.clear();
        if (data != null) {
            tagBeanList.addAll(data);
        }
        tagsSet = true;
        applyVisibility();
    }

    /**
     * 左右渐隐遮罩：第一页时只显示右侧，最后一页只显示左侧。平分模式下不显示。
     */
    public void setFadeView(boolean left, boolean right) {
        boolean adjust = ConfigureUtils.getMultiNum(data(), ModuleData.ColumnAverage, 0) == 1;
        leftFade.setVisibility(left && !adjust ? VISIBLE : GONE);
        rightFade.setVisibility(right && !adjust ? VISIBLE : GONE);
    }

    public MagicIndicator getTabLayout() {
        return mTabLayout;
    }

    /**
     * 栏目高度，attrs/CompColumnBar/columnHeight（dp，默认 35）换算成 px。
     */
    public int getColumnBarHeight() {
        return SizeUtils.dp2px(ConfigureUtils.getMultiNum(data(), ModuleData.ColumnHeight, 35));
    }

    @Override
    public void setVisibility(int visibility) {
        requestedVisibility = visibility;
        applyVisibility();
    }

    private void applyVisibility() {
        boolean single = tagsSet && tagBeanList.size() <= 1;
        super.setVisibility(single && requestedVisibility == VISIBLE ? GONE : requestedVisibility);
    }

    /**
     * 栏目选择层（attrs/CompColumnBar/openColumnSort 为 1 时）：栏目条右侧的按钮在 container 中
     * 开关全部栏目的列表，点一个栏目即切过去。
     */
    public void initColumnSortLayout(RelativeLayout container) {
        mSortContainer = container;
        if (container == null || ConfigureUtils.getMultiNum(data(), ModuleData.OpenColumnSort, 0) != 1) {
            return;
        }
        int width = SizeUtils.dp2px(40);
        TextView button = new TextView(mContext);
        button.setText("☰");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(fontColor);
        button.setBackgroundColor(backgroundColor);
        button.setContentDescription(mContext.getString(R.string.mixlist_all_columns));
        LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(button, lp);
        ((LayoutParams) mTabLayout.getLayoutParams()).rightMargin = width;
        ((LayoutParams) rightFade.getLayoutParams()).rightMargin = width;
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortPanel(-1);
            }
        });
    }

    /** 开关栏目选择层；index >= 0 时关闭并切到该栏目 */
    private void toggleSortPanel(int index) {
        if (mSortPanel != null) {
            mSortContainer.removeView(mSortPanel);
            mSortPanel = null;
            if (index >= 0 && mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
            return;
        }
        // 半透明底，点空白处关闭；上部白色区域每行 4 个栏目
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0x66000000);
        panel.setOnClickListener(sortClick(-1));
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        int pad = SizeUtils.dp2px(8);
        content.setPadding(pad, pad, pad, pad);
        panel.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int current = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        LinearLayout row = null;
        for (int i = 0; i < tagBeanList.size() || (row != null && i % 4 != 0); i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(mContext);
                content.addView(row);
            }
            TextView chip = new TextView(mContext);
            if (i < tagBeanList.size()) {
                chip.setText(tagBeanList.get(i) == null ? "" : tagBeanList.get(i).getName());
                chip.setTextColor(i == current ? selectedFontColor : fontColor);
                chip.setBackgroundColor(Color.parseColor("#f5f5f6"));
                chip.setOnClickListener(sortClick(i));
            }
            chip.setGravity(Gravity.CENTER);
            chip.setSingleLine();
            LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(0, SizeUtils.dp2px(32), 1f);
            chipLp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            row.addView(chip, chipLp);
        }
        mSortPanel = panel;
        mSortContainer.addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private OnClickListener sortClick(final int index) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortPanel(index);
            }
        };
    }

    /**
     * 请求模块 api 中 apiKey 对应的栏目地址。有效应答先缓存再交给 listener.success(null, 应答)；
     * 请求失败或应答无效时用缓存的应答，没有缓存则 listener.error()。
     */
    public void initNavigatorData(final Context context, String apiKey, final IColumnNavigatorListener listener) {
        Map<String, String> api_data = null;
        if (module_data != null && !Util.isEmpty(module_data.get("api"))) {
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        }
        if (api_data == null) {
            api_data = new HashMap<>();
        }
        final String url = ConfigureUtils.getUrl(api_data, apiKey);
        final FinalDb fdb = Util.getFinalDb();
        if (Util.isEmpty(url)) {
            if (listener != null) {
                listener.error();
            }
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(context, response)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    if (listener != null) {
                        listener.success(null, response);
                    }
                } else {
                    answerFromCache(fdb, url, listener);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                answerFromCache(fdb, url, listener);
            }
        });
    }

    private void answerFromCache(FinalDb fdb, String url, IColumnNavigatorListener listener) {
        if (listener == null) {
            return;
        }
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !Util.isEmpty(bean.getData())) {
            listener.success(null, bean.getData());
        } else {
            listener.error();
        }
    }

    /**
     * 栏目数据回调：success 给出解析好的 NavBean（可为 null）和原始应答。
     */
    public interface IColumnNavigatorListener {
        void success(NavBean mNavBean, String response);

        void error();
    }
}
