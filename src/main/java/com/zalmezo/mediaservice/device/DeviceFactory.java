/*
 * Chooses one IDevice implementation from the Android build's model string and keeps it in a
 * static field for later calls. Any model string that matches no case gets a DefDevice.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;
import android.os.Build;

import com.zalmezo.mediaservice.IDevice;

public class DeviceFactory {

    /**
     * Holds the shared device. It is null until the first call to getDeviceInstance, and is
     * written only while the class lock is held.
     */
    static IDevice mInstance;

    /**
     * The outer null test skips locking once the device exists. The inner test stops two threads
     * that both saw null from each building a device. Only the context passed on the first call is
     * kept, and later contexts are ignored.
     */
    public static IDevice getDeviceInstance(Context context) {
        if (mInstance == null) {
            synchronized (DeviceFactory.class) {
                if (mInstance == null) {
                    // A switch on a String compares with equals, so matching is exact and
                    // case-sensitive. For example, "c4z" matches a case but "C4Z" falls to
                    // default.
                    switch (Build.MODEL) {
                        case "C8Z":
                            mInstance = new C8Z(context, Build.MODEL);
                            break;
                        case "C9Z":
                            mInstance = new C9Z(context, Build.MODEL);
                            break;
                        case "c4z":
                            mInstance = new C4Z(context, Build.MODEL);
                            break;
                        case "c4pro":
                            mInstance = new C4P(context, Build.MODEL);
                            break;
                        case "CM800":
                            mInstance = new CM800(context, Build.MODEL);
                            break;
                        case "C2":
                            mInstance = new C2(context,Build.MODEL);
                            break;
                        case "nb6797_6c_m":
                            mInstance = new C4(context,Build.MODEL);
                            break;
                        default:
                            //不支持
                            mInstance = new DefDevice(context, Build.MODEL);
                            break;
                    }
                }
            }
        }
        return mInstance;
    }

}
