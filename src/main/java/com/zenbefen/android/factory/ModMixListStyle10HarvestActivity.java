/*
 * Lists harvest entries for one city in a RecyclerViewLayout, with pull to refresh and paged
 * loading through onLoadMore. The city id comes from the bundle and the list url from the
 * harvestList base setting. A refresh first shows any cached answer stored under the same url,
 * then calls the network and, on a valid answer, replaces both the list and the cache. Load more
 * appends pages at an offset equal to the number of items already held, and stops once a page
 * comes back short or empty.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.adapter.ModMixListStyle10HarvestAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10HarvestBean;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModMixListStyle10HarvestActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixListStyle10HarvestAdapter adapter;

    private String id;
    /**
     * Read from the bundle in initActionBar; the adapter created in initView gets whatever value
     * this field holds at that moment.
     */
    private boolean isLocalApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // id is read before initView starts the first refresh, whose url needs it.
        getBundleParams();
        initView();
        setContentView(recyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        isLocalApp = bundle.getBoolean("isLocalApp");

        actionBar.setTitle(ResourceUtils.getString(R.string.mix_select_harvest));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarTitleColor", "#ffffff"));

        // The divider is made transparent only when this is not a local app.
        if (!isLocalApp)
            actionBar.setDividerColor(Color.TRANSPARENT);
    }

    private void getBundleParams() {
        id = bundle.getString("id", "");
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModMixListStyle10HarvestAdapter(mContext,isLocalApp);
        recyclerViewLayout.setAdapter(adapter);
        // Load more stays off until onLoadMore receives a full page.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        recyclerViewLayout.showLoading();
        recyclerViewLayout.startRefresh();
    }

    private void getCityListFromDB(String urlPath) {
        // The cache is keyed by the full request url, so only the offset-0 refresh url is looked
        // up.
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, urlPath);
        if (bean != null && !Util.isEmpty(bean.getData())) {
            try {
                // Parsing comes before clearData, so a parse failure is logged and leaves the list
                // as it was.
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
        String url = ConfigureUtils.getUrl(MultiAppsConfigureUtil.origin_config_map, "baseset/harvestList");
        int offset = 0;
        if (!isRefresh) {
            // Load more starts after the items already held; e.g. with 20 items shown the request
            // asks for offset=20, while a refresh always asks for 0.
            offset = adapter.getAdapterItemCount();
        }
        // Parameters are joined with &, so the configured url is expected to carry a query
        // already.
        url += "&city_id=" + id + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

        // On refresh the cached data is shown at once, before the network answer replaces it.
        if (isRefresh) {
            getCityListFromDB(url);
        }

        final String finalUrl = url;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    // A refresh clears the list only when a valid answer arrives, and stores that
                    // answer under the offset-0 url for the next start.
                    if (isRefresh) {
                        adapter.clearData();
                        Util.save(fdb, DBDetailBean.class, response, finalUrl);
                    }
                    ArrayList<Mix10HarvestBean> dataList = MixList10JsonUtil.getHarvestBeanList(response);
                    if (dataList != null && dataList.size() > 0) {
                        adapter.appendData(dataList);
                        // More pages are offered only when this page is full; a page shorter than
                        // DEFAULT_COUNT ends loading.
                        recyclerLayout.setPullLoadEnable(dataList.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        // An empty refresh shows the empty state and returns before
                        // showData(true); an empty load-more tells the user there is no more data.
                        if (isRefresh) {
                            adapter.clearData();
                            recyclerLayout.showData(false);
                            return;
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                            recyclerLayout.setPullLoadEnable(false);
                        }
                    }
                    recyclerLayout.showData(true);
                } else {
                    // An invalid answer is a failure, shown as on a network error.
                    if (isRefresh && adapter.getAdapterItemCount() == 0) {
                        recyclerLayout.showFailure();
                    }
                    recyclerLayout.stopRefresh();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Failure is shown only when a refresh leaves nothing on screen, so cached rows
                // stay visible; the offline toast appears only when there is no connection.
                if (isRefresh && adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showFailure();
                }

                recyclerLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }

        });
    }
}
