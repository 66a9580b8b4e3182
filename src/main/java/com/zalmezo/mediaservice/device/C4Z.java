/*
 * The C4 profile under its own class name, with no overrides.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;

public class C4Z extends C4{
    public C4Z(Context context,String deviceName) {
        super(context,deviceName);
    }
}
