/*
 * The C4 profile under its own class name, with no overrides.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;

public class C4P extends C4{
    public C4P(Context context,String deviceName) {
        super(context,deviceName);
    }
}
