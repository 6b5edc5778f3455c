/*
 * Draws sticky section headers over a RecyclerView from group names supplied per adapter position
 * by a PowerGroupListener. getItemOffsets reserves groupHeight pixels above the first item of each
 * named group, and onDrawOver paints a header View into that gap. The topmost visible item's
 * header is pinned to the top until the last item of its group scrolls up and pushes it away.
 * Header Views are requested once per group name and cached, so separate runs with the same name
 * share one View; instances are made through Builder.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮分组头：每组第一项上方留出组头高度画组头，当前组的组头固定在顶部，被下一组顶上去；组名为 null 的项没有组头。
 */
public class SimpleDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener mGroupListener;
    private final int mGroupHeight;
    /**
     * Cache of header Views keyed by group name; nothing removes entries, so a View fetched for a
     * name stays in use for that name.
     */
    private final Map<String, View> mGroupViews = new HashMap<>();

    private SimpleDecoration(PowerGroupListener listener, int groupHeight) {
        mGroupListener = listener;
        mGroupHeight = groupHeight;
    }

    private boolean isFirstInGroup(int position) {
        String name = mGroupListener.getGroupName(position);
        // Position 0 starts a group when it has a name; a later position starts one when its name
        // differs from the previous item's, e.g. names A, A, B start groups at 0 and 2.
        return name != null && (position == 0 || !name.equals(mGroupListener.getGroupName(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A View being removed or not yet bound has position -1 and gets no offset.
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position >= 0 && isFirstInGroup(position) ? mGroupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getWidth();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = position < 0 ? null : mGroupListener.getGroupName(position);
            // 第一个可见项的组头固定在顶部，其余只在组的第一项上方
            if (name == null || (i > 0 && !isFirstInGroup(position))) {
                continue;
            }
            // The header normally sits right above the child but never higher than the list's top;
            // e.g. a child at top -30 with groupHeight 40 gives bottom 40.
            int bottom = Math.max(mGroupHeight, child.getTop());
            // When this child is the last of its group and its bottom is above that line, the
            // header follows the bottom up: bottom 25 with height 40 draws it from -15 to 25.
            if (!name.equals(mGroupListener.getGroupName(position + 1)) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            View groupView = mGroupViews.get(name);
            if (groupView == null) {
                groupView = mGroupListener.getGroupView(position);
                mGroupViews.put(name, groupView);
            }
            // Measures and lays out only when the width differs, such as for a View not yet laid
            // out or after the list's width changed.
            if (groupView.getWidth() != width) {
                groupView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
                groupView.layout(0, 0, width, mGroupHeight);
            }
            c.save();
            // Moves the canvas so the header's bottom edge lands at bottom.
            c.translate(0, bottom - mGroupHeight);
            groupView.draw(c);
            c.restore();
        }
    }

    /**
     * groupHeight starts at 0 unless set, which reserves no space and gives headers no height.
     */
    public static class Builder {
        private final PowerGroupListener mGroupListener;
        private int mGroupHeight;

        private Builder(PowerGroupListener listener) {
            mGroupListener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        /** 组头高度（px） */
        public Builder setGroupHeight(int groupHeight) {
            mGroupHeight = groupHeight;
            return this;
        }

        public SimpleDecoration build() {
            return new SimpleDecoration(mGroupListener, mGroupHeight);
        }
    }
}
