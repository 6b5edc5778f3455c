/*
 * Binds a list of items to ViewPager pages, each page a freshly inflated card showing the item's
 * image, title and a type label, with a click that opens the item's detail through the
 * read-history helper. Callers hand over the list with setItemBeans, which calls
 * notifyDataSetChanged; because getItemPosition always answers POSITION_NONE, the pager then
 * destroys every page and builds it again. instantiateItem inflates and fills a page through
 * setDataToView and returns the page view itself as the key that isViewFromObject and destroyItem
 * rely on.
 */
package com.zenbefen.android.factory.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixutils.Mix10List10ReadedHistoryUtil;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class Mix10PagerAdapter extends PagerAdapter {
    /**
     * Raw list: every element must be a Mix10ItemBean, or the cast in setDataToView throws
     * ClassCastException.
     */
    private List itemBeans;
    private Context context;
    private FinalDb fdb;
    private int imageWidth;
    private int imageHeight;
    private Mix10List10ReadedHistoryUtil readedHistoryUtil;

    /**
     * imageWidth and imageHeight are passed unchanged to the image loader for every page.
     */
    public Mix10PagerAdapter(FinalDb fdb, Context context, int imageWidth, int imageHeight) {
        this.itemBeans = new ArrayList();
        this.fdb = fdb;
        this.context = context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.readedHistoryUtil = new Mix10List10ReadedHistoryUtil();
    }

    public void setItemBeans(List itemBeans) {
        // Keeps the caller's list object rather than a copy; null is accepted and getCount then
        // reports zero pages.
        this.itemBeans = itemBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemBeans != null ? itemBeans.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the inflated view itself as the
        // page key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) { // 每次都刷新视图
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so inflate returns the item view, not the container; that view is
        // added by hand and returned as the key.
        View view = LayoutInflater.from(context).inflate(R.layout.mix10_item2_sub_list_item, container, false);
        setDataToView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view, so it can be cast back and detached directly.
        container.removeView((View) object);
    }

    /**
     * 设置数据
     */
    private void setDataToView(View view, int position) {
        // The pager only asks for positions below getCount(), so this get stays in range while the
        // list is replaced only through setItemBeans.
        final Mix10ItemBean itemBean = (Mix10ItemBean) itemBeans.get(position);
        RoundedImageView mix_sub_list_index_iv = view.findViewById(R.id.mix_sub_list_index_iv);
        TextView mix_sub_title_tv = view.findViewById(R.id.mix_sub_title_tv);
        TextView mix_content_type_info_name_tv = view.findViewById(R.id.mix_content_type_info_name_tv);
        ImageLoaderUtil.loadingImg(context, itemBean.getImgUrl(), mix_sub_list_index_iv,
                R.drawable.default_logo_loading_400, imageWidth, imageHeight);
        mix_sub_title_tv.setText(itemBean.getTitle());
        mix_content_type_info_name_tv.setText(itemBean.getContent_type_info_name());
        // The label colour is read from the config map under "attrs/colorScheme", with "#3e69e0"
        // passed as the default.
        int back = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        int corner = SizeUtils.dp2px(9);
        // The 9 dp radius goes to the first two corner arguments and 0 to the last two.
        mix_content_type_info_name_tv.setBackgroundDrawable(ShapeUtil.getRoundDrawable(back, corner, corner, 0, 0));
        // The label is hidden for items whose bundle id is "news" or whose type name is empty, and
        // shown for all others.
        if (TextUtils.equals(itemBean.getBundle_id(), "news") || Util.isEmpty(itemBean.getContent_type_info_name())) {
            mix_content_type_info_name_tv.setVisibility(View.GONE);
        } else {
            mix_content_type_info_name_tv.setVisibility(View.VISIBLE);
        }

        // The click captures this position's final itemBean, so each page opens its own item even
        // after other pages are rebuilt.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, context, itemBean, true, null);
            }
        });
    }
}
