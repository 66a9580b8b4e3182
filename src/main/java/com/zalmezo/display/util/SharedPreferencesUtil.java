/*
 * Stores and reads typed values in one private SharedPreferences file held in static fields.
 * getInstance must be called first, because it is the only place sp is set. The file name is the
 * tag of the first call, and later calls change nothing. putData and getData pick the typed
 * accessor by the runtime class name of the value or the default, so a key must be written and
 * read with the same type.
 */
package com.zalmezo.display.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static SharedPreferencesUtil util;
    private static SharedPreferences sp;

    private SharedPreferencesUtil(Context context, String tag) {
        sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public static void getInstance(Context context, String tag) {
        if (util == null) {
            util = new SharedPreferencesUtil(context, tag);
        }
    }

    /**
     * Types other than Boolean, Long, Float, String and Integer fall to the default branch and are
     * saved as their string form; for example, a Double 2.5 is stored as the String "2.5". Returns
     * false only if a put throws, and apply still runs and writes asynchronously.
     */
    public static boolean putData(String key, Object data) {
        boolean flag = true;
        SharedPreferences.Editor editor = sp.edit();
        String type = data.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    editor.putBoolean(key, (Boolean) data);
                    break;
                case "Long":
                    editor.putLong(key, (Long) data);
                    break;
                case "Float":
                    editor.putFloat(key, (Float) data);
                    break;
                case "String":
                    editor.putString(key, (String) data);
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) data);
                    break;
                default:
                    editor.putString(key, String.valueOf(data));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        editor.apply();
        return flag;
    }

    /**
     * defValue must be non-null, since its class chooses the branch. If the key holds a value of
     * another type, the SharedPreferences getter throws ClassCastException, which is caught here,
     * and null is returned instead of the default.
     */
    public static <T> T getData(String key, T defValue) {
        T res = null;
        String type = defValue.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    res = (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
                    break;
                case "Long":
                    res = (T) Long.valueOf(sp.getLong(key, (Long) defValue));
                    break;
                case "Float":
                    res = (T) Float.valueOf(sp.getFloat(key, (Float) defValue));
                    break;
                case "String":
                    res = (T) sp.getString(key, (String) defValue);
                    break;
                case "Integer":
                    res = (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
                    break;
                default:
                    res = (T) sp.getString(key, String.valueOf(defValue));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
