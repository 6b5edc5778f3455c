package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/**
 * Local browse history: one row per item id, the newest last (by _id).
 */
public class BrowseHistoryDBUtil {

    /** Records a visit of the item id, replacing an earlier row of the same id. */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time, String content_url) {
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
        fdb.deleteByWhere(BrowseHistoryBean.class, "id=?", new String[]{bean.id});
        fdb.save(bean);
    }

    /** One visited item, a row of its own table. */
    public static class BrowseHistoryBean {
        String content_id;
        String id;
        String content_fromid;
        String imgUrl;
        String outlink;
        String module_id;
        String title;
        String publish_time;
        String content_url;
    }
}
