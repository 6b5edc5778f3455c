/*
 * Drives a footer row with a change control. Module configuration supplies the text colour and
 * setData applies it, while a tap notifies the shared change listener and spins the icon.
 * setModuleData must run before setData, or the text gets the field's default colour value of 0.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class MixListStyle10HeaderViewHolder2 extends MixListStyle10BaseHolder {
	private int buttonColor;
	private String sign;
	private Animation rotate;

	public MixListStyle10HeaderViewHolder2(Context context, ViewGroup parent) {
		super(context, R.layout.mix10_home_footer, parent);
		// Loaded once and reused for every tap on this holder.
		rotate = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
	}

	@Override
	public void setModuleData(Map<String, String> module_data) {
		super.setModuleData(module_data);
		// Falls back to the given hex colour when the module data has no button colour.
		buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#40A1F8");
		sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
	}

	@Override
	public void setData(Mix10ItemBean bean) {
		super.setData(bean);
		((TextView) retrieveView(R.id.mix_change_tv)).setTextColor(buttonColor);
	}

	@Override
	public void setListener() {
		retrieveView(R.id.mix_change_ll).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (onChangeListener != null) {
					onChangeListener.setOnChangeListenr();
				}
				// Calling clearAnimation before startAnimation restarts the spin from its
				// beginning on repeated taps. The null check covers layouts without the icon.
				if (retrieveView(R.id.icon_title_change_iv) != null) {
					retrieveView(R.id.icon_title_change_iv).clearAnimation();
					retrieveView(R.id.icon_title_change_iv).startAnimation(rotate);
				}
			}
		});
	}
}
