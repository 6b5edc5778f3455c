/*
 * Keeps a short city history in the local database, newest first and one row per id, trimmed
 * toward three entries.
 */
package com.zenbefen.android.factory.mixutils;

import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class MixList10CItyHistoryUtil {

    public static List<Mix10CityBean> getList(FinalDb fdb) {

        // Sorting by _id descending puts the newest row first, so the last element is the oldest.
        return fdb.findAllByWhere(Mix10CityBean.class, null, "_id", "desc");
    }

    /**
     * 保存数据
     *
     * @param fdb
     * @param bean 数据bean
     */
    public static void save(FinalDb fdb, Mix10CityBean bean) {
        if (!Util.isEmpty(bean.getId())) {
            try {
                // 单引号转义，防止拼接的 where 条件被篡改
                fdb.deleteByWhere(Mix10CityBean.class, "id='" + bean.getId().replace("'", "''") + "'");
                fdb.save(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 只保留最近的三条记录
            List<Mix10CityBean> list = getList(fdb);
            // Removes only the last row, so with three stored, a fourth save drops the oldest and
            // leaves three.
            if (list != null && list.size() > 3) {
                Mix10CityBean cityBean = list.get(list.size() - 1);
                String oldestId = cityBean.getId() == null ? null : cityBean.getId().replace("'", "''");
                fdb.deleteByWhere(Mix10CityBean.class, "id='" + oldestId + "'");
            }
        }
    }


    public static void clear(FinalDb fdb) {
        // A null where clause deletes every city row.
        fdb.deleteByWhere(Mix10CityBean.class, null);
    }
}
