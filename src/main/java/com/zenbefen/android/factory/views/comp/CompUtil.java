/*
 * Static factories for shared components, each creating a new instance per call. The column bar
 * receives module_data and the slider ignores it. The subscribe bar reads only the canSubscribe
 * value, which defaults to 0, so with no setting there is no bar and callers must handle null.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * 按模块配置创建公共组件。
 */
public class CompUtil {

    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context context, Map<String, String> module_data) {
        return new CompColumnBarBaseOfTabLayout(context, module_data);
    }

    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        return new SliderImageViewBase(context);
    }

    /** 订阅栏：只有模块的 attrs/canSubscribe 为 1 时才有，否则 null */
    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> module_data) {
        return ConfigureUtils.getMultiNum(module_data, ModuleData.CanSubscribe, 0) == 1 ? new CompSubscirbeBase(context) : null;
    }
}
