package com.zenbefen.android.factory;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

/**
 * The "我的" page of the harvest pager: the entries the signed-in user follows (api "harvest_mine").
 */
public class ModHarvestStyle5MineFragment extends ModHarvestStyle5HotFragment {

    @Override
    protected String getListUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        return ConfigureUtils.getUrl(api_data, "harvest_mine", params);
    }
}
