/*
 * Binds a group header row: the group name goes into the title text, and the icon shows either a
 * remote picture or a local resource image. The layout is fixed in the constructor, and the header
 * has no click handling.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

public class MixListStyle10HeaderViewHolder extends MixListStyle10BaseHolder{

	public MixListStyle10HeaderViewHolder(Context context, ViewGroup parent) {
		super(context, R.layout.mix10_header_layout, parent);
	}

	@Override
	public void setListener() {

	}
	@Override
	public void setData(Mix10ItemBean bean) {
		super.setData(bean);
		setTextView(R.id.mix_header_title_tv, bean.getGroup_name());
		// With no group picture URL, the icon falls back to the bean's resource id; otherwise the
		// URL is loaded at an 18 by 18 dp2px size.
		if (Util.isEmpty(bean.getGroup_index_pic())) {
			setImageResource(R.id.mix_header_title_iv, bean.getResource_id());
		}else {
			setImageView(R.id.mix_header_title_iv, bean.getGroup_index_pic(), SizeUtils.dp2px(18), SizeUtils.dp2px(18));
		}
	}
}
