package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Asked by the list layout for data.
 */
public interface RecyclerDataLoadListener {
    /**
     * @param recyclerLayout the list layout asking
     * @param isRefresh      true: load from the start (refresh); false: load the next page
     */
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
