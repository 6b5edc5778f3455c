package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: loads assets/config.json at start, sets the display size in Variable and
 * keeps track of the living activities (the current one is the last created or resumed).
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static BaseApplication instance;

    /** Living activities, oldest first. */
    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity currentActivity;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initDisplay();
        initConfig();
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /** The current activity (last created or resumed and not yet destroyed), or null. */
    public Activity getActivity() {
        return currentActivity;
    }

    /** A copy of the living activities, oldest first. */
    public List<Activity> getActivities() {
        synchronized (activities) {
            return new ArrayList<Activity>(activities);
        }
    }

    private void initDisplay() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
    }

    /** Reads config.json, puts the host into its URLs and makes it the current configuration. */
    private void initConfig() {
        String text = readAsset("config.json");
        if (text == null) {
            Log.e(TAG, "assets/config.json is missing");
            return;
        }
        text = ConfigureUtils.resolveHost(text);
        if (ConfigureUtils.loadConfig(text)) {
            MultiAppsConfigureUtil.origin_config_map = ConfigureUtils.config_map;
            String host = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api_host", "");
            if (host.length() > 0) {
                Variable.SHARE_URL_DEFAULT = "http://" + host + "/";
            }
        }
    }

    private String readAsset(String name) {
        InputStream in = null;
        try {
            in = getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "read " + name, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.remove(activity);
                activities.add(activity);
            }
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }
        }
    }
}
