/*
 * Backs a RecyclerView with a plain list of data items, optionally preceded by one header View at
 * adapter position 0. The RecyclerView callbacks below subtract getStart() from adapter positions
 * to get data positions, so subclasses type, create and bind item holders without knowing about
 * the header. The header gets its own negative view type, which changes on every setHeaderView
 * call, and its holder wraps the header View itself through getViewHolder.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 列表适配器基类：items 为数据，可有一个头部 View（第 0 位，getStart() 为 1）；
 * 子类的 getAdapterItemViewType / onBindViewHolder(holder, position, true) 用数据位置（不含头部）。
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected ArrayList items = new ArrayList();

    private View headerView;
    // 每个新头部一个新类型（负数），旧头部的 ViewHolder 不会被复用
    private int headerViewType = -1000;

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds to the end of the current items and refreshes the whole list; a null list is ignored
     * and triggers no refresh.
     */
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public int getStart() {
        return headerView != null ? 1 : 0;
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooter(int position) {
        return false;
    }

    /** 设置（null：去掉）头部 View */
    public void setHeaderView(View view) {
        if (view != headerView) {
            headerView = view;
            // Decrementing the type keeps recycled holders of the previous header from being
            // reused, so onCreateViewHolder is asked again and wraps the new View; e.g. the first
            // header gets -1001 and the next -1002. Setting null also decrements it.
            headerViewType--;
            notifyDataSetChanged();
        }
    }

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + getStart();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, adapter position 3 reaches the subclass as data position 2.
        return isHeader(position) ? headerViewType : getAdapterItemViewType(position - getStart());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the current header type is treated as an item type, so a subclass
        // item type equal to this negative value would be given the header View.
        if (viewType != headerViewType) {
            return onCreateViewHolder(parent, viewType, true);
        }
        // A View can have only one parent, so the header is detached from the list that held it
        // for a previous holder before it is wrapped again.
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        // The header always fills the list's width, keeps its own height if it already had layout
        // params, and otherwise wraps its content.
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return getViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header positions never reach the subclass; isFooter returns false unless overridden, so
        // only the header is skipped here.
        if (!isHeader(position) && !isFooter(position)) {
            onBindViewHolder(holder, position - getStart(), true);
        }
    }
}
