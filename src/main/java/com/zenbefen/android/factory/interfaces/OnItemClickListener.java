/*
 * Single callback that receives the clicked row's position.
 */
package com.zenbefen.android.factory.interfaces;

/** 列表项点击回调 */
public interface OnItemClickListener {
    void setOnItemClickListener(int pos);
}
