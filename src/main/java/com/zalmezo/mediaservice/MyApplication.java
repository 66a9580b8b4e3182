package com.zalmezo.mediaservice;

import android.app.Application;

import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.SystemProp;

public class MyApplication extends Application{

    public static boolean firstStartUp = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Makes the base library log under the same tag as the module's LogUtil.
        LogUtil.TAG = com.zalmezo.mediaservice_module.util.LogUtil.TAG;
        // blacklist the update notification activity
        SystemProp.setProperty("persist.vhd.activity.blacklist",
                "android.rockchip.update.service.NotifyDeleteActivity");
    }
}
