package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * 下拉刷新 + 上拉加载更多的列表布局，可在 XML 中使用。
 * 包含下拉刷新 View（其中是 RecyclerView，LinearLayoutManager）以及加载中 / 空数据 / 加载失败三种视图。
 * 刷新（下拉或 startRefresh()）调用 onLoadMore(this, true)；允许加载更多时滑到最后一项调用
 * onLoadMore(this, false)，直到 showData / stopRefresh 之前不会再次调用。
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listLoadCall;

    private LinearLayout loadingView;
    private TextView emptyView;
    private TextView failureView;

    private View headerView;
    private boolean pullLoadEnable;
    private boolean loadingMore;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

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
                loadingMore = false;
                if (listLoadCall != null) {
                    listLoadCall.onLoadMore(RecyclerViewLayout.this, true);
                }
            }
        });
        addView(xRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 加载中
        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        loadingView.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView loadingText = newStateText(context, "加载中...");
        loadingView.addView(loadingText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 暂无数据：不拦截触摸，空列表仍可下拉刷新
        emptyView = newStateText(context, "暂无数据");
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 加载失败：点击重新加载
        failureView = newStateText(context, "加载失败，点击重试");
        failureView.setGravity(Gravity.CENTER);
        failureView.setVisibility(View.GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                startRefresh();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView newStateText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(10), dp(10), dp(10), dp(10));
        return textView;
    }

    /**
     * 到了最后一项并且允许加载更多时请求下一页（一次，直到 showData / stopRefresh）
     */
    private void checkLoadMore() {
        if (!pullLoadEnable || loadingMore || listLoadCall == null || adapter == null) {
            return;
        }
        if (xRefreshView.isRefreshing() || adapter.getAdapterItemCount() == 0) {
            return;
        }
        int last = layoutManager.findLastVisibleItemPosition();
        if (last != RecyclerView.NO_POSITION && last >= adapter.getItemCount() - 1) {
            loadingMore = true;
            // Posted: the loader may change the adapter, which RecyclerView refuses during a
            // scroll or layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadingMore && pullLoadEnable && listLoadCall != null) {
                        listLoadCall.onLoadMore(RecyclerViewLayout.this, false);
                    }
                }
            });
        }
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && headerView != null) {
            adapter.setHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        if (!enable) {
            loadingMore = false;
        }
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

    /**
     * 列表头部（适配器第 0 位），替换之前的头部
     */
    public void setHeaderView(View view) {
        headerView = view;
        if (adapter != null) {
            adapter.setHeaderView(view);
        }
    }

    public void removeHeaderView() {
        headerView = null;
        if (adapter != null) {
            adapter.removeHeaderView();
        }
    }

    /**
     * 显示加载中视图（列表隐藏）
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        xRefreshView.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始刷新：显示刷新状态并调用 onLoadMore(this, true)。下拉刷新关闭时也可调用。
     */
    public void startRefresh() {
        xRefreshView.startRefresh();
    }

    /**
     * 结束加载 / 刷新并显示列表；没有数据时显示空视图
     *
     * @param withAnim 列表从隐藏变为显示时淡入
     */
    @Override
    public void showData(boolean withAnim) {
        loadingMore = false;
        xRefreshView.stopRefresh();
        loadingView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        boolean wasShown = xRefreshView.getVisibility() == View.VISIBLE;
        xRefreshView.setVisibility(View.VISIBLE);
        if (withAnim && !wasShown) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            xRefreshView.startAnimation(animation);
        }
        boolean empty = adapter == null || adapter.getAdapterItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示加载失败视图，点击后重新加载
     */
    @Override
    public void showFailure() {
        loadingMore = false;
        xRefreshView.stopRefresh();
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        xRefreshView.setVisibility(View.INVISIBLE);
        failureView.setVisibility(View.VISIBLE);
    }

    /**
     * 结束刷新 / 加载更多状态，当前显示的视图不变
     */
    @Override
    public void stopRefresh() {
        loadingMore = false;
        xRefreshView.stopRefresh();
    }
}
