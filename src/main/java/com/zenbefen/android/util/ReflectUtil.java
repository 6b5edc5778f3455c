package com.zenbefen.android.util;

import android.util.Log;

/**
 * Class lookup by name, for screens that may be missing from this build.
 */
public class ReflectUtil {

    /** The class named className, or null when it is not there (or cannot be loaded). */
    public static Class<?> getClass(String className) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w("ReflectUtil", "no class " + className);
        } catch (Throwable e) {
            Log.w("ReflectUtil", "cannot load " + className, e);
        }
        return null;
    }
}
