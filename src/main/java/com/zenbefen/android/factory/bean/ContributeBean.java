/*
 * Wraps one JSON object from a contribution list and reads each field from it on demand through
 * JsonUtil, so nothing is parsed or copied up front. Only collect is stored outside the JSON, and
 * it starts false.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * One contribution (报料) row of the contribution list; collect is the local "已收藏" state.
 */
public class ContributeBean {
    private final JSONObject json;
    private boolean collect;

    public ContributeBean(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return JsonUtil.parseJsonBykey(json, "id");
    }

    public String getTitle() {
        return JsonUtil.parseJsonBykey(json, "title");
    }

    public String getIndexPic() {
        // The picture comes from the nested "indexpic" object; optJSONObject returns null when
        // that key is missing or is not an object, and IndexPicBean.toUrl then receives null.
        return IndexPicBean.toUrl(json.optJSONObject("indexpic"));
    }

    public String getVideoSource() {
        return JsonUtil.parseJsonBykey(json, "video_url");
    }

    public String getComm_num() {
        return JsonUtil.parseJsonBykey(json, "comment_num");
    }

    public String getSupport_num() {
        return JsonUtil.parseJsonBykey(json, "support_num");
    }

    public String getModule_id() {
        return JsonUtil.parseJsonBykey(json, "module_id");
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
