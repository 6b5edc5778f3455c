package com.zenbefen.android.factory.util.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Switching to another app's configuration (an entry of the harvest list).
 */
public class MultiAppsConfigureUtil {
    private static final String TAG = "MultiAppsConfigure";

    /** The config_map of the app loaded at start; stays when another app is switched to. */
    public static Map<String, String> origin_config_map = new HashMap<String, String>();

    /**
     * Loads the configuration of app app_uuid from the server (GET .../app/config?app_uuid=),
     * makes it the current one and brings the launcher back showing its menu. A failure shows a
     * toast and keeps the current configuration.
     */
    public static void getAppConfigures(final Activity activity, final String app_uuid) {
        final Context context = activity != null ? activity : BaseApplication.getInstance();
        String url = getAppConfigUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(app_uuid)) {
            fail(context, "no url or uuid");
            return;
        }
        url += (url.contains("?") ? "&" : "?") + "app_uuid=" + encode(app_uuid);
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(context, response, false)) {
                    fail(context, response);
                    return;
                }
                String json = ConfigureUtils.resolveHost(response);
                if (!ConfigureUtils.loadConfig(json)) {
                    fail(context, response);
                    return;
                }
                Log.i(TAG, "switched to app " + app_uuid);
                showLauncher(context);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                fail(context, error);
            }
        });
    }

    /**
     * The app configuration URL: the start configuration's "baseset/appConfig", else the
     * scheme and host of its "baseset/harvestList" with the path /app/config.
     */
    private static String getAppConfigUrl() {
        String url = ConfigureUtils.getUrl(origin_config_map, "baseset/appConfig");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String harvest = ConfigureUtils.getUrl(origin_config_map, "baseset/harvestList");
        if (TextUtils.isEmpty(harvest)) {
            return "";
        }
        Uri uri = Uri.parse(harvest);
        if (uri.getScheme() == null || uri.getEncodedAuthority() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/app/config";
    }

    /** Rebuilds a living launcher now and brings it to the front (clearing the screens above it). */
    private static void showLauncher(Context context) {
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            for (Activity a : app.getActivities()) {
                if (a instanceof MainActivity) {
                    ((MainActivity) a).rebuildIfConfigChanged();
                }
            }
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void fail(Context context, String why) {
        Log.w(TAG, "app configuration not loaded: " + why);
        if (context != null) {
            CustomToast.showToast(context, context.getString(R.string.core_app_config_fail));
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
