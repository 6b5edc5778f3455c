/*
 * Shows a city picker whose list comes from a cached copy and from the network, optionally
 * preceded by current-location and history sections. Loading runs from the RecyclerViewLayout's
 * onLoadMore callback into getCityListFromNet. On a refresh, that method first replays the cache
 * and then requests the URL. Every outcome ends in setDataToView, which rebuilds the whole adapter
 * content from the parsed list held in mix10CityBeans. The isLocalApp flag, read in initActionBar,
 * decides whether the extra sections, the sticky group headers and the action bar divider are
 * used.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle10SelectLocationAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.mixutils.MixList10CItyHistoryUtil;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.SimpleDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle10SelectLocationActivity extends BaseSimpleActivity implements RecyclerDataLoadListener{
    private RecyclerViewLayout recyclerViewLayout;
    /**
     * Parsed from a bundle string in initActionBar; initView hands it to the adapter, so
     * initActionBar has to run before initView for the adapter to get the parsed value.
     */
    private boolean isLocalApp;
    private ModMixListStyle10SelectLocationAdapter adapter;
    /**
     * Last successfully parsed city list, from cache or network; it stays null until one parse
     * succeeds, and the error paths re-render it as it is.
     */
    private ArrayList<Mix10CityBean> mix10CityBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        setContentView(recyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // ConvertUtils.toBoolean turns the bundle's string extra into the flag; initView,
        // setDataToView and the divider below all branch on it.
        isLocalApp = ConvertUtils.toBoolean(bundle.getString("isLocalApp"));
        actionBar.setTitle(ResourceUtils.getString(R.string.mix_select_city));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(MultiAppsConfigureUtil.origin_config_map, "attrs/navBarTitleColor", "#ffffff"));
        if (!isLocalApp) {
            actionBar.setDividerColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModMixListStyle10SelectLocationAdapter(mContext, fdb, sign, isLocalApp);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.setPullLoadEnable(false);
        // Both pull gestures are off; this callback is the only path into getCityListFromNet in
        // this class.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        recyclerViewLayout.showLoading();
        recyclerViewLayout.startRefresh();

        // Sticky headers group neighbouring rows by group_name, so the current-city row, the
        // regular-city rows and the groups named in the city data each get a 30dp header built by
        // getGroupView.
        SimpleDecoration decoration = SimpleDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                if (adapter != null && position < adapter.getItems().size()) {
                    // The bounds check above returns null for positions past the list; each item
                    // is cast to Mix10CityBean, which holds because setDataToView only appends
                    // that type.
                    Mix10CityBean mix10CityBean = (Mix10CityBean) adapter.getItems().get(position);
                    return mix10CityBean.getGroup_name();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                TextView textView = Util.getNewTextView(mContext);
                textView.setText(getGroupName(position));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.getPaint().setFakeBoldText(true);
                textView.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(10), 0, 0);
                textView.setTextColor(ColorUtil.getColor("#999999"));
                textView.setBackgroundColor(ColorUtil.getColor("#f5f5f6"));
                return textView;
            }
        }).setGroupHeight(SizeUtils.dp2px(30)).build();
        // Only non-local apps get the headers, matching setDataToView, which adds the grouped
        // current and regular sections only in that case.
        if (!isLocalApp) {
            recyclerViewLayout.getRecyclerview().addItemDecoration(decoration);
        }
    }

    private void setListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int pos) {
                // Rebuilding rereads the regular-city history from fdb, so any history change
                // stored since the last build appears without a new request.
                setDataToView(mix10CityBeans);
            }
        });
    }

    private void getCityListFromDB(String url) {
        // The response JSON is cached with its URL as the key; a parse failure is caught, so a
        // damaged cache leaves the list unchanged and the network request still runs.
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        try {
            if (bean != null && !Util.isEmpty(bean.getData())) {
                mix10CityBeans = MixList10JsonUtil.getCityBeanList(bean.getData());
                setDataToView(mix10CityBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCityListFromNet(boolean isRefresh) {
        String url = ConfigureUtils.getUrl(MultiAppsConfigureUtil.origin_config_map, "baseset/locationList");
        // On a refresh the cached copy is shown first, so the list can appear before the request
        // returns.
        if (isRefresh) {
            getCityListFromDB(url);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String callbackData) {
                // Invalid data keeps whatever list is already held; if nothing was ever parsed,
                // mix10CityBeans is null and setDataToView does nothing, leaving the loading view
                // up.
                if (!ValidateHelper.isValidData(mContext, callbackData, false)) {
                    setDataToView(mix10CityBeans);
                    return;
                }
                // Only a refresh writes the cache, the same case that read it above.
                if (isRefresh) {
                    Util.save(fdb, DBDetailBean.class, callbackData, url);
                }
                mix10CityBeans = MixList10JsonUtil.getCityBeanList(callbackData);
                setDataToView(mix10CityBeans);
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A failed request re-renders the held list, which is a no-op when no cache was
                // found and the list is still null.
                setDataToView(mix10CityBeans);
            }
        });
    }

    private void setDataToView(ArrayList<Mix10CityBean> mix10CityBeans) {
        // A null list ends here without touching the adapter.
        if (mix10CityBeans != null) {
            ArrayList<Mix10CityBean> allList = new ArrayList<>();

            // Non-local apps get rows ahead of the city list, first the current city and then the
            // stored history. For example, with a location set and two history entries, allList
            // holds one current-city row, two regular-city rows and then the full list.
            if (!isLocalApp) {
                Mix10CityBean currentCityBean = new Mix10CityBean();
                String cityName;
                // With no known location, the row shows a placeholder text, is flagged
                // is_no_open_location and gets no group name; a known location is grouped under
                // the current-city label.
                if (Util.isEmpty(Variable.LOCATION_CITY_NAME)) {
                    cityName = ResourceUtils.getString(R.string.mix_no_open_location);
                    currentCityBean.setIs_no_open_location(true);
                } else {
                    cityName = Variable.LOCATION_CITY_NAME;
                    currentCityBean.setGroup_name(ResourceUtils.getString(R.string.mix_current_city));
                }
                if (!Util.isEmpty(cityName)) {
                    currentCityBean.setName(cityName);
                    // The id is copied from any list entry with the same name. The loop does not
                    // stop at a match, so when two entries share the name the later one's id is
                    // kept, and with no match the id stays unset.
                    for (Mix10CityBean mix10CityBean : mix10CityBeans) {
                        if (TextUtils.equals(mix10CityBean.getName(), cityName)) {
                            currentCityBean.setId(mix10CityBean.getId());
                        }
                    }
                    allList.add(currentCityBean);
                }

                List<Mix10CityBean> regularCityBeans = MixList10CItyHistoryUtil.getList(fdb);
                if (regularCityBeans != null && regularCityBeans.size() > 0) {
                    // History rows are relabeled on every build, so they group under the
                    // regular-city header whatever group name they were stored with.
                    for (Mix10CityBean regularCityBean : regularCityBeans) {
                        regularCityBean.setGroup_name(ResourceUtils.getString(R.string.mix_regular_city));
                    }
                }
                if (regularCityBeans != null) {
                    allList.addAll(regularCityBeans);
                }
            }

            allList.addAll(mix10CityBeans);

            // Clearing first makes each call a full replacement, so repeated calls from cache,
            // network and clicks never duplicate rows.
            adapter.clearData();
            adapter.appendData(allList);
            recyclerViewLayout.showData(true);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean onRefresh) {
        // onRefresh is passed through as isRefresh, which controls both reading and writing the
        // cache.
        getCityListFromNet(onRefresh);

    }
}
