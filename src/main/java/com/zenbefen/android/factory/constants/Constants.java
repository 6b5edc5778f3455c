package com.zenbefen.android.factory.constants;

/**
 * Shared keys: Bundle argument names and EventBus actions.
 */
public class Constants {
    /** Fragment argument: the bottom menu height in dp (0: read it from the config). */
    public static final String MENU_HEIGHT = "menu_height";

    /** Event action: reload the list of the event's sign. */
    public static final String RefreshData = "refresh_data";
}
