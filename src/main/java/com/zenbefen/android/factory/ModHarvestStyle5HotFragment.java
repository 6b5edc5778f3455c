package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModMixListStyle10HarvestAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10HarvestBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * The "热门" page of the harvest pager: harvest entries from api "harvest_hot", paged by offset
 * and count and cached per exact request URL. ModHarvestStyle5MineFragment reuses it with its own
 * URL.
 */
public class ModHarvestStyle5HotFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixListStyle10HarvestAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with onDestroy; here, not in getContentView, so a recreated view never registers
        // twice.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModMixListStyle10HarvestAdapter(mContext, false);
        recyclerViewLayout.setAdapter(adapter);
        // Load-more stays off until a full page arrives.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        recyclerViewLayout.showLoading();
        recyclerViewLayout.startRefresh();
        return recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        // The parent fragment shows the tabs in its own action bar.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    /**
     * The list URL without offset and count; it already holds a query string.
     */
    protected String getListUrl() {
        return ConfigureUtils.getUrl(api_data, "harvest_hot");
    }

    private void getListFromDB(String url) {
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !Util.isEmpty(bean.getData())) {
            try {
                ArrayList<Mix10HarvestBean> dataList = MixList10JsonUtil.getHarvestBeanList(bean.getData());
                adapter.clearData();
                adapter.appendData(dataList);
                recyclerViewLayout.showData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh starts at 0; loading more continues after the items already shown.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        final String url = getListUrl() + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        if (isRefresh) {
            // The cached page shows at once; a valid answer replaces it.
            getListFromDB(url);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    // An error answer (e.g. a bad token on the mine page) ends loading like a
                    // network failure.
                    onLoadFailed(recyclerLayout, isRefresh);
                    return;
                }
                if (isRefresh) {
                    adapter.clearData();
                    Util.save(fdb, DBDetailBean.class, response, url);
                }
                ArrayList<Mix10HarvestBean> dataList = MixList10JsonUtil.getHarvestBeanList(response);
                if (dataList != null && dataList.size() > 0) {
                    adapter.appendData(dataList);
                    recyclerLayout.setPullLoadEnable(dataList.size() >= Variable.DEFAULT_COUNT);
                } else if (isRefresh) {
                    adapter.clearData();
                    recyclerLayout.showData(false);
                    return;
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_more_data));
                    recyclerLayout.setPullLoadEnable(false);
                }
                recyclerLayout.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                onLoadFailed(recyclerLayout, isRefresh);
            }
        });
    }

    private void onLoadFailed(RecyclerListener recyclerLayout, boolean isRefresh) {
        // The failure view appears only when a refresh leaves nothing to show; otherwise the
        // items stay.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            recyclerLayout.showFailure();
        }
        recyclerLayout.stopRefresh();
        if (!Util.isConnected()) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Re-tapping the selected tab posts RefreshData for this sign.
        if (EventUtil.isEvent(event, sign, Constants.RefreshData) && recyclerViewLayout != null) {
            recyclerViewLayout.startRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
