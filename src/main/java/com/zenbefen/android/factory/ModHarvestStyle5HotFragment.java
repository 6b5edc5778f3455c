/*
 * Shows a paged list of harvest entries on RecyclerViewLayout, whose load callback is onLoadMore
 * for both refresh (isRefresh) and load-more. A refresh first shows the cached first page, then
 * requests it; a valid answer is stored under its URL and replaces the list. Load-more requests
 * from the current item count and appends. getListUrl is the only per-page difference and is
 * overridden by subclasses. The fragment registers with EventUtil in onCreate and unregisters in
 * onDestroy, so in between a RefreshData event for its sign restarts the refresh.
 */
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

import java.util.ArrayList;

/**
 * The "热门" page of the harvest pager: harvest entries from api "harvest_hot", paged, the first
 * page cached; the mine page reuses it with its own URL. RefreshData of its sign reloads it.
 */
public class ModHarvestStyle5HotFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    /**
     * Created in getContentView; it is null until the first onCreateView, which onEventMainThread
     * checks for.
     */
    private RecyclerViewLayout recyclerViewLayout;
    private ModMixListStyle10HarvestAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModMixListStyle10HarvestAdapter(mContext, false);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.showLoading();
        recyclerViewLayout.startRefresh();
        return recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        // 标签在父 Fragment 的标题栏里
        actionBar.setVisibility(View.GONE);
    }

    /** The list URL without offset and count. */
    protected String getListUrl() {
        // onLoadMore appends offset and count to this with "&".
        return ConfigureUtils.getUrl(api_data, "harvest_hot");
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh restarts at 0, while load-more starts after the items already shown; for
        // example, 20 shown items give offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        final String url = getListUrl() + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // Only refreshes read the cache, keyed by the full URL with offset 0, so only the first
        // page is ever cached.
        DBDetailBean cache = isRefresh ? Util.find(fdb, DBDetailBean.class, url) : null;
        if (cache != null) {
            // The cached page is shown before the request returns; a valid network answer then
            // clears and replaces it.
            show(cache.getData(), true);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid answer leaves the list as it is and goes to onLoadFailed.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    onLoadFailed();
                } else {
                    if (isRefresh) {
                        // Only refresh answers are saved, under the same URL key read above.
                        Util.save(fdb, DBDetailBean.class, response, url);
                    }
                    show(response, isRefresh);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                onLoadFailed();
            }
        });
    }

    private void show(String response, boolean isRefresh) {
        ArrayList<Mix10HarvestBean> dataList = MixList10JsonUtil.getHarvestBeanList(response);
        // A refresh replaces the list even with an empty page; an empty load-more page only adds
        // the no-more-data toast.
        if (isRefresh) {
            adapter.clearData();
        } else if (dataList.isEmpty()) {
            CustomToast.showToast(mContext, getString(R.string.no_more_data));
        }
        adapter.appendData(dataList);
        // A short page (fewer than DEFAULT_COUNT items) turns load-more off, while a full page
        // leaves it on so the next load is tried.
        recyclerViewLayout.setPullLoadEnable(dataList.size() >= Variable.DEFAULT_COUNT);
        recyclerViewLayout.showData(true);
    }

    /** The failure view only when nothing is shown. */
    private void onLoadFailed() {
        // When items are already shown, including a cached first page, a failure only stops the
        // refresh and keeps the old list.
        if (adapter.getAdapterItemCount() == 0) {
            recyclerViewLayout.showFailure();
        } else {
            recyclerViewLayout.stopRefresh();
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // Only events for this fragment's own sign are handled; the null check skips events that
        // arrive before the view exists.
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
