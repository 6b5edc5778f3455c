/*
 * Binds a single bean to a card with a main picture, a 20dp author avatar, the author name and a
 * formatted publish time. setImageSize fixes the main picture size that setData passes to the
 * loader.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class MixListStyle10ViewHolder6 extends MixListStyle10BaseHolder {


    public static MixListStyle10ViewHolder6 getInstance(Context context, ViewGroup parent) {
        return new MixListStyle10ViewHolder6(context, parent);
    }

    public MixListStyle10ViewHolder6(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item6, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Full width less 24dp, with height at 180/351 of that. For example, Variable.WIDTH 1080
        // with 24dp as 72 px gives 1008 wide and 516 high after integer division.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(24);
        imgHeight = imgWidth * 180 / 351;
    }

    @Override
    public void setData(Mix10ItemBean bean) {
        super.setData(bean);
        // 主图
        setImageView(R.id.mix_index_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_400);
        // 规定头像20dp
        setImageView(R.id.mix_avatar_civ, bean.getColumn_info_index_pic(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), ImageLoaderUtil.default_avatar);
        // 姓名
        setTextView(R.id.mix_column_info_name_tv, bean.getColumn_info_name());
        // 时间
        setTextView(R.id.mix_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
    }

}
