package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ContributeJsonUtil {

    /**
     * Parses a contribution list, a JSON array of {"id","title","indexpic":{host,dir,filepath,
     * filename},"video_url","comment_num","support_num","module_id"}. Never null: empty, non-JSON
     * or non-array input gives an empty list.
     */
    public static ArrayList<ContributeBean> getSubmitList(String json) {
        ArrayList<ContributeBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ContributeBean bean = new ContributeBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setIndexPic(IndexPicBean.toUrl(obj.optJSONObject("indexpic")));
                bean.setVideoSource(JsonUtil.parseJsonBykey(obj, "video_url"));
                bean.setComm_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                bean.setSupport_num(JsonUtil.parseJsonBykey(obj, "support_num"));
                bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                list.add(bean);
            }
        } catch (Exception e) {
            // 数据异常时返回已解析的部分
        }
        return list;
    }

    /**
     * The statistics bean of a contribution: its id, title and module id.
     */
    public static CloudStatisticsShareBean getCloudBean(ContributeBean bean) {
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setTitle(bean.getTitle());
        cloudBean.setModule_id(bean.getModule_id());
        return cloudBean;
    }
}
