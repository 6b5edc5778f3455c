package com.zenbefen.android.factory.util.praise;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Local praise and collect records (DBPraiseBean), one per item id and module.
 */
public class CommomLocalPraiseUtil {

    /** The record of item id in module, or null. */
    public static DBPraiseBean checkPraise(FinalDb fdb, String id, String module) {
        List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class, "id=? and module_id=?", new String[]{id, module});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Saves praiseBean as the record of its id and module; statisticsBean, when given, is reported. */
    public static void onPraiseAction(Context context, FinalDb fdb, DBPraiseBean praiseBean,
                                      CloudStatisticsShareBean statisticsBean) {
        fdb.deleteByWhere(DBPraiseBean.class, "id=? and module_id=?", praiseBean.getId(), praiseBean.getModule_id());
        fdb.save(praiseBean);
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendContent(context, statisticsBean, "praise");
        }
    }
}
