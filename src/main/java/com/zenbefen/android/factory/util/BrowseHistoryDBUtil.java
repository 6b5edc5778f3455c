package com.zenbefen.android.factory.util;

import android.util.Log;

import net.tsz.afinal.db.FinalDb;

/**
 * Local browse history: one row per content id, the newest last (by _id).
 */
public class BrowseHistoryDBUtil {

    private static final String TAG = "BrowseHistoryDBUtil";

    /**
     * Records a visit of the item id. An earlier row of the same id is replaced, so the visited
     * item becomes the newest row. Nothing when fdb is null.
     */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time, String content_url) {
        if (fdb == null) {
            return;
        }
        try {
            BrowseHistoryBean bean = new BrowseHistoryBean();
            bean.content_id = content_id;
            bean.id = id == null ? "" : id;
            bean.content_fromid = content_fromid;
            bean.imgUrl = imgUrl;
            bean.outlink = outlink;
            bean.module_id = module_id;
            bean.title = title;
            bean.publish_time = publish_time;
            bean.content_url = content_url;
            bean.save_time = String.valueOf(System.currentTimeMillis());
            fdb.deleteByWhere(BrowseHistoryBean.class, "id=?", new String[]{bean.id});
            fdb.save(bean);
        } catch (Exception e) {
            Log.e(TAG, "save", e);
        }
    }

    /** One visited item, a row of its own table. */
    public static class BrowseHistoryBean {
        private String content_id;
        private String id;
        private String content_fromid;
        private String imgUrl;
        private String outlink;
        private String module_id;
        private String title;
        private String publish_time;
        private String content_url;
        private String save_time;

        public String getContent_id() {
            return content_id;
        }

        public String getId() {
            return id;
        }

        public String getContent_fromid() {
            return content_fromid;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOutlink() {
            return outlink;
        }

        public String getModule_id() {
            return module_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getContent_url() {
            return content_url;
        }

        public String getSave_time() {
            return save_time;
        }
    }
}
