/*
 * Shows a horizontally scrollable row of title Views with an indicator View layered over the same
 * area, both supplied by a CommonNavigatorAdapter. setAdapter builds the row and rebuilds it
 * whenever the adapter reports a change. After each layout the title rectangles are measured and
 * handed to the indicator, which is then told the last scroll state, and the row is scrolled so
 * the selected title's center sits at scrollPivotX of the width. Page callbacks from outside
 * update the indicator and switch the titles between selected and unselected.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的一行标题（来自 adapter），其上叠一层指示器；选中的标题滚到 scrollPivotX 处。
 */
public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private int mSelectedIndex;
    private int mLastPosition;
    private float mLastOffset;
    /**
     * Bounds of each title within the content frame, refreshed in every onLayout and empty until
     * the first layout.
     */
    private final List<Rect> mTitleBounds = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // Every later notifyDataSetChanged on this adapter rebuilds the titles and the indicator.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        rebuild();
    }

    /** 平分宽度的模式不用：标题保持各自的宽度 */
    public void setAdjustMode(boolean adjustMode) {
    }

    /** 选中标题停靠的位置，占导航宽度的比例（0 靠左，0.5 居中） */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    private void rebuild() {
        mTitleContainer.removeAllViews();
        // The indicator is recreated together with the titles and added after them, so the frame
        // draws it on top of the row.
        mContent.removeView((View) mIndicator);
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            mTitleContainer.addView((View) mAdapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = mAdapter.getIndicator(getContext());
        mContent.addView((View) mIndicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Keeps the previous selection when that title still exists and clamps it otherwise: with
        // 5 titles and selection 7, title 4 is selected; with no titles it falls back to 0.
        onPageSelected(Math.max(0, Math.min(mSelectedIndex, count - 1)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            mTitleBounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        mIndicator.onTitlePositions(mTitleBounds);
        // Replays the last position and offset so the indicator is placed from the new bounds at
        // once.
        mIndicator.onPageScrolled(mLastPosition, mLastOffset);
        scrollToSelected();
    }

    private void scrollToSelected() {
        // Skips scrolling when the selected index has no bounds yet, as before the first layout or
        // after the row shrank.
        if (mSelectedIndex < mTitleBounds.size()) {
            // E.g. title center 500, width 400 and pivot 0.5 give scrollX 300, putting the title
            // in the middle; HorizontalScrollView clamps values past either end.
            scrollTo((int) (mTitleBounds.get(mSelectedIndex).centerX() - getWidth() * mScrollPivotX), 0);
        }
    }

    /**
     * Stores the latest position and offset so a later onLayout can replay them to the indicator.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mLastPosition = position;
        mLastOffset = positionOffset;
        mIndicator.onPageScrolled(position, positionOffset);
    }

    /** 选中的标题为 position，其余为未选中 */
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        // Snaps the indicator to the selected title with zero offset, then scrolls that title into
        // place.
        onPageScrolled(position, 0, 0);
        scrollToSelected();
    }
}
