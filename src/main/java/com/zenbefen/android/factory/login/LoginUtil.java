package com.zenbefen.android.factory.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the larger app's sign-in: with a token the listener is answered at once, else the
 * "Login" route opens and the listener waits for loginSuccess(...).
 */
public class LoginUtil {
    private static final LoginUtil instance = new LoginUtil();
    private final List<ILoginListener> listeners = new ArrayList<ILoginListener>();

    public static LoginUtil getInstance(Context context) {
        return instance;
    }

    public void goLogin(String sign, ILoginListener listener) {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            listener.onLoginSuccess(BaseApplication.getInstance());
            return;
        }
        listeners.add(listener);
        Go2Util.goTo(BaseApplication.getInstance(), Go2Util.join(sign, "Login", null), "", "", null);
    }

    /** Sets the signed-in user and answers (then drops) the waiting listeners. */
    public void loginSuccess(Context ctx, String token, String userId, String mobile) {
        Variable.SETTING_USER_TOKEN = token;
        Variable.SETTING_USER_ID = userId;
        Variable.SETTING_USER_MOBILE = mobile;
        List<ILoginListener> waiting = new ArrayList<ILoginListener>(listeners);
        listeners.clear();
        for (ILoginListener l : waiting) {
            l.onLoginSuccess(ctx);
        }
    }

    /** Drops the waiting listeners (a screen that goes away). */
    public void unregister(Object owner) {
        listeners.clear();
    }
}
