// Stand-in for the XRefreshView pull-refresh library (com.andview.refreshview), which no registry
// serves; it holds just what this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

/**
 * A frame holding one content view (the list) and a header above it. Dragging down while the
 * content is at its top moves the content down (half the finger distance) and shows the header;
 * releasing past the header height starts a refresh, otherwise the content goes back.
 */
public class XRefreshView extends FrameLayout {

    /**
     * Told when a refresh starts (by the pull gesture or by startRefresh()).
     */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);
    }

    private TextView mHeaderView;
    private View mContentView;
    private int mHeaderHeight;
    private int mTouchSlop;
    private int mOffsetY;

    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;

    private XRefreshViewListener mRefreshListener;
    private RecyclerHeaderMoveListener mHeaderMoveListener;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeaderView.setTextColor(Color.parseColor("#999999"));
        mHeaderView.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP);
        addView(mHeaderView, lp);
        // Hidden above the top edge until the content is moved down.
        mHeaderView.setTranslationY(-mHeaderHeight);
    }

    /**
     * The view that moves with the pull (the list). It fills this frame.
     */
    public void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset();
    }

    public View getContentView() {
        return mContentView;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.mRefreshListener = listener;
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener listener) {
        this.mHeaderMoveListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.mPullRefreshEnable = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Holds the header open in its refreshing state and tells the listener.
     */
    public void startRefresh() {
        mRefreshing = true;
        mDragging = false;
        mHeaderView.setText("正在刷新...");
        setOffset(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(true);
        }
    }

    /**
     * Ends the refreshing state and moves the content back to the top.
     */
    public void stopRefresh() {
        mRefreshing = false;
        mDragging = false;
        mHeaderView.setText("下拉刷新");
        setOffset(0);
    }

    public int getHeaderOffset() {
        return mOffsetY;
    }

    private boolean contentCanScrollUp() {
        return mContentView != null && mContentView.canScrollVertically(-1);
    }

    private boolean canPull() {
        return mPullRefreshEnable && !mRefreshing && isEnabled() && mContentView != null
                && mContentView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && dy > mTouchSlop && !contentCanScrollUp()) {
                    mDragging = true;
                    // Measured from here, so the content does not jump by the slop.
                    mDownY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging) {
                    if (dy > mTouchSlop && !contentCanScrollUp()) {
                        mDragging = true;
                        mDownY = ev.getY();
                    }
                    return true;
                }
                int offset = Math.max(0, (int) (dy / 2));
                mHeaderView.setText(offset >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                setOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOffsetY >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        setOffset(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void setOffset(int offsetY) {
        if (offsetY == mOffsetY) {
            return;
        }
        mOffsetY = offsetY;
        applyOffset();
        if (mHeaderMoveListener != null) {
            mHeaderMoveListener.onHeaderMove(mHeaderHeight == 0 ? 0 : (double) offsetY / mHeaderHeight, offsetY);
        }
    }

    private void applyOffset() {
        mHeaderView.setTranslationY(mOffsetY - mHeaderHeight);
        if (mContentView != null) {
            mContentView.setTranslationY(mOffsetY);
        }
    }
}
