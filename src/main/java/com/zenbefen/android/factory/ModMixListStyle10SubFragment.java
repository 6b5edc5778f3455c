/*
 * Shows a mixed home list built by two chained requests. The first, for the header page, fills the
 * helper and the header and live item lists; only then does the top-news request run, and its
 * items are appended after the header items in the adapter. Each request first replays the
 * response cached in fdb under its URL, then asks the network and caches valid responses. Loading
 * starts at once when the fragment is opened from a list container, and otherwise on first
 * becoming visible. offset tracks the top-news batch: after the first page, the adapter's change
 * callback fetches the next batch and swaps it into one row, wrapping back to offset 0 when a
 * batch comes back empty.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModMixListStyle10Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.mixutils.ModMixListStyle10Helper;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle10SubFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private ModMixListStyle10Adapter mAdapter;
    private RecyclerViewLayout recyclerViewLayout;

    private String column_name;
    private String column_id;
    private String id;
    /**
     * Bottom padding of the list, in dp.
     */
    private int menuHight;
    private CompSubscirbeBase compSubscirbeBase;
    public static final String CHANGE_ACTION = "CHANGE_ACTION";
    /**
     * Header page items that lead every rendered list; they come from the cache or the last valid
     * header response and are prepended in both home-pager paths.
     */
    private List<Mix10ItemBean> headerItemBeanList = new ArrayList<>();
    /**
     * Live items from the same header response; only their count is used, to place the subscribe
     * component.
     */
    private List<Mix10ItemBean> liveItemBeanList = new ArrayList<>();
    /**
     * Row index for the subscribe component; it is -1 until getComSubscribeView computes it, and
     * is clamped there to at least 0.
     */
    private int subscribe_pos = -1;
    /**
     * Set when a load is started, so setUserVisibleHint does not start a second one.
     */
    private boolean dataIsInView;
    private ModMixListStyle10Helper mixHelper;
    private String mxu_params;
    /**
     * A value of 1 means load as soon as the view is built; any other value, including a missing
     * argument read as 0, waits for setUserVisibleHint.
     */
    private int isFromListContainer;

    //当前请求批次，为“更多”做准备
    private int offset = 0;
    /**
     * Batch size for top-news requests; offset advances by this after each non-empty batch.
     */
    private int defaultCount = 5;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        getParams();
        initView();
        if (isFromListContainer == 1) {
            initData();
        }
        setListener();
        return recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void getParams() {
        Bundle bunlde = getArguments();
        if (bunlde != null) {
            column_name = bunlde.getString("column_name");
            column_id = bunlde.getString("column_id");
            id = bunlde.getString("id");
            menuHight = bunlde.getInt(Constants.MENU_HEIGHT);
            mxu_params = bunlde.getString("mxu_params");
            isFromListContainer = bunlde.getInt("isFromListContainer");
        }
        // A zero height falls back to the menuActualHeight config, then to menuHeight, then to 0;
        // more-modules keep 0.
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign))
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        mixHelper = new ModMixListStyle10Helper(mContext, module_data, recyclerViewLayout);
        mAdapter = new ModMixListStyle10Adapter(mContext, module_data);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // The padding uses menuHight from getParams, which must run first; the next line turns off
        // change animations, so the row swaps in notifyItemChanged are drawn without the
        // cross-fade.
        recyclerViewLayout.setPadding(0, 0, 0, SizeUtils.dp2px(menuHight));
        ((DefaultItemAnimator) recyclerViewLayout.getRecyclerview().getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initData() {
        // The flag is set even when the outlink case below skips loading, so such a fragment also
        // never loads on becoming visible.
        dataIsInView = true;
        if (!TextUtils.equals("mxu_outlink", mxu_params)) {
            onLoadMore(recyclerViewLayout, true);
        }
    }

    private void setListener() {
        mAdapter.setOnChangeListener(new OnChangeListener() {
            @Override
            public void setOnChangeListenr() {
                // Each adapter change callback asks for the next top-news batch.
                notifyItemChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setOnWindowVisibilityChangedListener(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause is forwarded with 1, the same value setUserVisibleHint sends when the fragment
        // is hidden.
        setOnWindowVisibilityChangedListener(1);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A first load happens on becoming visible only if none has started and the adapter is
        // still empty; mAdapter is null before the view is built, so early calls load nothing.
        if (isVisibleToUser && !dataIsInView && mAdapter != null && mAdapter.getAdapterItemCount() == 0) {
            initData();
        }

        if (isVisibleToUser) {
            setOnWindowVisibilityChangedListener(View.VISIBLE);
        } else {
            setOnWindowVisibilityChangedListener(1);
        }
    }

    private void setOnWindowVisibilityChangedListener(int visibility) {
        // With no listener on the adapter there is nothing to forward.
        if (mAdapter != null && mAdapter.getOnWindowVisibilityChangedListener() != null) {
            mAdapter.getOnWindowVisibilityChangedListener().setOnWindowVisibilityChangedListener(visibility);
        }
    }

    private void getHeaderPagerFromDB(String url) {
        DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);
        try {
            if (dbDetailBean != null && !Util.isEmpty(dbDetailBean.getData())) {
                // Cached header data reaches the helper before the header and live lists are
                // parsed; a parse error is caught and leaves both lists as they were.
                mixHelper.adapterData(dbDetailBean.getData(), null);
                headerItemBeanList = MixList10JsonUtil.getHeaderPagerList(dbDetailBean.getData());
                liveItemBeanList = MixList10JsonUtil.getLiveList(dbDetailBean.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHeaderPagerFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "home_page");
        // The cached copy is applied before the request, so the header lists are filled for the
        // home-pager merge even if the network fails.
        getHeaderPagerFromDB(url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String callbackData) {
                // Invalid data still goes to the helper but is neither cached nor parsed, so the
                // header lists keep their cached values; the home-pager request follows in every
                // branch.
                if (!ValidateHelper.isHogeValidData(mContext, callbackData, false)) {
                    mixHelper.adapterData(callbackData, null);
                    getHomePagerFromNet();
                    return;
                }

                Util.save(fdb, DBDetailBean.class, callbackData, url);
                mixHelper.adapterData(callbackData, null);
                headerItemBeanList = MixList10JsonUtil.getHeaderPagerList(callbackData);
                liveItemBeanList = MixList10JsonUtil.getLiveList(callbackData);
                getHomePagerFromNet();
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // On error the helper gets an empty string in place of a response.
                mixHelper.adapterData("", null);
                getHomePagerFromNet();
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean onRefresh) {
        // Only refreshes load; with pull-load disabled, a call without a refresh does nothing.
        if (onRefresh) {
            getHeaderPagerFromNet();
        }
    }

    @Override
    protected void destoryRequest() {

    }

    public CompSubscirbeBase getComSubscribeView() {
        // For example, 6 header items of which 2 are live gives subscribe_pos 4, and more live
        // than header items gives a negative value that is clamped to 0. With no header items the
        // previous value is kept.
        if (headerItemBeanList != null && headerItemBeanList.size() > 0 && liveItemBeanList != null) {
            subscribe_pos = headerItemBeanList.size() - liveItemBeanList.size();
        }
        if (subscribe_pos < 0) {
            subscribe_pos = 0;
        }
        // The component is created once with the position of that moment; later calls only refresh
        // it, while the adapter gets the recomputed position from the callers.
        if (compSubscirbeBase == null) {
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                compSubscirbeBase.setModule_data(module_data);
                compSubscirbeBase.setAdapter(mAdapter);
                compSubscirbeBase.setSubscribe_pos(subscribe_pos);
            }
        } else {
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;
    }

    private void getHomePagerFromDB(String url) {
        DBDetailBean dbDetailBean = Util.find(fdb, DBDetailBean.class, url);
        // Header items always come first, so a cached header page alone is enough to fill the
        // list.
        ArrayList<Mix10ItemBean> allNewItems = new ArrayList<>();
        allNewItems.addAll(headerItemBeanList);

        if (dbDetailBean != null) {
            // The top-news cache is read only when a row exists for this exact URL, which includes
            // the offset and the batch size.
            List<Mix10ItemBean> newItems = MixList10JsonUtil.getHomePagerList(dbDetailBean.getData());
            allNewItems.addAll(newItems);
        }
        if (allNewItems != null && allNewItems.size() > 0) {
            mAdapter.setCompSubscirbeBase(getComSubscribeView());
            mAdapter.setSubscribe_pos(subscribe_pos);
            mAdapter.clearData();
            mAdapter.appendData(allNewItems);

        }
        // showData(true) runs even when nothing was added, ending the loading state with whatever
        // the adapter already holds.
        recyclerViewLayout.showData(true);
    }

    private void getHomePagerFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "home_page_topnews");
        // Each full load restarts at the first batch; the URL built here is also the cache key
        // used in both the read and the save.
        this.offset = 0;
        // For example, with defaultCount 5 this appends offset 0 and count 5.
        url = url + "&offset=" + offset + "&count=" + defaultCount;
        getHomePagerFromDB(url);
        final String finalUrl = url;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String callbackData) {
                ArrayList<Mix10ItemBean> allNewItems = new ArrayList<>();
                allNewItems.addAll(headerItemBeanList);
                List<Mix10ItemBean> newItems = MixList10JsonUtil.getHomePagerList(callbackData);
                allNewItems.addAll(newItems);
                // Only a valid response is cached, before it is checked for items.
                if (ValidateHelper.isHogeValidData(mContext, callbackData, false)) {
                    Util.save(fdb, DBDetailBean.class, callbackData, finalUrl);
                }
                // The header items alone make this list non-empty, so the empty branch is reached
                // only when both the header and top-news lists are empty.
                if (allNewItems != null && allNewItems.size() > 0) {
                    // After the first batch, offset becomes 5, the position that notifyItemChanged
                    // requests next.
                    offset = offset + defaultCount;
                    mAdapter.setCompSubscirbeBase(getComSubscribeView());
                    mAdapter.setSubscribe_pos(subscribe_pos);
                    mAdapter.clearData();
                    mAdapter.appendData(allNewItems);
                    recyclerViewLayout.showData(true);
                } else {
                    mAdapter.clearData();
                    recyclerViewLayout.showData(false);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Rows already shown from the cache stay visible; the failure view appears only
                // over an empty list.
                if (mAdapter.getAdapterItemCount() == 0) {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.stopRefresh();
                // The toast is shown only when there is no connection, not for other request
                // errors.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });

    }

    private void notifyItemChanged() {
        // The current offset is used without resetting it, so each call asks for the batch after
        // the last one shown.
        String url = ConfigureUtils.getUrl(api_data, "home_page_topnews");
        url = url + "&offset=" + offset + "&count=" + defaultCount;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String callbackData) {
                try {
                    Mix10ItemBean mix10ItemBean = MixList10JsonUtil.getNotifyItemChangedList(callbackData);
                    // The parsed bean is a single row whose children form the batch.
                    List<Mix10ItemBean> mix10ItemBeans = mix10ItemBean.getChild_item_beans();
                    if (mix10ItemBeans != null && mix10ItemBeans.size() > 0) {
                        offset = offset + defaultCount;
                        if (mAdapter != null) {
                            // The batch replaces the second-to-last adapter item; the change is
                            // reported at getStart() plus that index with the notify payload, so
                            // the adapter can bind it as a partial update.
                            int position = mAdapter.getItems().size() - 2;
                            mAdapter.getItems().set(position, mix10ItemBean);
                            mAdapter.notifyItemChanged(mAdapter.getStart() + position, "notify");
                        }
                    } else {
                        // An empty batch past the start resets offset and asks again from 0, while
                        // an empty batch at 0 stops here. For example, an empty batch at offset 10
                        // triggers a request at 0, and if that is empty too the chain ends.
                        if (offset != 0) {
                            offset = 0;
                            notifyItemChanged();
                        }

                    }
                } catch (Exception e) {
                    // A parse failure, or a null bean, is caught here and leaves the list as it
                    // is.
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            // Errors are ignored and offset stays the same, so the next change callback asks for
            // the same batch again.
            @Override
            public void errorResponse(String error) {
            }
        });
    }

}
