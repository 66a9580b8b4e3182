/*
 * Broadcast receiver that changes LogUtil's threshold at runtime from a string extra named
 * "level". Only the names in LogUtil.ListLogLevelName are accepted, and any other value is logged
 * and ignored.
 */
package com.zalmezo.mediaservice_module.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class MediaServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses android.util.Log directly, so these lines appear whatever the current LogUtil level
        // is.
        Log.d(LogUtil.TAG, "MediaServiceReceiver onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        if (intent == null)
            return;
        String level = intent.getStringExtra("level");
        if(TextUtils.isEmpty(level)){
            Log.w(LogUtil.TAG, "MediaServiceReceiver level is null ");
            return;
        }
        List<String> listLevelName= Arrays.asList(LogUtil.ListLogLevelName);
        if(!listLevelName.contains(level)){
            Log.w(LogUtil.TAG, "MediaServiceReceiver unkown level -> "+level);
            return;
        }
        // Maps the name to its priority by index, for example "warn" at index 3 becomes Log.WARN,
        // which is then persisted.
        LogUtil.setLevel(LogUtil.ListLogLevelValue[listLevelName.indexOf(level)]);
        Log.w(LogUtil.TAG, "MediaServiceReceiver log level set ok, level -> "+level);
    }
}
