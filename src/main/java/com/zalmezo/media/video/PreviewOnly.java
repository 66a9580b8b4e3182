/*
 * Shows a preview from the older Camera API on a SurfaceView without passing frames anywhere.
 * start() opens the camera through CameraUtil, sets the size, a fixed frame rate and the format,
 * and lets initParameters add its own settings. It then attaches the view's holder and starts the
 * preview. stop() stops and releases the camera, and the SurfaceHolder callbacks only log.
 */
package com.zalmezo.media.video;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.base.util.CameraUtil;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.IOException;

public class PreviewOnly extends PreviewObject implements SurfaceHolder.Callback{
    private final String TAG = getClass().getSimpleName();

    protected SurfaceView mPreviewView = null;

    protected Camera mCamera = null;
    protected int mWidth;
    protected int mHeight;
    private int mFrameRate;
    private int mColorFormat;

    public PreviewOnly(SurfaceView view, int cameraId, int width, int height, int frameRate, int colorFormat) {
        mPreviewView = view;
        mCameraId = cameraId;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mColorFormat = colorFormat;

        if (mPreviewView != null) {
            mPreviewView.getHolder().addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed");
    }

    @Override
    public void start(){
        LogUtil.i(TAG, "start ", " cameraId:", mCameraId, " width:", mWidth, " height:", mHeight, " framerate:", mFrameRate);

        mCamera = CameraUtil.openCamera(mCameraId);
        // If the camera cannot be opened, start() returns quietly and mCamera stays null, so
        // stop() then does nothing.
        if (mCamera == null) {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(mWidth, mHeight);
        // The range is frames per second times 1000, with both ends equal; for example, 30 gives
        // 30000 to 30000.
        parameters.setPreviewFpsRange(mFrameRate * 1000, mFrameRate * 1000);
        parameters.setPreviewFormat(mColorFormat);
        initParameters(parameters);
        mCamera.setParameters(parameters);

        int[] range = new int[2];
        // Read back from the same Parameters object, so it shows the range after initParameters
        // rather than a new query of the camera.
        parameters.getPreviewFpsRange(range);
        LogUtil.i(TAG, "real fps:", range[0], "~", range[1]);

        try {
            mCamera.setPreviewDisplay(mPreviewView.getHolder());
        } catch (IOException e) {
            // A failed display attach is only logged, and the preview is started anyway.
            LogUtil.w(TAG, "setPreviewDisplay fail");
            e.printStackTrace();
        }

        mCamera.startPreview();

        LogUtil.i(TAG, "start ====>");
    }

    @Override
    public void stop(){
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Nulled after release, so a repeated stop() does nothing.
            mCamera = null;
        }
    }
}
