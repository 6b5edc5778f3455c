/*
 * Builds one list row whose child items are inflated by hand into the mix_ll LinearLayout, each
 * with a picture, a formatted publish time and a title. setData first hands the bean to the base
 * holder, then rebuilds the children only when the bean's JSON string differs from the last
 * bind's. Child sizes come from imageWidth and imageHeight, which are fixed when the holder is
 * built. Taps go through readedHistoryUtil with the shared fdb.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

public class MixListStyle10ViewHolder4 extends MixListStyle10BaseHolder {

    /**
     * JSON string of the bean last drawn. It is null before the first bind, so the first setData
     * rebuilds unless the JSON string is itself null.
     */
    private String key;
    /**
     * Computed once per holder from Variable.WIDTH, e.g. 1080 gives 1080*280/375 = 806 after
     * integer division, with imageHeight half of that at 403.
     */
    private int imageWidth = Variable.WIDTH * 280 / 375;
    private int imageHeight = (int) (imageWidth * 0.5);

    public MixListStyle10ViewHolder4(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item4, parent);
    }

    @Override
    public void setData(Mix10ItemBean bean) {
        super.setData(bean);
        // The JSON text acts as a content key, so a new bean object with equal fields skips the
        // rebuild while any changed field triggers it.
        if (!TextUtils.equals(key, JsonUtil.getJsonString(bean))) {
            key = JsonUtil.getJsonString(bean);
            setListDataToView(bean.getChild_item_beans());
        }

    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
    }

    @Override
    public void setListener() {

    }


    private void setListDataToView(final List<Mix10ItemBean> list) {
        if (retrieveView(R.id.mix_ll) == null) {
            return;
        }

        ((LinearLayout) retrieveView(R.id.mix_ll)).removeAllViews();

        // A null or empty child list leaves mix_ll empty.
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final Mix10ItemBean bean = list.get(i);
            // Inflating with a null parent drops the XML root's layout params, which is why params
            // are built explicitly below before addView.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.mix10_item4_sub_list_item, null);
            RoundedImageView mix_sub_list_index_iv = itemView.findViewById(R.id.mix_sub_list_index_iv);
            TextView mix_sub_list_time_tv = itemView.findViewById(R.id.mix_sub_list_time_tv);
            final TextView mix_sub_list_title_tv = itemView.findViewById(R.id.mix_sub_list_title_tv);

            //设置item图片的大小
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), mix_sub_list_index_iv, R.drawable.default_logo_loading_400, imageWidth, imageHeight);
            mix_sub_list_index_iv.getLayoutParams().width = imageWidth;
            mix_sub_list_index_iv.getLayoutParams().height = imageHeight;

            Util.setTextView(mix_sub_list_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
            Util.setTextView(mix_sub_list_title_tv, bean.getTitle());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Util.toDip(12);
            // Every child gets a 12 left margin, and only the last also gets a right margin, so
            // the run of items ends with the same gap it starts with.
            if (i == list.size() - 1) {
                params.rightMargin = Util.toDip(12);
            }
            readedHistoryUtil.initReaded(fdb, bean, mix_sub_list_title_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readedHistoryUtil.goDetail(fdb, mContext, bean, true, mix_sub_list_title_tv);
                }
            });
            ((LinearLayout) retrieveView(R.id.mix_ll)).addView(itemView, params);
        }
    }

    /**
     * Formats a click count. Above 10000 it divides by 10000 and passes the result to
     * ConvertUtils.round with 1, e.g. 12345 becomes 1.2345 first. Counts from 0 to 10000 show the
     * plain number, and negatives show 0.
     */
    private void setClickNum(Mix10ItemBean mix10ItemBean, TextView mix_sub_list_click_num_tv) {
        int click_num = ConvertUtils.toInt(mix10ItemBean.getClick_num());
        if (click_num > 10000) {
            String click_num_one = click_num * 1.0 / 10000 + "";
            click_num_one = ConvertUtils.round(Float.parseFloat(click_num_one), 1) + "";
            Util.setTextView(mix_sub_list_click_num_tv, mContext.getResources().getString(R.string.mix_click_num,click_num_one));

        } else if (click_num >= 0) {
            String click_num_two = click_num + "";
            Util.setTextView(mix_sub_list_click_num_tv, mContext.getResources().getString(R.string.mix_click_num2,click_num_two));

        } else {
            String click_num_two = "0";
            Util.setTextView(mix_sub_list_click_num_tv, mContext.getResources().getString(R.string.mix_click_num2,click_num_two));

        }
    }
}
