/*
 * Wraps one reason text with a selection flag that starts false; the text is fixed at
 * construction.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * “不感兴趣”的一条理由；toString 为理由文字（拼接 tags 时用），selected 为弹层中是否选中。
 */
public class ReasonBean implements Serializable {
    private String reason;
    private boolean selected;

    public ReasonBean(String reason) {
        this.reason = reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return reason;
    }
}
