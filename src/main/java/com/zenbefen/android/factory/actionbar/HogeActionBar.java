package com.zenbefen.android.factory.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;

/**
 * 标题栏：左边返回按钮（setBackView 之后才显示），中间一个 RelativeLayout 放标题（也可放别的 View，
 * 如 tab 指示器），底部一条分割线。
 */
public class HogeActionBar extends LinearLayout {
    private static final int BAR_HEIGHT_DP = 48;

    private RelativeLayout barLayout;
    private ImageView backView;
    private RelativeLayout centerLayout;
    private TextView titleView;
    private View dividerView;
    private boolean hide_actionBar;

    public HogeActionBar(Context context) {
        this(context, null);
    }

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        barLayout = new RelativeLayout(context);
        addView(barLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(BAR_HEIGHT_DP)));

        // 中间区域：左右各留出返回按钮的宽度，内容居中
        centerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        centerLp.leftMargin = dp(BAR_HEIGHT_DP);
        centerLp.rightMargin = dp(BAR_HEIGHT_DP);
        barLayout.addView(centerLayout, centerLp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerLayout.addView(titleView, titleLp);

        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(dp(BAR_HEIGHT_DP), RelativeLayout.LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        barLayout.addView(backView, backLp);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
    }

    /**
     * 宿主页面返回：BaseActivity 走 goBack()（子类可改写），其他 Activity 直接 finish
     */
    private void goBack() {
        Activity activity = findActivity(getContext());
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).goBack();
        } else if (activity != null) {
            activity.finish();
        }
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
    }

    /**
     * 显示左边的返回按钮，点击返回上一页
     */
    public void setBackView(int drawableRes) {
        backView.setImageResource(drawableRes);
        backView.setVisibility(View.VISIBLE);
    }

    /**
     * 中间区域（RelativeLayout），标题在其中居中
     */
    public RelativeLayout getCenterLayout() {
        return centerLayout;
    }

    /**
     * 记录标题栏是否被隐藏（如视频全屏时）；显示与否由调用方设置 visibility
     */
    public void setHide_actionBar(boolean hide_actionBar) {
        this.hide_actionBar = hide_actionBar;
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }
}
