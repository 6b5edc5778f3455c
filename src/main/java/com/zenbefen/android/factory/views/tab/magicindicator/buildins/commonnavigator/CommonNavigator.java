package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标题导航：一行标题（来自 adapter），其上叠一层指示器。
 * 翻页时更新标题的选中状态、移动指示器，并把当前标题滚到 scrollPivotX 处。
 * adjustMode 为 true 时标题平分宽度，不滚动。
 */
public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;

    private int mSelectedIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /** 最近一次 onPageScrolled 的位置，布局完成后用来摆放指示器 */
    private int mLastPosition;
    private float mLastOffset;

    private final List<Rect> mTitleBounds = new ArrayList<>();
    private final List<Rect> mContentBounds = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public void setAdjustMode(boolean adjustMode) {
        if (mAdjustMode != adjustMode) {
            mAdjustMode = adjustMode;
            if (mAdapter != null) {
                rebuild();
            }
        }
    }

    /**
     * 选中标题停靠的位置，占导航宽度的比例（0 靠左，0.5 居中）。
     */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /**
     * 按 adapter 重建标题和指示器，选中项保持（超出时取最后一项）。
     */
    private void rebuild() {
        mTitleContainer.removeAllViews();
        if (mIndicator != null) {
            mContent.removeView((View) mIndicator);
            mIndicator = null;
        }
        setFillViewport(mAdjustMode);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (!(titleView instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) titleView, lp);
        }
        if (mAdapter != null) {
            IPagerIndicator indicator = mAdapter.getIndicator(getContext());
            if (indicator instanceof View) {
                mIndicator = indicator;
                mContent.addView((View) indicator, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(0, count - 1);
        }
        mLastPosition = mSelectedIndex;
        mLastOffset = 0;
        updateTitleStates();
        requestLayout();
    }

    private int getTitleCount() {
        return mTitleContainer.getChildCount();
    }

    private IPagerTitleView getTitle(int index) {
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    /** 选中项为 mSelectedIndex，其余为未选中 */
    private void updateTitleStates() {
        for (int i = 0; i < getTitleCount(); i++) {
            IPagerTitleView title = getTitle(i);
            if (title == null) {
                continue;
            }
            if (i == mSelectedIndex) {
                title.onSelected(i);
            } else {
                title.onDeselected(i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        collectPositions();
        if (mIndicator != null) {
            mIndicator.onTitlePositions(mTitleBounds, mContentBounds);
            mIndicator.onPageScrolled(mLastPosition, mLastOffset);
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(mSelectedIndex, 0, false);
        }
    }

    /** 记录各标题及其文字的范围（相对导航内容） */
    private void collectPositions() {
        mTitleBounds.clear();
        mContentBounds.clear();
        for (int i = 0; i < getTitleCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            Rect bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            mTitleBounds.add(bounds);
            Rect content = new Rect(bounds);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                CharSequence text = tv.getText();
                float textWidth = text == null ? 0 : tv.getPaint().measureText(text.toString());
                int center = bounds.centerX();
                int half = (int) Math.min(textWidth / 2f, bounds.width() / 2f);
                content.left = center - half;
                content.right = center + half;
            }
            mContentBounds.add(content);
        }
    }

    /**
     * 把 position（向 position+1 偏移 offset）处的标题中心滚到 scrollPivotX 处。
     */
    private void scrollToTitle(int position, float offset, boolean smooth) {
        if (mAdjustMode || mTitleBounds.isEmpty() || position < 0 || position >= mTitleBounds.size()) {
            return;
        }
        int next = Math.min(position + 1, mTitleBounds.size() - 1);
        float center = mTitleBounds.get(position).centerX()
                + (mTitleBounds.get(next).centerX() - mTitleBounds.get(position).centerX()) * offset;
        int target = (int) (center - getWidth() * mScrollPivotX);
        if (smooth) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = getTitleCount();
        if (count == 0) {
            return;
        }
        mLastPosition = position;
        mLastOffset = positionOffset;
        int next = position + 1;
        // 点标题跳过多页时，途经的标题不变色，只移动指示器
        boolean jumping = mScrollState == ViewPager.SCROLL_STATE_SETTLING
                && mSelectedIndex != position && mSelectedIndex != next;
        // 翻页中：当前页与下一页按进度渐变，其余保持未选中
        for (int i = 0; i < count && !jumping; i++) {
            IPagerTitleView title = getTitle(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelectionProgress(1f - positionOffset);
            } else if (i == next) {
                title.onSelectionProgress(positionOffset);
            } else {
                title.onSelectionProgress(0f);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        // 标题的选中状态立即更新；翻页过程中指示器和滚动由 onPageScrolled 带动
        updateTitleStates();
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // 直接跳页（没有滚动过程）
            mLastPosition = position;
            mLastOffset = 0;
            if (mIndicator != null) {
                mIndicator.onPageScrolled(position, 0);
            }
            scrollToTitle(position, 0, true);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            updateTitleStates();
            scrollToTitle(mSelectedIndex, 0, true);
        }
    }
}
