/*
 * Holds what the render thread needs for one output surface: the window Surface, its EGL surface
 * once made, the render bound to it, an alive flag and a lock. The viewport always starts at 0,0
 * and follows the surface size.
 */
package com.zalmezo.mediaservice.media.video.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An output surface of a render thread: the Surface, the EGL surface made for it on the render
 * thread (EGL_NO_SURFACE until then) and its viewport, which covers the whole surface.
 */
public class GLSurfaceWrapper implements IGLSurface {

    enum Type {
        window
    }

    final Type type = Type.window;
    final Surface surface;
    EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * The render that draws into this surface.
     */
    private final IGLRender mRender;
    private final Object mLock = new Object();
    private boolean mIsAlive = true;
    private Viewport mViewport;

    /**
     * The starting viewport matches the given size, so 1080 x 1920 gives Viewport(0, 0, 1080,
     * 1920).
     */
    public GLSurfaceWrapper(Surface surface, int width, int height, IGLRender render) {
        this.surface = surface;
        mRender = render;
        mViewport = new Viewport(0, 0, width, height);
    }

    /**
     * Held while the surface is drawn, and by whoever marks it dead.
     */
    public Object getLock() {
        return mLock;
    }

    public boolean isAlive() {
        return mIsAlive;
    }

    public void setAlive(boolean alive) {
        mIsAlive = alive;
    }

    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    public void setEglSurface(EGLSurface eglSurface) {
        this.eglSurface = eglSurface;
    }

    public void surfaceChanged(int width, int height) {
        // Makes a new Viewport each time, so a reader that already holds the old one keeps a
        // consistent set of four values.
        mViewport = new Viewport(0, 0, width, height);
    }

    @Override
    public Viewport getViewport() {
        return mViewport;
    }
}
