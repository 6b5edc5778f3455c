package com.zenbefen.android.factory.variable;

/**
 * App-wide values: the display (set at start), the signed-in user (empty until signed in), switches.
 */
public class Variable {
    public static int WIDTH;
    public static int HEIGHT;
    public static float DESITY = 1f;
    public static final int DEFAULT_COUNT = 20;
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_MOBILE = "";
    public static boolean IS_OPEN_ADHUB = false;
    public static String LOCATION_CITY_NAME = "";
    /** Column id that opens the MAgent screen instead of a tab; empty: none. */
    public static String MAGENT_RECOMMENT_ID = "";
    public static String SHARE_URL_DEFAULT = "http://localhost:8090/";
}
