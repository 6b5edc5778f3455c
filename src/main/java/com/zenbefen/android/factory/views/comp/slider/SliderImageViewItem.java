/*
 * A single slider page: an ImageView that scales its image to cover the whole view, cropping the
 * overflow, and returns itself as its image view.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.ImageView;

/**
 * 幻灯的一页：铺满的图片。
 */
public class SliderImageViewItem extends ImageView {

    public SliderImageViewItem(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ImageView getImageView() {
        return this;
    }
}
