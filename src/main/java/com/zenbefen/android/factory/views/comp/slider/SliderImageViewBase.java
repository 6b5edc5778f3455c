/*
 * Image slider built in code. items holds one SliderImageViewItem per page, and the pager adapter
 * hands out these same views instead of creating new ones. setImages rebuilds items and calls the
 * callback for each page. show jumps to page 0, fills the bottom bar and schedules autoplay. Any
 * page change, whether from a swipe or from autoplay, refreshes the title and counter. Autoplay is
 * one delayed Runnable that re-posts itself. Every scheduling path first removes any pending post,
 * so at most one is queued, and nothing is queued unless there are two or more pages and the
 * window is visible.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表头部的幻灯：ViewPager 翻页显示每张图片，底部是标题和页码（如 2/5）；
 * 窗口可见且多于一页时每 4 秒翻一页。
 */
public class SliderImageViewBase extends FrameLayout {
    private final ViewPager viewPager;
    private final TextView titleView, numberView;
    private final List<SliderImageViewItem> items = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean showTitle = true;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 5 pages, index 4 goes to index 0. This
            // was posted only when there were at least two pages.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            // Re-posts itself. scheduleAutoPlay ends the chain once the window is hidden or fewer
            // than two pages remain.
            scheduleAutoPlay();
        }
    };

    public SliderImageViewBase(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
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
                // The view itself is the page key, which matches isViewFromObject.
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-create every page on
                // notifyDataSetChanged, so the new items from setImages replace the old views.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBottomBar(position);
            }
        });
        addView(viewPager);

        LinearLayout bottomBar = new LinearLayout(context);
        int pad = SizeUtils.dp2px(8);
        bottomBar.setPadding(pad, pad, pad, pad);
        bottomBar.setBackgroundColor(0x66000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        bottomBar.addView(numberView);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** 铺满宽度，高 height（px） */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        // Only the height is used; width and module_data are ignored because the slider is full
        // width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** 页码总是显示为数字 */
    public void setPageIndicator(int style) {
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** 各页标题，与幻灯数据同序 */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /** 广告页的标记（只在 AdHub 开启时才有），这里不显示 */
    public void setSliderData(List<SliderDataBean> sliderData, Object listener) {
    }

    /** 标题已由 setTitles 给出 */
    public void setHeadItems(List headItems) {
    }

    /** 建立 n + 2 页（调用方传入幻灯数据条数减 2，所以每条数据一页），位置 0..n+1 交给 callback 加载图片 */
    public void setImages(int n, LoadImageCallback callback) {
        items.clear();
        for (int i = 0; i < n + 2; i++) {
            SliderImageViewItem item = new SliderImageViewItem(getContext());
            // The callback runs before the item is added, with i as the page index.
            callback.loadImage(i, item);
            items.add(item);
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /** 显示第一页并开始轮播 */
    public void show(Context context) {
        // Switches without animation, so the first page shows at once.
        viewPager.setCurrentItem(0, false);
        updateBottomBar(0);
        scheduleAutoPlay();
    }

    private void updateBottomBar(int position) {
        // If there are fewer titles than pages, the later pages get an empty title.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        titleView.setVisibility(showTitle ? VISIBLE : INVISIBLE);
        // The counter is 1-based: index 1 of 5 pages shows 2/5.
        numberView.setText((position + 1) + "/" + items.size());
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlay);
        if (items.size() > 1 && getWindowVisibility() == VISIBLE) {
            postDelayed(autoPlay, 4000);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window cancels the pending flip, and showing it again restarts the 4 second
        // wait.
        scheduleAutoPlay();
    }
}
