package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

import android.view.View;

/** Sticky group headers: adjacent items of equal group name share one; null: no header. */
public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
