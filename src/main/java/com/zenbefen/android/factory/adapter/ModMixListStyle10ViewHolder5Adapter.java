/*
 * Shows Mix10ItemBean news rows with a scaled picture, source, title and formatted publish time,
 * and handles two actions per row. At bind time Mix10List10ReadedHistoryUtil styles the title from
 * read history in FinalDb, and a click on the row passes the bean to the same helper. A click on
 * the dislike icon builds reason tags from the bean and shows MixListDeleteLikePopupWindow. On
 * confirmation the row is removed at once, then the chosen tags and the content id are posted to
 * the newsDontLike API. Rows are added with appendData, while clearData empties the list without
 * any notify call.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.interfaces.OnChangeListener;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.Mix10List10ReadedHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixListDeleteLikePopupWindow;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle10ViewHolder5Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    private int imgWidth, imgHeight;

    private FinalDb fdb;
    private Map<String, String> module_data;
    private Mix10List10ReadedHistoryUtil readedHistoryUtil;
    private OnChangeListener onChangeListener;

    /**
     * Never null. It is filled only by appendData and shrunk only by clearData and removePosition.
     */
    private List<Mix10ItemBean> mix10ItemBeans = new ArrayList<>();

    public ModMixListStyle10ViewHolder5Adapter(FinalDb fdb, Context context) {
        this.fdb = fdb;
        this.mContext = context;

        // The width is 116/375 of Variable.WIDTH and the height keeps a 116:87 ratio, both using
        // integer division. With WIDTH 1080, the width is 125280/375 = 334 and the height is
        // 29058/116 = 250.
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
        readedHistoryUtil = new Mix10List10ReadedHistoryUtil();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * A null list is ignored. Otherwise the items are added at the end and the whole list is
     * redrawn.
     */
    public void appendData(List<Mix10ItemBean> mix10ItemBeans) {
        if (mix10ItemBeans != null) {
            this.mix10ItemBeans.addAll(mix10ItemBeans);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // No notify call is made here, so the RecyclerView keeps showing the old rows until the
        // next notify, such as the one in appendData.
        this.mix10ItemBeans.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix10_item5_sub_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        final Mix10ItemBean bean = mix10ItemBeans.get(position);

        // Fixes the picture and the right column to the computed size, so every row has the same
        // height whether or not its picture is shown.
        holder.retrieveView(R.id.mix_sub_index_iv).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.mix_sub_index_iv).getLayoutParams().height = imgHeight;
        holder.retrieveView(R.id.mix_sub_right_ll).getLayoutParams().height = imgHeight;

        // An empty image URL hides the picture rather than loading the placeholder.
        if (!Util.isEmpty(bean.getImgUrl())) {
            holder.setImageView(R.id.mix_sub_index_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_50);
            holder.setVisibility(R.id.mix_sub_index_iv, true);
        } else {
            holder.setVisibility(R.id.mix_sub_index_iv, false);
        }

        Util.setText((TextView) holder.retrieveView(R.id.mix_sub_source_tv), bean.getSource());
        holder.setTextView(R.id.mix_sub_title_tv, bean.getTitle());
        holder.setTextView(R.id.mix_sub_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        //不喜欢按钮点击
        holder.retrieveView(R.id.mix_sub_delete_like_iv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The position is captured at bind time. removePosition calls
                // notifyItemRangeChanged after a removal, so the rows that follow rebind and
                // capture their new positions.
                deleteLikeListener(bean, v, position);
            }
        });

        //处理item被点击的情况
        readedHistoryUtil.initReaded(fdb, bean, (TextView) holder.retrieveView(R.id.mix_sub_title_tv));

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, bean, true, (TextView) holder.retrieveView(R.id.mix_sub_title_tv));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mix10ItemBeans != null ? mix10ItemBeans.size() : 0;
    }

    /**
     * Builds the popup's reasons in a fixed order: each comma-separated keyword, then the party
     * reason, then the source reason if there is a source, then the poor-quality reason. For
     * keywords "a,b" and source "X" that gives a, b, party, source plus X, and poor quality, five
     * entries in all. Empty pieces between commas become empty entries.
     */
    private ArrayList<ReasonBean> getTagList(Mix10ItemBean bean) {
        ArrayList<ReasonBean> tag_list = new ArrayList<ReasonBean>();
        if (!Util.isEmpty(bean.getKeywords())) {
            String[] key_words = bean.getKeywords().split(",");
            if (key_words != null && key_words.length > 0) {
                for (int i = 0; i < key_words.length; i++) {
                    tag_list.add(new ReasonBean(key_words[i]));
                }
            }
        }

        ReasonBean partBean = new ReasonBean(ResourceUtils.getString(R.string.mix_title_party));
        tag_list.add(partBean);

        if (!Util.isEmpty(bean.getSource())) {
            ReasonBean sourceBean = new ReasonBean(ResourceUtils.getString(R.string.mix_source) + bean.getSource());
            tag_list.add(sourceBean);
        }

        ReasonBean contentBean = new ReasonBean(ResourceUtils.getString(R.string.mix_poor_content_quality));
        tag_list.add(contentBean);

        return tag_list;
    }

    /**
     * The popup receives module_data, which is null if setModule_data was never called.
     */
    private void deleteLikeListener(final Mix10ItemBean bean, final View view, final int position) {
        final ArrayList<ReasonBean> tag_list = getTagList(bean);

        MixListDeleteLikePopupWindow deleteLikePopupWindow = new MixListDeleteLikePopupWindow(mContext, module_data, tag_list, new OnDeleteLikeListener() {
            @Override
            public void setOnDeleteLikeListener(ArrayList<ReasonBean> reasonBeans) {
                deleteLikeRequest(getTags(reasonBeans), bean, position);
            }
        });
        deleteLikePopupWindow.showPopupWindow(view);
    }

    /**
     * Joins the entries with commas, with none after the last, using each ReasonBean's toString,
     * then trims outer whitespace. For example, three reasons give "r1,r2,r3", and an empty list
     * gives an empty string.
     */
    public String getTags(ArrayList<ReasonBean> tags) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            if (i == tags.size() - 1)
                sb.append(tags.get(i));
            else
                sb.append(tags.get(i) + ",");
        }
        return sb.toString().trim();
    }

    /**
     * The row is removed before the request is sent, so the list updates at once. A failed request
     * leaves the row removed, because the error listener does nothing.
     */
    public void deleteLikeRequest(String tags, Mix10ItemBean bean, int position) {
        //立即删除数据
        removePosition(position);

        // tags and cid are the only fields posted.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/newsDontLike");
        HashMap<String, Object> map = new HashMap<>();
        map.put("tags", tags);
        map.put("cid", bean.getContent_id());
        DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The response is only passed to ValidateHelper.isHogeValidData; its return value
                // is ignored.
                ValidateHelper.isHogeValidData(mContext, json, false);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {

            }
        }, map);
    }

    //处理删除项
    public void removePosition(int position) {
        // When one row remains it is not removed. The change listener is told instead, so the
        // owner can handle the list becoming empty. Otherwise, removing position 2 of 5 notifies a
        // removal at 2 and a change for the 2 rows from position 2 (4 - 2), which refreshes their
        // captured positions. Removing position 4 of 5 leaves 4 equal to the new count, so the
        // range call is skipped.
        try {
            if (getItemCount() == 1) {
                if (onChangeListener != null) {
                    onChangeListener.setOnChangeListenr();
                }
            } else {
                mix10ItemBeans.remove(position);
                notifyItemRemoved(position);
                if (position != getItemCount()) {
                    notifyItemRangeChanged(position, getItemCount() - position);
                }
            }
        } catch (Exception e) {
            // Exceptions, such as an out-of-range position, are printed and swallowed, leaving the
            // list as it was.
            e.printStackTrace();
        }
    }
}
