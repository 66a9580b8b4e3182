/*
 * Keeps one Activity in a static field; getContext returns null until setContext runs.
 */
package com.zalmezo.mediaservice;

import android.app.Activity;

public class ContextUtil {

    static Activity mContext;


    public static void setContext(Activity context) {
        mContext = context;
    }


    public static Activity getContext() {
        return mContext;
    }


}
