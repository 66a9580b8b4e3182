/*
 * Draws decoded frames onto a player view's SurfaceView through a YUVRender that runs on its own
 * EGL render thread. startRender creates the YUVRender over the input and output queues, starts
 * the thread, and attaches the view's surface if it is already valid. After that, the
 * SurfaceHolder callbacks swap a GLSurfaceWrapper in and out of the thread as the surface is
 * created, resized or destroyed. switchPlayerView moves both the callback and the wrapper to
 * another view. Until startRender runs the thread is null, and the null-guarded methods do
 * nothing.
 */
package com.zalmezo.mediaservice.media.video.render;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.IRenderInternal;
import com.zalmezo.mediaservice.media.video.egl.EGLRenderThread;
import com.zalmezo.mediaservice.media.video.egl.GLSurfaceWrapper;
import com.zalmezo.mediaservice.media.video.egl.IGLRenderThread;
import com.zalmezo.mediaservice.media.video.egl.YUVRender;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class EGLRender implements IRenderInternal, SurfaceHolder.Callback {

    IGLRenderThread mGLRenderThread;
    private YUVRender mYuvRender;
    private LinkedBlockingQueue<FrameDatav2> mInputQueue;
    private LinkedBlockingQueue<FrameDatav2> mOutputQueue;
    private IPlayerView mPlayerView;

    private GLSurfaceWrapper mGlSurfaceWrapper;
    private int mWidth;
    private int mHeight;
    private String mName;
    /**
     * True from startRender until stopRender; only isRunning reads it.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);

    String TAG = getClass().getSimpleName();

    public EGLRender(IPlayerView playerView, LinkedBlockingQueue<FrameDatav2> inputQueue, LinkedBlockingQueue<FrameDatav2> outputQueue, String name, int width, int height) {
        mPlayerView = playerView;
        mInputQueue = inputQueue;
        mOutputQueue = outputQueue;
        mName = name;
        mWidth = width;
        mHeight = height;
        // Registering here, before startRender, causes no work early: surfaceCreated ignores
        // events while the thread is null, and startRender attaches a surface that is already
        // valid.
        addSurfaceCallback(playerView);
    }


    /**
     * Only a SurfaceView with a holder is tracked; a null view or any other kind of view gets no
     * surface events.
     */
    void addSurfaceCallback(IPlayerView playerView) {
        if (playerView != null && playerView.getSurfaceView() instanceof SurfaceView) {
            if (((SurfaceView) playerView.getSurfaceView()).getHolder() != null) {
                ((SurfaceView) playerView.getSurfaceView()).getHolder().addCallback(this);
            }
        }
    }

    void removeSurfaceCallback(IPlayerView playerView) {
        if (playerView != null && playerView.getSurfaceView() instanceof SurfaceView) {
            if (((SurfaceView) playerView.getSurfaceView()).getHolder() != null) {
                ((SurfaceView) playerView.getSurfaceView()).getHolder().removeCallback(this);
            }
        }
    }

    @Override
    public synchronized void switchPlayerView(IPlayerView playerView) {
        // The old view is unhooked and its wrapper removed from the thread before the field
        // changes, so the thread no longer holds the old view's wrapper.
        removeSurfaceCallback(mPlayerView);
        if (mGLRenderThread != null) {
            mGLRenderThread.removeSurface(mGlSurfaceWrapper);
        }
        mPlayerView = playerView;

        if (mPlayerView != null) {

            // A new wrapper is made only for a surface that is already valid; otherwise
            // surfaceCreated on the new holder adds one later.
            if (mPlayerView.getSurfaceView() instanceof SurfaceView
                    && ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface() != null
                    && ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface().isValid()
            ) {
                Surface surface = ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface();
                mGlSurfaceWrapper = new GLSurfaceWrapper(surface, mPlayerView.getSurfaceView().getWidth(), mPlayerView.getSurfaceView().getHeight(), mYuvRender);

                if (mGLRenderThread != null) {
                    mGLRenderThread.addSurface(mYuvRender, mGlSurfaceWrapper);
                }
            }


        }
        addSurfaceCallback(mPlayerView);
    }

    @Override
    public synchronized boolean startRender() {
        LogUtil.i(TAG, "startRender() called mPlayerView.getSurfaceView().getWidth() -> ", mPlayerView.getSurfaceView().getWidth(), ", mPlayerView.getSurfaceView().getHeight() -> ", mPlayerView.getSurfaceView().getHeight());
        // Builds a fresh YUVRender and thread on each call. It starts the thread, registers the
        // render and gives it the frame size passed to the constructor, all before any surface is
        // attached.
        mYuvRender = new YUVRender(mInputQueue, mOutputQueue);
        mGLRenderThread = new EGLRenderThread(mName);
        mGLRenderThread.startRender();
        mIsRunning.set(true);
        mGLRenderThread.addRender(mYuvRender);

        //初始化渲染尺寸
        mGLRenderThread.onRenderSizeChange(mYuvRender, mWidth, mHeight);


        if (mPlayerView != null) {

            if (mPlayerView.getSurfaceView() instanceof SurfaceView
                    && ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface() != null
                    && ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface().isValid()
            ) {
                Surface surface = ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface();
                mGlSurfaceWrapper = new GLSurfaceWrapper(surface, mPlayerView.getSurfaceView().getWidth(), mPlayerView.getSurfaceView().getHeight(), mYuvRender);
                mGLRenderThread.addSurface(mYuvRender, mGlSurfaceWrapper);
            }
        }

        return false;
    }

    @Override
    public synchronized void stopRender() {
        // The callback is removed first so surface events arriving after the stop no longer reach
        // the thread through this renderer.
        removeSurfaceCallback(mPlayerView);
        if (mGLRenderThread != null) {
            mGLRenderThread.stopRender();
            mGLRenderThread.release();
        }
        mIsRunning.set(false);
    }

    @Override
    public synchronized void requestRender() {
        if (mGLRenderThread != null) {
            mGLRenderThread.requestRender();
        }
    }

    @Override
    public void pauseRender() {

    }

    @Override
    public void resumeRender() {

    }

    @Override
    public boolean isRunning() {
        return mIsRunning.get();
    }

    @Override
    public synchronized void onFrameSizeChange(int width, int height) {
        if (mGLRenderThread != null) {
            mGLRenderThread.onRenderSizeChange(mYuvRender, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated() called with: holder = [", holder, "]");
        if (mGLRenderThread != null) {
            // Any wrapper already attached, such as one added by startRender or switchPlayerView
            // for this same surface, is removed first so only the new one stays attached. The new
            // wrapper takes its size from the holder's surface frame.
            if (mGlSurfaceWrapper != null)
                mGLRenderThread.removeSurface(mGlSurfaceWrapper);
            Surface surface = holder.getSurface();
            this.mGlSurfaceWrapper = new GLSurfaceWrapper(surface, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height(), mYuvRender);
            mGLRenderThread.addSurface(mYuvRender, mGlSurfaceWrapper);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, "surfaceChanged() called with: holder = [", holder, "], format = [", format, "], width = [", width, "], height = [", height, "]");
        if (mGLRenderThread != null)
            mGLRenderThread.onSurfaceChange(mGlSurfaceWrapper, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed() called with: holder = [", holder, "]");
        if (mGLRenderThread != null) {
            // The wrapper is marked dead while holding its lock, so code that synchronizes on that
            // lock sees the change before the wrapper is removed. Clearing the field keeps a later
            // surfaceCreated from removing it a second time.
            synchronized (mGlSurfaceWrapper.getLock()) {
                mGlSurfaceWrapper.setAlive(false);
            }
            mGLRenderThread.removeSurface(mGlSurfaceWrapper);
            mGlSurfaceWrapper = null;
        }
    }
}
