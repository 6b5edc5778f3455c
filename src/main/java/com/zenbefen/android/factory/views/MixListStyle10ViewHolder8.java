/*
 * Binds one bean to a headline row: a title, an optional side picture, a formatted publish time
 * and a badge shown when the bean is marked top. setImageSize sets the picture size, and
 * setModuleData reads the badge color from the app configuration. setData applies both, so the
 * badge color depends on setModuleData having run before setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * 样式8:头条列表样式
 */
public class MixListStyle10ViewHolder8 extends MixListStyle10BaseHolder {

    /**
     * Stays 0 until setModuleData runs, so a bind before that builds the badge background with
     * color 0.
     */
    private int colorScheme;

    public static MixListStyle10ViewHolder8 getInstance(Context context, ViewGroup parent) {
        return new MixListStyle10ViewHolder8(context, parent);
    }

    public MixListStyle10ViewHolder8(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item8, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // Reads from ConfigureUtils.config_map rather than the module_data argument, with #40A1F8
        // as the default passed in.
        colorScheme =ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#40A1F8");
    }

    @Override
    public void setData(Mix10ItemBean bean) {
        super.setData(bean);

        if (retrieveView(R.id.mix_content_layout) != null) {
            // The content area is the picture height plus 20dp, e.g. 250 px plus 60 px at 3x
            // density gives 310.
            retrieveView(R.id.mix_content_layout).getLayoutParams().height = imgHeight + SizeUtils.dp2px(20);
        }

        if (retrieveView(R.id.mix_index_iv) != null) {
            retrieveView(R.id.mix_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.mix_index_iv).getLayoutParams().height = imgHeight;
        }
        setTextView(R.id.mix_title_tv, bean.getTitle());
        if (!Util.isEmpty(bean.getImgUrl())) {
            setImageView(R.id.mix_index_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_400);
            setVisibiity(R.id.mix_index_iv,true);
        } else {
            setVisibiity(R.id.mix_index_iv,false);
        }
        setTextView(R.id.mix_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        if (retrieveView(R.id.mix_is_top_tv) != null){
            // The badge background is rebuilt on each bind from 10dp and colorScheme. Visibility
            // is then chosen from isTop through ConvertUtils.toBoolean.
            retrieveView(R.id.mix_is_top_tv).setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), colorScheme));
            if (ConvertUtils.toBoolean(bean.getIsTop())){
                setVisibiity(R.id.mix_is_top_tv,true);
            }else {
                setVisibiity(R.id.mix_is_top_tv,false);
            }
        }
    }
    @Override
    public void resetView() {
    }
}
