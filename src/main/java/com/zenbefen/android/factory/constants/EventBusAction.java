/*
 * Holds only String constants for EventBus actions. The first three events each come as an _ACTION
 * value with a matching _SIGN value, the last two have no _SIGN partner, and FRESH_CITYNAME's
 * value is the only one with an uppercase letter.
 */
package com.zenbefen.android.factory.constants;

/**
 * EventBus的常量Action
 * */
public class EventBusAction {
    /** 底部tab切换消息 */
    public static final String MAIN_TAB_CHANGE_ACTION = "main_tab_change_action";
    public static final String MAIN_TAB_CHANGE_SIGN = "main_tab_change_sign";

    /** 资讯顶部tab切换消息 */
    public static final String INFO_TAB_CHANGE_ACTION = "info_tab_change_action";
    public static final String INFO_TAB_CHANGE_SIGN = "info_tab_change_sign";

    /** 节目单切换消息 */
    public static final String BROADCAST_EXPAND_PROGRAM_ACTION = "broadcast_expand_program_action";
    public static final String BROADCAST_EXPAND_PROGRAM_SIGN = "broadcast_expand_program_sign";

    /** 更新评论列表消息 */
    public static final String FRESH_COMMENT_LIST = "fresh_comment_list";

    /** 首页更新城市名称 */
    public static final String FRESH_CITYNAME = "fresh_cityName";
}
