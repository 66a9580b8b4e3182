/*
 * Opens a camera through android.hardware.Camera and configures preview size, format, a fixed
 * frame rate and 50 Hz antibanding, optionally showing the preview on a SurfaceView. Frames arrive
 * through setPreviewCallbackWithBuffer. Each frame is wrapped, without copying, in a FrameDatav2
 * and offered to mFrameQueueFromCamera; then one buffer is polled from mFrameQueueToCamera and
 * handed back to the camera so delivery can continue. initQueueBufToCamera seeds both the return
 * queue and the camera's first buffers during start. stop, updateFrameRate and the callback's
 * buffer hand-back synchronize on this instance, and dumpYuvFile can write each frame to its own
 * file.
 */
package com.zalmezo.mediaservice.media.video.capture;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.base.util.CameraUtil;
import com.zalmezo.base.util.FileWriter;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.base.video.FrameData;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

public class Preview implements SurfaceHolder.Callback  {
    private final String            TAG = this.getClass().getSimpleName();

    public static final String      DUMP_FILE_DIR = "/sdcard/vhd/media/";        // dump文件存放路径
    public static final String      DUMP_FILE = DUMP_FILE_DIR + "*.yuv";
    /**
     * The number of buffers start hands to the camera from mFrameQueueToCamera before the first
     * callback.
     */
    public static final int         CAMERA_CALLBACK_SIZE = 3;                     // 放到摄像头的数量
    private static final String     CAMERA_ANTIBANDING = "50hz";                  // 抗频闪
    // 写文件
    private static FileOutputStream mOutStreamTest0;
    private static FileOutputStream mOutStreamTest1;

    private static File mFileTest0;
    private static File mFileTest1;

    protected Camera                mCamera;

    protected int                   mCameraId;
    protected int                   mWidth;
    protected int                   mHeight;
    private int                     mFrameRate;                         // fps
    private int                     mImageFormat;
    /**
     * The number of buffers initQueueBufToCamera allocates into mFrameQueueToCamera.
     */
    private int                     mQueueSize = 4;                     // 队列长度

    /**
     * Filled by the preview callback. When this queue is full, the frame is dropped after logging.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueFromCamera;     // 队列
    /**
     * Byte arrays waiting to go back to the camera. The callback polls one per frame and adds a
     * fresh buffer first when the queue is empty.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueToCamera;       // 送到摄像头队列
    private SurfaceView             mPreviewView;                       // 显示Surfaceview
    private FrameRateStat           mFrameRateStat = new FrameRateStat(); // 计算帧率

    // dump yuv文件
    private static int      DUMP_COUNT_MAX = 900;   // 默认900帧
    private static int      mDumpCount;         // 计数
    private boolean         mDumpYUV = false;

    public Preview(SurfaceView surfaceView, int cameraId, int width, int height, int framerate, int previewImageFormat,
                   LinkedBlockingQueue<FrameDatav2> frameQueueFromCamera,
                   LinkedBlockingQueue<FrameDatav2> frameQueueToCamera,
                   int queueSize, boolean dumpYUV) {
        LogUtil.i(TAG, "Preview() called with: surfaceView = [" , surfaceView , "], cameraId = [" , cameraId , "], width = [" , width , "], height = ["
                , height , "], framerate = [" , framerate , "], previewImageFormat = [" , previewImageFormat
                , "], frameQueueFromCamera = [" , frameQueueFromCamera
                , "], frameQueueToCamera = [" , frameQueueToCamera , "], queueSize = [" , queueSize , "], dumpYUV = [" , dumpYUV , "]");
        mPreviewView = surfaceView;    //  预览用的surfaceview
        mCameraId = cameraId;
        mWidth = width;
        mHeight = height;
        mFrameRate = framerate;
        mImageFormat = previewImageFormat;
        mFrameQueueFromCamera = frameQueueFromCamera;    // 从摄像头回来的cameradata
        mFrameQueueToCamera = frameQueueToCamera;          // 回传到摄像头的队列
        mQueueSize = queueSize;                            // 队列长度
        mDumpYUV = dumpYUV;

        // The holder callbacks only log. The display itself is attached in start.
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
        LogUtil.i(TAG, "surfaceChanged() called with: holder = [" , holder , "], format = [", format ,"], width = ["
                , width , "], height = [", height , "]");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed");
    }

    /**
     * Returns false only when the camera cannot be opened. A setPreviewDisplay failure is logged,
     * and the preview still starts without a display.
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
        LogUtil.d(TAG, "real fps:", range[0], "~", range[1]);

        if (mPreviewView != null) {
            try {
                mCamera.setPreviewDisplay(mPreviewView.getHolder());
            } catch (IOException e) {
                LogUtil.e(TAG, "setPreviewDisplay fail");
                e.printStackTrace();
            }
        }

        // 启动摄像头的预览
        mCamera.startPreview();
        LogUtil.i(TAG, "start ====>");

        // setPreviewCallbackWithBuffer delivers frames only into buffers queued on the camera.
        // This call queues those buffers and also fills mFrameQueueToCamera.
        initQueueBufToCamera();


        // 设置预览的回调
        mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                mFrameRateStat.calFrameRate();
                LogUtil.v(TAG, "frame count:", String.valueOf(mFrameRateStat.mFrameCount)
                        , " interval:", String.valueOf(mFrameRateStat.mIntervalSecond), " preview fps:", String.valueOf(mFrameRateStat.getFrameRate()), " data:", data);
                if (data != null) {

                    dumpYuvFile(data);


                    // The consumer receives the same array the camera filled. This method does not
                    // reuse that array afterwards.
                    FrameDatav2 frameDatav2 = new FrameDatav2();
                    frameDatav2.mTimestamp = System.currentTimeMillis();
                    frameDatav2.mData = data;
                    frameDatav2.mImageFormat = mImageFormat;
                    frameDatav2.mWidth = mWidth;
                    frameDatav2.mHeight = mHeight;
                    frameDatav2.len = data.length;

                    if (!mFrameQueueFromCamera.offer(frameDatav2)) {
                        LogUtil.d(TAG, "mFrameQueueFromCamera offer fail, size:", String.valueOf(mFrameQueueFromCamera.size()));
                    } else {
                        LogUtil.d(TAG, "mFrameQueueFromCamera offer size:", String.valueOf(mFrameQueueFromCamera.size()));
                    }
                }

                // mFrameQueueToCamera一直没数据时补充buffer，避免callback buffer耗尽
                if (mFrameQueueToCamera.size() == 0) {
                    LogUtil.d(TAG, "onPreviewFrame mFrameQueueToCamera size = 0");
                    int size = mWidth * mHeight * ImageFormat.getBitsPerPixel(mImageFormat) / 8;
                    FrameDatav2 frameDatav2 = new FrameDatav2();
                    frameDatav2.mData = new byte[size];
                    if (!mFrameQueueToCamera.offer(frameDatav2)) {
                        LogUtil.d(TAG, "onPreviewFrame mFrameQueueToCamera offer fail");
                    }
                }

                // Reached even when data was null, so every callback tries to return a buffer.
                FrameData frameData = mFrameQueueToCamera.poll();
                if (frameData == null || frameData.mData == null) {
                    LogUtil.d(TAG, "mFrameQueueToCamera poll fail, size:" , mFrameQueueToCamera.size());
                    return;
                }

                // stop() may have released the camera while this callback was running; the lock
                // keeps it from doing so between the check and the use.
                synchronized (Preview.this) {
                    if (mCamera != null) {
                        mCamera.addCallbackBuffer(frameData.mData);
                    }
                }
            }
        });

        return true;
    }

    /**
     * Without an open camera nothing changes, not even mFrameRate. The method is synchronized so
     * it cannot overlap stop releasing the camera.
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
     * Synchronized with updateFrameRate and the preview callback. Nulling mCamera lets later calls
     * see that no camera is open.
     */
    public synchronized void stop() {
        LogUtil.i(TAG, "stop() called mCamera -> ", mCamera);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Redirects the preview to another holder while the camera is open. It does nothing when no
     * camera is open and does not take the instance lock.
     */
    public void setOutputSurface(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after mCamera is opened. It allocates mQueueSize buffers sized from the format's
     * bits per pixel, then moves up to CAMERA_CALLBACK_SIZE of them to the camera; with mQueueSize
     * 4, three go to the camera and one stays queued.
     */
    private void initQueueBufToCamera() {
        int size = mWidth * mHeight * ImageFormat.getBitsPerPixel(mImageFormat) / 8;
        FrameDatav2 frameDatav2;

        for (int i = 0; i < mQueueSize; i++) {
            frameDatav2 = new FrameDatav2();
            frameDatav2.mData = new byte[size];
            if (!mFrameQueueToCamera.offer(frameDatav2)) {
                LogUtil.e(TAG, "initQueueBufToCamera mFrameQueueToCamera offer fail");
            }
        }

        LogUtil.d(TAG, "initQueueBufToCamera before mFrameQueueToCamera size:" , mFrameQueueToCamera.size());

        FrameData frameData;
        for (int i = 0; i < CAMERA_CALLBACK_SIZE; i++) {
            frameData = new FrameDatav2();
            frameData.mData = new byte[size];
            /**
             * 从队中取出，填充给摄像头
             */
            frameData = mFrameQueueToCamera.poll();
            if (frameData == null || frameData.mData == null) {
                continue;
            }

            mCamera.addCallbackBuffer(frameData.mData);
        }

        LogUtil.d(TAG, "initQueueBufToCamera after mFrameQueueToCamera size:" , mFrameQueueToCamera.size());
    }

    /**
     * 是否dump yuv文件
     * @param dump
     */
    public void enabelDumpYuvFile(boolean dump) {
        mDumpYUV = dump;
        mDumpCount = 0;
    }

    /**
     * Writes one file per frame. After the count reaches 899, the next call resets it to 0,
     * empties the directory and keeps dumping, so at most 899 dumps exist at once.
     */
    private void dumpYuvFile(byte[] data) {
        if (!mDumpYUV || mDumpCount >= DUMP_COUNT_MAX) {
            return;
        }

        if (mDumpCount == DUMP_COUNT_MAX -1) {
            mDumpCount = 0;
        }

        if (mDumpCount == 0) {
            // Deletes every file in the directory, not only earlier dumps.
            File dirPath = new File(DUMP_FILE_DIR);
            if (dirPath.exists()) {
                File[] files= dirPath.listFiles();
                int len = files.length;
                for(int i=0; i<len; i++) {
                    files[i].delete();
                }
            } else {
                dirPath.mkdirs();
            }
        }

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
        String dateString = formatter.format(currentTime);
        // The name combines device model, a millisecond timestamp, size and format. For example, a
        // 1280x720 NV21 frame ends in _1280x720-NV21.yuv.
        String name = DUMP_FILE_DIR +  Build.MODEL + "_cap_" + dateString + "_"
                + String.valueOf(mWidth) + "x" + String.valueOf(mHeight);
        if (mImageFormat == ImageFormat.NV21) {
            name += "-NV21.yuv";
        } else if (mImageFormat == ImageFormat.YV12) {
            name +=  "-YV12.yuv";
        } else {
            name +=  ".yuv";
        }

        OutputStream outputStream = FileWriter.openFile(name);
        FileWriter.writeBytes(outputStream, data);
        FileWriter.closeFile(outputStream);

        mDumpCount++;
    }


    /**
     * Appends to a fixed file, deleting any existing one when the stream is first opened. Past
     * 2000*1024000 = 2048000000 bytes the stream is closed and nulled, so the next call deletes
     * the file and starts it over.
     */
    private void save(byte[] data1) {
        if (mOutStreamTest0 == null) {
            mFileTest0 = new File("/sdcard/h264_need_encode0.dav");
            if (mFileTest0.exists()) {
                mFileTest0.delete();
            }

            try {
                mOutStreamTest0 = new FileOutputStream(mFileTest0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (mFileTest0.length() > 2000 * 1024000) {
            if (mOutStreamTest0 != null) {
                try {
                    mOutStreamTest0.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mOutStreamTest0 = null;
            }
        } else {
            if (mOutStreamTest0 != null) {
                try {
                    mOutStreamTest0.write(data1, 0, data1.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Works like save, but for a second fixed file with its own static stream.
     */
    private void save2(byte[] data1) {
        if (mOutStreamTest1 == null) {
            mFileTest1 = new File("/sdcard/h264_need_encode1.dav");
            if (mFileTest1.exists()) {
                mFileTest1.delete();
            }

            try {
                mOutStreamTest1 = new FileOutputStream(mFileTest1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (mFileTest1.length() > 2000 * 1024000) {
            if (mOutStreamTest1 != null) {
                try {
                    mOutStreamTest1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mOutStreamTest1 = null;
            }
        } else {
            if (mOutStreamTest1 != null) {
                try {
                    mOutStreamTest1.write(data1, 0, data1.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
