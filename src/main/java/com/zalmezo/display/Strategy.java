/*
 * Chooses which display implementation to build by probing the classpath for each module's
 * classes. The one-argument form honours a requested module name, and the no-argument form falls
 * back to the first available module. Both return null when nothing suitable is found.
 */
package com.zalmezo.display;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.display.vhddisplay.VHDDisplayBG;
import com.zalmezo.display.vhddisplay.VHDDisplayQS;

/**
 * 策略类
 */

public class Strategy {

    //如果有模块名那就是用此模块
    @Nullable
    public static IVHDDisplay getVHDDisplay(String aUId) {
        // TextUtils.equals tolerates a null uid; a name that matches but whose module classes are
        // missing also gives null.
        if (TextUtils.equals(aUId, GeneralConst.MODULE_NAME_BG) && isBGAvailable()) {
            return new VHDDisplayBG();
        } else if (TextUtils.equals(aUId, GeneralConst.MODULE_NAME_QS) && isQSAvailable()) {
            return new VHDDisplayQS();
        } else {
            return null;
        }
    }

    //如果没有传模块名使用策略获取可用模块
    @Nullable
    public static IVHDDisplay getVHDDisplay() {
        // BG is tried first, so it wins whenever both modules are present.
        if (isBGAvailable()) {
            return new VHDDisplayBG();
        } else if (isQSAvailable()) {
            return new VHDDisplayQS();
        } else {
            return null;
        }
    }

    static boolean isBGAvailable() {
        boolean isExist_BG = false;
        try {
            // Availability rests on both classes loading: Class.forName throws
            // ClassNotFoundException when either is absent, which leaves the flag false.
            if (Class.forName("com.peldazo.DonglePairing.DonglePairingManager") != null
                    && Class.forName("com.peldazo.wirelessdisplay.ScreenPushNative") != null) {
                isExist_BG = true;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.d("VHDDisplay","Strategy", "BG not exist");
        }

        return isExist_BG;
    }

    static boolean isQSAvailable() {
        boolean isExist_QS = false;
        try {
            if (Class.forName("com.priviria.sdk.PriviRiaHelper") != null) {
                isExist_QS = true;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.d("VHDDisplay","Strategy", "QS not exist");
        }
        return isExist_QS;
    }
    
}
