/*
 * Shows a paged list for one column under a fixed header whose title icon and name come from the
 * loaded data. Each page is requested from the configured content_url with the column id, an
 * offset and a page size. On the first refresh, while the list is still empty, a response cached
 * locally under the same URL is shown at once, and the network request is delayed so the cached
 * page appears first. A successful refresh writes the response back to that cache, replaces the
 * list and updates the header, while later pages are appended.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle10Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

/**
 * 习学专栏
 */
public class ModMixListStyle10XIStudyActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;

    /**
     * Defaults to an empty string when the bundle lacks it, and an empty value is left out of the
     * request query.
     */
    private String column_id;

    /**
     * Its item count serves as the paging offset, decides whether the cache is read, and decides
     * whether a failure page is shown.
     */
    private ModMixListStyle10Adapter adapter;

    private ImageView mix_xi_study_newepoch_bar_iv;
    private ImageView mix_xi_study_back_iv;
    private ImageView mix_xi_study_header_title_iv;
    private TextView mix_xi_study_header_title_tv;
    private ImageView mix_xi_study_newepoch_map_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        setContentView(R.layout.mix10_xi_study_layout);
        column_id = bundle.getString("column_id", "");
        // initView must run first because setListener and initHeaderView use the views and the
        // recyclerViewLayout it looks up.
        initView();
        setListener();
        initHeaderView();
    }

    @Override
    protected void initActionBar() {
    }

    private void initView() {
        recyclerViewLayout = findViewById(R.id.mix_xi_study_rvl);
        mix_xi_study_newepoch_bar_iv = findViewById(R.id.mix_xi_study_newepoch_bar_iv);
        mix_xi_study_back_iv = findViewById(R.id.mix_xi_study_back_iv);

        mix_xi_study_newepoch_bar_iv.getLayoutParams().width = Variable.WIDTH;
        // The banner height is kept at 100/375 of the screen width, so a width of 1080 gives 1080
        // * 100 / 375 = 288 with integer division.
        mix_xi_study_newepoch_bar_iv.getLayoutParams().height = Variable.WIDTH * 100 / 375;

        //初始化下拉刷新控件
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(
                ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground",
                        "#ffffff"));

        adapter = new ModMixListStyle10Adapter(mContext, module_data);
        recyclerViewLayout.setAdapter(adapter);
    }

    private void setListener() {
        mix_xi_study_back_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        View headerView = mLayoutInflater.inflate(R.layout.mix10_xi_study_header_layout, null);
        mix_xi_study_header_title_iv = headerView.findViewById(R.id.mix_xi_study_header_title_iv);
        mix_xi_study_header_title_tv = headerView.findViewById(R.id.mix_xi_study_header_title_tv);
        mix_xi_study_newepoch_map_iv = headerView.findViewById(R.id.mix_xi_study_newepoch_map_iv);

        mix_xi_study_newepoch_map_iv.getLayoutParams().width = Variable.WIDTH;
        // The map image keeps a 260/375 ratio to the width, so a width of 1080 gives 280800 / 375
        // = 748, truncated from 748.8.
        mix_xi_study_newepoch_map_iv.getLayoutParams().height = Variable.WIDTH * 260 / 375;

        recyclerViewLayout.setHeaderView(headerView);
        // The loading state is shown before the refresh starts, so something is visible until data
        // or an empty or failure state replaces it.
        recyclerViewLayout.showLoading();
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {

        String params = "";
        if (!TextUtils.isEmpty(column_id)) {
            params += "&column_id=" + column_id;
        }
        int offset = 0;
        if (!isRefresh) {
            // For a next page, the offset is the number of items already shown, so with 20 items
            // loaded the request asks for items from offset 20 onward.
            offset = adapter.getAdapterItemCount();
        }
        params += ("&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT);
        // For example, column 12 at offset 20 adds "&column_id=12&offset=20&count=" plus
        // DEFAULT_COUNT to the content URL.
        final String url = ConfigureUtils.getUrl(api_data, "content_url") + params;
        int delayTime = 100;
        if (isRefresh) {
            // The cache is read only for a refresh while the list is empty, so pulling to refresh
            // over shown data never re-inserts cached items.
            if (adapter.getAdapterItemCount() == 0) {
                delayTime = loadDataFromDB(url);
            }
        }

        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(url, isRefresh);
            }
        }, delayTime);
    }

    private int loadDataFromDB(String url) {
        int delayTime = 100;
        // The cache key is the full URL, including offset and count, so only a request identical
        // to the saved refresh URL finds an entry.
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean != null) {
            Mix10ItemBean mix10ItemBean = MixList10JsonUtil.getXiStudyList(bean.getData());

            ArrayList newItems = new ArrayList<>();
            newItems.addAll(mix10ItemBean.getChild_item_beans());

            if (newItems != null && newItems.size() > 0) {
                adapter.appendData(newItems);
                setDataToView(mix10ItemBean);
            }
            recyclerViewLayout.showData(true);
            // A cache hit raises the network delay from 100 to 1500 ms, leaving the cached page on
            // screen before the refresh replaces it.
            delayTime = 1500;
        }
        return delayTime;
    }

    private void loadDataFromNet(final String url, final boolean isRefresh) {
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                if (!Util.isEmpty(result)) {
                    Mix10ItemBean mix10ItemBean = MixList10JsonUtil.getXiStudyList(result);

                    ArrayList newItems = new ArrayList<>();
                    newItems.addAll(mix10ItemBean.getChild_item_beans());

                    // On refresh, the raw response is saved under the URL and the old items are
                    // cleared before the new page is appended, so the list never holds stale and
                    // fresh items together.
                    if (isRefresh) {
                        Util.save(fdb, DBDetailBean.class, result, url);
                        adapter.clearData();
                        setDataToView(mix10ItemBean);
                    }

                    if (newItems != null && newItems.size() > 0) {
                        adapter.appendData(newItems);
                        // Loading more stays enabled only after a full page; with a DEFAULT_COUNT
                        // of 20, a page of 15 items turns it off.
                        recyclerViewLayout.setPullLoadEnable(
                                newItems.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        // A refresh that returns no items shows the empty state and returns early,
                        // so showData(true) below is skipped.
                        if (isRefresh) {
                            adapter.clearData();
                            recyclerViewLayout.showData(false);
                            return;
                        }
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        recyclerViewLayout.setPullLoadEnable(false);
                    }
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showData(false);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String msg) {
                // The failure page appears only when nothing is shown, so cached or earlier pages
                // stay visible after an error.
                if (adapter.getAdapterItemCount() == 0) {
                    //错误页
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.stopRefresh();
                // The connection toast appears only when the device is offline; other errors show
                // only the failure state.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext,
                            ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * 设置数据到View上
     */
    private void setDataToView(Mix10ItemBean mix10ItemBean) {
        // The header icon is loaded at 18dp square, beside the group name taken from the same item
        // bean.
        ImageLoaderUtil.loadingImg(mContext, mix10ItemBean.getGroup_index_pic(),
                mix_xi_study_header_title_iv, SizeUtils.dp2px(18), SizeUtils.dp2px(18));
        Util.setText(mix_xi_study_header_title_tv, mix10ItemBean.getGroup_name());

    }

}
