/*
 * Builds a vertical bar in code: a 48 dp row holding a center area and a back button, then a
 * divider line. The center RelativeLayout has side margins equal to the bar height, which keeps
 * the centered title clear of the square back button. getCenterLayout lets callers put other views
 * into that center area. The back button stays hidden until setBackView gives it an image; a click
 * calls BaseActivity.goBack when the context is one and otherwise finishes the activity.
 */
package com.zenbefen.android.factory.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.util.SizeUtils;

/**
 * 标题栏：左边返回按钮（setBackView 之后显示），中间 RelativeLayout 里居中的标题（也可放 tab 指示器），底部分割线。
 */
public class HogeActionBar extends LinearLayout {
    private final ImageView backView;
    private final RelativeLayout centerLayout;
    private final TextView titleView;
    private final View dividerView;

    public HogeActionBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Bar height in pixels, also used for the back button's width and the center margins; for
        // example, 48 dp at density 2 gives 96 px.
        int height = SizeUtils.dp2px(48);
        RelativeLayout barLayout = new RelativeLayout(context);
        addView(barLayout, LayoutParams.MATCH_PARENT, height);

        centerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Equal margins on both sides keep the title centered on the whole bar, even though only
        // the left side holds a button.
        centerLp.leftMargin = centerLp.rightMargin = height;
        barLayout.addView(centerLayout, centerLp);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        // A long title stays on one line and ends with an ellipsis instead of wrapping.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerLayout.addView(titleView, titleLp);

        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setVisibility(View.GONE);
        // A square button, as wide as the bar is high; with no rules set, RelativeLayout places it
        // at the top left of the row.
        barLayout.addView(backView, height, LayoutParams.MATCH_PARENT);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through goBack gives an overriding subclass the same behavior here as for
                // the system back key, since BaseActivity.onBackPressed also calls goBack.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).goBack();
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });

        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // The height is 1 pixel, not 1 dp, so the line stays one physical pixel thick at every
        // density.
        addView(dividerView, LayoutParams.MATCH_PARENT, 1);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
    }

    /** 显示左边的返回按钮，点击返回 */
    public void setBackView(int drawableRes) {
        backView.setImageResource(drawableRes);
        backView.setVisibility(View.VISIBLE);
    }

    public RelativeLayout getCenterLayout() {
        return centerLayout;
    }

    /** 标题栏隐藏的标记（视频全屏时）；调用方自己设置 visibility，这里无需记录 */
    public void setHide_actionBar(boolean hide_actionBar) {
    }
}
