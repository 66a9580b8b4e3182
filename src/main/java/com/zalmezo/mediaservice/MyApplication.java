/*
 * Sets a persistent system property when the process starts, before any activity runs, naming one
 * activity class as its value.
 */
package com.zalmezo.mediaservice;

import android.app.Application;

import com.zalmezo.mediaservice_module.util.SystemProp;

public class MyApplication extends Application{

    public static boolean firstStartUp = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // blacklist the update notification activity
        SystemProp.setProperty("persist.vhd.activity.blacklist",
                "android.rockchip.update.service.NotifyDeleteActivity");
    }
}
