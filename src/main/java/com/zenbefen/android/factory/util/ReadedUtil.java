package com.zenbefen.android.factory.util;

import android.util.Log;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Read marks of list items, kept in the local database by module id and item id.
 */
public class ReadedUtil {

    private static final String TAG = "ReadedUtil";

    /**
     * True when the item id of module module_id has been marked read; false when fdb is null.
     */
    public static boolean isReaded(FinalDb fdb, String module_id, String id) {
        if (fdb == null) {
            return false;
        }
        try {
            List<ReadedBean> list = fdb.findAllByWhere(ReadedBean.class, "module_id=? and id=?",
                    new String[]{nonNull(module_id), nonNull(id)});
            return list != null && !list.isEmpty();
        } catch (Exception e) {
            Log.e(TAG, "isReaded", e);
            return false;
        }
    }

    /**
     * Marks the item id of module module_id read (once; a second call changes nothing).
     */
    public static void saveReaded(FinalDb fdb, String module_id, String id) {
        if (fdb == null || isReaded(fdb, module_id, id)) {
            return;
        }
        try {
            ReadedBean bean = new ReadedBean();
            bean.module_id = nonNull(module_id);
            bean.id = nonNull(id);
            bean.save_time = String.valueOf(System.currentTimeMillis());
            fdb.save(bean);
        } catch (Exception e) {
            Log.e(TAG, "saveReaded", e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** One read mark, a row of its own table. */
    public static class ReadedBean {
        private String module_id;
        private String id;
        private String save_time;

        public String getModule_id() {
            return module_id;
        }

        public String getId() {
            return id;
        }

        public String getSave_time() {
            return save_time;
        }
    }
}
