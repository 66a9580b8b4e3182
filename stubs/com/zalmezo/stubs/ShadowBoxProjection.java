package com.zalmezo.stubs;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import com.zalmezo.stubs.ShadowBoxSurfaceView.Frame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the box's screen capture behind android.media.projection.MediaProjection: the
 * screen the projection mirrors is what the display surfaces show (ShadowBoxSurfaceView), each
 * at its place on the 1920x1080 screen; its virtual display renders that screen into the Surface
 * it is given (an encoder's input surface, ShadowBoxCodec.drawFrame) 30 times a second until the
 * projection stops. {@link Manager} stands in for the capture dialog: a second after it is asked
 * for, the person at the box taps "Start now" (the answer goes to the activity on the screen).
 */
@Implements(MediaProjection.class)
public class ShadowBoxProjection {

    private final Map<MediaProjection.Callback, Handler> callbacks = new LinkedHashMap<>();
    private Thread display;

    @RealObject
    private MediaProjection realProjection;

    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl) {
    }

    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
    }

    /**
     * Ignores dpi, flags, callback and handler; the VirtualDisplay it returns has no Display,
     * unlike Android's.
     */
    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, final int width, final int height, int dpi, int flags,
                                                  final Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        display = new Thread("virtual-display-" + name) {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Frame screen = ShadowBoxSurfaceView.screenshot(width & ~1, height & ~1);
                        ShadowBoxCodec.drawFrame(surface, screen.i420, screen.width, screen.height);
                        Thread.sleep(1000 / 30);
                    }
                } catch (InterruptedException e) {
                    // the projection stopped
                }
            }
        };
        display.start();
        return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                ClassParameter.from(DisplayManagerGlobal.class, null), ClassParameter.from(Display.class, null),
                ClassParameter.from(IVirtualDisplayCallback.class, null), ClassParameter.from(Surface.class, surface));
    }

    @Implementation
    protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        callbacks.put(callback, handler != null ? handler : new Handler(Looper.getMainLooper()));
    }

    @Implementation
    protected void unregisterCallback(MediaProjection.Callback callback) {
        callbacks.remove(callback);
    }

    @Implementation
    protected void stop() {
        if (display != null) {
            display.interrupt();
            display = null;
        }
        for (final Map.Entry<MediaProjection.Callback, Handler> entry : new LinkedHashMap<>(callbacks).entrySet()) {
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().onStop();
                }
            });
        }
    }

    /** The capture dialog and the projection it grants. */
    @Implements(MediaProjectionManager.class)
    public static class Manager {

        @RealObject
        private MediaProjectionManager realManager;

        @Implementation
        protected Intent createScreenCaptureIntent() {
            // Unlike Android, which only returns the intent, this also answers it with RESULT_OK a
            // second later, for the activity on screen.
            final Intent intent = reflector(ManagerReflector.class, realManager).createScreenCaptureIntent();
            final Activity activity = AppStart.onScreen;
            if (activity != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK,
                                new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, "granted"));
                    }
                }, 1000);
            }
            return intent;
        }

        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            // Any non-null data with RESULT_OK grants a projection; Android also needs the
            // projection that the dialog put in the data.
            if (resultCode != Activity.RESULT_OK || resultData == null) {
                return null;
            }
            return new MediaProjection(realManager == null ? null : reflector(ManagerReflector.class, realManager).getContext(), null);
        }
    }

    @ForType(MediaProjectionManager.class)
    interface ManagerReflector {
        @Direct
        Intent createScreenCaptureIntent();

        @Accessor("mContext")
        Context getContext();
    }
}
