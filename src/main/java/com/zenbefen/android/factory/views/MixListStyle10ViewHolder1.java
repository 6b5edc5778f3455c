/*
 * Shows a module's child items as pages in a flipper, with up to two stacked items per page, each
 * with a sized image, title, status badge, publish time and read state. Sizes are derived from the
 * screen width once per holder, and the flipper height fits two image rows plus padding. setData
 * rebuilds the pages only when the bean's JSON form changes, and the window-visibility listener
 * passes only real visibility changes on to the flipper. setModuleData supplies the badge colour
 * and must precede setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.interfaces.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;
import java.util.Map;

/**
 * 滚动模式
 */
public class MixListStyle10ViewHolder1 extends MixListStyle10BaseHolder {
	private Mix10ViewFipper mix_filpper;
	private String key;

	/**
	 * Starts at -1, which no View visibility constant equals, so the first report is always
	 * forwarded.
	 */
	private int lastVisibility = -1;
	private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
		@Override
		public void setOnWindowVisibilityChangedListener(int visibility) {
			if (mix_filpper != null) {
				// Skips repeated reports of the same visibility, so the flipper hears only about
				// changes.
				if (lastVisibility != visibility) {
					lastVisibility = visibility;
					mix_filpper.setOnWindowVisibilityChanged(visibility);
				}
			}
		}
	};

	private int buttonColor;

	@Override
	public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
		return onWindowVisibilityChangedListener;
	}

	public MixListStyle10ViewHolder1(Context context, ViewGroup parent) {
		super(context, R.layout.mix10_item1, parent);
		init();
	}

	/**
	 * Item image width is 116/375 of the screen width. At a width of 750 this gives 232, and the
	 * height is 232*87/116 = 174.
	 */
	private int imageWidth = Variable.WIDTH * 116 / 375;
	private int imageHeight = imageWidth * 87 / 116;
	/**
	 * Flipper height holds two stacked image rows plus dp2px(41). For the 750 width that is 348
	 * plus dp2px(41).
	 */
	private int bannerHeight = SizeUtils.dp2px(41) + imageHeight * 2;

	/**
	 * The field initializers above run after super(...) returns and before this call, so
	 * bannerHeight is already computed here.
	 */
	private void init() {
		if (retrieveView(R.id.mix_filpper) != null) {
			mix_filpper = (Mix10ViewFipper) retrieveView(R.id.mix_filpper);
			//设置高度为flipper动画设置平台
			mix_filpper.getLayoutParams().height = bannerHeight;
		}
	}

	@Override
	public void setModuleData(Map<String, String> module_data) {
		super.setModuleData(module_data);
		buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#DB4035");
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData(Mix10ItemBean bean) {
		super.setData(bean);
		// The JSON string of the whole bean is the change key. Binding an unchanged bean keeps the
		// existing pages, so no views are re-inflated and no images reloaded.
		if (!TextUtils.equals(key, JsonUtil.getJsonString(bean))) {
			key = JsonUtil.getJsonString(bean);
			if (bean.getChild_item_beans() != null) {
				mix_filpper.removeAllViews();
				// Each group from splitList becomes one flipper page. The switch fills one slot
				// for a single-item group and both slots for a pair, so the second slot of a
				// one-item page is left unbound.
				List<List> datas = Util.splitList(bean.getChild_item_beans(), 2);
				for (int i = 0; i < datas.size(); i++) {
					View view = LayoutInflater.from(mContext).inflate(R.layout.mix10_item1_sub_list_item, null);
					List<Mix10ItemBean> itemList = datas.get(i);
					switch (itemList.size()) {
						case 1:
							init01(itemList, view);
							break;
						case 2:
							init01(itemList, view);
							init02(itemList, view);
							break;
					}
					mix_filpper.addView(view);
				}

			}
		}

	}

	/**
	 * 将itemList的第一个数据赋给mix_item_banner
	 */
	private void init01(final List<Mix10ItemBean> itemList, View view) {
		LinearLayout mix_item_bannner1 = view.findViewById(R.id.mix_item_bannner1);
		LinearLayout mix_right_ll1 = view.findViewById(R.id.mix_right_ll1);
		ImageView mix_index_iv1 = view.findViewById(R.id.mix_index_iv1);
		final TextView mix_title_tv1 = view.findViewById(R.id.mix_title_tv1);
		TextView mix_time_status_tv1 = view.findViewById(R.id.mix_time_status_tv1);
		TextView mix_time_tv1 = view.findViewById(R.id.mix_time_tv1);
		//第一个item view的大小
		mix_item_bannner1.getLayoutParams().width = Variable.WIDTH;
		// Item height is the image height plus dp2px(21). The right column is set to the image
		// height so its text lines up with the image.
		mix_item_bannner1.getLayoutParams().height = imageHeight + SizeUtils.dp2px(21);

		mix_right_ll1.getLayoutParams().height = imageHeight;
		mix_index_iv1.getLayoutParams().width = imageWidth;
		mix_index_iv1.getLayoutParams().height = imageHeight;

		final Mix10ItemBean bean01 = itemList.get(0);
		// Without an image URL the image view is hidden, not left blank.
		if (!Util.isEmpty(bean01.getImgUrl())) {
			ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), mix_index_iv1, imageWidth, imageHeight);
			mix_index_iv1.setVisibility(View.VISIBLE);
		} else {
			mix_index_iv1.setVisibility(View.GONE);
		}
		Util.setTextView(mix_title_tv1, bean01.getTitle());
		Util.setText(mix_time_status_tv1, bean01.getTime_status_text());
		// The status badge is a white rounded shape outlined in the configured button colour, and
		// its text uses the same colour.
		mix_time_status_tv1.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(2), Color.WHITE, SizeUtils.dp2px(0.8f), buttonColor));
		mix_time_status_tv1.setTextColor(buttonColor);
		Util.setTextView(mix_time_tv1, DataConvertUtil.standard_MixList(bean01.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
		// Read state is applied to the title from stored history. The click handler below passes
		// the same bean and title view to goDetail.
		readedHistoryUtil.initReaded(fdb, bean01, mix_title_tv1);

		mix_item_bannner1.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				readedHistoryUtil.goDetail(fdb, mContext, bean01, true, mix_title_tv1);
			}
		});
	}

	/**
	 * 将itemList的第二个数据赋给mix_item_bannner2
	 */
	private void init02(final List<Mix10ItemBean> itemList, View view) {
		LinearLayout mix_item_bannner2 = view.findViewById(R.id.mix_item_bannner2);
		LinearLayout mix_right_ll2 = view.findViewById(R.id.mix_right_ll2);
		ImageView mix_index_iv2 = view.findViewById(R.id.mix_index_iv2);
		final TextView mix_title_tv2 = view.findViewById(R.id.mix_title_tv2);
		TextView mix_time_status_tv2 = view.findViewById(R.id.mix_time_status_tv2);
		TextView mix_time_tv2 = view.findViewById(R.id.mix_time_tv2);

		mix_item_bannner2.getLayoutParams().width = Variable.WIDTH;
		// Uses dp2px(20) of padding, one unit less than the first item's dp2px(21).
		mix_item_bannner2.getLayoutParams().height = imageHeight + SizeUtils.dp2px(20);
		mix_right_ll2.getLayoutParams().height = imageHeight;

		mix_index_iv2.getLayoutParams().width = imageWidth;
		mix_index_iv2.getLayoutParams().height = imageHeight;

		final Mix10ItemBean bean02 = itemList.get(1);
		if (!Util.isEmpty(bean02.getImgUrl())) {
			ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(), mix_index_iv2, imageWidth, imageHeight);
			mix_index_iv2.setVisibility(View.VISIBLE);
		} else {
			mix_index_iv2.setVisibility(View.GONE);
		}
		Util.setTextView(mix_title_tv2, bean02.getTitle());
		Util.setText(mix_time_status_tv2, bean02.getTime_status_text());
		mix_time_status_tv2.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(2), Color.WHITE, SizeUtils.dp2px(0.8f), buttonColor));
		mix_time_status_tv2.setTextColor(buttonColor);
		Util.setTextView(mix_time_tv2, DataConvertUtil.standard_MixList(bean02.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
		readedHistoryUtil.initReaded(fdb, bean02, mix_title_tv2);

		mix_item_bannner2.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				readedHistoryUtil.goDetail(fdb, mContext, bean02, true, mix_title_tv2);
			}
		});
	}
}
