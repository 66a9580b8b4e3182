package com.zalmezo.stubs;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the box's display surfaces behind android.view.SurfaceView. Each SurfaceView
 * gets a valid Surface of its size while it is attached to its window, visible and laid out with
 * a size; its holder tells surfaceCreated, surfaceChanged (on each new size) and surfaceDestroyed
 * on the UI thread, as the window does. What is shown on a display surface (camera preview, EGL
 * frames) is handed in through {@link #post} as I420 and kept as the surface's last picture.
 */
@Implements(SurfaceView.class)
public class ShadowBoxSurfaceView extends ShadowSurfaceView {

    /** One picture: I420, width x height. */
    public static final class Frame {
        public final byte[] i420;
        public final int width;
        public final int height;

        public Frame(byte[] i420, int width, int height) {
            this.i420 = i420;
            this.width = width;
            this.height = height;
        }

        /** This picture at another size (nearest pixel). */
        public Frame scale(int toWidth, int toHeight) {
            if (toWidth == width && toHeight == height) {
                return this;
            }
            byte[] out = new byte[toWidth * toHeight * 3 / 2];
            copyPlane(i420, 0, width, height, out, 0, toWidth, toHeight);
            int cw = width / 2, ch = height / 2, tw = toWidth / 2, th = toHeight / 2;
            copyPlane(i420, width * height, cw, ch, out, toWidth * toHeight, tw, th);
            copyPlane(i420, width * height + cw * ch, cw, ch, out, toWidth * toHeight + tw * th, tw, th);
            return new Frame(out, toWidth, toHeight);
        }

        private static void copyPlane(byte[] in, int inOff, int w, int h, byte[] out, int outOff, int tw, int th) {
            for (int y = 0; y < th; y++) {
                int row = inOff + (y * h / th) * w;
                for (int x = 0; x < tw; x++) {
                    out[outOff++] = in[row + x * w / tw];
                }
            }
        }
    }

    /** What a display surface has shown: its size, the pictures posted and the last one. */
    public static final class Screen {
        public volatile int width;
        public volatile int height;
        public volatile int frames;
        public volatile Frame last;
    }

    private static final Map<Surface, Screen> SCREENS = Collections.synchronizedMap(new WeakHashMap<Surface, Screen>());

    /**
     * Shows a picture on surface, scaled to its size, if it is a display surface; false otherwise.
     */
    public static boolean post(Surface surface, Frame frame) {
        Screen screen = surface == null ? null : SCREENS.get(surface);
        if (screen == null || !surface.isValid() || screen.width <= 0 || screen.height <= 0) {
            return false;
        }
        screen.last = frame.scale(screen.width & ~1, screen.height & ~1);
        screen.frames++;
        return true;
    }

    /** The display surface behind a SurfaceView, or null while it has none. */
    public static Screen screen(View view) {
        ShadowBoxSurfaceView shadow = org.robolectric.shadow.api.Shadow.extract(view);
        return SCREENS.get(shadow.holder.surface);
    }

    @RealObject
    private SurfaceView realView;
    private final Holder holder = new Holder();
    private boolean attached;
    private boolean listening;

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    protected void onAttachedToWindow() {
        attached = true;
        if (!listening) {
            listening = true;
            realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    updateSurface();
                }
            });
        }
        updateSurface();
    }

    @Implementation
    protected void onDetachedFromWindow() {
        attached = false;
        updateSurface();
    }

    /**
     * Called by SurfaceView itself on visibility changes, and here on attach, detach and layout.
     * (Robolectric's windows never report themselves visible, so an attached window counts.)
     */
    @Implementation
    protected void updateSurface() {
        boolean shown = attached && realView.getVisibility() == View.VISIBLE && realView.getWidth() > 0 && realView.getHeight() > 0;
        holder.update(shown, realView.getWidth(), realView.getHeight());
    }

    class Holder implements SurfaceHolder {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private int format = PixelFormat.RGB_565;
        volatile Surface surface = released(new Surface());
        private final Rect frame = new Rect();
        private boolean creating;

        void update(boolean shown, int width, int height) {
            boolean valid = surface.isValid();
            if (shown && (!valid || width != frame.width() || height != frame.height())) {
                if (!valid) {
                    Surface created = new Surface(new SurfaceTexture(false));
                    SCREENS.put(created, new Screen());
                    surface = created;
                }
                Screen screen = SCREENS.get(surface);
                screen.width = width;
                screen.height = height;
                frame.set(0, 0, width, height);
                creating = !valid;
                if (!valid) {
                    for (Callback callback : callbacks) {
                        callback.surfaceCreated(this);
                    }
                }
                for (Callback callback : callbacks) {
                    callback.surfaceChanged(this, format, width, height);
                }
                creating = false;
            } else if (!shown && valid) {
                for (Callback callback : callbacks) {
                    callback.surfaceDestroyed(this);
                }
                released(surface);
            }
        }

        private Surface released(Surface s) {
            s.release();
            return s;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return creating;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
            this.format = format;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(frame);
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
