/*
 * Shows a bean's child items in the mix_rv RecyclerView through a
 * ModMixListStyle10ViewHolder5Adapter that the constructor creates once. Module data and the
 * change listener are forwarded to that adapter. setData replaces the adapter's contents only when
 * the bean's JSON string differs from the previous bind's.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.ModMixListStyle10ViewHolder5Adapter;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.Map;

public class MixListStyle10ViewHolder5 extends MixListStyle10BaseHolder {

    private ModMixListStyle10ViewHolder5Adapter adapter;
    private String key;
    private Map<String, String> module_data;

    public MixListStyle10ViewHolder5(Context context, ViewGroup parent) {
        super(context, R.layout.mix10_item5, parent);
        init();
    }

    private void init() {

        // Created before the mix_rv check, so the adapter exists even without the view.
        // setModuleData and setListener use it with no null check and rely on this running in the
        // constructor.
        adapter = new ModMixListStyle10ViewHolder5Adapter(fdb, mContext);

        if (retrieveView(R.id.mix_rv) != null) {
            Mix10LinearLayoutManager linearLayoutManager = new Mix10LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            ((RecyclerView) retrieveView(R.id.mix_rv)).setAdapter(adapter);
            ((RecyclerView) retrieveView(R.id.mix_rv)).setLayoutManager(linearLayoutManager);
            retrieveView(R.id.mix_rv).setFocusableInTouchMode(false);
            retrieveView(R.id.mix_rv).requestFocus();
        }
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        this.module_data = module_data;
        adapter.setModule_data(module_data);
    }

    @Override
    public void setListener() {
        adapter.setOnChangeListener(onChangeListener);
    }

    @Override
    public void setData(Mix10ItemBean bean) {
        super.setData(bean);
        if (!TextUtils.equals(key, JsonUtil.getJsonString(bean))) {
            key = JsonUtil.getJsonString(bean);
            if (adapter != null) {
                // Clearing before appending keeps only the new bean's children instead of
                // accumulating them across binds.
                adapter.clearData();
                adapter.appendData(bean.getChild_item_beans());
            }
        }

    }

}
