/*
 * Lists Mix10CityBean cities by name and turns a click into a jump to that city's harvest list. A
 * click on a city not flagged is_no_open_location needs a non-empty id. The click then navigates
 * to the ModMixListStyle10Harvest route that Go2Util.join builds from the sign and the id, passing
 * isLocalApp in a bundle. Next it saves the city to history through FinalDb, and last it tells the
 * optional item click listener the position. Clicks on flagged cities do nothing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.MixList10CItyHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle10SelectLocationAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * Supplied by the caller and used only to save clicked cities to history.
     */
    private FinalDb fdb;                        //历史数据DB
    /**
     * Module sign, used as the first part of the joined harvest route.
     */
    private String sign;
    /**
     * Not used for any decision here; it is forwarded unchanged in the navigation bundle under the
     * key isLocalApp.
     */
    private boolean isLocalApp;        //是否是本地应用

    /**
     * Optional. When null, clicks still navigate and save history but notify no one.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ModMixListStyle10SelectLocationAdapter(Context context, FinalDb fdb, String sign, boolean isLocalApp) {
        super(context);
        this.mContext = context;
        this.fdb = fdb;
        this.sign = sign;
        this.isLocalApp = isLocalApp;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View v) {
        return new RVBaseViewHolder(v);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mix10_select_location_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Leaves a row unbound when the position is beyond items, such as index 3 on a 3-item
        // list.
        if (items != null && items.size() > position) {
            final Mix10CityBean mix10CityBean = (Mix10CityBean) items.get(position);
            holder.setTextView(R.id.mix_select_location_city_name, mix10CityBean.getName());
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // For cities flagged is_no_open_location the name is still shown, but a click
                    // has no effect at all, not even a toast.
                    if (!mix10CityBean.isIs_no_open_location()) {
                        // An empty id shows a toast and stops before navigation, history saving
                        // and the listener call.
                        if (Util.isEmpty(mix10CityBean.getId())) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_harvest));
                            return;
                        }
                        //跳转城市栏目列表
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLocalApp", isLocalApp);
                        // The city id is the only route parameter joined into the harvest address.
                        Map<String, String> map = new HashMap<>();
                        map.put("id", mix10CityBean.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixListStyle10Harvest", map), "", "", bundle);

                        //历史城市列表存储
                        MixList10CItyHistoryUtil.save(fdb, mix10CityBean);
                        if (onItemClickListener != null){
                            // The position is the value captured at bind time, so it is only
                            // current if the row was rebound after any shift in items.
                            onItemClickListener.setOnItemClickListener(position);
                        }
                    }
                }
            });
        }
    }
}
