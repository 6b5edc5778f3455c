package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮分组头：每组第一项上方留出 groupHeight 画组头（PowerGroupListener.getGroupView），
 * 当前组的组头固定在列表顶部，下一组的组头到来时被顶上去。
 * 组名为 null 的项没有组头。位置为数据位置（适配器有头部时减去头部）。
 */
public class SimpleDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener mGroupListener;
    private final int mGroupHeight;
    /**
     * Group views by group name, built once and re-laid out when the width changes.
     */
    private final Map<String, View> mGroupViews = new HashMap<>();

    private SimpleDecoration(PowerGroupListener listener, int groupHeight) {
        this.mGroupListener = listener;
        this.mGroupHeight = groupHeight;
    }

    private static int getStart(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseSimpleRecycleAdapter) {
            return ((BaseSimpleRecycleAdapter) adapter).getStart();
        }
        return 0;
    }

    private static int getDataCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount() - getStart(parent);
    }

    private String getGroupName(int position) {
        if (position < 0 || mGroupListener == null) {
            return null;
        }
        return mGroupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int position = adapterPosition - getStart(parent);
        if (position >= 0 && isFirstInGroup(position)) {
            outRect.top = mGroupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (mGroupListener == null || mGroupHeight <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int topLimit = parent.getPaddingTop();
        int start = getStart(parent);
        int dataCount = getDataCount(parent);
        int childCount = parent.getChildCount();
        String currentGroupName = null;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            int position = adapterPosition - start;
            if (position < 0) {
                continue;
            }
            String preGroupName = currentGroupName;
            currentGroupName = getGroupName(position);
            if (currentGroupName == null || TextUtils.equals(currentGroupName, preGroupName)) {
                continue;
            }
            int childTop = child.getTop() + Math.round(child.getTranslationY());
            int childBottom = child.getBottom() + Math.round(child.getTranslationY());
            boolean firstInGroup = isFirstInGroup(position);
            // Only the group of the top-most visible child (pinned) and group starts get a header.
            if (i != 0 && !firstInGroup) {
                continue;
            }
            // Header bottom: pinned at the top, or just above the group's first item.
            int bottom = Math.max(topLimit + mGroupHeight, childTop);
            if (position + 1 < dataCount) {
                String nextGroupName = getGroupName(position + 1);
                // The last item of a group pushes its pinned header up as it scrolls away.
                if (!TextUtils.equals(currentGroupName, nextGroupName) && childBottom < bottom) {
                    bottom = childBottom;
                }
            }
            drawGroupView(c, position, currentGroupName, left, bottom - mGroupHeight, right);
        }
    }

    private void drawGroupView(Canvas c, int position, String groupName, int left, int top, int right) {
        int width = right - left;
        if (width <= 0) {
            return;
        }
        View groupView = mGroupViews.get(groupName);
        if (groupView == null) {
            groupView = mGroupListener.getGroupView(position);
            if (groupView == null) {
                return;
            }
            mGroupViews.put(groupName, groupView);
        }
        if (groupView.getWidth() != width || groupView.getHeight() != mGroupHeight) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY);
            groupView.measure(widthSpec, heightSpec);
            groupView.layout(0, 0, width, mGroupHeight);
        }
        c.save();
        c.translate(left, top);
        groupView.draw(c);
        c.restore();
    }

    public static class Builder {
        private final PowerGroupListener mGroupListener;
        private int mGroupHeight;

        private Builder(PowerGroupListener listener) {
            this.mGroupListener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        /**
         * 组头高度（px）
         */
        public Builder setGroupHeight(int groupHeight) {
            this.mGroupHeight = groupHeight;
            return this;
        }

        public SimpleDecoration build() {
            return new SimpleDecoration(mGroupListener, mGroupHeight);
        }
    }
}
