package com.zenbefen.android.factory.util.praise;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Local praise and collect records (DBPraiseBean), one per item id and module.
 */
public class CommomLocalPraiseUtil {

    private static final String TAG = "CommomLocalPraiseUtil";
    /** The statistics event of a praise. */
    private static final String EVENT_PRAISE = "praise";

    /**
     * The record of item id in module, or null when there is none (or fdb is null).
     */
    public static DBPraiseBean checkPraise(FinalDb fdb, String id, String module) {
        if (fdb == null) {
            return null;
        }
        try {
            List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class, "id=? and module_id=?",
                    new String[]{nonNull(id), nonNull(module)});
            if (list != null && !list.isEmpty()) {
                return list.get(list.size() - 1);
            }
        } catch (Exception e) {
            Log.e(TAG, "checkPraise", e);
        }
        return null;
    }

    /**
     * Saves praiseBean as the record of its id and module: the existing record is updated, else a
     * new one is saved. When statisticsBean is not null, the praise is also reported to the cloud
     * statistics.
     */
    public static void onPraiseAction(Context context, FinalDb fdb, DBPraiseBean praiseBean,
                                      CloudStatisticsShareBean statisticsBean) {
        if (praiseBean != null && fdb != null) {
            try {
                String[] args = new String[]{nonNull(praiseBean.getId()), nonNull(praiseBean.getModule_id())};
                List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class, "id=? and module_id=?", args);
                if (list != null && !list.isEmpty()) {
                    fdb.update(praiseBean, "id=? and module_id=?", args);
                } else {
                    fdb.save(praiseBean);
                }
            } catch (Exception e) {
                Log.e(TAG, "onPraiseAction", e);
            }
        }
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendContent(context, statisticsBean, EVENT_PRAISE);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
