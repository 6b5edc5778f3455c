/*
 * Shared base for list row holders. It creates the database handle and read-history helper that
 * subclasses use, and offers hooks (initView, setModuleData, setListener,
 * getOnWindowVisibilityChangedListener) that are empty here. setCssid must be called before
 * setData, because setData binds only when the stored cssid is one of its four content styles.
 * setOnChangeListener stores the listener and then runs the setListener hook.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.interfaces.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.Mix10List10ReadedHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Arrays;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 混合列表各样式 Holder 的基类。内容行（cssid 3、6、7、8）在 setData 中显示标题
 * （R.id.mix_title_tv）及其已读颜色，点击整行打开详情并记为已读；其他样式的 Holder 自己处理。
 */
public class MixListStyle10BaseHolder extends RVBaseViewHolder {
    protected Context mContext;
    protected FinalDb fdb;
    protected Mix10List10ReadedHistoryUtil readedHistoryUtil;
    protected int imgWidth, imgHeight;
    protected OnChangeListener onChangeListener;
    /**
     * Null until setCssid is called. A null cssid makes setData return without binding anything.
     */
    private String cssid;

    public MixListStyle10BaseHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        fdb = Util.getFinalDb();
        readedHistoryUtil = new Mix10List10ReadedHistoryUtil();
    }

    public MixListStyle10BaseHolder(Context context, int layoutId, ViewGroup parent) {
        // Inflates without attaching to the parent; the RecyclerView attaches the row itself.
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public void initView() {
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setModuleData(Map<String, String> module_data) {
    }

    /** 默认图片尺寸：屏宽的 116/375，宽高比 116:87 */
    public void setImageSize() {
        // On a 375 px wide screen this gives 116 x 87. With 1080 px, 1080*116/375 = 334 and
        // 334*87/116 = 250, because integer division truncates at each step.
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
        // The listener is stored before setListener runs, so subclass code can already read
        // onChangeListener there.
        setListener();
    }

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        // Null by default; subclasses may return a listener.
        return null;
    }

    public void setData(final Mix10ItemBean bean) {
        if (!Arrays.asList("3", "6", "7", "8").contains(cssid)) {
            return;
        }
        final TextView title = (TextView) retrieveView(R.id.mix_title_tv);
        title.setText(bean.getTitle());
        // Read state is applied to the title before the click listener is set. goDetail gets the
        // same fdb, bean and title view, with true.
        readedHistoryUtil.initReaded(fdb, bean, title);
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, bean, true, title);
            }
        });
    }

    public void resetView() {
        // Only requests a new layout; it does not clear bound data.
        itemView.requestLayout();
    }

    /** 由 setOnChangeListener 调用，子类在这里设置监听 */
    public void setListener() {
    }

    /** true 显示（VISIBLE），false 隐藏（GONE） */
    public void setVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible);
    }
}
