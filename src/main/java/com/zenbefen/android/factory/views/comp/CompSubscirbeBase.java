package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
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

import net.tsz.afinal.db.FinalDb;

/**
 * 列表中的订阅栏：标题“订阅”和模块的栏目（column_url 的应答，先用缓存再请求网络）。
 * 点一个栏目打开它的外链，或该栏目的列表页。它在列表中的位置由 subscribe_pos 决定。
 */
public class CompSubscirbeBase extends LinearLayout {
    private Context mContext;
    private Map<String, String> module_data;
    private RecyclerView.Adapter adapter;
    private int subscribe_pos;
    private String columnUrl;
    private final List<TagBean> tagList = new ArrayList<>();
    private final LinearLayout chipsLayout;

    public CompSubscirbeBase(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = SizeUtils.dp2px(12);
        setPadding(pad, SizeUtils.dp2px(10), pad, SizeUtils.dp2px(10));

        TextView title = new TextView(context);
        title.setText(R.string.mixlist_subscribe);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        chipsLayout = new LinearLayout(context);
        chipsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(chipsLayout);
        LayoutParams scrollLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollLp.topMargin = SizeUtils.dp2px(8);
        addView(scrollView, scrollLp);

        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        Map<String, String> api_data = null;
        if (module_data != null && !Util.isEmpty(module_data.get("api"))) {
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        }
        columnUrl = ConfigureUtils.getUrl(api_data != null ? api_data : new HashMap<String, String>(), "column_url");
        refreshData();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setSubscribe_pos(int subscribe_pos) {
        this.subscribe_pos = subscribe_pos;
    }

    /**
     * 先显示缓存的栏目，再请求网络更新。
     */
    public void refreshData() {
        if (Util.isEmpty(columnUrl)) {
            return;
        }
        final FinalDb fdb = Util.getFinalDb();
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, columnUrl);
        if (bean != null && !Util.isEmpty(bean.getData())) {
            setTags(JsonUtil.getTagBeanList(bean.getData()));
        }
        final String url = columnUrl;
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBDetailBean.class, response, url);
                    setTags(JsonUtil.getTagBeanList(response));
                }
            }
        }, null);
    }

    public boolean hasData() {
        return !tagList.isEmpty();
    }

    /**
     * 在 data 的 subscribe_pos 处（超出时放在末尾）插入占位项 placeholder，返回新列表，
     * 使适配器的订阅行与数据对齐。data 为 null 时返回 null。
     */
    public ArrayList setDataList(ArrayList data, Mix10ItemBean placeholder) {
        if (data == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<Object>(data);
        int pos = Math.max(0, Math.min(subscribe_pos, list.size()));
        list.add(pos, placeholder != null ? placeholder : new Mix10ItemBean());
        return list;
    }

    private void setTags(List<TagBean> tags) {
        boolean hadData = hasData();
        tagList.clear();
        if (tags != null) {
            for (TagBean tag : tags) {
                if (tag != null && !Util.isEmpty(tag.getName())) {
                    tagList.add(tag);
                }
            }
        }
        chipsLayout.removeAllViews();
        for (TagBean tag : tagList) {
            chipsLayout.addView(createChip(tag));
        }
        if (!hadData && hasData()) {
            recreateRow();
        }
    }

    /**
     * 没有数据时适配器为订阅行放的是空 View；有了数据后让该行重新创建，换成本组件。
     */
    private void recreateRow() {
        if (adapter == null || getParent() != null) {
            return;
        }
        int position = subscribe_pos;
        if (adapter instanceof BaseSimpleRecycleAdapter) {
            position += ((BaseSimpleRecycleAdapter) adapter).getStart();
        }
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemRemoved(position);
            adapter.notifyItemInserted(position);
        }
    }

    private View createChip(final TagBean tag) {
        TextView chip = new TextView(mContext);
        chip.setText(tag.getName());
        chip.setTextColor(Color.parseColor("#333333"));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine();
        int padH = SizeUtils.dp2px(12);
        chip.setPadding(padH, SizeUtils.dp2px(5), padH, SizeUtils.dp2px(5));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f5f5f6"));
        bg.setCornerRadius(SizeUtils.dp2px(14));
        chip.setBackgroundDrawable(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = SizeUtils.dp2px(8);
        chip.setLayoutParams(lp);
        chip.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String sign = module_data == null ? "" : module_data.get("uniqueid");
                Map<String, String> params = new HashMap<>();
                params.put("column_id", tag.getId() == null ? "" : tag.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixListStyle10XIStudy", params),
                        tag.getLinkUrl(), tag.getName(), null);
            }
        });
        return chip;
    }
}
