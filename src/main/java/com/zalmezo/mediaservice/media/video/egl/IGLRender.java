/*
 * Sets the lifecycle every render follows on its thread. onEGLInit builds, onDrawFrame draws once
 * for each surface, onDestroy frees, and isInit reports whether a build is in place. The listener
 * hears of init, frames and destruction.
 */
package com.zalmezo.mediaservice.media.video.egl;

/**
 * A render driven by a render thread: all calls come on the thread that owns the EGL context.
 */
public interface IGLRender {

    /**
     * Builds the GL objects (program, buffers, textures) with the context current.
     */
    void onEGLInit();

    boolean isInit();

    void onCreated();

    /**
     * The size of the frame this render is handed.
     */
    void onFrameSizeChange(int width, int height);

    int getFrameWidth();

    int getFrameHeight();

    int getFrameSize();

    /**
     * Draws one frame into the surface that is current, at its viewport.
     */
    void onDrawFrame(IGLSurface iglSurface);

    void onDestroy();

    void setOnRenderStateChangeListener(OnRenderStateChangeListener listener);

    interface OnRenderStateChangeListener {
        void onRenderInitComplete(Object obj);

        void onRenderFrame(Object obj);

        void onRenderDestroy(Object obj);
    }
}
