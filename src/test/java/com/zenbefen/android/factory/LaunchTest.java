package com.zenbefen.android.factory;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsMenuModulesAndOpensEach() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout menu = (LinearLayout) activity.findViewById(R.id.core_main_menu);
        assertEquals("[新闻, 报料, 号]", texts(menu).toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("core_tab_news") instanceof ModMixListStyle10Fragment);
        menu.getChildAt(1).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("core_tab_contribute") instanceof ModContributeStyle10Fragment);
        menu.getChildAt(2).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("core_tab_harvest") instanceof ModHarvestStyle5Fragment);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains("热门");
            }
        });
    }
}
