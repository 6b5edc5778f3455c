/*
 * Supplies a CommonNavigator with the number of titles, each title View and the indicator View,
 * and lets callers trigger a rebuild by notifying observers registered on an Android
 * DataSetObservable.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 给 CommonNavigator 提供标题和指示器；数据变化后 notifyDataSetChanged 重建标题。
 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        // Calls onChanged on every registered observer.
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}
