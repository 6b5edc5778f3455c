/*
 * On startup, records the display size and reads assets/config.json as one string. It hands that
 * string to ConfigureUtils with the host filled in. It also keeps its own list of living
 * activities, ordered by when each was last created or resumed. Any failure to read or load the
 * configuration ends onCreate with an IllegalStateException.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The application: loads assets/config.json (its "{api_host}" set to System property api_host, else
 * its own api_host), sets the display size and tracks the living activities (current one last).
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application object is created.
     */
    private static BaseApplication instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
        try {
            // The "\\A" delimiter (start of input) makes next() return the whole file as one
            // token.
            String text = new Scanner(getAssets().open("config.json"), "UTF-8").useDelimiter("\\A").next();
            // A System property api_host wins; otherwise the file's own api_host key is used, and
            // localhost:8090 if that is missing too.
            String host = System.getProperty("api_host", ConfigureUtils.getMultiValue(ConfigureUtils.toMap(text), "api_host", "localhost:8090"));
            Variable.SHARE_URL_DEFAULT = "http://" + host + "/";
            // Every "{api_host}" placeholder is replaced before loading; the api_host lookup above
            // reads the text before any replacement.
            ConfigureUtils.loadConfig(text.replace("{api_host}", host));
            MultiAppsConfigureUtil.origin_config_map = ConfigureUtils.config_map;
        } catch (Exception e) {
            throw new IllegalStateException("assets/config.json", e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation counts as resuming, so a new activity becomes current even before its
                // onResume.
                onActivityResumed(activity);
            }

            public void onActivityResumed(Activity activity) {
                // Removing and then adding moves an activity already in the list to the end
                // instead of listing it twice; for example, [A, B] becomes [B, A] when A resumes.
                activities.remove(activity);
                activities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The current activity (last created or resumed and not yet destroyed), or null. */
    public Activity getActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** A copy of the living activities, oldest first. */
    public List<Activity> getActivities() {
        return new ArrayList<Activity>(activities);
    }
}
