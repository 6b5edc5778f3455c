/*
 * Binds a single article row with a sized thumbnail, column avatar and name, publish time and a
 * content-type badge. setImageSize derives the thumbnail size from the screen width, and setData
 * applies that size to the image and its container before binding the data. The badge colour comes
 * from the app-wide configuration map, not from the module data.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

/**
 * MixListStyle10 Item3 布局栏目数据
 */
public class MixListStyle10ViewHolder3 extends MixListStyle10BaseHolder {
    public MixListStyle10ViewHolder3(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item3, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // At a screen width of 375, the width is 116 and the height is 116*87/116 = 87.
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
    }

    @Override
    public void setData(Mix10ItemBean bean) {
        super.setData(bean);
        if (retrieveView(R.id.mix_content_layout) != null) {
            // The content row is the thumbnail height plus dp2px(20).
            retrieveView(R.id.mix_content_layout).getLayoutParams().height = imgHeight + SizeUtils.dp2px(20);
        }
        if (retrieveView(R.id.mix_index_iv) != null) {
            retrieveView(R.id.mix_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.mix_index_iv).getLayoutParams().height = imgHeight;
        }
        setImageView(R.id.mix_avatar_civ, bean.getColumn_info_index_pic(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), ImageLoaderUtil.default_avatar);
        setTextView(R.id.mix_column_info_name_tv, bean.getColumn_info_name());
        setTextView(R.id.mix_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        setTextView(R.id.mix_content_type_info_name_tv, bean.getContent_type_info_name());
        // Read from the global config_map, so every row shares one badge colour, with the given
        // hex as the fallback.
        int back = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        int corner = SizeUtils.dp2px(9);
        retrieveView(R.id.mix_content_type_info_name_tv).setBackgroundDrawable(
                ShapeUtil.getRoundDrawable(back, corner, corner, 0, 0));
        // The badge is hidden when the bundle id is "news" or the type name is empty.
        if (TextUtils.equals(bean.getBundle_id(), "news") || Util.isEmpty(bean.getContent_type_info_name())) {
            setVisibiity(R.id.mix_content_type_info_name_tv, false);
        } else {
            setVisibiity(R.id.mix_content_type_info_name_tv, true);
        }
        if (!Util.isEmpty(bean.getImgUrl())) {
            setImageView(R.id.mix_index_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_50);
            setVisibiity(R.id.mix_index_iv, true);
        } else {
            // With no thumbnail the badge is hidden as well, overriding the choice made above.
            setVisibiity(R.id.mix_index_iv, false);
            setVisibiity(R.id.mix_content_type_info_name_tv, false);
        }
    }
}
