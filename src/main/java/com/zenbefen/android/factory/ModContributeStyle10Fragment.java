/*
 * Shows a paged list of contributions in a pull-to-refresh recycler, either the public list or,
 * when the "mine" argument is true, the signed-in user's own list. getContentView inflates the
 * layout once, wires views and listeners, then calls onLoadMore with refresh set to true.
 * onLoadMore builds the request URL from the current item count, fills an empty adapter from a
 * cached copy stored under that URL, then requests fresh data and replaces or appends rows.
 * Tapping a video row creates or reuses a single floating player, and the recycler's scroll and
 * header-move events are fed to it. An event-bus refresh event reloads the list, and the player is
 * resumed, paused or destroyed with the fragment lifecycle and screen orientation.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.ModContributeStyle10Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcontributestyle10.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModContributeStyle10Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private int btnColor;
    private ModContributeStyle10Adapter adapter;
    private ViewGroup parent;
    private RecyclerViewLayout xRefreshRecycleView;
    private VideoPlayerOfRecyclerView listVideoPlayer;
    private RecyclerHeaderMoveListener headerMoveListener;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    private boolean isMine;
    private int menuHight;
    private LinearLayout contribute_send;
    private LinearLayout contribute_share;
    private LinearLayout top_layout;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is kept in mContentView, so setup, the first load and event registration run
        // only on the first call; later calls return the same view.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.contribute10_main_layout, null);
            btnColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#1EA9CE");
            isMine = getArguments().getBoolean("mine");
            initViews();
            setLisenters();
            menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
            // With no height in the arguments and isMoreModule false, the height falls back to
            // attrs/menuActualHeight, then attrs/menuHeight, then 0.
            if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
                menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                        ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }
            // Bottom padding keeps the last rows clear of the bottom menu; the own-list mode has
            // no menu and gets no padding.
            xRefreshRecycleView.setPadding(0, 0, 0, isMine ? 0 : Util.dip2px(menuHight));
            onLoadMore(xRefreshRecycleView, true);
            // Registration lets onEventMainThread receive refresh events; onDestroy unregisters
            // it.
            EventUtil.getInstance().register(this);
        }

        // The cached view is returned on every call, and a view that still has a parent cannot be
        // added to a new container, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        String title = getArguments().getString("title");
        // The back button and title are applied only in own-list mode, and the back button only
        // when tabar_navi is false and isMoreModule is false.
        if (isMine) {
            if (!ConfigureUtils.isMoreModule(sign) && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
                actionBar.setBackView(R.drawable.nav_back_selector);
            }
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }
    }

    private void initViews() {
        xRefreshRecycleView = mContentView.findViewById(R.id.recycler_view);
        xRefreshRecycleView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        adapter = new ModContributeStyle10Adapter(mContext, sign);
        adapter.setVideoPlayListener(imgListener);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Load-more starts off; onLoadMore turns it on only after a page of at least
        // Variable.DEFAULT_COUNT items.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());

        contribute_send = mContentView.findViewById(R.id.contribute_send);
        contribute_share = mContentView.findViewById(R.id.contribute_share);
        parent = mContentView.findViewById(R.id.video_layout);
        top_layout = mContentView.findViewById(R.id.top_layout);

        // Own-list mode hides the top bar holding the send and share buttons and drops the 55 top
        // margin reserved for it.
        Util.setVisibility(top_layout, isMine ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) xRefreshRecycleView.getLayoutParams();
        ps.topMargin = isMine ? 0 : Util.toDip(55);

        ThemeUtil.setSolideBgWithoutPush(contribute_send, btnColor, Util.toDip(15));
        ThemeUtil.setSolideBgWithoutPush(contribute_share, btnColor, Util.toDip(15));
    }

    private void setLisenters() {
        contribute_send.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty token means no one is signed in: after a one-second delay through a
                // Handler the login flow opens, and the edit screen opens on login success. A
                // signed-in user goes straight to the edit screen.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle10Edit", null), "", "", null);
                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 1000);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle10Edit", null), "", "", null);
                }
            }
        });

        contribute_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clickOnShare();
            }
        });

        // Scroll events reach the player's listener only once a tap has created the player and set
        // listScrollListener, so the floating player can follow its row.
        xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * Given to the adapter for video rows; the tapped view's tag must be a ListVideoBean. One
     * player is reused, stopping earlier playback first, then sized to the tapped view, attached
     * to the video_layout container and the list's layout manager, and its scroll and header-move
     * listeners are hooked up before it floats over the row. Any exception is only printed.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());
                listVideoPlayer.setParams(parent, (LinearLayoutManager)xRefreshRecycleView.getRecyclerview().getLayoutManager());
                listVideoPlayer.setFragmentParent(tintManager, layout_4);
                listScrollListener = listVideoPlayer.getScrollListener();
                headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                xRefreshRecycleView.getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                listVideoPlayer.setPlayInfo((ListVideoBean) v.getTag(),sign);
                listVideoPlayer.startMoveFloatContainer(v, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Share text comes from recommend_words and recommend_words_brief; a title containing "&&" is
     * split, so "Join us&&Send your story" gives title "Join us" and content "Send your story",
     * while "Join us&&" keeps the brief as content.
     */
    private void clickOnShare() {
        String title = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "recommend_words", "");
        String content = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "recommend_words_brief", "");
        try {
            if (!Util.isEmpty(title) && title.contains("&&")) {
                String[] recommend = title.split("&&");
                if (recommend.length > 0) {
                    title = recommend[0];
                }
                if (recommend.length > 1) {
                    content = recommend[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("content_url", Variable.SHARE_URL_DEFAULT);
        bundle.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign,bundle, JsonUtil.getShareMap(null));
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh starts at offset 0; loading more starts after the rows already shown, so with
        // 20 rows the request asks for offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        String url;
        // The own list needs the user's token and id as URL parameters; the public list only
        // appends the offset to the configured URL.
        if (isMine) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("access_token", Variable.SETTING_USER_TOKEN);
            map.put("user_id", Variable.SETTING_USER_ID);
            map.put("offset", offset + "");
            url = ConfigureUtils.getUrl(api_data, "contribute_show_self", map);
        } else {
            url = ConfigureUtils.getUrl(api_data, "contribute_show") + "&offset=" + offset;
        }


        // The cached response stored under this URL is used only when refreshing an empty list, so
        // rows appear before the network answers; the network result then replaces them.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<ContributeBean> newItems = ContributeJsonUtil.getSubmitList(bean.getData());
                if (newItems != null && newItems.size() != 0) {
                    adapter.clearData();
                    adapter.appendData(newItems);
                    xRefreshRecycleView.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // For an invalid response, a refresh empties the list, while load-more shows
                    // "no more data" and turns loading more off; the finally block still ends the
                    // loading state.
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            xRefreshRecycleView.setPullLoadEnable(false);
                        }
                        return;
                    }
                    // Only refresh responses are saved, under the same URL key that the cache
                    // lookup above reads.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<ContributeBean> newItems = ContributeJsonUtil.getSubmitList(response);
                    if (newItems.size() == 0) {//暂无数据
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(newItems);
                    }
                    // A page shorter than DEFAULT_COUNT is taken as the last page and turns
                    // load-more off; a full page keeps it on.
                    xRefreshRecycleView.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after the early return and after any exception, so the refresh
                    // indicator never stays on after a response.
                    xRefreshRecycleView.showData(false);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view appears only when the list is empty, so cached or earlier rows
                // stay visible after an error.
                xRefreshRecycleView.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, Util.getString(R.string.error_connection), 100);
                }
                if (adapter.getAdapterItemCount() == 0) {
                    xRefreshRecycleView.showFailure();
                }
            }
        });
    }

    /**
     * 配置屏幕切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // Portrait restores the list, the top bar (still hidden in own-list mode) and the action
        // bar; landscape hides all three so the player can fill the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(xRefreshRecycleView, View.VISIBLE);
            Util.setVisibility(top_layout, isMine ? View.GONE : View.VISIBLE);
            if (!hide_actionBar) {
                Util.setVisibility(actionBar, View.VISIBLE);
            }
        } else {
            Util.setVisibility(xRefreshRecycleView, View.GONE);
            Util.setVisibility(top_layout, View.GONE);
            if (!hide_actionBar) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
        if (adapter != null) {
            // Rows are rebound on return so changes made on other screens show up.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving in portrait releases the player; in landscape it is only paused, and onResume
        // resumes it.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onPause();
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only this module's "refrshList" event with object "success" reloads the list from offset
        // 0.
        if (EventUtil.isEvent(event, sign, "refrshList") && event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
            onLoadMore(xRefreshRecycleView, true);
        } else if (TextUtils.equals(event.action, "cancle_collect")) {

        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and removes this fragment from the login and event-bus listeners.
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }
}
