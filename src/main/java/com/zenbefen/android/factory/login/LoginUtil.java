package com.zenbefen.android.factory.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the larger app's sign-in: with a token (Variable.SETTING_USER_TOKEN) the listener
 * is answered at once, else the "Login" route is opened and the listener kept until
 * loginSuccess(...) is called.
 */
public class LoginUtil {
    private static LoginUtil instance;

    private final Context context;
    private final List<ILoginListener> listeners = new ArrayList<ILoginListener>();

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** Signed in: listener.onLoginSuccess now; else opens the Login route and keeps listener. */
    public void goLogin(String sign, ILoginListener listener) {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (listener != null) {
                listener.onLoginSuccess(context);
            }
            return;
        }
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
        Go2Util.goTo(context, Go2Util.join(sign, "Login", null), "", "", null);
    }

    /**
     * Sets the signed-in user and answers (then drops) every kept listener, on the caller's
     * thread.
     */
    public void loginSuccess(Context ctx, String token, String userId, String mobile) {
        Variable.SETTING_USER_TOKEN = token == null ? "" : token;
        Variable.SETTING_USER_ID = userId == null ? "" : userId;
        Variable.SETTING_USER_MOBILE = mobile == null ? "" : mobile;
        List<ILoginListener> waiting;
        synchronized (listeners) {
            waiting = new ArrayList<ILoginListener>(listeners);
            listeners.clear();
        }
        for (ILoginListener l : waiting) {
            l.onLoginSuccess(ctx != null ? ctx : context);
        }
    }

    /** Drops the kept listeners that are owner or were created inside owner (an inner class). */
    public void unregister(Object owner) {
        if (owner == null) {
            return;
        }
        synchronized (listeners) {
            Iterator<ILoginListener> it = listeners.iterator();
            while (it.hasNext()) {
                if (belongsTo(it.next(), owner, 0)) {
                    it.remove();
                }
            }
        }
    }

    /** True when o is owner or one of o's enclosing instances (this$N fields) is. */
    private static boolean belongsTo(Object o, Object owner, int depth) {
        if (o == null || depth > 6) {
            return false;
        }
        if (o == owner) {
            return true;
        }
        for (Field f : o.getClass().getDeclaredFields()) {
            if (f.isSynthetic() && f.getName().startsWith("this$")) {
                try {
                    f.setAccessible(true);
                    if (belongsTo(f.get(o), owner, depth + 1)) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
}
