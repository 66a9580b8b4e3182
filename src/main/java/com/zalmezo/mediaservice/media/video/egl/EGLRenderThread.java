/*
 * Runs an OpenGL render loop on a dedicated thread, where EGL is created. Public methods, which
 * any thread may call, only enqueue an Event with an integer code (and up to two parameters) on a
 * bounded queue. The loop takes events one at a time and applies them to the renderer-to-surfaces
 * map and the EGL helper, so that map and the GL context are touched only from the render thread.
 * A render event, while rendering is on, draws each renderer into each of its surfaces and swaps.
 * A release event ends the loop, after which onDestroy tears down every surface, renderer and the
 * EGL context. Events queued before startRender wait in the queue and run first.
 */
package com.zalmezo.mediaservice.media.video.egl;

import android.opengl.EGL14;
import android.support.annotation.NonNull;
import android.util.Size;

import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Description :EGL渲染<br>
 */

public class EGLRenderThread implements IGLRenderThread, IGLRender {

    String TAG = getClass().getSimpleName();
    /**
     * Set by event 0 and cleared by event 2, both on the render thread; while false, render events
     * are consumed without drawing.
     */
    private boolean isRendering;
    /**
     * Set by event 3 to end the loop; startRender clears it before building a new thread.
     */
    private boolean isRelease;
    private String mName = TAG;
    private EGLHelper mEGLHelper;
    /**
     * Holds 16 events (capacity * 2). Every producer uses offer, which never blocks, so events
     * arriving at a full queue are dropped with a warning.
     */
    private ArrayBlockingQueue<Event> eventQueue;
    private int capacity = 8;
    /**
     * Assigned in startRender and set back to null by release after the join.
     */
    private Thread mThread;
    /**
     * Created in onEGLInit on the render thread; clearSurface uses it to paint one clearing frame
     * into a surface.
     */
    protected ClearRender clearRender;

    /**
     * 输出到屏幕或文件的渲染器
     */
    private final HashMap<IGLRender, List<GLSurfaceWrapper>> mOutputRenders;

    /**
     * Creates no thread and no EGL state; startRender does both.
     */
    public EGLRenderThread(String name) {
        mName = name;
        mOutputRenders = new HashMap<>(capacity);
        eventQueue = new ArrayBlockingQueue<>(capacity * 2);
    }

    /**
     * Runs on the render thread inside run(), so the context becomes current on that thread.
     */
    protected void initEGL() {
        mEGLHelper = new EGLHelper();
        mEGLHelper.initEGL();
    }

    private void destroyGL() {
        mEGLHelper.eglDestroyContext();
    }

    /**
     * Only window-type wrappers get a new EGL window surface; any other type keeps its existing
     * eglSurface and reports true. The lock keeps the wrapper's owner from invalidating the
     * surface between the isAlive check and creation. Returns false only for a window wrapper that
     * is no longer alive.
     */
    private boolean makeOutputSurface(GLSurfaceWrapper glSurfaceWrapper) {
        switch (glSurfaceWrapper.type) {
            case window:
                synchronized (glSurfaceWrapper.getLock()) {
                    if (!glSurfaceWrapper.isAlive()) {
                        LogUtil.w(TAG, "surface is invalid ! ");
                        return false;
                    }
                    glSurfaceWrapper.eglSurface = mEGLHelper.makeOutputSurface(glSurfaceWrapper.surface);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void removeSurface(@NonNull GLSurfaceWrapper surface) {
        // @NonNull is not enforced at runtime, so the null check still guards the queue.
        if (surface == null) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " removeSurface() called fail surface is null");
            return;
        }
        // 6: remove surface
        Event event = new Event(6);
        event.param = surface;
        // A full queue drops this request, so the surface stays registered and keeps being drawn.
        boolean offer = eventQueue.offer(event);
        if (!offer) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " removeSurface() called fail queue is full");
        }
    }

    @Override
    public void addSurface(@NonNull IGLRender glRender, @NonNull GLSurfaceWrapper surface) {
        if (glRender == null || surface == null) {
            LogUtil.e(TAG, mName, " addSurface: ", "render -> ", glRender, ", surface -> ", surface);
            return;
        }
        // 5: add surface
        Event event = new Event(5);
        // Case 5 reads the surface from param and the renderer from param2.
        event.param = surface;
        event.param2 = glRender;
        boolean offer = eventQueue.offer(event);
        if (!offer) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " addSurface() called fail queue is full");
        }
    }

    @Override
    public void addRender(@NonNull IGLRender glRender) {
        if (glRender == null) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " addRender() called fail render is null");
            return;
        }
        // 7: add render
        Event event = new Event(7);
        // Render events 7 and 8 carry their renderer in param2 only.
        event.param2 = glRender;
        boolean offer = eventQueue.offer(event);
        if (!offer) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " addRender() called fail fail queue is full");
        }
    }

    @Override
    public void removeRender(@NonNull IGLRender glRender) {
        if (glRender == null) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " removeRender() called fail render is null");
            return;
        }
        // 8: remove render
        Event event = new Event(8);
        event.param2 = glRender;
        boolean offer = eventQueue.offer(event);
        if (!offer) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " removeRender() called fail fail queue is full");
        }
    }

    /**
     * Called on the render thread when a renderer first enters the map. onEGLInit runs only if the
     * renderer reports it has not been initialized, but onCreated runs on every add.
     */
    @Override
    public void onRenderAdded(@NonNull IGLRender glRender) {
        if (!glRender.isInit()) {
            glRender.onEGLInit();
        }
        glRender.onCreated();
    }

    @Override
    public void onRenderRemoved(@NonNull IGLRender glRender) {
        // Runs the renderer's onDestroy.
        glRender.onDestroy();
    }

    @Override
    public void onRenderSizeChange(@NonNull IGLRender glRender, int width, int height) {
        if (glRender == null) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " onRenderSizeChange() called fail render is null");
            return;
        }
        // 17: render size change
        Event event = new Event(17);
        // Case 17 unpacks this Size into width and height for changeRenderSize.
        event.param = new Size(width, height);
        event.param2 = glRender;
        boolean offer = eventQueue.offer(event);
        if (!offer) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " onRenderSizeChange() called fail fail queue is full");
        }
    }

    @Override
    public void onSurfaceChange(@NonNull GLSurfaceWrapper glSurfaceWrapper, int width, int height) {
        if (glSurfaceWrapper == null) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " onSurfaceChange() called fail surface is null");
            return;
        }
        // 16: surface size change
        Event event = new Event(16);
        // Case 16 unpacks this Size for changeSurfaceSize.
        event.param = new Size(width, height);
        event.param2 = glSurfaceWrapper;
        boolean offer = eventQueue.offer(event);
        if (!offer) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " onSurfaceChange() called fail fail queue is full");
        }
    }

    @Override
    public void setSubRender(@NonNull IAssemblyRender glRender, @NonNull IAssemblyRender subRender) {
        // Only glRender is checked, so a null subRender is queued and passed to setSubRender
        // unchanged.
        if (glRender == null) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " setSubRender() called fail render is null");
            return;
        }
        // 9: add sub render
        Event event = new Event(9);
        event.param = glRender;
        event.param2 = subRender;
        boolean offer = eventQueue.offer(event);
        if (!offer) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " setSubRender() called fail fail queue is full");
        }
    }

    protected void addSubOverlayInternal(@NonNull IAssemblyRender render, @NonNull IAssemblyRender subRender) {
        render.setSubRender(subRender);
    }

    /**
     * Applies a renderer's new frame size on the render thread.
     */
    protected void changeRenderSize(@NonNull IGLRender glRender, Size textureSize) {
        glRender.onFrameSizeChange(textureSize.getWidth(), textureSize.getHeight());
    }

    /**
     * Stores the new size on the wrapper, then paints one clearing frame. A wrapper with no EGL
     * surface gets one made only for that clear and destroyed afterward, so it returns to
     * EGL_NO_SURFACE and onDrawFrame builds a fresh surface. For example, a wrapper at
     * EGL_NO_SURFACE resized to 1280x720 is created, cleared and destroyed.
     */
    protected void changeSurfaceSize(@NonNull GLSurfaceWrapper glSurfaceWrapper, Size surfaceSize) {
        LogUtil.d(TAG, "changeSurfaceSize() called with: glSurfaceWrapper = [", glSurfaceWrapper, "], size = [", surfaceSize, "]");
        glSurfaceWrapper.surfaceChanged(surfaceSize.getWidth(), surfaceSize.getHeight());
        boolean regen = false;
        if (glSurfaceWrapper.eglSurface == EGL14.EGL_NO_SURFACE) {
            // The result is ignored; for a dead surface, clearSurface repeats the isAlive check
            // and returns without drawing.
            makeOutputSurface(glSurfaceWrapper);
            regen = true;
        }
        clearSurface(glSurfaceWrapper);
        if (regen) {
            mEGLHelper.eglDestroySurface(glSurfaceWrapper);
        }
    }

    @Override
    public void startRender() {
        LogUtil.i(TAG, "EGLRenderThread start start");
        // The thread is built only while mThread is null, which release restores. Thread.start
        // throws IllegalThreadStateException if called twice on the same thread, so startRender
        // must not be repeated before release.
        if (mThread == null) {
            // A thread started after release loops again.
            isRelease = false;
            mThread = new Thread(mName) {
                @Override
                public void run() {
                    // EGL must exist before onEGLInit, because ClearRender's setup needs a current
                    // context on this thread.
                    initEGL();
                    onEGLInit();
                    LogUtil.i(TAG, "EGLRenderThread loop start =====>");
                    // Declared outside the loop, so it is null only until the first successful
                    // take; the sleep branch covers an interrupt before then.
                    Event event = null;
                    while (!isRelease) {
                        try {
                            event = eventQueue.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LogUtil.d(TAG, "EGLRenderThread run() called -> " + mName + ", eventQueue.size() -> ", eventQueue.size());
                        if (event == null) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                        switch (event.event) {
                            case 1: // render
                                if (isRendering) {
                                    // The parameter is null because this onDrawFrame gets its
                                    // surfaces from mOutputRenders, not from the argument.
                                    onDrawFrame(null);
                                }
                                break;
                            case 0: // start
                                isRendering = true;
                                break;
                            case 2: // stop
                                isRendering = false;
                                break;
                            case 3: // release
                                // The loop exits after this event; events still queued are
                                // discarded by the clear after onDestroy.
                                isRelease = true;
                                break;
                            case 4: // run a queued task
                                Runnable runnable = (Runnable) event.param;
                                // param must hold a Runnable; it runs on the render thread with
                                // the context current.
                                runnable.run();
                                break;
                            case 17: // render size change
                                Size textureSize = (Size) event.param;
                                IGLRender glRender = (IGLRender) event.param2;
                                changeRenderSize(glRender, textureSize);
                                break;
                            case 16: // surface size change
                                Size surfaceSize = (Size) event.param;
                                GLSurfaceWrapper glSurfaceWrapper = (GLSurfaceWrapper) event.param2;
                                changeSurfaceSize(glSurfaceWrapper, surfaceSize);
                                break;
                            case 9: // add sub render
                                IAssemblyRender parentRender = (IAssemblyRender) event.param;
                                IAssemblyRender subRender = (IAssemblyRender) event.param2;
                                addSubOverlayInternal(parentRender, subRender);
                                break;
                            case 5: // add surface
                                GLSurfaceWrapper surface = (GLSurfaceWrapper) event.param;
                                IGLRender surfaceRender = (IGLRender) event.param2;
                                addSurfaceInternal(surfaceRender, surface);
                                break;
                            case 6: // remove surface
                                GLSurfaceWrapper removedSurface = (GLSurfaceWrapper) event.param;
                                removeSurfaceInternal(removedSurface);
                                break;
                            case 7: // add render
                                IGLRender addedRender = (IGLRender) event.param2;
                                addRenderInternal(addedRender);
                                break;
                            case 8: // remove render
                                IGLRender removedRender = (IGLRender) event.param2;
                                removeRenderInternal(removedRender);
                                break;
                            default:
                                break;
                        }
                    }
                    LogUtil.i(TAG, "EGLRenderThread loop end =====>");
                    // Tears down surfaces, renderers and EGL while the context still belongs to
                    // this thread.
                    onDestroy();
                    // Drops leftover events so a later startRender does not replay them.
                    eventQueue.clear();
                }
            };
        }
        // Queued before start so rendering is on when the first render request arrives. Events
        // queued earlier still run ahead of it in FIFO order.
        eventQueue.offer(new Event(0));
        mThread.start();
        LogUtil.i(TAG, "EGLRenderThread start end");
    }

    /**
     * Keys are compared by identity, not equals. The surface is appended to its renderer's list,
     * or a new list is made and the renderer is initialized through onRenderAdded. Adding the same
     * wrapper again appends it a second time.
     */
    protected void addSurfaceInternal(@NonNull IGLRender glRender, @NonNull GLSurfaceWrapper surface) {
        LogUtil.d(TAG, "addSurfaceInternal() called with: render = [", glRender, "], surface = [", surface, "]");
        makeOutputSurface(surface);
        boolean has = false;
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            if (glRender == entry.getKey()) {
                entry.getValue().add(surface);
                has = true;
                break;
            }
        }
        if (!has) {
            List<GLSurfaceWrapper> surfaceList = new ArrayList<>();
            surfaceList.add(surface);
            mOutputRenders.put(glRender, surfaceList);
            onRenderAdded(glRender);
        }
        // Each new surface starts from a clearing frame before the added hook runs.
        clearSurface(surface);
        onSurfaceAdded(surface);
    }

    /**
     * Removes the wrapper from the first list holding it, clears it and destroys its EGL surface.
     * The inner break must follow the removal, because a for-each that continues over a list it
     * has modified throws ConcurrentModificationException. The renderer stays in the map even if
     * its list becomes empty.
     */
    protected void removeSurfaceInternal(@NonNull GLSurfaceWrapper glSurfaceWrapper) {
        LogUtil.d(TAG, "removeSurfaceInternal() called with: surface = [", glSurfaceWrapper, "]");
        boolean found = false;
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            for (GLSurfaceWrapper listed : entry.getValue()) {
                if (listed == glSurfaceWrapper) {
                    entry.getValue().remove(glSurfaceWrapper);
                    found = true;
                    break;
                }
            }
            if (found) {
                clearSurface(glSurfaceWrapper);
                mEGLHelper.eglDestroySurface(glSurfaceWrapper);
                break;
            }
        }
    }

    /**
     * Registers a renderer with an empty surface list; a renderer already present is left as it is
     * and is not initialized again.
     */
    protected void addRenderInternal(@NonNull IGLRender glRender) {
        boolean found = false;
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            if (glRender == entry.getKey()) {
                found = true;
                break;
            }
        }
        if (!found) {
            List<GLSurfaceWrapper> surface = new ArrayList<>();
            mOutputRenders.put(glRender, surface);
            onRenderAdded(glRender);
        }
    }

    /**
     * Destroys each of the renderer's EGL surfaces without clearing them first, then removes the
     * entry and calls onDestroy. The break right after mOutputRenders.remove keeps the entrySet
     * iteration from continuing over a modified map.
     */
    protected void removeRenderInternal(@NonNull IGLRender glRender) {
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            if (entry.getKey() == glRender) {
                List<GLSurfaceWrapper> glSurfaceWrappers = entry.getValue();
                for (GLSurfaceWrapper glSurfaceWrapper : glSurfaceWrappers) {
                    mEGLHelper.eglDestroySurface(glSurfaceWrapper);
                }
                entry.getValue().clear();
                mOutputRenders.remove(glRender);
                onRenderRemoved(glRender);
                break;
            }
        }
    }

    @Override
    public void stopRender() {
        if (!eventQueue.offer(new Event(2))) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " stopRender() called fail queue is full");
        }
    }

    @Override
    public void requestRender() {
        // Each successful call queues exactly one frame; calls made while the queue is full are
        // lost.
        if (!eventQueue.offer(new Event(1))) {
            LogUtil.w(TAG, "EGLRenderThread ", mName, " requestRender() called fail queue is full");
        }
    }

    @Override
    public void release() {
        // Waits at most 300 ms for the loop to finish, then forgets the thread whether or not it
        // has ended. If the release event cannot be queued, nothing changes.
        if (eventQueue.offer(new Event(3))) {
            try {
                if (mThread != null) {
                    mThread.join(300);
                    mThread = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEGLInit() {
        // A new ClearRender is made on each init, and any renderers already mapped are initialized
        // with the context that is now current.
        clearRender = new ClearRender();
        clearRender.onEGLInit();
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            entry.getKey().onEGLInit();
        }

    }

    @Override
    public boolean isInit() {
        // Always reports false.
        return false;
    }

    @Override
    public void onCreated() {
        // Requires onEGLInit first, since clearRender is created there.
        clearRender.onCreated();
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            entry.getKey().onCreated();
        }
    }

    @Override
    public void onFrameSizeChange(int width, int height) {
    }

    @Override
    public int getFrameWidth() {
        // This renderer has no frame of its own, so every size getter reports 0.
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

    @Override
    public void onDrawFrame(IGLSurface iglSurface) {
        // Notified once per drawn frame, before any renderer draws, with a null argument.
        if (mRenderStateChangeListener != null) {
            mRenderStateChangeListener.onRenderFrame(null);
        }
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            List<GLSurfaceWrapper> glSurfaceWrappers = entry.getValue();
            for (GLSurfaceWrapper glSurfaceWrapper : glSurfaceWrappers) {
                // Surfaces reset to EGL_NO_SURFACE by a resize are rebuilt lazily here; a dead
                // window surface is skipped for this frame only.
                if (glSurfaceWrapper.eglSurface == EGL14.EGL_NO_SURFACE) {
                    if (!makeOutputSurface(glSurfaceWrapper)) {
                        // surface is invalid
                        continue;
                    }
                }
                // The lock is held across make-current, draw and swap, so the owner cannot
                // invalidate the native surface mid-frame.
                synchronized (glSurfaceWrapper.getLock()) {
                    if (!glSurfaceWrapper.isAlive()) {
                        LogUtil.w(TAG, "surface is invalid ! ");
                        continue;
                    }
                    mEGLHelper.eglMakeCurrent(glSurfaceWrapper);
                    entry.getKey().onDrawFrame(glSurfaceWrapper);
                    mEGLHelper.eglSwapBuffers(glSurfaceWrapper);
                }
            }
        }
        // Unbinds the last window surface but keeps the context current for queued tasks and later
        // events.
        mEGLHelper.eglMakeCurrent(null);
    }

    /**
     * Paints one ClearRender frame into a live surface, then unbinds it; a dead surface is skipped
     * without error.
     */
    protected void clearSurface(GLSurfaceWrapper glSurfaceWrapper) {
        synchronized (glSurfaceWrapper.getLock()) {
            if (!glSurfaceWrapper.isAlive()) {
                LogUtil.w(TAG, "surface is invalid ! ");
                return;
            }
            mEGLHelper.eglMakeCurrent(glSurfaceWrapper);
            clearRender.onDrawFrame(glSurfaceWrapper);
            mEGLHelper.eglSwapBuffers(glSurfaceWrapper);
            mEGLHelper.eglMakeCurrent(null);
        }
    }

    @Override
    public void onSurfaceAdded(@NonNull GLSurfaceWrapper glSurfaceWrapper) {
    }

    @Override
    public void onSurfaceRemoved(@NonNull GLSurfaceWrapper glSurfaceWrapper) {
    }

    /**
     * For each renderer, every surface is cleared, destroyed and reported removed, and then the
     * renderer is destroyed. ClearRender and the EGL context go last, because every earlier step
     * still needs the context.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy() called");
        for (Map.Entry<IGLRender, List<GLSurfaceWrapper>> entry : mOutputRenders.entrySet()) {
            List<GLSurfaceWrapper> glSurfaceWrappers = entry.getValue();
            for (GLSurfaceWrapper glSurfaceWrapper : glSurfaceWrappers) {
                clearSurface(glSurfaceWrapper);
                mEGLHelper.eglDestroySurface(glSurfaceWrapper);
                glSurfaceWrapper.eglSurface = EGL14.EGL_NO_SURFACE;
                onSurfaceRemoved(glSurfaceWrapper);
            }
            onRenderRemoved(entry.getKey());
            entry.getValue().clear();
        }
        mOutputRenders.clear();
        clearRender.onDestroy();
        destroyGL();
    }

    /**
     * Written by setOnRenderStateChangeListener from any thread and read by onDrawFrame on the
     * render thread.
     */
    OnRenderStateChangeListener mRenderStateChangeListener;

    @Override
    public void setOnRenderStateChangeListener(OnRenderStateChangeListener listener) {
        mRenderStateChangeListener = listener;
    }
}
