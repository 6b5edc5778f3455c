/*
 * Declares a callback that receives a window visibility value as an int.
 */
package com.zenbefen.android.factory.interfaces;

public interface OnWindowVisibilityChangedListener {
	/**
	 * 设置onWindowVisibilityChanged的监听
	 */
	public void setOnWindowVisibilityChangedListener(int visibility);
}
