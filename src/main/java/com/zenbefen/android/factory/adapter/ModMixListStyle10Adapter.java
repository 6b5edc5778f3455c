/*
 * Feeds a mixed list in which each row's layout is picked by the item's cssid and built by
 * reflection as a MixListStyle10ViewHolder subclass, with one optional subscription component
 * placed at subscribe_pos. On the first appendData the subscription component inserts its own
 * entry into the data, and the position is clamped to the list. getAdapterItemViewType maps that
 * slot to type 20 and other rows to their numeric cssid, getViewHolder turns the type into a
 * holder, and onBindViewHolderAction fills each non-subscription row through a fixed order of
 * holder calls. The holder bound for cssid "1" supplies a window-visibility listener that the
 * adapter keeps for callers.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.interfaces.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.mixutils.MixList10JsonUtil;
import com.zenbefen.android.factory.views.MixListStyle10BaseHolder;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModMixListStyle10Adapter extends BaseSimpleRecycleAdapter<MixListStyle10BaseHolder> {

    private CompSubscirbeBase compSubscirbeBase;
    private int subscribe_pos = 0;
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener;
    private OnChangeListener onChangeListener;
    /**
     * View type reserved for the subscription slot; both type mapping and holder creation compare
     * against it.
     */
    private int subsrcibe_type = 20;
    private Map<String, String> module_data;


    public ModMixListStyle10Adapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setCompSubscirbeBase(CompSubscirbeBase compSubscirbeBase) {
        this.compSubscirbeBase = compSubscirbeBase;
    }

    public CompSubscirbeBase getCompSubscirbeBase() {
        return compSubscirbeBase;
    }

    public void setSubscribe_pos(int subscribe_pos) {
        this.subscribe_pos = subscribe_pos;
    }


    @Override
    public void appendData(ArrayList data) {
        // Only the first batch, when items is still empty, passes through the subscription
        // component's setDataList, so later pages are appended unchanged; the list it returns
        // replaces data.
        if (compSubscirbeBase != null) {
            if (items.size() == 0) {
                data = compSubscirbeBase.setDataList(data, new Mix10ItemBean());
                try {
                    // Clamps an out-of-range position to the last index, e.g. 4 entries and
                    // subscribe_pos 6 give 3; a null list from setDataList throws here and resets
                    // the position to 0.
                    if (subscribe_pos >= data.size() && data.size() > 0) {
                        subscribe_pos = data.size() - 1;
                    }
                } catch (Exception e) {
                    subscribe_pos = 0;
                }
            }
        }
        // A null batch adds nothing and triggers no refresh.
        if (data != null) {
            this.items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public MixListStyle10BaseHolder getViewHolder(View view) {
        return new MixListStyle10BaseHolder(mContext, view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        int viewType;
        // The subscription slot gets type 20; other rows use their cssid parsed as an int, so
        // cssid must be numeric text, and an empty cssid gives type 7.
        if (subscribe_pos == position && compSubscirbeBase != null) {
            viewType = subsrcibe_type;
        } else {
            Mix10ItemBean itemBean = (Mix10ItemBean) items.get(position);
            viewType = !TextUtils.isEmpty(itemBean.getCssid()) ? Integer.parseInt(itemBean.getCssid()) : 7;
        }
        return viewType;
    }

    @Override
    public MixListStyle10BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MixListStyle10BaseHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        onBindViewHolderAction(holder, position);
    }

    @Override
    public void onBindViewHolder(MixListStyle10BaseHolder holder, int position, List<Object> payloads) {
        // Header and footer positions are not bound here. Without payloads the full bind path
        // runs; a partial refresh re-runs onBindViewHolderAction with the position shifted by
        // getStart().
        int start = getStart();
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindViewHolderAction(holder, position - start);
        }
    }

    public void onBindViewHolderAction(MixListStyle10BaseHolder holder, int position) {
        // Skips the subscription slot when a component exists, since its holder wraps the
        // component's own view. Cssid, module data and listener reach the holder before
        // setImageSize and setData, and any exception is printed and ends binding for that row.
        if (subscribe_pos != position || compSubscirbeBase == null) {
            try {
                Mix10ItemBean itemBean = (Mix10ItemBean) items.get(position);
                holder.initView();
                holder.setCssid(itemBean.getCssid());
                holder.setModuleData(module_data);
                holder.setImageSize();
                holder.setOnChangeListener(onChangeListener);
                if (TextUtils.equals("1", itemBean.getCssid())) {
                    // The adapter keeps the listener of the most recently bound cssid "1" holder,
                    // and getOnWindowVisibilityChangedListener returns it.
                    onWindowVisibilityChangedListener = holder.getOnWindowVisibilityChangedListener();
                }
                holder.setData(itemBean);
                holder.resetView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MixListStyle10BaseHolder getViewHolder(ViewGroup parent, int viewType){
        MixListStyle10BaseHolder itemView = null;
        // Checks run in order and a later match overwrites an earlier one: the subscription slot
        // (wrapping the component view, or an empty View when it has no data), the header type,
        // the footer type, then MixListStyle10ViewHolder plus the type number, e.g. type 3 loads
        // MixListStyle10ViewHolder3.
        if (viewType == subsrcibe_type && compSubscirbeBase != null) {
            if (compSubscirbeBase.hasData()) {
                itemView = new MixListStyle10BaseHolder(mContext, compSubscirbeBase);
            } else {
                itemView = new MixListStyle10BaseHolder(mContext, new View(mContext));
            }
        }
        if (viewType == ConvertUtils.toInt(MixList10JsonUtil.header_cssid)) {
            itemView = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10HeaderViewHolder",
                    new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        if (viewType == ConvertUtils.toInt(MixList10JsonUtil.footer_cssid)) {
            itemView = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10HeaderViewHolder2",
                    new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        if (itemView == null) {
            itemView = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10ViewHolder" + viewType,
                    new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        // Fall back to the default holder style when no holder exists for this view type
        if (itemView == null) {
            itemView = (MixListStyle10BaseHolder) getInstance("com.zenbefen.android.factory.views.MixListStyle10ViewHolder5",
                    new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        return itemView;
    }

    /**
     * Loads the class by name and calls its public constructor with the given parameter types; a
     * missing class, a missing constructor or a constructor that throws is printed and yields
     * null, which getViewHolder treats as no holder found.
     */
    public Object getInstance(String className, Class[] classtype, Object[] classparam) {
        Object object = null;
        Class class_;
        try {
            class_ = Class.forName(className);
            Constructor constructor = class_.getConstructor(classtype);
            object = constructor.newInstance(classparam);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
