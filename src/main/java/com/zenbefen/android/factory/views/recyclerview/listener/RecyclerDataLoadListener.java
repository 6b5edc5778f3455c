package com.zenbefen.android.factory.views.recyclerview.listener;

/** Asked by the list layout for data: isRefresh true loads from the start, false the next page. */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
