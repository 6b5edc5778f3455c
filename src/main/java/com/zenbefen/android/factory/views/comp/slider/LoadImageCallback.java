/*
 * Called by SliderImageViewBase.setImages once for each page, in page order.
 */
package com.zenbefen.android.factory.views.comp.slider;

/**
 * 幻灯每页的图片由调用方加载：pos 为该页在幻灯数据中的下标。
 */
public interface LoadImageCallback {
    void loadImage(int pos, SliderImageViewItem slideItem);
}
