/*
 * Colors list item titles by read state and opens an item's detail page while recording it as
 * read. initReaded picks the title color from the local read record. goDetail navigates first and
 * then calls setReaded. setReaded stores the local read mark and, depending on the cloudHistory
 * setting, either sends the item to a remote history endpoint or writes a local browse-history
 * row.
 */
package com.zenbefen.android.factory.mixutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;

public class Mix10List10ReadedHistoryUtil {

    private int readTitleColor, defaultTitleColor;

    public Mix10List10ReadedHistoryUtil() {
        // Both colors are resolved once per instance; the read color comes from configuration with
        // #858585 passed as the fallback.
        readTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/titleSelectedColor", "#858585");
        defaultTitleColor = ColorUtil.getColor("#FF333333");
    }

    /**
     * 初始化已读信息
     *
     * @param fdb
     * @param itemBaseBean
     * @param mix_title
     */
    public void initReaded(FinalDb fdb, Mix10ItemBean itemBaseBean, TextView mix_title) {
        // A null view makes this a no-op; itemBaseBean is dereferenced without a check, so it must
        // not be null.
        if (mix_title != null) {
            boolean isReaded = ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
            if (isReaded) {
                mix_title.setTextColor(readTitleColor);
            } else {
                mix_title.setTextColor(defaultTitleColor);
            }
        }
    }

    /**
     * 跳转详情页
     *
     * @param fdb
     * @param mContext
     * @param itemBaseBean
     * @param enableHistory
     * @param mix_title
     */
    public void goDetail(FinalDb fdb, Context mContext, Mix10ItemBean itemBaseBean, boolean enableHistory, TextView mix_title) {
        if (itemBaseBean != null) {
            // Statistics are reported only for items with a non-empty outlink.
            if (!TextUtils.isEmpty(itemBaseBean.getOutlink())) {
                NewsJsonUtil.onNewsStatiticsAction(mContext, itemBaseBean);
            }
            // The route parameters id, title and content_fromid are joined with the module id, and
            // the outlink is passed to goTo separately.
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", itemBaseBean.getId());
            map.put("title", itemBaseBean.getTitle());
            map.put("content_fromid", itemBaseBean.getContent_fromid());
            Go2Util.goTo(mContext, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", null);
            // Marking as read happens after navigation starts; since setReaded returns true on
            // every path, the title is recolored whenever history is enabled and a view is given.
            if (enableHistory) {
                boolean isAddHistory = setReaded(fdb, mContext, itemBaseBean);
                if (isAddHistory) {
                    if (mix_title != null) {
                        mix_title.setTextColor(readTitleColor);
                    }
                }
            }

        }
    }

    /**
     * 保存已读状态
     *
     * @param fdb
     * @param mContext
     * @param itemBaseBean
     * @return 是否阅读成功
     */
    public boolean setReaded(final FinalDb fdb, final Context mContext, Mix10ItemBean itemBaseBean) {
        // The local read mark is saved on both branches, so initReaded reflects it whatever the
        // cloud setting is.
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
        String cloudHistory = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudHistory", "0");
        // Only the exact value "1" enables cloud history; any other value, including the "0"
        // fallback, uses the local browse-history table instead.
        if (TextUtils.equals("1", cloudHistory)) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudHistory/m_myHistory_add");
            url += "&module_id=" + itemBaseBean.getModule_id() + "&content_id=" + itemBaseBean.getId();
            DataRequestUtil.getInstance(mContext).request(url,
                    new DataRequestUtil.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            // The response is only logged; it changes neither the returned value
                            // nor the local read mark.
                            if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    // Status is read from the first array element; a status other
                                    // than "1" is ignored without logging, and parse errors are
                                    // printed.
                                    String status = JsonUtil.parseJsonBykey(jsonArray.getJSONObject(0), "status");
                                    if (TextUtils.equals("1", status)) {
                                        Log.e("SZH", "历史记录添加成功:response:" + response);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e("SZH", "历史记录添加失败:response:" + response);
                            }
                        }
                    }, null);
        } else {
            // Stores a full snapshot of the item, including both content_id and id, for the local
            // history list.
            BrowseHistoryDBUtil.save(fdb,
                    itemBaseBean.getContent_id(),
                    itemBaseBean.getId(),
                    itemBaseBean.getContent_fromid(),
                    itemBaseBean.getImgUrl(),
                    itemBaseBean.getOutlink(),
                    itemBaseBean.getModule_id(),
                    itemBaseBean.getTitle(),
                    itemBaseBean.getPublish_time(),
                    itemBaseBean.getContent_url());

        }
        return true;
    }

}
