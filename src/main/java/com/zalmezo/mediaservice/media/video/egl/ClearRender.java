/*
 * Fills a render slot with a plain opaque black clear. Every lifecycle call is empty, the size
 * getters report 0 and any listener is ignored.
 */
package com.zalmezo.mediaservice.media.video.egl;

import static android.opengl.GLES20.*;

/**
 * Clears the current surface to opaque black. It has no GL objects of its own.
 */
public class ClearRender implements IGLRender {

    @Override
    public void onEGLInit() {
    }

    @Override
    public boolean isInit() {
        // Always true, since there is nothing to build.
        return true;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onFrameSizeChange(int width, int height) {
    }

    @Override
    public int getFrameWidth() {
        return 0;
    }

    @Override
    public int getFrameHeight() {
        return 0;
    }

    @Override
    public int getFrameSize() {
        return 0;
    }

    /**
     * glClear covers the whole surface whatever the viewport.
     */
    @Override
    public void onDrawFrame(IGLSurface iglSurface) {
        glClearColor(0f, 0f, 0f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setOnRenderStateChangeListener(OnRenderStateChangeListener listener) {
    }
}
