/*
 * Binds contribution items into recycler rows that show an optional video cover, title, comment
 * count, a praise counter and a collect button. Praise and collect state for each item lives in a
 * local FinalDb record looked up on every bind; taps update that record and call notifyItemChanged
 * so the row is drawn again. The comment row opens the comment screen with the item's id, title
 * and statistics bean, while the cover forwards taps, tagged with the video URL and row position,
 * to the listener given through setVideoPlayListener. The collect button's color comes from the
 * module configuration for the given sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle10.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Contribute10Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModContributeStyle10Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private int width, height;
    private FinalDb fdb;
    private Context mContext;
    private OnClickEffectiveListener listener;
    private String sign;
    private int btnColor;
    protected Map<String, String> api_data;
    private Map<String, String> module_data;

    public ModContributeStyle10Adapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        width = Variable.WIDTH;
        // Cover height is 56% of screen width, truncated to an int, e.g. width 1080 gives 604
        // (1080 × 0.56 = 604.8).
        height = (int) (width * 0.56);
        fdb = Util.getFinalDb();
        module_data = ConfigureUtils.getModuleData(sign);
        // Falls back to "#1EA9CE" when the module config has no attrs/button_backgroundcolor
        // value.
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#1EA9CE");
        // api_data stays null when the module has no configuration data.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    /**
     * Each bind attaches the listener held at that moment to the cover image, so rows bound before
     * this call keep the previous listener, null if none was set.
     */
    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with a null parent means the inflater applies no layout params from the item
        // root's XML.
        View view = inflater.inflate(R.layout.contribute10_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final ContributeBean bean = (ContributeBean) items.get(position);
        final RelativeLayout video_layout = (RelativeLayout) holder.retrieveView(R.id.video_layout);
        // A row with no index picture hides the whole video area; otherwise the area is forced to
        // width × height and the cover is loaded at that size.
        if (!TextUtils.isEmpty(bean.getIndexPic())) {
            if (video_layout.getLayoutParams() != null) {
                video_layout.getLayoutParams().width = width;
                video_layout.getLayoutParams().height = height;
            }
            holder.setImageView(R.id.video_indexpic, bean.getIndexPic(), width, height);
            Util.setVisibility(video_layout, View.VISIBLE);
            ListVideoBean listVideoBean = new ListVideoBean();
            listVideoBean.setUrl(bean.getVideoSource());
            listVideoBean.setPosition(position);
            // The tag carries the video source and row position so the shared play listener can
            // tell which item was tapped.
            holder.retrieveView(R.id.video_indexpic).setTag(listVideoBean);
            holder.retrieveView(R.id.video_indexpic).setOnClickListener(listener);
        } else {
            Util.setVisibility(video_layout, View.GONE);
        }
        holder.setTextView(R.id.contribute10_title, bean.getTitle());
        holder.setTextView(R.id.comment_num, bean.getComm_num());
        LinearLayout collect_layout = (LinearLayout) holder.retrieveView(R.id.collect_layout);

        // With no local record, a fresh record is built with this item's id and the "contribute"
        // module id, so the click handlers below always have an object to update.
        DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(fdb, bean.getId(), "contribute");
        if (praiseBean == null) {
            praiseBean = new DBPraiseBean();
            praiseBean.setId(bean.getId());
            praiseBean.setModule_id("contribute");
        }
        // Shows the larger of the local praise count and the server support count, compared as
        // integers, e.g. local "5" and server "3" shows "5"; on a tie the server value is shown.
        holder.setTextView(R.id.praise_num, ConvertUtils.toInt(praiseBean.getPraiseNum()) > ConvertUtils.toInt(bean.getSupport_num()) ? praiseBean.getPraiseNum() : bean.getSupport_num());
        holder.setImageResource(R.id.praise_btn, praiseBean.isPraise() ? R.drawable.contribute10_praise_active : R.drawable.contribute10_praise);
        // The item's own collect flag is reset on every bind to match the local record; a
        // collected item gets a filled background and a white label, otherwise an outline and
        // label in btnColor.
        if (praiseBean.isCollect()) {
            ThemeUtil.setSolideBgWithoutPush(collect_layout, btnColor, Util.toDip(4.0F));
            holder.setImageResource(R.id.collect_btn, R.drawable.contribute10_collect);
            holder.setTexColor(R.id.coolect_text, Color.WHITE);
            holder.setTextView(R.id.coolect_text, "已收藏");
            bean.setCollect(true);
        } else {
            ThemeUtil.setStrokeBg(collect_layout, btnColor, Util.toDip(4.0F));
            holder.setImageResource(R.id.collect_btn, R.drawable.contribute10_collect_active);
            holder.setTexColor(R.id.coolect_text, btnColor);
            holder.setTextView(R.id.coolect_text, "收藏");
            bean.setCollect(false);
        }
        holder.setOnClickListener(R.id.comment_layout, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("content_id", bean.getId());
                bundle.putString("content_title", TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putSerializable("CloudStatisticsbean", ContributeJsonUtil.getCloudBean(bean));
                Go2Util.goToComment(mContext, sign, false, bundle);
            }
        });
        final DBPraiseBean finalPraiseBean = praiseBean;
        holder.setOnClickListener(R.id.praise_layout, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Praise works once per item: a later tap only shows a toast. A first tap sets the
                // count to server support_num plus one, e.g. "3" becomes "4", saves the record
                // with the statistics bean and redraws the row.
                if (finalPraiseBean != null && finalPraiseBean.isPraise()) {
                    CustomToast.showToast(mContext, "已点赞过");
                } else {
                    CloudStatisticsShareBean statisticsShareBean = ContributeJsonUtil.getCloudBean(bean);
                    finalPraiseBean.setPraise(true);
                    finalPraiseBean.setPraiseNum(String.valueOf(1 + ConvertUtils.toInt(bean.getSupport_num())));
                    CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, finalPraiseBean, statisticsShareBean);
                    notifyItemChanged(position);
                }
            }
        });

        holder.setOnClickListener(R.id.collect_layout, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Contribute10Util carries out the favorite change; its success callback marks the
                // local record collected and cancleSuccess clears that flag, each saving the
                // record without a statistics bean and redrawing the row.
                Contribute10Util.onStoreAction(mContext, sign, bean, new Contribute10Util.ContributeFavorListener() {
                    @Override
                    public void success() {
                        finalPraiseBean.setCollect(true);
                        CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, finalPraiseBean, null);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void cancleSuccess() {
                        finalPraiseBean.setCollect(false);
                        CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, finalPraiseBean, null);
                        notifyItemChanged(position);
                    }
                });
            }
        });
    }
}
