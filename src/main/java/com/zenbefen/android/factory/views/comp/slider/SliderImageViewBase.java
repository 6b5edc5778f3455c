package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表头部的幻灯：ViewPager 翻页显示每张图片，底部是标题和页码指示（圆点或数字），
 * 显示在窗口中且多于一页时自动轮播，拖动时暂停。
 */
public class SliderImageViewBase extends FrameLayout {
    /** 圆点指示；其他值为数字指示，如 2/5 */
    private static final int INDICATOR_POINT = 0;
    private static final long AUTO_PLAY_INTERVAL = 4000;

    private int indicatorStyle = INDICATOR_POINT;
    private boolean showTitle = true;
    private List<String> titles = new ArrayList<>();
    private List<SliderDataBean> sliderData;
    private List headItems;
    private final List<SliderImageViewItem> items = new ArrayList<>();

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView adLabel;
    private final TextView titleView;
    private final LinearLayout pointLayout;
    private final TextView numberView;

    private boolean attached;
    private boolean dragging;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SliderImageViewItem item = items.get(position);
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            int index = items.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    };

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
            }
            scheduleAutoPlay();
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = SizeUtils.dp2px(10);
        bottomBar.setPadding(pad, SizeUtils.dp2px(16), pad, SizeUtils.dp2px(8));
        bottomBar.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x00000000, 0x99000000}));

        adLabel = new TextView(context);
        adLabel.setText(R.string.mixlist_slider_ad);
        adLabel.setTextColor(Color.WHITE);
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        adLabel.setPadding(SizeUtils.dp2px(3), 0, SizeUtils.dp2px(3), 0);
        GradientDrawable adBg = new GradientDrawable();
        adBg.setCornerRadius(SizeUtils.dp2px(2));
        adBg.setStroke(1, Color.WHITE);
        adLabel.setBackgroundDrawable(adBg);
        adLabel.setVisibility(GONE);
        LinearLayout.LayoutParams adLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adLp.rightMargin = SizeUtils.dp2px(6);
        bottomBar.addView(adLabel, adLp);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        pointLayout = new LinearLayout(context);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(pointLayout);

        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bottomBar.addView(numberView);

        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBottomBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (dragging) {
                    removeCallbacks(autoPlay);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scheduleAutoPlay();
                }
            }
        });
    }

    /**
     * 幻灯尺寸（px）：铺满宽度（width 即屏宽），高度为 height。
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = height;
        }
        setLayoutParams(lp);
    }

    /**
     * 页码指示样式：0 圆点，1 数字。
     */
    public void setPageIndicator(int style) {
        indicatorStyle = style;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** 各页标题，与幻灯数据同序 */
    public void setTitles(List<String> titles) {
        this.titles = titles != null ? titles : new ArrayList<String>();
    }

    /**
     * 各页的附加数据（是否广告等），与幻灯数据同序。
     */
    public void setSliderData(List<SliderDataBean> sliderData, Object listener) {
        this.sliderData = sliderData;
    }

    /** 幻灯数据；没有标题时用其中的标题 */
    public void setHeadItems(List headItems) {
        this.headItems = headItems;
    }

    /**
     * 建立 n + 2 页，位置 0..n+1 依次交给 callback 加载图片。
     * （调用方传入的是幻灯数据条数减 2，所以每条数据都有一页。）
     */
    public void setImages(int n, LoadImageCallback callback) {
        items.clear();
        int count = Math.max(0, n + 2);
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(getContext());
            if (callback != null) {
                callback.loadImage(i, item);
            }
            items.add(item);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 显示第一页并开始轮播。
     */
    public void show(Context context) {
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        buildPoints();
        viewPager.setCurrentItem(0, false);
        updateBottomBar(0);
        scheduleAutoPlay();
    }

    private void buildPoints() {
        pointLayout.removeAllViews();
        if (indicatorStyle != INDICATOR_POINT || items.size() <= 1) {
            return;
        }
        int size = SizeUtils.dp2px(6);
        for (int i = 0; i < items.size(); i++) {
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            point.setBackgroundDrawable(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = SizeUtils.dp2px(5);
            pointLayout.addView(point, lp);
        }
    }

    private void updateBottomBar(int position) {
        String title = null;
        if (position >= 0 && position < titles.size()) {
            title = titles.get(position);
        } else if (headItems != null && position >= 0 && position < headItems.size()
                && headItems.get(position) instanceof ItemBaseBean) {
            title = ((ItemBaseBean) headItems.get(position)).getTitle();
        }
        titleView.setText(title == null ? "" : title);
        titleView.setVisibility(showTitle ? VISIBLE : INVISIBLE);

        boolean isAd = sliderData != null && position >= 0 && position < sliderData.size()
                && sliderData.get(position) != null && sliderData.get(position).isAd();
        adLabel.setVisibility(showTitle && isAd ? VISIBLE : GONE);

        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            pointLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
        boolean number = indicatorStyle != INDICATOR_POINT && items.size() > 1;
        numberView.setVisibility(number ? VISIBLE : GONE);
        numberView.setText((position + 1) + "/" + items.size());
        bottomBar.setVisibility(showTitle || items.size() > 1 ? VISIBLE : GONE);
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlay);
        if (attached && !dragging && items.size() > 1 && getWindowVisibility() == VISIBLE) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            scheduleAutoPlay();
        } else {
            removeCallbacks(autoPlay);
        }
    }
}
