/*
 * Builds a dislike popup entirely in code: a title, one tappable line per reason, and a confirm
 * button below them. Tapping a reason line flips that ReasonBean's selected flag and recolours the
 * line. updateConfirmButton then re-scans the whole list to choose the button label. The selected
 * flag lives on the caller's ReasonBean objects, so flags already set before construction count
 * toward the label but still start grey, and they stay set after the popup closes. Tapping the
 * button dismisses first, then hands the listener a new list of only the selected reasons.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * “不感兴趣”弹层：理由可多选（选中的用按钮色），按钮（无选择时“不感兴趣”，否则“确定”）
 * 把选中的理由（可为空）交给 listener 并关闭。
 */
public class MixListDeleteLikePopupWindow extends PopupWindow {
    /**
     * Held as given by the caller. The selection state that getSelectedReasons reads is each
     * bean's own flag.
     */
    private final ArrayList<ReasonBean> reasons;
    private final TextView confirmButton;

    public MixListDeleteLikePopupWindow(Context context, Map<String, String> module_data,
                                        ArrayList<ReasonBean> reasons, final OnDeleteLikeListener listener) {
        super(context);
        this.reasons = reasons;
        // The module's button colour, with #DB4035 as the default. It is used both for the button
        // background and for the text of selected reasons, so the two always match.
        final int buttonColor = ConfigureUtils.getMultiColor(module_data, ModuleData.ButtonBgColor, "#DB4035");
        int pad = SizeUtils.dp2px(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(R.string.mixlist_dislike_title);
        root.addView(title);
        for (final ReasonBean reason : reasons) {
            final TextView chip = new TextView(context);
            chip.setText(reason.toString());
            chip.setPadding(0, pad, 0, 0);
            chip.setTextColor(Color.DKGRAY);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag on the bean itself, then recolours from the new flag
                    // instead of keeping state in the view.
                    reason.setSelected(!reason.isSelected());
                    chip.setTextColor(reason.isSelected() ? buttonColor : Color.DKGRAY);
                    // The label depends on whether any reason is selected, so it is recomputed
                    // after every toggle.
                    updateConfirmButton();
                }
            });
            root.addView(chip);
        }
        // Created after the reason loop. The reason listeners only use it on a tap, which cannot
        // happen before construction ends.
        confirmButton = new TextView(context);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundColor(buttonColor);
        confirmButton.setPadding(pad, pad / 2, pad, pad / 2);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying. An empty list is passed when nothing is selected.
                dismiss();
                listener.setOnDeleteLikeListener(getSelectedReasons());
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(confirmButton, lp);
        // Sets the first label, which is the "none" text unless some beans arrived already
        // selected.
        updateConfirmButton();
        setContentView(root);
        // The popup spans the full width, and its height fits the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds a fresh list on each call, keeping the original order. For example, reasons A, B, C
     * with B and C selected give [B, C].
     */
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

    /** 显示在 anchor 下方 */
    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
