/*
 * Single callback taking an ArrayList of ReasonBean, each carrying its text and selected flag.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ReasonBean;

import java.util.ArrayList;

/** "不感兴趣" 弹窗确认后回调选中的理由 */
public interface OnDeleteLikeListener {
    void setOnDeleteLikeListener(ArrayList<ReasonBean> reasonBeans);
}
