/*
 * Same profile as C9Z, so both assi camera ids are /dev/video1.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;

public class C8Z extends C9Z{
    public C8Z(Context context,String deviceName) {
        super(context,deviceName);
    }
}
