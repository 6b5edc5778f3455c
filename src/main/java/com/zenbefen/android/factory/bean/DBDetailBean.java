package com.zenbefen.android.factory.bean;

/**
 * A cached answer of a detail or page request (its own table), kept under its URL by Util.save / Util.find.
 */
public class DBDetailBean extends DBListBean {
}
