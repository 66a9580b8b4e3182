/*
 * C4 profile whose default and current assi camera are both /dev/video1, so an hdmiin disconnect
 * also resets the assi id to /dev/video1.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;

public class C9Z extends C4 {
    public C9Z(Context context,String deviceName) {
        super(context,deviceName);
        mDefAssiCameraId = "/dev/video1";
        mAssiCameraId = "/dev/video1";
    }
}
