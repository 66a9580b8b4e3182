/*
 * Opens a camera through android.hardware.Camera, applies preview size, format, a fixed frame rate
 * and 50 Hz antibanding, and renders the preview into a SurfaceTexture without frame callbacks or
 * queues. start opens and configures the camera. stop, which shares the instance lock with
 * updateFrameRate, stops and releases it.
 */
package com.zalmezo.mediaservice.media.video.capture;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.zalmezo.base.util.CameraUtil;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.IOException;

public class SurfaceTexturePreview{
    private final String            TAG = this.getClass().getSimpleName();

    public static final String      DUMP_FILE_DIR = "/sdcard/vhd/media/";        // dump文件存放路径
    public static final String      DUMP_FILE = DUMP_FILE_DIR + "*.yuv";
    public static final int         CAMERA_CALLBACK_SIZE = 3;                     // 放到摄像头的数量
    private static final String     CAMERA_ANTIBANDING = "50hz";                  // 抗频闪

    protected Camera                mCamera;

    protected int                   mCameraId;
    protected int                   mWidth;
    protected int                   mHeight;
    private int                     mFrameRate;                         // fps
    private int                     mImageFormat;
    private int                     mQueueSize = 4;                     // 队列长度

    private SurfaceTexture mSurfaceTexture;
    private FrameRateStat           mFrameRateStat = new FrameRateStat(); // 计算帧率

    // dump yuv文件
    private static int      DUMP_COUNT_MAX = 900;   // 默认900帧
    private static int      mDumpCount;         // 计数
    private boolean         mDumpYUV = false;

    /**
     * Only stores the settings. The camera is opened in start.
     */
    public SurfaceTexturePreview(SurfaceTexture surfaceTexture, int cameraId, int width, int height, int framerate, int previewImageFormat,
                                 int queueSize, boolean dumpYUV) {
        mSurfaceTexture = surfaceTexture;
        mCameraId = cameraId;
        mWidth = width;
        mHeight = height;
        mFrameRate = framerate;
        mImageFormat = previewImageFormat;
        mQueueSize = queueSize;                            // 队列长度
        mDumpYUV = dumpYUV;

    }

    /**
     * Returns false when the camera cannot be opened or the texture cannot be attached. In the
     * second case mCamera stays open, so stop must still be called to release it. With a null
     * texture the preview starts with no target.
     */
    public boolean start() {
        LogUtil.i(TAG, "start ", " cameraId:" , mCameraId , " width:" , mWidth , " height:", mHeight
                , " framerate:", mFrameRate, " imageFormat:", MediaUtil.getPreviewImageFormatName(mImageFormat));
        Camera.Parameters cameraParameters;
        mCamera = CameraUtil.openCamera(mCameraId);
        if (mCamera == null) {
            return false;
        }

        // 设置尺寸、起始点等参数
        cameraParameters = mCamera.getParameters();
        cameraParameters.setPreviewSize(mWidth, mHeight);
        // 设置帧格式
        cameraParameters.setPreviewFormat(mImageFormat);
        // 设置帧率
        cameraParameters.setPreviewFpsRange(mFrameRate * 1000, mFrameRate * 1000);
        // 抗频闪
        cameraParameters.setAntibanding(CAMERA_ANTIBANDING);
        // 保存摄像头的配置
        mCamera.setParameters(cameraParameters);

        int []range = new int[2];
        cameraParameters.getPreviewFpsRange(range);
        LogUtil.i(TAG, "real fps:", range[0], "~", range[1]);

        if (mSurfaceTexture != null) {
            try {
                // Without the texture the preview is not started, and start reports failure.
                mCamera.setPreviewTexture(mSurfaceTexture);
            } catch (IOException e) {
                LogUtil.e(TAG, getClass().toString(),  "setPreviewDisplay fail");
                e.printStackTrace();
                return false;
            }
        }

        // 启动摄像头的预览
        mCamera.startPreview();
        LogUtil.i(TAG, "start ====>");

        return true;
    }

    /**
     * Has no effect, not even on mFrameRate, until a camera is open. The lock keeps it from
     * overlapping stop.
     */
    public synchronized void updateFrameRate(int framerate) {

        if (mCamera != null) {
            mFrameRate = framerate;
            Camera.Parameters cameraParameters = mCamera.getParameters();
            // 设置帧率
            cameraParameters.setPreviewFpsRange(mFrameRate * 1000, mFrameRate * 1000);
            mCamera.setParameters(cameraParameters);
        }
    }

    /**
     * Nulling mCamera makes repeated stop calls and later updateFrameRate calls do nothing.
     */
    public synchronized void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
