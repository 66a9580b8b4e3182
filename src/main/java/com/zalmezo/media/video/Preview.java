/*
 * Opens a camera by ID and sets its preview size, format, fixed frame rate and antibanding. It
 * shows the preview on an optional SurfaceView and moves each preview frame into a queue the
 * caller supplies. Frame buffers circulate between two shared queues: initQueueBufToCamera fills
 * the to-camera queue and hands some buffers to the camera, and each onPreviewFrame wraps the
 * filled buffer as a FrameData for the from-camera queue, then hands one buffer back. The measured
 * frame rate is posted through an optional callback, and raw frames can be dumped to files while
 * enabled.
 */
package com.zalmezo.media.video;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.base.util.CameraUtil;
import com.zalmezo.base.util.FileWriter;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.base.video.FrameData;
import com.zalmezo.media.VHDCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 预览 继承PreviewObject
 */
public class Preview extends PreviewObject  implements SurfaceHolder.Callback{

    private static final String TAG = LogUtil.TAG;

    private static final String CAMERA_ANTIBANDING = "50hz";
    /**
     * Number of buffers handed to the camera at start; each later callback returns one buffer, so
     * this many stay in rotation while the to-camera queue can supply one.
     */
    public static final int CAMERA_CALLBACK_SIZE = 3;
    public static final String DUMP_FILE_DIR = "/sdcard/vhd/media/";
    public static final String DUMP_FILE = DUMP_FILE_DIR + "*.yuv";
    /**
     * Static, so the dump count is shared by every Preview instance in the process.
     */
    private static int mDumpCount = 0;
    private static int DUMP_COUNT_MAX = 900;
    private SurfaceView mPreviewView;//摄像头预览视图
    protected Camera mCamera; //摄像头实例
    protected int mWidth; //宽
    protected int mHeight; //高
    private int mFrameRate; //帧率
    private int mImageFormat; //格式
    /**
     * Offered to without blocking, so if a bounded queue is full the frame is dropped and only a
     * warning is logged.
     */
    private LinkedBlockingQueue<FrameData> mFrameQueueFromCamera; //预览回调的视频数据队列
    /**
     * Holds spare buffers sized for one frame; the camera draws from it at start and after every
     * frame.
     */
    private LinkedBlockingQueue<byte[]> mFrameQueueToCamera;//预览数据buffer队列
    private int mQueueSize = 4;//预览数据buffer队列大小
    private FrameRateStat mFrameRateStat = new FrameRateStat();//帧率统计实例
    private boolean mDumpYUV = false;//是否dump YUV数据标志

    private static FileOutputStream mOutStreamTest0 = null;
    private static File mFileTest0 = null;
    private static FileOutputStream mOutStreamTest1 = null;
    private static File mFileTest1=null;

    private Handler mCallbackHandler;
    private VHDCallback<HashMap<String, Integer>> mapVHDCallback;

    //构造
    //cameraId 摄像头ID,
    //width * height 预览数据大小,
    //frameRate 预览数据帧率,
    //imageFormat 预览数据格式,
    //frameQueueFromCamera 预览回调的数据帧队列
    //frameQueueToCamera 需要加到预览回调中的帧buffer队列
    //queueSize 需要加到预览回调中的帧buffer队列的大小
    public Preview(SurfaceView previewView,
            int cameraId,
            int width, int height,
            int frameRate,
            int imageFormat,
            LinkedBlockingQueue<FrameData> frameQueueFromCamera,
            LinkedBlockingQueue<byte[]> frameQueueToCamera,
            int queueSize,
            boolean dumpYUV) {
        // Stores the settings only; the camera is opened later by start, and an orientation of -1
        // marks it as not yet set.
        mPreviewView = previewView;
        mCameraId = cameraId;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mImageFormat = imageFormat;
        mOrientation = -1;
        mFrameQueueFromCamera = frameQueueFromCamera;
        mFrameQueueToCamera = frameQueueToCamera;
        mQueueSize = queueSize;
        mDumpYUV = dumpYUV;
        // The holder callback is registered only when a view is given; without a view, frames
        // still flow but nothing is displayed.
        if(mPreviewView != null) {
            mPreviewView.getHolder().addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed");
    }

    @Override
    public void setPreviewOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void start() {
        LogUtil.i(TAG, "start ",
                " cameraId:", mCameraId,
                " width:", mWidth,
                " height:", mHeight,
                " framerate:", mFrameRate,
                " imageFormat:", MediaUtil.getPreviewImageFormatName(mImageFormat));
        // If the camera cannot be opened, start returns with nothing configured and no frames will
        // arrive.
        mCamera = CameraUtil.openCamera(mCameraId);
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(mWidth, mHeight);
        parameters.setPreviewFormat(mImageFormat);
        // The Camera API takes fps scaled by 1000, so a frame rate of 25 becomes the fixed range
        // 25000 to 25000.
        parameters.setPreviewFpsRange(mFrameRate * 1000, mFrameRate * 1000);
        parameters.setAntibanding(CAMERA_ANTIBANDING);
        // Lets initParameters adjust the parameters further before they are applied in one
        // setParameters call.
        initParameters(parameters);
        mCamera.setParameters(parameters);
        int[] range = new int[2];
        // Reads the range back from the local parameters object, so it logs what was requested,
        // not what the driver chose.
        parameters.getPreviewFpsRange(range);
        LogUtil.d(TAG, "real fps:", range[0], "~", range[1]);
        if (mPreviewView != null) {
            try {
                mCamera.setPreviewDisplay(mPreviewView.getHolder());
            } catch (IOException e) {
                LogUtil.e(TAG, "setPreviewDisplay fail");
                e.printStackTrace();
            }
        }
        // Only the four angles the camera accepts are applied; the initial -1 or any other value
        // leaves the default orientation.
        if (mOrientation == 0 || mOrientation == 90 || mOrientation == 180 || mOrientation == 270) {
            mCamera.setDisplayOrientation(mOrientation);
        }
        mCamera.startPreview();
        LogUtil.d(TAG, "start ====>");
        // Must run after mCamera is assigned, because it calls addCallbackBuffer on it.
        initQueueBufToCamera();//初始化摄像头预览buffer
        mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Updates the frame statistics on every callback, before the fps report and before
                // the data null check.
                mFrameRateStat.calFrameRate();
                // Reports about once a second: at 25 fps the callback fires when mFrameCount is
                // 25, 50, 75 and so on.
                if(mFrameRateStat.mFrameCount % mFrameRate == 0) {
                    HashMap<String,Integer> hashMap = new HashMap<>();
                    hashMap.put("fps", (int)mFrameRateStat.mRealFrameRate);
                    callBack(33, hashMap);
                }
                LogUtil.v(TAG, "frame count:", mFrameRateStat.mFrameCount,
                        " interval:", mFrameRateStat.mIntervalSecond,
                        " preview fps:", mFrameRateStat.getFrameRate(),
                        " data:", data);
                // The camera's buffer itself goes into FrameData without a copy, so that buffer is
                // out of rotation until something offers it back to the to-camera queue.
                if(data != null) {
                    dumpYuvFile(data);
                    FrameData frameData = new FrameData();
                    frameData.mTimestamp = System.currentTimeMillis();
                    frameData.mData = data;
                    frameData.mImageFormat = mImageFormat;
                    boolean ret = mFrameQueueFromCamera.offer(frameData);
                    if (!ret) {
                        LogUtil.w(TAG, "mFrameQueueFromCamera offer fail, size:", mFrameQueueFromCamera.size());
                    } else {
                        LogUtil.v(TAG, "mFrameQueueFromCamera offer size:", mFrameQueueFromCamera.size());
                    }
                }
                //获取预览数据buffer
                if (mFrameQueueToCamera.size() == 0) {
                    LogUtil.w(TAG, "onPreviewFrame mFrameQueueToCamera size=0");
                    // One frame's bytes: for NV21 at 1280x720, 12 bits per pixel gives 1280 * 720
                    // * 12 / 8 = 1382400.
                    int bufSize = mWidth * mHeight * ImageFormat.getBitsPerPixel(mImageFormat) / 8;
                    if (!mFrameQueueToCamera.offer(new byte[bufSize])) {
                        LogUtil.e(TAG, "onPreviewFrame mFrameQueueToCamera offer fail");
                    }
                }
                byte[] poll = mFrameQueueToCamera.poll();
                if (poll != null) {
                    //放入预览数据buffer
                    if(mCamera != null) {
                        mCamera.addCallbackBuffer(poll);
                    }
                } else {
                    LogUtil.w(TAG, "mFrameQueueToCamera poll fail, size:", mFrameQueueToCamera.size());
                }
            }
        });
    }

    @Override
    public void stop() {
        // Guarded so that stop does nothing if start failed to open the camera or stop was already
        // called.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    //初始化摄像头预览buffer
    private void initQueueBufToCamera() {
        // Allocates mQueueSize buffers, then hands up to CAMERA_CALLBACK_SIZE to the camera; with
        // a queue size of 4 and an empty queue, 3 go to the camera and 1 stays spare.
        int bufSize = mWidth * mHeight * ImageFormat.getBitsPerPixel(mImageFormat) / 8;
        for (int i = 0;i < mQueueSize;i++) {
            boolean ret = mFrameQueueToCamera.offer(new byte[bufSize]);
            if (!ret) {
                LogUtil.e(TAG, "initQueueBufToCamera mFrameQueueToCamera offer fail");
            }
        }
        LogUtil.i(TAG, "initQueueBufToCamera before mFrameQueueToCamera size:", mFrameQueueToCamera.size());
        // The poll result is null-checked because offers can fail on a bounded queue, leaving
        // fewer buffers than requested.
        for (int i = 0; i < CAMERA_CALLBACK_SIZE; i++) {
            byte[] poll = mFrameQueueToCamera.poll();
            if (poll != null) {
                mCamera.addCallbackBuffer(poll);
            }
        }
        LogUtil.i(TAG, "initQueueBufToCamera after mFrameQueueToCamera size:", mFrameQueueToCamera.size());
    }

    @Override
    public void enabelDumpYuvFile(boolean flag) {
        mDumpYUV = flag;
        // Resetting the count makes the next dumped frame clear the dump directory first.
        mDumpCount = 0;
    }

    //dump YuvFile
    private void dumpYuvFile(byte[] data) {
        // Runs on the camera callback thread and does file I/O for every frame while dumping is
        // enabled.
        if(mDumpYUV && mDumpCount < DUMP_COUNT_MAX) {
            // Once the count reaches 899 it drops to 0, so the directory is cleared again and
            // dumping restarts; 900 is never reached, and the directory holds at most 899 files.
            if(mDumpCount == DUMP_COUNT_MAX - 1) {
                mDumpCount = 0;
            }
            if(mDumpCount == 0) { //先删除上一次的dump文件
                File dir = new File(DUMP_FILE_DIR);
                if(dir.exists()) {
                    File[] listFiles = dir.listFiles();
                    // Deletes every file in the dump directory, not only .yuv files.
                    for(int i = 0; i < listFiles.length; i++) {
                        listFiles[i].delete();
                    }
                } else {
                    dir.mkdirs();
                }
            }
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
            // Names each file by device model, capture time to the millisecond and frame size; the
            // suffix marks NV21 or YV12 so a viewer can tell the layout.
            String filePath = DUMP_FILE_DIR + Build.MODEL + "_cap_" + sdf.format(d) +"_" + mWidth +"x" + mHeight;
            if(mImageFormat == ImageFormat.NV21) {
                filePath += "-NV21.yuv";
            } else if(mImageFormat == ImageFormat.YV12){
                filePath += "-YV12.yuv";
            } else {
                filePath += ".yuv";
            }
            OutputStream os = FileWriter.openFile(filePath);
            FileWriter.writeBytes(os, data);
            FileWriter.closeFile(os);
            mDumpCount++;
        }
    }

    /**
     * Locks on this, as setCallback and callBack do, so the handler is swapped atomically with
     * respect to a pending post.
     */
    public void setCallbackHandler(Handler handler) {
        synchronized (this) {
            mCallbackHandler = handler;
        }
    }

    public void setCallback(VHDCallback<HashMap<String, Integer>> callback) {
        synchronized (this) {
            mapVHDCallback = callback;
        }
    }

    /**
     * Sends the reported values to the callback as an action code and a map; the map is built
     * fresh for each report and is not reused afterwards.
     */
    private void callBack(final int action, final HashMap<String,Integer> param) {
        // The callback runs on the handler's thread, or on the main thread when none is set, never
        // on the camera callback thread. The callback set now is the one called, even if
        // setCallback changes it before the post runs.
        final VHDCallback<HashMap<String, Integer>> callback = mapVHDCallback;
        if(callback != null) {
            synchronized (this) {
                if (mCallbackHandler != null) {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.call(action, param);
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.call(action, param);
                        }
                    });
                }
            }
        }
    }

    /**
     * Lazily opens one output file, deleting any old copy, and appends each call's bytes to it;
     * the stream is static and shared by all instances.
     */
    private void save(byte[] h264Data) {
        if(mOutStreamTest0 == null) {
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

        // Once the file passes the size limit, the stream is closed and this call writes nothing;
        // the next call finds the stream null and starts a new, empty file.
        if(mFileTest0.length() > 2048000000) {
            if (mOutStreamTest0 != null) {
                try {
                    mOutStreamTest0.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutStreamTest0 = null;
            }
            return;
        }

        if (mOutStreamTest0 != null) {
            try {
                mOutStreamTest0.write(h264Data, 0, h264Data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as save, but with a second static file and stream, so the two outputs never interfere.
     */
    private void save2(byte[] h264Data) {
        if(mOutStreamTest1 == null) {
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

        if(mFileTest1.length() > 2048000000) {
            if (mOutStreamTest1 != null) {
                try {
                    mOutStreamTest1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutStreamTest1 = null;
            }
            return;
        }

        if (mOutStreamTest1 != null) {
            try {
                mOutStreamTest1.write(h264Data, 0, h264Data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
