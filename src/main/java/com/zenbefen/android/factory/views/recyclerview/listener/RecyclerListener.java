package com.zenbefen.android.factory.views.recyclerview.listener;

/** What a loader may do with the list layout that asked it for data. */
public interface RecyclerListener {
    void setPullLoadEnable(boolean enable);

    /** 结束加载并显示列表（没有数据时显示空视图） */
    void showData(boolean withAnim);

    /** 显示加载失败视图，点击重试 */
    void showFailure();

    /** 结束刷新 / 加载更多，显示的视图不变 */
    void stopRefresh();
}
