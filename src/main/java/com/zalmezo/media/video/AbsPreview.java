/*
 * Base for camera previews on the legacy android.hardware.Camera API. start opens the camera by
 * id, fetches its parameters for the subclass to adjust in initParams, and binds the subclass's
 * SurfaceView or TextureView as the display. It then registers this object as the buffered preview
 * callback and starts preview, and stop ends preview and releases the camera. Subclasses supply
 * initParams, getPreviewHolder and onPreviewFrame.
 */
package com.zalmezo.media.video;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.zalmezo.base.util.CameraUtil;

import java.io.IOException;

public abstract class AbsPreview implements IPreview, Camera.PreviewCallback {
    protected String TAG;
    protected Camera mCamera;
    protected Camera.Parameters mParams;

    protected int mCameraId = 0;
    protected int mWidth = 1920;
    protected int mHeight = 1080;


    public AbsPreview(int width, int height) {
        // TAG takes the runtime subclass's simple name, so log tags name the concrete preview.
        TAG = this.getClass().getSimpleName();
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void start() {
        // 打开相机
        mCamera = CameraUtil.openCamera(mCameraId);
        // A null camera ends start silently, with no preview and no error.
        if (mCamera == null) {
            return;
        }

        // 初始化相机参数
        mParams = mCamera.getParameters();
        initParams(mParams);

        // 查找预览View
        View previewHolder = getPreviewHolder();
        // A null holder skips display binding and preview still starts; any view other than these
        // two types throws.
        if (previewHolder != null) {
            if (previewHolder instanceof SurfaceView) {
                try {
                    mCamera.setPreviewDisplay(((SurfaceView) previewHolder).getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (previewHolder instanceof TextureView) {
                try {
                    mCamera.setPreviewTexture(((TextureView) previewHolder).getSurfaceTexture());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                throw new RuntimeException("previewHolder is not SurfaceView or TextureView ?");
            }
        }

        // 启动预览
        mCamera.setPreviewCallbackWithBuffer(this);
        // In buffer mode, frames reach onPreviewFrame only through buffers added with
        // addCallbackBuffer.
        mCamera.startPreview();
    }

    @Override
    public void stop() {
        if (mCamera != null) {
            // Preview stops before release, and nulling mCamera makes a second stop a no-op.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void enabelDumpYuvFile(boolean enabel) {

    }

    @Override
    public void updateParams(String key, int value) {
        // Changes only the cached Parameters object fetched in start; before start it does
        // nothing.
        if (mParams != null) {
            mParams.set(key, value);
        }
    }

    @Override
    public void updateParams(String key, String value) {
        if (mParams != null) {
            mParams.set(key, value);
        }
    }


    protected abstract void initParams(Camera.Parameters params);
    protected abstract View getPreviewHolder();
}
