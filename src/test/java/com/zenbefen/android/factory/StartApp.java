package com.zenbefen.android.factory;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's "start the app": the launcher in Robolectric against the content server at
 * api_host (default localhost:8090), printing what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestBase.settle(3000);
        for (String text : AppTestBase.texts(activity.getWindow().getDecorView())) {
            System.out.println("SCREEN: " + text);
        }
    }
}
