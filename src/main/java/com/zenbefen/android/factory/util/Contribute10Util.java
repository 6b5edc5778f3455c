/*
 * Adds or removes a user contribution in the network favorites and reports the outcome with a
 * toast. onStoreAction copies the contribution's id, title, video source, cover image and module
 * id into a FavorBean. It passes the bean's current collect flag to FavoriteUtil.handlerNetFavor
 * together with two callbacks: the first for adding and the second for removing. Success is
 * forwarded to the caller's ContributeFavorListener, while failures only show a toast.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.modcontributestyle10.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.util.CustomToast;

public class Contribute10Util {


    public static void onStoreAction(Context mContext, String sign, final ContributeBean bean, final ContributeFavorListener listener) {
        FavorBean favorBean = new FavorBean();
        favorBean.setApp_uniqueid("contribute");
        favorBean.setMod_uniqueid("contribute");
        favorBean.setContent_id(bean.getId());
        favorBean.setTitle(bean.getTitle());
        favorBean.setM3u8(bean.getVideoSource());
        IndexPicBean indexPicBean = new IndexPicBean();
        indexPicBean.setUrl(bean.getIndexPic());
        favorBean.setIndexpic(indexPicBean);
        // This overwrites the "contribute" value set above, so the stored module id is the
        // contribution's own.
        favorBean.setMod_uniqueid(bean.getModule_id());
        // The title is reused as the brief.
        favorBean.setBrief(bean.getTitle());
        FavoriteUtil.handlerNetFavor(bean.isCollect(), mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String id) {
                // Only a successful add sends a collect statistics event before notifying the
                // listener.
                CloudStatisticsUtil.sendContent(mContext, ContributeJsonUtil.getCloudBean(bean), String.valueOf(CloudEvent.collect));
                CustomToast.showToast(mContext, R.string.add_favor_success, Toast.LENGTH_SHORT);
                listener.success();
            }

            @Override
            public void error() {
                CustomToast.showToast(mContext, R.string.add_favor_fail, Toast.LENGTH_SHORT);
            }
        }, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String id) {
                CustomToast.showToast(mContext, R.string.remove_favor_success, Toast.LENGTH_SHORT);
                listener.cancleSuccess();
            }

            @Override
            public void error() {
                CustomToast.showToast(mContext, R.string.remove_favor_fail, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * The caller implements this interface to update its state. success follows an add and
     * cancleSuccess follows a removal, and neither is called on error.
     */
    public interface ContributeFavorListener {
        void success();
        void cancleSuccess();
    }
}
