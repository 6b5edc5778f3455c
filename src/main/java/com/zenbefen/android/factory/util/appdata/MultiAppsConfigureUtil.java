package com.zenbefen.android.factory.util.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Switching to another app's configuration (an entry of the harvest list).
 */
public class MultiAppsConfigureUtil {
    /** The config_map of the app loaded at start; stays when another app is switched to. */
    public static Map<String, String> origin_config_map = new HashMap<String, String>();

    /**
     * Loads app app_uuid's configuration from baseset/appConfig, makes it the current one and
     * restarts the launcher with its menu; a failure toasts and keeps the current one.
     */
    public static void getAppConfigures(Activity activity, String app_uuid) {
        final Context context = activity != null ? activity : BaseApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_uuid", app_uuid);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(origin_config_map, "baseset/appConfig", params),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isValidData(context, response, false) && ConfigureUtils.loadConfig(response)) {
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            CustomToast.showToast(context, context.getString(R.string.core_app_config_fail));
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        CustomToast.showToast(context, context.getString(R.string.core_app_config_fail));
                    }
                });
    }
}
