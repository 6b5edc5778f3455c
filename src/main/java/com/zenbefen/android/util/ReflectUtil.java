package com.zenbefen.android.util;

/**
 * Class lookup by name, for screens that may be missing from this build.
 */
public class ReflectUtil {
    /** The class named className, or null when it is not there. */
    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }
}
