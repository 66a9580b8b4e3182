/*
 * Relaunches MainActivity after the device finishes booting; every other broadcast action is only
 * logged.
 */
package com.zalmezo.mediaservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalmezo.mediaservice_module.util.LogUtil;

public class MainBroadcastReceiver extends BroadcastReceiver {
    String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG,"onReceive() called with: context = ["+context+"], intent = ["+intent+"]");

        if(TextUtils.equals(intent.getAction(),Intent.ACTION_BOOT_COMPLETED)){
            LogUtil.i(TAG,"perform start MainActivity");
            Intent mainIntent = new Intent(context,MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity,
            // and startActivity from outside an activity throws without it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }
}
