/*
 * Sets up one EGL display, an 8-bit RGBA config usable for OpenGL ES 2 window and pbuffer
 * surfaces, an ES2 context, and a 1x1 pbuffer surface that keeps that context current when no real
 * output exists. The other methods create window surfaces from that config and context, switch
 * which surface is current, swap buffers, destroy surfaces, set the viewport and tear everything
 * down. initEGL must run first, on the thread that will draw, because every other method passes
 * eglDisplay, eglConfig or eglContext straight to EGL14. eglDestroyContext resets the display,
 * context and initialized flag.
 */
package com.zalmezo.mediaservice.media.video.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.zalmezo.mediaservice_module.util.LogUtil;

/**
 * Description :EGL的帮助类 提供对egl的基础操作<br>
 */
public class EGLHelper {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    String TAG = getClass().getSimpleName();

    /**
     * Stays null until initEGL picks it; makeOutputSurface hands it to eglCreateWindowSurface, so
     * window surfaces share the context's format.
     */
    private EGLConfig eglConfig = null;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    /**
     * Created by initEGL and destroyed only by eglDestroyContext.
     */
    private EGLSurface mFakeSurface;
    private boolean mIsInitialized = false;

    public void initEGL() {
        LogUtil.d(TAG, "initEGL() start");

        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

        // eglInitialize writes the EGL major version into n[0] and the minor version into n[1],
        // because the offsets are 0 and 1.
        int[] n = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, n, 0, n, 1)) {
            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }
        // Requests 8 bits per colour channel and ES2 rendering. The surface type asks for both
        // window and pbuffer support because the same config backs the fake pbuffer and every
        // window surface.
        int[] attr = {
            EGL14.EGL_BUFFER_SIZE, 32,
            EGL14.EGL_RED_SIZE, mRedSize,
            EGL14.EGL_GREEN_SIZE, mGreenSize,
            EGL14.EGL_BLUE_SIZE, mBlueSize,
            EGL14.EGL_ALPHA_SIZE, mAlphaSize,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        };
        // Only one slot is offered, so eglConfig is simply the first config EGL ranks as a match.
        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attr, 0, configs, 0, configs.length, num_config, 0)) {
            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }
        eglConfig = configs[0];

        // Client version 2 matches the EGL_OPENGL_ES2_BIT requested in the config.
        int[] attrs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, attrs, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }
        // Binding a 1x1 offscreen pbuffer makes the context current without a window, which the
        // GLES20 calls below require.
        int[] values = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        mFakeSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, values, 0);
        EGL14.eglMakeCurrent(eglDisplay, mFakeSurface, mFakeSurface, eglContext);

        // Blending uses GL_ONE and GL_ONE_MINUS_SRC_ALPHA (premultiplied-alpha blending). It is
        // context state, so it applies to every surface later drawn with this context.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Read through isIsInitialized and cleared again by eglDestroyContext.
        mIsInitialized = true;
        LogUtil.d(TAG, "initEGL() end");
    }

    /**
     * Compile-time constants, so initEGL sees 8 even though they are declared after it. The depth
     * and stencil sizes are compared only in chooseConfig.
     */
    private final int mRedSize = 8;
    private final int mGreenSize = 8;
    private final int mBlueSize = 8;
    private final int mAlphaSize = 8;
    private final int mDepthSize = 24;
    private final int mStencilSize = 8;

    /**
     * Returns the first config with depth of at least 24, stencil of at least 8 and exactly 8 bits
     * in each of R, G, B and A, or null for an empty array or no match. For example, a config with
     * depth 24, stencil 8, RGB 8 and alpha 0 is rejected on alpha.
     */
    private EGLConfig chooseConfig(EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int d = findConfigAttrib(display, config,
                EGL14.EGL_DEPTH_SIZE, 0);
            int s = findConfigAttrib(display, config,
                EGL14.EGL_STENCIL_SIZE, 0);
            if ((d >= mDepthSize) && (s >= mStencilSize)) {
                int r = findConfigAttrib(display, config,
                    EGL14.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(display, config,
                    EGL14.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(display, config,
                    EGL14.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(display, config,
                    EGL14.EGL_ALPHA_SIZE, 0);
                if ((r == mRedSize) && (g == mGreenSize)
                    && (b == mBlueSize) && (a == mAlphaSize)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Returns defaultValue whenever eglGetConfigAttrib fails, so the caller passes 0 to make
     * failed queries fail the size checks.
     */
    private int findConfigAttrib(EGLDisplay display,
                                 EGLConfig config, int attribute, int defaultValue) {

        int[] value = new int[1];
        if (EGL14.eglGetConfigAttrib(display, config,
            attribute, value, 0)) {
            return value[0];
        }
        return defaultValue;
    }

    /**
     * obj is passed as the native window (for example a Surface or SurfaceTexture).
     * eglCreateWindowSurface returns EGL_NO_SURFACE if creation fails.
     */
    public EGLSurface makeOutputSurface(Object obj) {
        int[] attribs = {
            EGL14.EGL_NONE
        };
        return EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, obj, attribs, 0);
    }

    /**
     * A null wrapper binds no surface but keeps the context current; the render thread uses this
     * to unbind after drawing.
     */
    public void eglMakeCurrent(GLSurfaceWrapper glSurfaceWrapper) {
        if (glSurfaceWrapper != null) {
            EGL14.eglMakeCurrent(eglDisplay, glSurfaceWrapper.getEglSurface(), glSurfaceWrapper.getEglSurface(), eglContext);
        } else {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, eglContext);
        }
    }

    /**
     * The wrapper must be non-null and its surface must be the one currently bound for the swap to
     * show this context's frame.
     */
    public void eglSwapBuffers(GLSurfaceWrapper glSurfaceWrapper) {
        EGL14.eglSwapBuffers(eglDisplay, glSurfaceWrapper.getEglSurface());
    }

    public void eglDestroySurface(GLSurfaceWrapper glSurfaceWrapper) {
        if (glSurfaceWrapper != null) {
            EGL14.eglDestroySurface(eglDisplay, glSurfaceWrapper.getEglSurface());
            // Resetting to EGL_NO_SURFACE lets callers detect the destroyed surface and create a
            // new one later.
            glSurfaceWrapper.setEglSurface(EGL14.EGL_NO_SURFACE);
        }
    }

    public boolean isIsInitialized() {
        return mIsInitialized;
    }

    /**
     * Sets the viewport for whichever surface is current, so call it after eglMakeCurrent on the
     * same wrapper.
     */
    public void glViewport(GLSurfaceWrapper glSurfaceWrapper) {
        LogUtil.d(TAG, "glViewport() called with: glSurfaceWrapper = [", glSurfaceWrapper, "]");
        GLES20.glViewport(glSurfaceWrapper.getViewport().getX(), glSurfaceWrapper.getViewport().getY(),
            glSurfaceWrapper.getViewport().getWidth(), glSurfaceWrapper.getViewport().getHeight());
    }

    /**
     * Releases the context from this thread, destroys the pbuffer before the context, terminates
     * the display, then marks the helper uninitialized.
     */
    public void eglDestroyContext() {
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, mFakeSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        // Resetting the handles lets a later initEGL start from the same state as a fresh helper.
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        mIsInitialized = false;
    }
}
