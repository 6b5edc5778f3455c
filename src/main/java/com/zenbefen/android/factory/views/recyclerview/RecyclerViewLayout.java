/*
 * Wraps a RecyclerView in an XRefreshView and stacks three hidden state TextViews over them in one
 * FrameLayout. The owner sets an adapter and a RecyclerDataLoadListener. Pull-to-refresh and
 * scrolling to the end both call that listener's onLoadMore, and the listener reports back through
 * showData, showFailure or stopRefresh. showState keeps at most one state view visible and hides
 * the list; showData then shows the list again, with the empty view over it when the adapter has
 * no items. The loadingMore flag keeps load-more to a single call until one of those reports
 * arrives.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * 下拉刷新列表：刷新调用 onLoadMore(this, true)；允许加载更多时滑到最后一项调用一次 onLoadMore(this, false)
 * （到 showData / stopRefresh 为止）；加载中 / 空数据 / 加载失败（点击重试）三种视图。
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private final XRefreshView xRefreshView;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final TextView loadingView;
    private final TextView emptyView;
    private final TextView failureView;
    /**
     * The header is also kept in a field, so an adapter set later still receives it.
     */
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listLoadCall;
    private View headerView;
    private boolean pullLoadEnable;
    /**
     * True from a load-more trigger until a refresh starts or stopRefresh clears it, including
     * through showData or showFailure.
     */
    private boolean loadingMore;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
        xRefreshView = new XRefreshView(context);
        xRefreshView.setContentView(recyclerView);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull refresh cancels any pending load-more, because the posted runnable checks
                // this flag and skips.
                loadingMore = false;
                if (listLoadCall != null) {
                    listLoadCall.onLoadMore(RecyclerViewLayout.this, true);
                }
            }
        });
        addView(xRefreshView);
        loadingView = addStateView("加载中...");
        emptyView = addStateView("暂无数据");
        failureView = addStateView("加载失败，点击重试");
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading view, then starts a refresh, which calls the listener with
                // true.
                showLoading();
                startRefresh();
            }
        });
    }

    private TextView addStateView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        addView(view);
        return view;
    }

    private void checkLoadMore() {
        // Load-more needs all of these: enabled, not already loading, a listener and adapter, no
        // refresh running, at least one adapter data item, and the adapter's last position,
        // getItemCount() - 1, visible.
        if (!pullLoadEnable || loadingMore || listLoadCall == null || adapter == null
                || xRefreshView.isRefreshing() || adapter.getAdapterItemCount() == 0
                || layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1) {
            return;
        }
        // Set before posting, so further scroll events do nothing until the flag is cleared.
        loadingMore = true;
        // 延后：回调会改动适配器，滚动或布局中的 RecyclerView 不允许
        post(new Runnable() {
            @Override
            public void run() {
                // Rechecked when the post runs; a refresh or disabled load-more in between cancels
                // it.
                if (loadingMore && pullLoadEnable) {
                    listLoadCall.onLoadMore(RecyclerViewLayout.this, false);
                }
            }
        });
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        // The header is applied before the adapter is attached to the list.
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        xRefreshView.setPullRefreshEnable(enable);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public XRefreshView getxRefreshRecycleView() {
        return xRefreshView;
    }

    /** 列表头部（适配器第 0 位） */
    public void setHeaderView(View view) {
        headerView = view;
        if (adapter != null) {
            adapter.setHeaderView(view);
        }
    }

    public void removeHeaderView() {
        setHeaderView(null);
    }

    public void showLoading() {
        showState(loadingView);
    }

    public void startRefresh() {
        xRefreshView.startRefresh();
    }

    @Override
    public void showData(boolean withAnim) {
        stopRefresh();
        // Fades in only when the list was not visible, for example after the loading view, not on
        // every refresh.
        if (withAnim && xRefreshView.getVisibility() != View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            xRefreshView.startAnimation(animation);
        }
        // showState hides the list and the next line shows it again, so with no data both the
        // empty view and the list are visible.
        showState(adapter == null || adapter.getAdapterItemCount() == 0 ? emptyView : null);
        xRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailure() {
        stopRefresh();
        showState(failureView);
    }

    @Override
    public void stopRefresh() {
        // Clearing loadingMore lets the next scroll to the end trigger load-more again.
        loadingMore = false;
        xRefreshView.stopRefresh();
    }

    /** 只显示 state 这个状态视图（null：都不显示），列表隐藏 */
    private void showState(View state) {
        loadingView.setVisibility(state == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == emptyView ? View.VISIBLE : View.GONE);
        failureView.setVisibility(state == failureView ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE, so the list keeps its layout while a state view shows.
        xRefreshView.setVisibility(View.INVISIBLE);
    }
}
