package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 列表适配器基类：items 为数据；可有一个头部 View（占第 0 位，getStart() 为 1）。
 * 子类按数据位置（不含头部）实现 getAdapterItemViewType / onCreateViewHolder(parent, type, true) /
 * onBindViewHolder(holder, position, true)。
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected ArrayList items = new ArrayList();

    private View headerView;
    /**
     * Each header view gets its own view type, so a new header never reuses the holder of the
     * previous one (whose itemView is the old header). Negative, so it never meets an item type.
     */
    private int headerViewType = HEADER_TYPE_BASE;
    private static final int HEADER_TYPE_BASE = -1000;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 追加数据并刷新，null 被忽略
     */
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据并刷新
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * 数据条数（不含头部）
     */
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 第一条数据的位置：有头部时为 1
     */
    public int getStart() {
        return headerView != null ? 1 : 0;
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    /**
     * 没有尾部行（加载更多由列表布局处理）
     */
    public boolean isFooter(int position) {
        return false;
    }

    /**
     * 设置头部 View（替换之前的头部）
     */
    public void setHeaderView(View view) {
        if (view == headerView) {
            return;
        }
        headerView = view;
        if (view != null) {
            headerViewType--;
        }
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        if (headerView != null) {
            headerView = null;
            notifyDataSetChanged();
        }
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * @param position 数据位置（不含头部）
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /**
     * @param position 数据位置（不含头部）
     */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + getStart();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerViewType;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerView != null && viewType == headerViewType) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            if (!(lp instanceof RecyclerView.LayoutParams)) {
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    /**
     * @param position 列表位置（含头部）；头部不绑定，数据项转为数据位置后调用
     *                 onBindViewHolder(holder, position - getStart(), true)
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        onBindViewHolder(holder, position - getStart(), true);
    }
}
