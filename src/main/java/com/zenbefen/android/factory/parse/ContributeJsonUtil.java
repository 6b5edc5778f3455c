/*
 * Parses contribution lists into ContributeBean rows and turns one row into a share statistics
 * bean for the cloud statistics.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;

import org.json.JSONArray;

import java.util.ArrayList;

public class ContributeJsonUtil {

    /** The rows of a contribution list (a JSON array); empty for an empty or bad answer. */
    public static ArrayList<ContributeBean> getSubmitList(String json) {
        ArrayList<ContributeBean> list = new ArrayList<>();
        try {
            // Null or non-array text fails here, leaving the returned list empty.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(new ContributeBean(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            // 数据异常时返回已解析的部分
        }
        return list;
    }

    public static CloudStatisticsShareBean getCloudBean(ContributeBean bean) {
        // Passes the row's id, title and module_id, in that order.
        return new CloudStatisticsShareBean(bean.getId(), bean.getTitle(), bean.getModule_id());
    }
}
