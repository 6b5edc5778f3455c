/*
 * Binds Mix10HarvestBean items into a RecyclerView list. Each row shows the bean's name and an
 * index picture, and a click on the row picks one of three outcomes. If the adapter was built for
 * a local app, or the bean's is_outlink value converts to true, the micro-site URL is passed to
 * Go2Util.goTo. Otherwise the bean must have an app uuid. App configuration is then fetched for
 * that uuid, and one second later all second-level activities are cleared. The items list and the
 * base binding come from BaseSimpleRecycleAdapter.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.Mix10HarvestBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle10HarvestAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;

    /**
     * Fixed at construction. When true, every click opens the micro-site URL, and the outlink flag
     * and app uuid are never looked at.
     */
    private boolean isLocalApp;        //是否是本地应用

    public ModMixListStyle10HarvestAdapter(Context context, boolean isLocalApp) {
        super(context);
        this.mContext = context;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mix10_harvest_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Skips binding when the position is past the end of items, such as index 5 on a 5-item
        // list, so such a row gets no text, picture or click handler.
        if (items != null && items.size() > position) {
            final Mix10HarvestBean mix10HarvestBean = (Mix10HarvestBean) items.get(position);
            holder.setTextView(R.id.mix_harvest_name_tv, mix10HarvestBean.getName());

            // Requests the picture at 56dp by 56dp, each converted to pixels.
            holder.setImageView(R.id.mix_harvest_index_iv, mix10HarvestBean.getIndexpic(), SizeUtils.dp2px(56), SizeUtils.dp2px(56));
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (isLocalApp) {
                        Go2Util.goTo(mContext, "", mix10HarvestBean.getMcrosite_url(), "", null);
                    } else if (ConvertUtils.toBoolean(mix10HarvestBean.getIs_outlink())) {
                        Go2Util.goTo(mContext, "", mix10HarvestBean.getMcrosite_url(), "", null);
                    } else {
                        // Without an app uuid there is nothing to configure, so a toast is shown
                        // and the click ends with no navigation and no delayed clear.
                        if (Util.isEmpty(mix10HarvestBean.getApp_uuid())) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_harvest));
                            return;
                        }
                        // Uses the application's current activity rather than mContext as the
                        // context for fetching the configuration of the app with this uuid.
                        MultiAppsConfigureUtil.getAppConfigures(BaseApplication.getInstance().getActivity(), mix10HarvestBean.getApp_uuid());
                        //延迟1s后清除所有二级页面
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Go2Util.clearAllSecondActivity(mContext);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }
}
