package com.zenbefen.android.library.bean;

/**
 * An app event: the module sign it is for, the action and an optional payload.
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
