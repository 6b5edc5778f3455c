package com.zenbefen.android.library;

import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.library.bean.EventBean;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus (EventBus 2.4): subscribers receive EventBean in onEventMainThread.
 */
public class EventUtil {
    private static final String TAG = "EventUtil";
    private static final EventUtil INSTANCE = new EventUtil();

    private EventUtil() {
    }

    public static EventUtil getInstance() {
        return INSTANCE;
    }

    /** Registers subscriber; does nothing when it is already registered. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (RuntimeException e) {
            Log.e(TAG, "register " + subscriber.getClass().getName(), e);
        }
    }

    /** Unregisters subscriber when it is registered. */
    public void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Posts new EventBean(sign, action, object). */
    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    /** True when event is for sign and action. */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
