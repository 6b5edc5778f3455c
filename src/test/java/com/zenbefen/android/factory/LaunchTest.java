/*
 * Checks that the launcher builds its menu from the default app's modules and that each menu entry
 * attaches the expected fragment under its core_tab tag.
 */
package com.zenbefen.android.factory;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsMenuModulesAndOpensEach() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.core_main_menu);
        FragmentManager fm = main.getSupportFragmentManager();
        assertEquals("[新闻, 报料, 号]", texts(menu).toString());
        assertTrue(fm.findFragmentByTag("core_tab_news") instanceof ModMixListStyle10Fragment);
        menu.getChildAt(1).performClick();
        assertTrue(fm.findFragmentByTag("core_tab_contribute") instanceof ModContributeStyle10Fragment);
        menu.getChildAt(2).performClick();
        assertTrue(fm.findFragmentByTag("core_tab_harvest") instanceof ModHarvestStyle5Fragment);
        // The harvest tab's 热门 label appears only after loading, so it is waited for rather than
        // asserted at once.
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("热门"));
    }
}
