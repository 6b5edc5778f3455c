package com.zenbefen.android.factory.constants;

/**
 * Shared keys: Bundle argument names and event actions.
 */
public class Constants {
    /** Fragment argument: the bottom menu height in dp. */
    public static final String MENU_HEIGHT = "menu_height";
    /** Event action: reload the list of the event's sign. */
    public static final String RefreshData = "refresh_data";
}
