package com.zalmezo.stubs;

import android.graphics.SurfaceTexture;

import com.zalmezo.stubs.ShadowBoxSurfaceView.Frame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;

/**
 * Stands in for the box's camera texture path behind android.graphics.SurfaceTexture: the camera
 * (ShadowBoxCamera) queues each picture here and tells the frame-available listener as the native
 * side does; updateTexImage latches the newest picture into the GL context of the calling thread,
 * where the EGL stand-in (ShadowBoxEGL14) draws it.
 */
@Implements(SurfaceTexture.class)
public class ShadowBoxSurfaceTexture extends ShadowSurfaceTexture {

    private volatile Frame pending;
    private volatile long timestamp;

    static void frameAvailable(SurfaceTexture texture, Frame frame) {
        ShadowBoxSurfaceTexture shadow = Shadow.extract(texture);
        shadow.pending = frame;
        shadow.timestamp = System.nanoTime();
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
    }

    @Implementation
    protected void updateTexImage() {
        Frame frame = pending;
        if (frame != null) {
            ShadowBoxEGL14.state().picture = frame;
        }
    }

    @Implementation
    protected long getTimestamp() {
        // Unlike Android, where this is the time of the image latched by the last updateTexImage,
        // this stub gives the nanoTime of the newest queued frame, even before it is latched.
        return timestamp;
    }
}
