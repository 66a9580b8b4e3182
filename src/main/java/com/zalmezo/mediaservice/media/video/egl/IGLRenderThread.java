/*
 * A render is added on its own and then given surfaces, and each surface names the render that
 * draws into it. setSubRender links two assembly renders into a chain. startRender, stopRender and
 * release drive the thread itself, and requestRender asks for one more frame. The size handlers
 * carry the new width and height in pixels.
 */
package com.zalmezo.mediaservice.media.video.egl;

import android.support.annotation.NonNull;

/**
 * A thread that owns an EGL context and draws its renders into their surfaces. The add/remove,
 * size and render calls only queue work; the on... notifications run on the render thread.
 */
public interface IGLRenderThread {

    void addRender(@NonNull IGLRender glRender);

    void removeRender(@NonNull IGLRender glRender);

    void addSurface(@NonNull IGLRender glRender, @NonNull GLSurfaceWrapper surface);

    void removeSurface(@NonNull GLSurfaceWrapper surface);

    void onRenderAdded(@NonNull IGLRender glRender);

    void onRenderRemoved(@NonNull IGLRender glRender);

    void onRenderSizeChange(@NonNull IGLRender glRender, int width, int height);

    void onSurfaceAdded(@NonNull GLSurfaceWrapper glSurfaceWrapper);

    void onSurfaceRemoved(@NonNull GLSurfaceWrapper glSurfaceWrapper);

    void onSurfaceChange(@NonNull GLSurfaceWrapper glSurfaceWrapper, int width, int height);

    void setSubRender(@NonNull IAssemblyRender glRender, @NonNull IAssemblyRender subRender);

    void startRender();

    void stopRender();

    void requestRender();

    void release();
}
