package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * What a list loader may do with the list layout that asked it for data
 * (see RecyclerDataLoadListener.onLoadMore).
 */
public interface RecyclerListener {
    /**
     * 是否允许上拉加载更多：true 时滑到最后一项会再次请求下一页
     */
    void setPullLoadEnable(boolean enable);

    /**
     * 结束加载/刷新，显示列表（没有数据时显示空视图）
     */
    void showData(boolean withAnim);

    /**
     * 显示加载失败视图，点击重新刷新
     */
    void showFailure();

    /**
     * 结束刷新或加载更多状态，不改变当前显示的视图
     */
    void stopRefresh();
}
