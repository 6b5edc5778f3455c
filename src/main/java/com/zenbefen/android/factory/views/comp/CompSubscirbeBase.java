/*
 * Subscription row built in code: a title over a horizontally scrolling line of column names.
 * setModule_data derives columnUrl and calls refreshData. refreshData shows any cached column list
 * at once, then replaces it with the network answer when that answer is valid, saving it to the
 * cache. setAdapter and setSubscribe_pos must be set before data arrives for the row to be swapped
 * into the list. setDataList inserts a placeholder at subscribe_pos so list data and rows line up.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表中的订阅行：标题“订阅”和模块的栏目（column_url 的应答，先用缓存再请求）；
 * 点一个栏目打开它的外链或该栏目的列表页。它在列表中的位置为 subscribe_pos。
 */
public class CompSubscirbeBase extends LinearLayout {
    private Map<String, String> module_data;
    /**
     * Used only to notify the list when the row first gets data; it is cast to
     * BaseSimpleRecycleAdapter there.
     */
    private RecyclerView.Adapter adapter;
    private int subscribe_pos;
    private String columnUrl;
    private final LinearLayout chipsLayout;

    public CompSubscirbeBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = SizeUtils.dp2px(12);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.mixlist_subscribe);
        addView(title);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        chipsLayout = new LinearLayout(context);
        scrollView.addView(chipsLayout);
        addView(scrollView);
        // Uses RecyclerView params because this view is placed directly as a list row.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        // Derived from the column_url key of the module's api entry; module_data must be non-null.
        columnUrl = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")), "column_url");
        refreshData();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setSubscribe_pos(int subscribe_pos) {
        this.subscribe_pos = subscribe_pos;
    }

    /** 先显示缓存的栏目，再请求网络更新 */
    public void refreshData() {
        DBDetailBean bean = Util.find(Util.getFinalDb(), DBDetailBean.class, columnUrl);
        if (bean != null) {
            // A cached response is shown immediately, so the row is not blank while the request
            // runs.
            setTags(JsonUtil.getTagBeanList(bean.getData()));
        }
        DataRequestUtil.getInstance(getContext()).request(columnUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(getContext(), response)) {
                    Util.save(Util.getFinalDb(), DBDetailBean.class, response, columnUrl);
                    // Each valid response replaces all chips. Nothing is done here for invalid
                    // responses or errors, so the current chips stay.
                    setTags(JsonUtil.getTagBeanList(response));
                }
            }
        }, null);
    }

    public boolean hasData() {
        return chipsLayout.getChildCount() > 0;
    }

    /** 在 data 的 subscribe_pos 处（超出时在末尾）插入占位项，使订阅行与数据对齐；data 为 null 时返回 null */
    public ArrayList setDataList(ArrayList data, Mix10ItemBean placeholder) {
        if (data == null) {
            return null;
        }
        // Copies into a new list, leaving the caller's list unchanged. With 5 items and
        // subscribe_pos 2, the placeholder goes to index 2 and the list has 6 items; subscribe_pos
        // 9 puts it at index 5.
        ArrayList<Object> list = new ArrayList<Object>(data);
        list.add(Math.min(subscribe_pos, list.size()), placeholder);
        return list;
    }

    private void setTags(List<TagBean> tags) {
        // Checked before the chips are cleared, so the swap below fires only on the first change
        // from no chips to some.
        boolean hadData = hasData();
        chipsLayout.removeAllViews();
        for (final TagBean tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag.getName());
            chip.setPadding(0, SizeUtils.dp2px(8), SizeUtils.dp2px(16), 0);
            chip.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Map<String, String> params = new HashMap<>();
                    // The column id goes to the module's ModMixListStyle10XIStudy page as
                    // column_id. Go2Util also gets the column's link URL and name.
                    params.put("column_id", tag.getId());
                    Go2Util.goTo(getContext(), Go2Util.join(module_data.get("uniqueid"), "ModMixListStyle10XIStudy", params),
                            tag.getLinkUrl(), tag.getName(), null);
                }
            });
            chipsLayout.addView(chip);
        }
        // 没有数据时适配器为订阅行放的是空 View：有了数据后让该行重建，换成本组件
        if (!hadData && hasData() && adapter != null && getParent() == null) {
            // The row position is subscribe_pos shifted by the adapter's start offset: getStart()
            // of 1 with subscribe_pos 3 gives 4.
            int position = subscribe_pos + ((BaseSimpleRecycleAdapter) adapter).getStart();
            // Removing and then inserting at the same position makes the list create a new row
            // there instead of rebinding the old one.
            adapter.notifyItemRemoved(position);
            adapter.notifyItemInserted(position);
        }
    }
}
