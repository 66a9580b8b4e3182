/*
 * Static logger that writes every message under one fixed Android tag and filters messages by a
 * threshold. The threshold is read from a system property when the class loads, and setLevel() can
 * change and persist it.
 */
package com.zalmezo.mediaservice_module.util;

import android.util.Log;

public class LogUtil {
    private static final String prop = "persist.mediaservice.log.level";
    /**
     * Parallel arrays: the name at index i maps to the Android priority at the same index; "info"
     * (index 2) is the default.
     */
    static String[] ListLogLevelName = new String[]{"verbose", "debug", "info", "warn", "error"};
    static int[] ListLogLevelValue = new int[]{Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
    private static int level = ListLogLevelValue[2];

    static {
        // Runs once at class load; the stored property wins over the INFO default if it can be
        // read as an int.
        level = SystemProp.getIntProperty(prop, ListLogLevelValue[2]);
    }

    /**
     * Writes the value back to the property so that the next process start reloads it in the
     * static block.
     */
    static void setLevel(int level) {
        LogUtil.level = level;
        SystemProp.setProperty(prop, String.valueOf(LogUtil.level));
    }

    /**
     * Master switch; when false, every method logs nothing whatever the level.
     */
    public static boolean Debug = true;
    public static String TAG = "VHD_MediaService";

    /**
     * The first argument is not parsed as a format; each extra argument is appended with a
     * trailing comma, so v("a", 1, null) logs "a 1,null,".
     */
    public static void v(String format, Object... args) {
        if (Debug) {
            if (level > ListLogLevelValue[0])
                return;
            StringBuffer argStr = new StringBuffer();
            for (Object obj : args) {
                String objStr = String.valueOf(obj);
                argStr.append(objStr).append(",");
            }
            Log.v(TAG, format + " " + argStr.toString());
        }
    }

    public static void d(String format, Object... args) {
        // Passes when the threshold is at or below DEBUG; at the INFO default, d() and v() output
        // is dropped.
        if (Debug && level <= ListLogLevelValue[1]) {
            StringBuffer argStr = new StringBuffer();
            for (Object obj : args) {
                String objStr = String.valueOf(obj);
                argStr.append(objStr).append(",");
            }
            Log.d(TAG, format + " " + argStr.toString());
        }
    }

    public static void i(String format, Object... args) {
        if (Debug && level <= ListLogLevelValue[2]) {
            StringBuffer argStr = new StringBuffer();
            for (Object obj : args) {
                String objStr = String.valueOf(obj);
                argStr.append(objStr).append(",");
            }
            Log.i(TAG, format + " " + argStr.toString());
        }
    }

    public static void w(String format, Object... args) {
        if (Debug && level <= ListLogLevelValue[3]) {
            StringBuffer argStr = new StringBuffer();
            for (Object obj : args) {
                String objStr = String.valueOf(obj);
                argStr.append(objStr).append(",");
            }
            Log.w(TAG, format + " " + argStr.toString());
        }
    }

    public static void e(String format, Object... args) {
        // ERROR is the highest listed priority, so e() is suppressed only when the threshold is
        // set above it or Debug is false.
        if (Debug && level <= ListLogLevelValue[4]) {
            StringBuffer argStr = new StringBuffer();
            for (Object obj : args) {
                String objStr = String.valueOf(obj);
                argStr.append(objStr).append(",");
            }
            Log.e(TAG, format + " " + argStr.toString());
        }
    }
}
