package com.zenbefen.android.factory.variable;

/**
 * App-wide values: the display size (set by BaseApplication at start), the signed-in user
 * (empty strings until signed in) and a few switches.
 */
public class Variable {
    /** Display width and height in pixels, set at start from the display metrics. */
    public static int WIDTH;
    public static int HEIGHT;
    /** Display density (px per dp), set at start. */
    public static float DESITY = 1f;

    /** Page size of list requests. */
    public static final int DEFAULT_COUNT = 20;

    /** The signed-in user; empty strings until signed in. */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_MOBILE = "";

    /** AdHub ads are off in this app. */
    public static boolean IS_OPEN_ADHUB = false;

    /** The located city's name; empty when unknown. */
    public static String LOCATION_CITY_NAME = "";

    /** Column id that opens the MAgent screen instead of a tab; empty: none. */
    public static String MAGENT_RECOMMENT_ID = "";

    /** Link shared when nothing else is given; set from the content host at start. */
    public static String SHARE_URL_DEFAULT = "http://localhost:8090/";
}
