/*
 * Binds one bean to a row with a left picture and a right column holding the author avatar, name
 * and publish time. setImageSize gives the picture size. setData applies that size to the picture
 * view and also uses it as the right column's height, so both sides line up. The picture is hidden
 * when the bean has no image URL.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

/**
 * 样式7：图文列表样式
 */
public class MixListStyle10ViewHolder7 extends MixListStyle10BaseHolder {

    public static MixListStyle10ViewHolder7 getInstance(Context context, ViewGroup parent) {
        return new MixListStyle10ViewHolder7(context, parent);
    }

    public MixListStyle10ViewHolder7(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item7, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width is 116/375 of Variable.WIDTH and height is 87/116 of that, so 1080 gives 334 wide
        // and 250 high after integer division.
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
    }

    @Override
    public void setData(Mix10ItemBean bean) {
        super.setData(bean);
        // Sizes are rewritten on every bind, and each view is null-checked before its params are
        // touched.
        if (retrieveView(R.id.mix_index_iv) != null) {
            retrieveView(R.id.mix_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.mix_index_iv).getLayoutParams().height = imgHeight;
        }

        if (retrieveView(R.id.mix_right_ll) != null) {
            retrieveView(R.id.mix_right_ll).getLayoutParams().height = imgHeight;
        }

        // Loading is skipped for an empty URL, so the view is hidden rather than left showing the
        // loading placeholder.
        if (!Util.isEmpty(bean.getImgUrl())) {
            setImageView(R.id.mix_index_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_400);
            setVisibiity(R.id.mix_index_iv, true);
        } else {
            setVisibiity(R.id.mix_index_iv, false);
        }

        // 规定头像20dp
        setImageView(R.id.mix_avatar_civ, bean.getColumn_info_index_pic(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), ImageLoaderUtil.default_avatar);
        // 姓名
        setTextView(R.id.mix_column_info_name_tv, bean.getColumn_info_name());
        // 时间
        setTextView(R.id.mix_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

    }
    @Override
    public void resetView() {

    }
}
