package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * “不感兴趣”弹层：理由以可多选的标签列出，右上角按钮确认。没有选择时按钮为“不感兴趣”，
 * 确认后把选中的理由（可能为空）交给 listener 并关闭。
 */
public class MixListDeleteLikePopupWindow extends PopupWindow {
    private static final int COLUMNS = 2;

    private final Context mContext;
    private final ArrayList<ReasonBean> reasons;
    private final OnDeleteLikeListener listener;
    private final int buttonColor;
    private final int normalColor = Color.parseColor("#333333");
    private final int lineColor = Color.parseColor("#dddddd");
    private final LinearLayout contentView;
    private TextView confirmButton;

    public MixListDeleteLikePopupWindow(Context context, Map<String, String> module_data,
                                        ArrayList<ReasonBean> reasons, OnDeleteLikeListener listener) {
        super(context);
        this.mContext = context;
        this.reasons = reasons != null ? reasons : new ArrayList<ReasonBean>();
        this.listener = listener;
        buttonColor = ConfigureUtils.getMultiColor(module_data, ModuleData.ButtonBgColor, "#DB4035");
        for (ReasonBean reason : this.reasons) {
            reason.setSelected(false);
        }
        contentView = buildContent();
        setContentView(contentView);
        setWidth(getScreenWidth() - 2 * SizeUtils.dp2px(16));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private LinearLayout buildContent() {
        int pad = SizeUtils.dp2px(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(SizeUtils.dp2px(8));
        root.setBackgroundDrawable(bg);

        LinearLayout header = new LinearLayout(mContext);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(mContext);
        title.setText(R.string.mixlist_dislike_title);
        title.setTextColor(normalColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        confirmButton = new TextView(mContext);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(5), SizeUtils.dp2px(12), SizeUtils.dp2px(5));
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(buttonColor);
        buttonBg.setCornerRadius(SizeUtils.dp2px(14));
        confirmButton.setBackgroundDrawable(buttonBg);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        header.addView(confirmButton);
        root.addView(header);

        LinearLayout row = null;
        for (int i = 0; i < reasons.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLp.topMargin = SizeUtils.dp2px(10);
                root.addView(row, rowLp);
            }
            LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(0, SizeUtils.dp2px(34), 1f);
            if (i % COLUMNS != 0) {
                chipLp.leftMargin = SizeUtils.dp2px(10);
            }
            row.addView(createChip(reasons.get(i)), chipLp);
        }
        // 最后一行不满时补空位，保持标签等宽
        for (int i = reasons.size(); row != null && i % COLUMNS != 0; i++) {
            LinearLayout.LayoutParams emptyLp = new LinearLayout.LayoutParams(0, 1, 1f);
            emptyLp.leftMargin = SizeUtils.dp2px(10);
            row.addView(new View(mContext), emptyLp);
        }
        updateConfirmButton();
        return root;
    }

    private TextView createChip(final ReasonBean reason) {
        final TextView chip = new TextView(mContext);
        chip.setText(reason.toString());
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine();
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        updateChip(chip, reason);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason.setSelected(!reason.isSelected());
                updateChip(chip, reason);
                updateConfirmButton();
            }
        });
        return chip;
    }

    private void updateChip(TextView chip, ReasonBean reason) {
        int color = reason.isSelected() ? buttonColor : lineColor;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(SizeUtils.dp2px(4));
        bg.setStroke(Math.max(1, SizeUtils.dp2px(0.5f)), color);
        chip.setBackgroundDrawable(bg);
        chip.setTextColor(reason.isSelected() ? buttonColor : normalColor);
        chip.setSelected(reason.isSelected());
    }

    private ArrayList<ReasonBean> getSelectedReasons() {
        ArrayList<ReasonBean> selected = new ArrayList<>();
        for (ReasonBean reason : reasons) {
            if (reason.isSelected()) {
                selected.add(reason);
            }
        }
        return selected;
    }

    private void updateConfirmButton() {
        confirmButton.setText(getSelectedReasons().isEmpty() ? R.string.mixlist_dislike_none : R.string.mixlist_dislike_confirm);
    }

    private void confirm() {
        ArrayList<ReasonBean> selected = getSelectedReasons();
        dismiss();
        if (listener != null) {
            listener.setOnDeleteLikeListener(selected);
        }
    }

    private int getScreenWidth() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 在 anchor 下方水平居中显示；下方放不下时显示在上方。
     */
    public void showPopupWindow(View anchor) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int y = location[1] + anchor.getHeight();
        if (y + popupHeight > dm.heightPixels) {
            y = Math.max(0, location[1] - popupHeight);
        }
        int x = (dm.widthPixels - getWidth()) / 2;
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }
}
