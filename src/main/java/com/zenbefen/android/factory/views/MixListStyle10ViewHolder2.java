/*
 * Displays a module's child items in a horizontal carousel whose pages are narrower than the
 * screen, so neighbouring pages show beside the current one. init sizes the pager to exactly one
 * page and turns off child clipping so adjacent pages draw outside it. It then shifts the pager
 * inside its container by the selected position: left-aligned on the first and last pages, centred
 * elsewhere. setData hands new children to the adapter only when the bean's JSON form changes.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.adapter.Mix10PagerAdapter;
import com.zenbefen.android.factory.views.adapter.Mix10ZoomOutPageTransformer;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class MixListStyle10ViewHolder2 extends MixListStyle10BaseHolder {
	private ViewPager mix_viewpager;
	private LinearLayout mix_viewpager_container;
	private Mix10PagerAdapter adapter;
	private String key;

	public MixListStyle10ViewHolder2(Context context, ViewGroup parent) {
		super(context, R.layout.mix10_item2, parent);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		if (retrieveView(R.id.mix_viewpager_container) != null && retrieveView(R.id.mix_viewpager) != null) {
			// The page is the screen width minus dp2px(88). If that comes to 816, the height is
			// 816*161/287 = 457.
			final int imageWidth = Variable.WIDTH - SizeUtils.dp2px(88);
			final int imageHeight = imageWidth * 161 / 287;
			mix_viewpager = (ViewPager) retrieveView(R.id.mix_viewpager);
			mix_viewpager_container = (LinearLayout) retrieveView(R.id.mix_viewpager_container);
			//用来设置第一个和最后一个图片居中显示的
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			// Clipping must be off on both the pager and the container, or neighbouring pages
			// outside the pager's narrow bounds would not be drawn.
			mix_viewpager.setClipChildren(false);
			mix_viewpager_container.setClipChildren(false);

			mix_viewpager.setLayoutParams(params);
			adapter = new Mix10PagerAdapter(fdb, mContext, imageWidth, imageHeight);
			mix_viewpager.setAdapter(adapter);
			mix_viewpager.setPageTransformer(true, new Mix10ZoomOutPageTransformer());
			// Keeps three pages on each side attached, so the neighbours shown through the
			// unclipped area exist.
			mix_viewpager.setOffscreenPageLimit(3);
			mix_viewpager.setPageMargin(SizeUtils.dp2px(6));
			mix_viewpager_container.setGravity(Gravity.LEFT);
			// params is the pager's own layout params object, so this margin still applies at the
			// next layout.
			params.leftMargin = SizeUtils.dp2px(12);
			//由于我们设置了ViewPager的宽度和item宽度一致，所以pagerView占的空间比较小，需要把手势扩大到container上面
			mix_viewpager_container.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return mix_viewpager.dispatchTouchEvent(event);
				}
			});
			mix_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageSelected(int position) {
					// 当滑动到第一个的时候，居左显示
					if (position == 0) {
						// First page: a dp2px(12) left margin plus the page width (screen minus
						// dp2px(88)) leaves dp2px(76) on the right, where the next page shows.
						mix_viewpager_container.setGravity(Gravity.LEFT);
						params.leftMargin = SizeUtils.dp2px(12);
						// 当滑动到最后一个的时候，居右显示
					} else if (position == adapter.getCount() - 1) {
						mix_viewpager_container.setGravity(Gravity.LEFT);
						// Last page: a dp2px(76) left margin mirrors the first page and leaves
						// dp2px(12) on the right. With a single page, the position 0 branch wins.
						params.leftMargin = SizeUtils.dp2px(76);
						// 否则居中显示
					} else {
						mix_viewpager_container.setGravity(Gravity.CENTER);
						params.leftMargin = 0;
					}
					// Setting the same params object again requests a layout, so the new gravity
					// and margin take effect.
					mix_viewpager.setLayoutParams(params);
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	@Override
	public void setModuleData(Map<String, String> module_data) {
		super.setModuleData(module_data);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void setData(Mix10ItemBean bean) {
		super.setData(bean);
		// Comparing JSON forms leaves the adapter untouched when the same bean is bound again.
		if (!TextUtils.equals(key, JsonUtil.getJsonString(bean))) {
			key = JsonUtil.getJsonString(bean);
			// An empty or missing child list empties the pager, so no earlier bean's pages stay.
			if (bean != null) {
				adapter.setItemBeans(bean.getChild_item_beans());
			}
		}
	}
}
