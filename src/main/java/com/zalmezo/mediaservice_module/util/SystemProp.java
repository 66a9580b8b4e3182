/*
 * Reads and writes Android system properties through reflection on android.os.SystemProperties.
 * Every failure is printed and absorbed: the getters fall back to the caller's default, and the
 * setter returns without effect.
 */
package com.zalmezo.mediaservice_module.util;

import java.lang.reflect.Method;

public class SystemProp {

    /**
     * Returns defaultValue when the class or method cannot be reached or the call fails.
     */
    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                // The receiver argument is ignored because the reflected method is static.
                value = (String) (get.invoke(c, key, defaultValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // A return inside finally discards any Throwable still in flight, so this method never
            // throws and always yields a value.
            return value;
        }
    }

    public static int getIntProperty(String key, int defaultValue) {
        int value = defaultValue;
        try {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method getInt = c.getMethod("getInt", String.class, int.class);
                // The boxed Integer returned by invoke is unboxed by this cast.
                value = (int) (getInt.invoke(c, key, defaultValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            return value;
        }
    }

    /**
     * Failures are only printed, so callers cannot tell whether the property was actually written.
     */
    public static void setProperty(String key, String value) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method setProp = c.getMethod("set", String.class, String.class);
            setProp.invoke(c, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
