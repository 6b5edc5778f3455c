package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/**
 * Read marks of list items, kept in the local database by module id and item id.
 */
public class ReadedUtil {

    public static boolean isReaded(FinalDb fdb, String module_id, String id) {
        return !fdb.findAllByWhere(ReadedBean.class, "module_id=? and id=?",
                new String[]{nonNull(module_id), nonNull(id)}).isEmpty();
    }

    public static void saveReaded(FinalDb fdb, String module_id, String id) {
        if (!isReaded(fdb, module_id, id)) {
            ReadedBean bean = new ReadedBean();
            bean.module_id = nonNull(module_id);
            bean.id = nonNull(id);
            fdb.save(bean);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** One read mark, a row of its own table. */
    public static class ReadedBean {
        String module_id;
        String id;
    }
}
