package com.zalmezo.stubs;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.stubs.ShadowBoxSurfaceView.Frame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the box's EGL behind android.opengl.EGL14 (with ShadowBoxGLES20 for the GL calls
 * it needs to follow): window surfaces are made for Surfaces, and eglSwapBuffers shows on the
 * current window what the GL context of the thread drew: its picture (the camera picture latched
 * by SurfaceTexture.updateTexImage, or the last Y, U and V planes uploaded) at the size of the
 * window's viewport, with the RGBA pictures (overlays) drawn over it where their viewports put
 * them. Display surfaces keep it (ShadowBoxSurfaceView.post); other surfaces are an encoder's input
 * (ShadowBoxCodec.drawFrame).
 */
@Implements(EGL14.class)
public class ShadowBoxEGL14 extends ShadowEGL14 {

    /** The GL state of one thread's context, as far as the stand-ins follow it. */
    static final class State {
        Frame picture;
        int[] window;
        final List<Object[]> overlays = new ArrayList<>();
        final Map<Integer, Object[]> images = new HashMap<>();
        final List<byte[]> planes = new ArrayList<>();
        int[] planeSize;
        int texture;
        int framebuffer;
        final int[] viewport = new int[4];
    }

    private static final ThreadLocal<State> STATE = new ThreadLocal<State>() {
        @Override
        protected State initialValue() {
            return new State();
        }
    };
    // By identity: Robolectric gives every EGLSurface the same handle, so they are all equal.
    private static final Map<EGLSurface, Surface> WINDOWS = Collections.synchronizedMap(new IdentityHashMap<EGLSurface, Surface>());

    static State state() {
        return STATE.get();
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win, int[] attribs, int offset) {
        Surface surface = win instanceof SurfaceView ? ((SurfaceView) win).getHolder().getSurface()
                : win instanceof SurfaceHolder ? ((SurfaceHolder) win).getSurface()
                : win instanceof SurfaceTexture ? new Surface((SurfaceTexture) win) : (Surface) win;
        if (surface == null || !surface.isValid()) {
            return EGL14.EGL_NO_SURFACE;
        }
        EGLSurface eglSurface = ShadowEGL14.eglCreateWindowSurface(display, config, win, attribs, offset);
        WINDOWS.put(eglSurface, surface);
        return eglSurface;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        // Always returns true, even for a surface never made here, whereas EGL gives false and
        // EGL_BAD_SURFACE for a surface it does not know.
        WINDOWS.remove(surface);
        return true;
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        // Ignores the display, surfaces and context and always succeeds, where EGL binds the
        // context to the thread and fails on bad arguments; here it only clears the window and
        // overlays for the next frame.
        State state = state();
        state.window = null;
        state.overlays.clear();
        return true;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface eglSurface) {
        // Returns true even when nothing is shown, unlike EGL, which fails for a surface that is
        // not current or not valid.
        State state = state();
        Surface surface = WINDOWS.get(eglSurface);
        // A window of less than 2x2 pixels shows nothing (the smallest picture is 2x2).
        if (surface != null && state.picture != null && state.window != null && state.window[2] > 1 && state.window[3] > 1) {
            int[] window = state.window;
            Frame frame = state.picture.scale(window[2] & ~1, window[3] & ~1);
            if (!state.overlays.isEmpty()) {
                frame = new Frame(frame.i420.clone(), frame.width, frame.height);
                for (Object[] overlay : state.overlays) {
                    blend(frame, (byte[]) overlay[0], (int) overlay[1], (int) overlay[2], (int[]) overlay[3], window);
                }
            }
            if (!ShadowBoxSurfaceView.post(surface, frame)) {
                ShadowBoxCodec.drawFrame(surface, frame.i420, frame.width, frame.height);
            }
        }
        state.window = null;
        state.overlays.clear();
        return true;
    }

    /** A draw into the window: the picture (the first draw) or an RGBA picture over it. */
    static void drawn() {
        State state = state();
        if (state.framebuffer != 0) {
            return;
        }
        Object[] image = state.images.get(state.texture);
        if (image != null && state.window != null) {
            state.overlays.add(new Object[]{image[0], image[1], image[2], state.viewport.clone()});
        } else if (state.window == null) {
            state.window = state.viewport.clone();
        }
    }

    /**
     * Lays a premultiplied RGBA picture of width x height over frame, stretched to viewport (GL:
     * y from the bottom of window).
     */
    static void blend(Frame frame, byte[] rgba, int width, int height, int[] viewport, int[] window) {
        int left = viewport[0] - window[0];
        int top = window[1] + window[3] - viewport[1] - viewport[3];
        int size = frame.width * frame.height;
        for (int y = Math.max(0, -top); y < viewport[3] && top + y < frame.height; y++) {
            for (int x = Math.max(0, -left); x < viewport[2] && left + x < frame.width; x++) {
                int p = ((y * height / viewport[3]) * width + x * width / viewport[2]) * 4;
                int a = rgba[p + 3] & 0xff;
                if (a == 0) {
                    continue;
                }
                int r = (rgba[p] & 0xff) * 255 / a;
                int g = (rgba[p + 1] & 0xff) * 255 / a;
                int b = (rgba[p + 2] & 0xff) * 255 / a;
                int fx = left + x;
                int fy = top + y;
                mix(frame.i420, fy * frame.width + fx, (66 * r + 129 * g + 25 * b + 128 >> 8) + 16, a);
                if ((fx & 1) == 0 && (fy & 1) == 0) {
                    int c = (fy / 2) * (frame.width / 2) + fx / 2;
                    mix(frame.i420, size + c, (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128, a);
                    mix(frame.i420, size + size / 4 + c, (112 * r - 94 * g - 18 * b + 128 >> 8) + 128, a);
                }
            }
        }
    }

    private static void mix(byte[] plane, int i, int value, int alpha) {
        plane[i] = (byte) (((plane[i] & 0xff) * (255 - alpha) + value * alpha) / 255);
    }
}
