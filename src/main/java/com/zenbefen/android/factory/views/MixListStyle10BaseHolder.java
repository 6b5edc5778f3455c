package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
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
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * 混合列表各样式 Holder 的基类。内容行（不是分组标题、底部“换一换”和装子项的行）在
 * setData 中显示标题（R.id.mix_title_tv）及其已读颜色，点击整行打开详情并记为已读。
 */
public class MixListStyle10BaseHolder extends RVBaseViewHolder {
    /** 分组标题、底部行和装着子项的行，由各自的 Holder 处理点击 */
    private static final List<String> GROUP_CSSIDS = Arrays.asList("21", "22", "1", "2", "4", "5");

    protected Context mContext;
    protected FinalDb fdb;
    protected Mix10List10ReadedHistoryUtil readedHistoryUtil;
    protected int imgWidth, imgHeight;
    protected OnChangeListener onChangeListener;

    private String cssid;

    public MixListStyle10BaseHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        fdb = Util.getFinalDb();
        readedHistoryUtil = new Mix10List10ReadedHistoryUtil();
    }

    public MixListStyle10BaseHolder(Context context, int layoutId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /** 每次绑定前调用：恢复行的初始状态 */
    public void initView() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setModuleData(Map<String, String> module_data) {
    }

    /** 默认图片尺寸：屏宽的 116/375，宽高比 116:87。子类可改。 */
    public void setImageSize() {
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
        setListener();
    }

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return null;
    }

    public void setData(final Mix10ItemBean bean) {
        if (bean == null) {
            return;
        }
        String rowCssid = !TextUtils.isEmpty(cssid) ? cssid : bean.getCssid();
        if (GROUP_CSSIDS.contains(rowCssid)
                || (bean.getChild_item_beans() != null && !bean.getChild_item_beans().isEmpty())) {
            return;
        }
        View titleView = retrieveView(R.id.mix_title_tv);
        final TextView title = titleView instanceof TextView ? (TextView) titleView : null;
        if (title != null) {
            title.setText(bean.getTitle() == null ? "" : bean.getTitle());
            readedHistoryUtil.initReaded(fdb, bean, title);
        }
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, bean, true, title);
            }
        });
    }

    /** 绑定数据后调用：尺寸在 setData 中改过，重新布局 */
    public void resetView() {
        itemView.requestLayout();
    }

    /** 由 setOnChangeListener 调用，子类在这里设置监听 */
    public void setListener() {
    }

    /**
     * true 显示（VISIBLE），false 隐藏（GONE）。
     */
    public void setVisibiity(int viewId, boolean visible) {
        setVisibility(viewId, visible);
    }
}
