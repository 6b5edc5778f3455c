/*
 * Declares a single no-argument callback for setting up change detection.
 */
package com.zenbefen.android.factory.interfaces;

public interface OnChangeListener {
    /**
     * 设置检测监听
     */
    public void setOnChangeListenr();
}
