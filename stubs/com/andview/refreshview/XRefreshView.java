// Stand-in for the XRefreshView pull-refresh library (com.andview.refreshview), which no registry
// serves: a pull down at the content's top moves it down; released past the header, it refreshes.
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

public class XRefreshView extends FrameLayout {

    /**
     * The library's listener also declares other callbacks, among them onLoadMore for its pull-up
     * loading; this stub declares only onRefresh(boolean) and never loads more on a pull up.
     */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);
    }

    private final TextView mHeaderView;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private View mContentView;
    private int mOffsetY;
    private boolean mPullRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private XRefreshViewListener mRefreshListener;
    private RecyclerHeaderMoveListener mHeaderMoveListener;

    public XRefreshView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        addView(mHeaderView, LayoutParams.MATCH_PARENT, mHeaderHeight);
        setOffset(0);
    }

    /** The list; it fills this frame and moves with the pull. */
    public void setContentView(View contentView) {
        mContentView = contentView;
        addView(contentView, 0);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mRefreshListener = listener;
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener listener) {
        mHeaderMoveListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void startRefresh() {
        mRefreshing = true;
        setOffset(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(true);
        }
    }

    /**
     * The header and list go back to the top at once here, while the library scrolls them back
     * with an animation.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onTouchEvent(ev) && mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnable || mRefreshing || mContentView == null) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    setOffset(Math.max(0, (int) dy / 2));
                } else if (dy > mTouchSlop && !mContentView.canScrollVertically(-1)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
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
        }
        return true;
    }

    private void setOffset(int offsetY) {
        mOffsetY = offsetY;
        mHeaderView.setText(mRefreshing ? "正在刷新..." : offsetY >= mHeaderHeight ? "松开刷新" : "下拉刷新");
        mHeaderView.setTranslationY(offsetY - mHeaderHeight);
        if (mContentView != null) {
            mContentView.setTranslationY(offsetY);
        }
        if (mHeaderMoveListener != null) {
            mHeaderMoveListener.onHeaderMove((double) offsetY / mHeaderHeight, offsetY);
        }
    }
}
