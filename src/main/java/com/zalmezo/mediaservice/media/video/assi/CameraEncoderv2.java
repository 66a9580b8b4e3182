/*
 * Wraps one VHDVideoDevice whose output is already an encoded stream (H.264 or H.265, chosen by
 * the MIME type), so frames are passed on without re-encoding. startEncode or startThread opens
 * the device on a worker thread and waits, through an Exchanger, until that thread reports whether
 * capture started. The worker then reads byte buffers in a loop, wraps each in a FrameDatav2 and
 * hands it either straight to the registered output queues or, when smoothing is on, to a bounded
 * inner queue that a second thread drains at a steady pace. Device calls are serialized on lock,
 * while the output queue list, the callback and the stream dump are guarded by the instance
 * monitor.
 */
package com.zalmezo.mediaservice.media.video.assi;

import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.zalmezo.base.util.BitrateStat;
import com.zalmezo.base.util.FileWriter;
import com.zalmezo.mediaservice_module.util.ThreadUtils;
import com.zalmezo.camera.Parameter;
import com.zalmezo.camera.VHDDeviceInfo;
import com.zalmezo.camera.VHDVideoDevice;
import com.zalmezo.media.VHDCallback;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.ICaptureInternal;
import com.zalmezo.mediaservice.media.video.IEncoderInternal;
import com.zalmezo.mediaservice.media.video.debug.StreamDump;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Exchanger;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 读取摄像头数据,并且是实时流读取,从摄像头出来就是h264流数据,不需要后续进行重新编码<br />
 * <p>
 * 就是包装了{@link VHDVideoDevice}线程
 */
public class CameraEncoderv2 implements IEncoderInternal, ICaptureInternal {
    /**
     * Directory prefix for the debug dump files that dumpFile names.
     */
    public final static String DUMP_FILE_DIR = "/sdcard/vhd/media/";
    private final String TAG = getClass().getSimpleName();
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    /**
     * These defaults are replaced in the constructor; the six settings always hold the last values
     * given, and updateParameter compares against them so that only changed values reach the
     * device.
     */
    private int mProfile = 1;
    private int mRateControlMode = 2;
    // 分辨率变化 或者 该参数变化 码率 或者帧率变化都需要重新设置参数
    private int mBitrate = 1920 * 1000;
    private int mIFramePeroid = 300;
    /**
     * Guarded by synchronized(this); the last queue receives the original frame object and every
     * earlier queue receives its own copy of the data.
     */
    private List<Queue<FrameDatav2>> mOutputQueues;
    private OnCameraH264Listener mOnCameraH264Listener = null;
    /**
     * Holds at most 10 frames between the read loop and the smoothing thread; when it is full, the
     * read loop drops the new frame.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueInner = new
            LinkedBlockingQueue<>(10);

    /**
     * Read and written under the instance monitor in setCallback and in the posted runnable of
     * callBack.
     */
    private VHDCallback<HashMap<String, Integer>> mapVHDCallback;
    private Handler mCallbackHandler;

    /**
     * Volatile so that stopSmoothThread's write is seen by the smoothing loop, which re-checks it
     * after each 10 ms sleep.
     */
    private volatile boolean mIsSmoothThreadRuning = false;
    private Thread mSmoothThread = null;
    private long mLastSmoothTime = 0;

    /**
     * Read by the read loop for every frame and by startThread once, to decide whether to launch
     * the smoothing thread.
     */
    private boolean mEnableSmooth = false;

    /**
     * Fed the byte length of every frame that is read; getRealBitrate and getMaxBitrate read from
     * it.
     */
    private BitrateStat mBitrateStat = new BitrateStat(4);
    /**
     * Time of the previous successful read, used only to log gaps outside the 10 to 50 ms range.
     */
    private long mLastReadTime = 0;

    /* debug file **/
    private boolean mDumpFile = false;
    /**
     * Opened lazily on the first dumped frame and closed by the worker thread when its loop ends.
     */
    private OutputStream mDumpOutputStream = null;
    /**
     * Length of the dump window after the first frame; with 0 or less, the file is opened but
     * nothing is written to it.
     */
    private int mDumpDurationMs = 0;
    private boolean mDumpStart = false;
    private long mDumpStartTime = 0;

    /**
     * Cleared by stopEncoderThread to end the read loop; set to the worker's start result by
     * startEncoderThread.
     */
    private AtomicBoolean mIsRuning = new AtomicBoolean(false);
    private Thread mEncoderThread = null;
    private AtomicBoolean mIsClone = new AtomicBoolean(false);
    private AtomicBoolean mIsCapture = new AtomicBoolean(false);

    /**
     * Counts consecutive empty reads; any good frame resets it to zero.
     */
    private int readErrorCount = 0;

    /**
     * Present only while exactly two output queues are registered; in the direct path every frame
     * is written to it before distribution.
     */
    private StreamDump mStreamDump;

    /**
     * Formats the timestamp in the StreamDump file name opened by enableOutput.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
    private String mMimeType;

    /**
     * Guarded by lock; the worker sets it to null when it stops, so a later start creates a new
     * device.
     */
    VHDVideoDevice vhdVideoDevice;
    private String mDeviceName;

    /**
     * Serializes every call into the device, including the worker's open, reopen and close.
     */
    private Object lock;

    private LinkedBlockingQueue<FrameDatav2> mInputQueue;
    OnEncoderStateChangeListener mOnEncoderStateChangeListener;

    /**
     * Stores the settings and creates the device at once; if creation yields null, the device
     * helpers return -1, false or null until startEncoderThread tries to create it again.
     */
    public CameraEncoderv2(String deviceName, String mimeType, int width,
                           int height, int frameRate, int profile, int bitrate, int mode, int iFrmPeriod, boolean dumpFile, int dumpDurationMs,
                           OnEncoderStateChangeListener onEncoderStateChangeListener) {
        this.mDeviceName = deviceName;
        this.mMimeType = mimeType;
        this.mWidth = width;
        this.mHeight = height;
        this.mFrameRate = frameRate;
        this.mProfile = profile;
        this.mBitrate = bitrate;
        this.mRateControlMode = mode;
        this.mIFramePeroid = iFrmPeriod;
        this.mOutputQueues = new ArrayList<>();
        this.mDumpFile = dumpFile;
        this.mDumpDurationMs = dumpDurationMs;
        lock = new Object();
        vhdVideoDevice = VHDVideoDevice.createVHDCamera(mDeviceName);
        mOnEncoderStateChangeListener = onEncoderStateChangeListener;
    }

    /**
     * Refuses a second start while running; unlike startThread, it never launches the smoothing
     * thread.
     */
    @Override
    public boolean startEncode() {
        if (mIsRuning.get()) {
            LogUtil.w(TAG, "startEncode() called repeat");
            return false;
        }
        return startEncoderThread();
    }

    /**
     * Stops only the reading worker; a smoothing thread started by startThread keeps running until
     * stopThread.
     */
    @Override
    public void stopEncode() {
        stopEncoderThread();
    }

    /**
     * Keeps every other setting at its stored value, so only width and height can change on the
     * device.
     */
    @Override
    public void updateResolution(int width, int height) {
        updateParameter(width, height, mFrameRate, mProfile, mBitrate, mRateControlMode, mIFramePeroid);
    }

    /**
     * Maps a MediaFormat key onto the full updateParameter call with one value replaced; keys that
     * are not listed fall through the switch and are ignored.
     */
    @Override
    public void updateParameter(String key, int value) {
        switch (key) {
            case MediaFormat.KEY_FRAME_RATE:
                updateParameter(mWidth, mHeight, value, mProfile, mBitrate, mRateControlMode, mIFramePeroid);
                break;
            case MediaFormat.KEY_BIT_RATE:
                updateParameter(mWidth, mHeight, mFrameRate, mProfile, value, mRateControlMode, mIFramePeroid);
                break;
            case MediaFormat.KEY_I_FRAME_INTERVAL:
                updateParameter(mWidth, mHeight, mFrameRate, mProfile, mBitrate, mRateControlMode, value);
                break;
            // Level has no device setting here, so this key is accepted and ignored.
            case MediaFormat.KEY_LEVEL:
                break;
            case MediaFormat.KEY_PROFILE:
                updateParameter(mWidth, mHeight, mFrameRate, value, mBitrate, mRateControlMode, mIFramePeroid);
                break;
            case MediaFormat.KEY_BITRATE_MODE:
                updateParameter(mWidth, mHeight, mFrameRate, mProfile, mBitrate, value, mIFramePeroid);
                break;
        }
    }

    /**
     * Goes through lock to the device; nothing happens when no device exists.
     */
    @Override
    public void forceIFrame() {
        forceIFrameRequest();
    }

    @Override
    public boolean isRunning() {
        return mIsRuning.get();
    }

    /**
     * Adding an already present queue is ignored, so no queue is fed twice.
     */
    @Override
    public void enableOutput(boolean enable, Queue<FrameDatav2> queueOut) {
        LogUtil.i(TAG, "enableOutput() called with: enable = [", enable, "], queueOut = [", System.identityHashCode(queueOut), "]");
        synchronized (this) {
            if (enable) {
                if (!mOutputQueues.contains(queueOut)) {
                    mOutputQueues.add(queueOut);
                }

                // A dump file is opened only at the moment the count becomes exactly two; adding a
                // third queue opens no new one.
                if (mOutputQueues.size() == 2) {
                    Date date = new Date();
                    mStreamDump = new StreamDump("/sdcard/mediaservice/cap/cap-" + sdf.format(date) + ".h264", "vhd.mediaservice.dump.cap");
                    mStreamDump.open();
                }
            } else {
                // The dump is closed before the removal while the count is still two, so it lives
                // exactly as long as two queues are registered.
                if (mOutputQueues.size() == 2 && mStreamDump != null) {
                    mStreamDump.close();
                    mStreamDump = null;
                }

                mOutputQueues.remove(queueOut);
            }
        }
    }

    /**
     * Swapped under the instance monitor so that a posted callback never sees a half-updated pair.
     */
    @Override
    public void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler) {
        synchronized (this) {
            mCallbackHandler = handler;
            mapVHDCallback = callback;
        }
    }

    /**
     * Sends an action and its parameters to the registered callback, on the handler's thread when
     * a handler is set.
     */
    private void callBack(final int action, final HashMap<String, Integer> param) {
        if (mapVHDCallback == null) {
            return;
        }

        if (mCallbackHandler != null) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is checked again on the handler's thread, because setCallback
                    // may have cleared it after the post.
                    synchronized (CameraEncoderv2.this) {
                        if (mapVHDCallback != null) {
                            mapVHDCallback.call(action, param);
                        }
                    }
                }
            });
        } else {
            if (mapVHDCallback != null) {
                mapVHDCallback.call(action, param);
            }
        }
    }

    /**
     * 获取底层 SDK 版本
     */
    public final static String getSdkVersion() {
        return VHDVideoDevice.getSdkVersion();
    }

    /**
     * Turns the native result into a boolean: any value of zero or more counts as a valid camera.
     */
    public static boolean hasValidCamera(int[] deviceinfo) {
        return VHDVideoDevice.hasValidCamera(deviceinfo) >= 0;
    }

    /**
     * Resets camera.
     *
     * @param cameraID  input parameter, the ID of camera which will been to reset.
     * @param operation input parameter, the reset operation.
     * @return error code
     */
    public final static int resetCamera(final int cameraID, final int operation) {
        return VHDVideoDevice.resetCamera(cameraID, operation);
    }

    /**
     * Gets device infomation list.
     *
     * @return device infomation list.
     */
    @Nullable
    public final static VHDDeviceInfo[] getDeviceInfoList() {
        return VHDVideoDevice.getDeviceInfoList();
    }

    /**
     * Same conversion as hasValidCamera: a native result of zero or more means true.
     */
    public static boolean hasValidDualStreamCamera(int[] deviceinfo) {
        return VHDVideoDevice.hasValidDualStreamCamera(deviceinfo) >= 0;
    }

    public static String getCameraVersion(int cameraID, int cameraType) {
        return VHDVideoDevice.getCameraVersion(cameraID, cameraType);
    }

    /**
     * Returns the device's result, or -1 when no device exists.
     */
    public int sendCommand(int cmd) {
        synchronized (lock) {
            if (vhdVideoDevice != null) {
                return vhdVideoDevice.sendCommand(cmd);
            }
        }
        return -1;
    }

    public int startPTZ(int type, int speed) {
        synchronized (lock) {
            if (vhdVideoDevice != null) {
                return vhdVideoDevice.startPTZ(type, speed);
            }
        }
        return -1;
    }

    public int stopPTZ(int type) {
        synchronized (lock) {
            if (vhdVideoDevice != null) {
                return vhdVideoDevice.stopPTZ(type);
            }
        }
        return -1;
    }

    /**
     * Returns -1 when no device exists; otherwise returns the menu command's result.
     */
    public int sendMenuCommand(String menuName, int cmd) {
        synchronized (lock) {
            if (vhdVideoDevice != null) {
                return VHDVideoDevice.sendMenuCommand(menuName, cmd);
            }
        }
        return -1;
    }

    /**
     * 当收到的帧数据给调用层处理
     */
    public interface OnCameraH264Listener {
        /**
         * Called on the smoothing thread for each paced frame; when a listener is set, that path
         * puts nothing into the output queues.
         */
        void onH264DataCallBack(FrameDatav2 frameData);
    }

    /**
     * Used only by the smoothing thread, so it has no effect unless smoothing is enabled.
     */
    public void setOnCameraH264Listener(OnCameraH264Listener onCameraH264Listener) {
        mOnCameraH264Listener = onCameraH264Listener;
    }

    /**
     * 默认不启动平滑线程
     *
     * @param enable 是否启动平滑线程
     */
    public void enableSmooth(boolean enable) {
        // Must be set before startThread, which launches the smoothing thread only if this is
        // already true.
        mEnableSmooth = enable;
    }

    /**
     * If the encoder thread fails to start, the smoothing thread is not launched and false is
     * returned.
     */
    public boolean startThread() {
        if (!startEncoderThread()) {
            return false;
        }

        if (mEnableSmooth) {
            startSmoothThread();
        }
        return true;
    }

    /**
     * Stops the reader first, so no new frames enter the inner queue while the smoothing thread is
     * being stopped.
     */
    public void stopThread() {
        stopEncoderThread();
        stopSmoothThread();
    }

    /**
     * Sends command 0 to the device under lock; nothing happens when no device exists.
     */
    public void forceIFrameRequest() {
        synchronized (lock) {
            if (vhdVideoDevice != null) {
                vhdVideoDevice.sendCommand(0);
            }

        }
    }

    /**
     * Runs under lock so that it cannot interleave with the worker's open, reopen or close. Only
     * changed values are stored and forwarded; for example, changing only the bitrate from 1920000
     * to 1000000 sends a single "bitrate" update. When the device is null, the new values are
     * still stored, and startCaptureInternal applies them at the next start.
     */
    public boolean updateParameter(final int width, final int height, final int
            frameRate, final int profile, final int bitrate, final int rateControlMode, final
                                   int iframePeroid) {
        synchronized (lock) {

            // A resolution change sends width, height and a combined size object, in that order.
            if (mWidth != width || mHeight != height) {
                mWidth = width;
                mHeight = height;
                Parameter.PixelSize sizePara = new Parameter.PixelSize();
                sizePara.width = mWidth;
                sizePara.height = mHeight;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("width", mWidth);
                    vhdVideoDevice.updateParameter("height", mHeight);
                    vhdVideoDevice.updateParameter("size", sizePara);
                }
            }
            if (mProfile != profile) {
                mProfile = profile;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("profile", mProfile);
                }
            }
            if (mRateControlMode != rateControlMode) {
                mRateControlMode = rateControlMode;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("rate control mode", mRateControlMode);
                }
            }
            if (mFrameRate != frameRate) {
                mFrameRate = frameRate;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("framerate", mFrameRate);
                }
            }
            if (mBitrate != bitrate) {
                mBitrate = bitrate;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("bitrate", mBitrate);
                }
            }
            if (mIFramePeroid != iframePeroid) {
                mIFramePeroid = iframePeroid;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("i-frame peroid", mIFramePeroid);
                }
            }
        }
        // Always returns true, whether or not anything changed or a device existed.
        return true;
    }

    /**
     * Reports 0 when stopped, whatever the statistics still hold from the last run.
     */
    public long getRealBitrate() {
        if (!mIsRuning.get()) {
            return 0;
        }
        if (mBitrateStat == null) {
            return 0;
        }
        return mBitrateStat.getBitrate();
    }

    /**
     * Reports 0 when stopped; otherwise the peak rate kept by the statistics.
     */
    public long getMaxBitrate() {
        if (!mIsRuning.get()) {
            return 0;
        }

        if (mBitrateStat == null) {
            return 0;
        }
        return mBitrateStat.getMaxBitrate();
    }

    /**
     * Called for every frame in the worker thread, so its fields are touched only from that thread
     * while capturing.
     */
    private void dumpFile(byte[] dataIn) {
        if (!mDumpFile) {
            return;
        }

        // The first dumped frame starts the time window and, if needed, opens the file.
        if (!mDumpStart) {
            mDumpStart = true;
            mDumpStartTime = System.currentTimeMillis();

            // The name encodes the settings; with the default values, for example, it reads
            // MODEL_enc_<time>_WxH-<fps>fps-1-2-1920k-300s, because 1920000 / 1000 gives 1920.
            if (mDumpOutputStream == null) {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
                StringBuffer sb = new StringBuffer(DUMP_FILE_DIR);
                sb.append(Build.MODEL);
                sb.append("_enc_");
                sb.append(sdf.format(date));
                sb.append("_");
                sb.append(String.valueOf(mWidth));
                sb.append("x");
                sb.append(String.valueOf(mHeight));
                sb.append("-");
                sb.append(String.valueOf(mFrameRate));
                sb.append("fps-");
                sb.append(String.valueOf(mProfile));
                sb.append("-");
                sb.append(String.valueOf(mRateControlMode));
                sb.append("-");
                sb.append(String.valueOf(mBitrate / 1000));
                sb.append("k-");
                sb.append(String.valueOf(mIFramePeroid));
                sb.append("s");

                // The extension follows the MIME type; any type other than AVC or HEVC gets
                // ".raw".
                if (mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    sb.append(".h264");
                } else if (mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    sb.append(".h265");
                } else {
                    sb.append(".raw");
                }
                mDumpOutputStream = FileWriter.openFile(sb.toString());
            }
        }

        // Frames are written only inside the window; with 5000 ms, for example, a frame arriving
        // 5001 ms after the first is no longer written, although the file stays open until the
        // worker ends.
        if (mDumpStart && mDumpDurationMs > 0) {
            if ((System.currentTimeMillis() - mDumpStartTime) < mDumpDurationMs) {
                if (mDumpOutputStream != null) {
                    FileWriter.writeBytes(mDumpOutputStream, dataIn);
                }
            }
        }
    }

    /**
     * Checks whether the device lists the H.264 pixel format; false when no device exists.
     */
    public boolean isSupportH264() {
        if (null != vhdVideoDevice) {
            // H264 fourcc
            return vhdVideoDevice.getParameter().getSupportedPixFmt().contains(Parameter.PIXFMT_H264);
        } else {
            return false;
        }

    }

    public boolean isSupportH265() {
        if (null != vhdVideoDevice) {
            return vhdVideoDevice.getParameter().getSupportedPixFmt().contains(Parameter.PIXFMT_H265);
        } else {
            return false;
        }
    }

    /**
     * The three query helpers return null when no device exists, so callers must check for it.
     */
    public List<Integer> getSupportPixelFmt() {
        if (null != vhdVideoDevice) {
            return vhdVideoDevice.getParameter().getSupportedPixFmt();
        } else {
            return null;
        }
    }

    public List<Parameter.PixelSize> getSupportPixelSize(int pixFmt) {
        if (null != vhdVideoDevice) {
            return vhdVideoDevice.getParameter().getSupportedPixelSize(pixFmt);
        } else {
            return null;
        }
    }

    public List<Integer> getSupportFrameRate(int pixFmt) {
        if (null != vhdVideoDevice) {
            return vhdVideoDevice.getParameter().getSupportedFrameRate(pixFmt);
        } else {
            return null;
        }
    }

    /**
     * Must be called with lock held and a non-null device, as both callers do; every stored
     * setting is applied before opening, so values changed while stopped take effect here.
     */
    boolean startCaptureInternal() {
        Parameter.PixelSize sizePara = new Parameter.PixelSize();
        sizePara.width = mWidth;
        sizePara.height = mHeight;

        // A MIME type other than AVC or HEVC sets no pixel format and leaves the device's own
        // choice.
        if (mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            vhdVideoDevice.setParameter("pixfmt", Parameter.PIXFMT_H264);
        } else if (mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            vhdVideoDevice.setParameter("pixfmt", Parameter.PIXFMT_H265);
        }
        vhdVideoDevice.setParameter("size", sizePara);
        vhdVideoDevice.setParameter("framerate", mFrameRate);
        vhdVideoDevice.setParameter("profile", mProfile);
        vhdVideoDevice.setParameter("rate control mode", mRateControlMode);
        vhdVideoDevice.setParameter("bitrate", mBitrate);
        vhdVideoDevice.setParameter("i-frame peroid", mIFramePeroid);

        // When the open fails, the device reference is kept and only false is returned.
        if (vhdVideoDevice.openDevice() < 0) {
            LogUtil.e(TAG, "native_open error");
            return false;
        }

        // When starting capture fails, the device is stopped, closed and dropped, so the next
        // start must create a new one.
        if (vhdVideoDevice.startCapture() < 0) {
            vhdVideoDevice.stopCapture();
            vhdVideoDevice.closeDevice();
            vhdVideoDevice = null;
            LogUtil.e(TAG, "native_startCapture error");
            return false;
        }

        return true;
    }

    // 启动循环读取 h264数据线程
    private boolean startEncoderThread() {

        // A stop or a failed start dropped the device, so a new start makes a new one.
        synchronized (lock) {
            // Creation happens under lock because the worker of an earlier run may still be
            // closing and clearing the device.
            if (vhdVideoDevice == null) {
                vhdVideoDevice = VHDVideoDevice.createVHDCamera(mDeviceName);
            }
        }
        // If no device can be created, start fails before any thread exists and the running flag
        // stays as it was.
        if (vhdVideoDevice == null) {
            LogUtil.e(TAG, "vhdVideoDevice is null");
            return false;
        }

        // The capability logging below only reads the device and does not change the
        // configuration.
        LogUtil.i(TAG, "startThread ",
                " width:", String.valueOf(mWidth),
                " height:", String.valueOf(mHeight),
                " framerate:", String.valueOf(mFrameRate),
                " mBitrate:", String.valueOf(mBitrate));

        // 获取设备支持的 像素格式，返回码是 常量对应的值
        LogUtil.d(TAG, "support pixelFmt ", getSupportPixelFmt());
        // 给是 h264
        if (isSupportH264()) {
            // 获取支持的分辨率
            ArrayList<Parameter.PixelSize> sizeList = (ArrayList<Parameter.PixelSize>) getSupportPixelSize(Parameter.PIXFMT_H264);
            // 获取支持的帧率
            ArrayList<Integer> rateList = (ArrayList<Integer>) getSupportFrameRate(Parameter.PIXFMT_H264);
            LogUtil.d(TAG, "support Parameter.PIXFMT_H264 \n support pixel size", sizeList.toString()
                    , "\n frame rate ", rateList.toString());
        }

        if (isSupportH265()) {
            // 获取支持的分辨率
            ArrayList<Parameter.PixelSize> sizeList = (ArrayList<Parameter.PixelSize>)
                    getSupportPixelSize(Parameter.PIXFMT_H265);
            ArrayList<Integer> rateList = (ArrayList<Integer>) getSupportFrameRate(Parameter.PIXFMT_H265);
            LogUtil.d(TAG, "support Parameter.PIXFMT_H265 \n support pixel size", sizeList.toString()
                    , "\n frame rate ", rateList.toString());
        }

        // Hand-off between the caller and the worker: the caller blocks until the worker reports
        // whether capture started.
        final Exchanger<Boolean> retult = new Exchanger<>();
        // Set before the thread starts so the loop condition already holds; it is replaced by the
        // worker's result once the exchange completes.
        mIsRuning.set(true);
        mEncoderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 需要判断当前设备是否有摄像头
                if (!hasValidCamera(new int[2])) {
                    // Without a valid camera the worker reports false and ends, and the caller
                    // then clears the running flag.
                    ThreadUtils.exchange(retult, false);
                    return;
                }

                // Opening happens under lock so that command and parameter calls from other
                // threads wait until the device is ready.
                synchronized (lock) {
                    if (!startCaptureInternal()) {  // 摄像头初始化数据
                        ThreadUtils.exchange(retult, false);
                        return;
                    }
                }

                // Only after this exchange does startEncoderThread return true.
                ThreadUtils.exchange(retult, true);

                LogUtil.i(TAG, "start loop ====>");

                // Frame sequence numbers start at 0 again on every start.
                int seqId = 0;
                byte[] data = null;
                while (mIsRuning.get()) {

                    // A stop that arrives while a read is in progress is checked right after it;
                    // continue re-tests the loop condition and exits without using the buffer.
                    data = vhdVideoDevice.readByteData();
                    if (!mIsRuning.get()) {
                        continue;
                    }
                    // Null or empty data counts as a failed read and produces no frame.
                    if (data == null || data.length <= 0) {
                        readErrorCount++;
                        LogUtil.w(TAG, "read data error readErrorCount -> ", readErrorCount);
                        // Four empty reads in a row trigger a full reopen. For example, counts 1,
                        // 2 and 3 only log; the fourth stops and closes the device, waits 30 ms
                        // and opens a fresh one with the stored settings. The count then restarts
                        // from zero whether or not the reopen worked.
                        if (readErrorCount >= 4) {
                            // 连续读取失败，重新打开摄像头
                            synchronized (lock) {
                                vhdVideoDevice.stopCapture();
                                vhdVideoDevice.closeDevice();
                                try {
                                    // A 30 ms pause between closing and reopening the device; an
                                    // interrupt only prints the stack trace.
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                vhdVideoDevice = VHDVideoDevice.createVHDCamera(mDeviceName);
                                if (!startCaptureInternal()) {
                                    LogUtil.e(TAG, "reopen error ");
                                    // A failed start drops the device; the reads and the next reopen
                                    // go to a new one.
                                    vhdVideoDevice = VHDVideoDevice.createVHDCamera(mDeviceName);
                                }
                            }
                            readErrorCount = 0;
                        }

                        continue;
                    }
                    // A good frame clears the error streak, so only consecutive failures lead to a
                    // reopen.
                    readErrorCount = 0;

                    long tsNow = System.currentTimeMillis();
                    // Gaps over 50 ms or under 10 ms are only logged; the frame is still
                    // delivered.
                    if (mLastReadTime != 0) {
                        long tsElapsed = tsNow - mLastReadTime;
                        if (tsElapsed > 50 || tsElapsed < 10) {
                            LogUtil.w(TAG, "read frame elapsed:", String.valueOf(tsElapsed), " length:", data.length);
                        }
                    }
                    mLastReadTime = tsNow;

                    // Statistics count every good read, including frames later dropped because a
                    // queue was full.
                    mBitrateStat.calBitrate(data.length);


                    dumpFile(data);
                    LogUtil.d(TAG, "bitrate:",mBitrateStat.getBitrate()," minBitrate: "+ mBitrateStat.getMinBitrate(), " maxBitrate:", mBitrateStat.getMaxBitrate());
                    // The wall-clock timestamp is taken after the read, the statistics and the
                    // dump, not when the device produced the data.
                    FrameDatav2 frameData = new FrameDatav2();
                    frameData.mTimestamp = System.currentTimeMillis();
                    frameData.mData = data;
                    frameData.len = data.length;
                    frameData.mWidth = mWidth;
                    frameData.mHeight = mHeight;
                    frameData.seqId = seqId;
                    seqId++;
                    // After MAX_VALUE - 1 has been assigned, the counter goes back to 0, so the
                    // numbers never overflow to negative.
                    if(seqId >= Integer.MAX_VALUE)
                    {
                        seqId = 0;
                    }
                    // 如果开启了平滑处理，放入 mFrameQueueInner
                    if (mEnableSmooth) {

                        // When the inner queue already holds 10 frames, this frame is dropped and
                        // only a warning is logged.
                        if (!mFrameQueueInner.offer(frameData)) {
                            LogUtil.w(TAG, "mFrameQueueInner offer fail, size:", String.valueOf(mFrameQueueInner.size()));
                            continue;
                        }
                        LogUtil.d(TAG, "mFrameQueueInner put size:", String.valueOf(mFrameQueueInner.size()));
                    } else {
                        // Distribution runs under the instance monitor so that enableOutput cannot
                        // change the list or the dump in the middle of a frame.
                        synchronized (CameraEncoderv2.this) {
                            // Only the direct path writes the stream dump; frames sent through the
                            // smoothing thread are not dumped.
                            if(mStreamDump != null) {
                                mStreamDump.write(frameData.mData, 0, frameData.mData.length);
                            }

                            // With three queues, for example, queues 0 and 1 each get a copy and
                            // queue 2 gets the original, so no two consumers share one data array.
                            for (int i = 0; i < mOutputQueues.size(); i++) {
                                if (i == (mOutputQueues.size() - 1)) {
                                    if (!mOutputQueues.get(i).offer(frameData)) {
                                        offerFail(mOutputQueues.get(i), frameData);
                                    }else{
                                        LogUtil.d(TAG, "mOutputQueues.get(i) put size:", String.valueOf(mOutputQueues.get(i).size()));
                                    }
                                } else {
                                    // A deep copy of the data array; the other fields are copied
                                    // by value.
                                    FrameDatav2 frameData2 = new FrameDatav2();
                                    frameData2.mTimestamp = frameData.mTimestamp;
                                    frameData2.mData = new byte[frameData.mData.length];
                                    frameData2.len = frameData.len;
                                    frameData2.mWidth = frameData.mWidth;
                                    frameData2.mHeight = frameData.mHeight;
                                    frameData2.seqId = frameData.seqId;
                                    System.arraycopy(frameData.mData, 0, frameData2.mData, 0, frameData.mData.length);
                                    if (!mOutputQueues.get(i).offer(frameData2)) {
                                        offerFail(mOutputQueues.get(i), frameData2);
                                    }else{
                                        LogUtil.d(TAG, "mOutputQueues.get(i) put size:", String.valueOf(mOutputQueues.get(i).size()));
                                    }
                                }
                            }
                        }
                    }

                }

                LogUtil.i(TAG, "end loop ====>");
                // Teardown under lock: the device is stopped, closed and dropped, so the next
                // start creates a new one.
                synchronized (lock) {
                    if (vhdVideoDevice != null) {

                        vhdVideoDevice.stopCapture();
                        vhdVideoDevice.closeDevice();
                        vhdVideoDevice = null;


                    }
                }

                // The dump stream is closed and cleared here, so the next run's dumpFile opens a
                // new file.
                if (mDumpOutputStream != null) {
                    FileWriter.closeFile(mDumpOutputStream);
                    mDumpOutputStream = null;
                }

                // The stream dump is closed but its reference is kept; enableOutput replaces it
                // when a second queue is next registered.
                synchronized (CameraEncoderv2.this) {
                    if(mStreamDump != null) {
                        mStreamDump.close();
                    }
                }

            }
        });
        // The thread name marks the worker in thread dumps and logs.
        mEncoderThread.setName("vhdCameraEncoder2");
        mEncoderThread.start();
        // The caller's own value is only a placeholder; the value returned is the one the worker
        // passes, true only after capture has started.
        boolean ret = ThreadUtils.exchange(retult, false);
        // On failure the running flag is cleared, so isRunning reports false and startEncode may
        // be called again.
        mIsRuning.set(ret);
        LogUtil.i(TAG, "startThread end ====> ret ", ret);

        // The ready listener is told only after a successful start, on the caller's thread.
        if (ret && mOnEncoderStateChangeListener != null) {
            mOnEncoderStateChangeListener.onEncoderReady(this);
        }
        return ret;
    }

    /**
     * Called when an output queue refuses a frame; the frame is then lost for that queue.
     */
    private void offerFail(Queue<FrameDatav2> outputQueue, FrameDatav2 frameData) {
        LogUtil.w(TAG, "mOutputQueues.get(i) offer fail, size:", String.valueOf(outputQueue.size()), ", frameData.seqId -> ", frameData.seqId);
        // The length check keeps the index after the start code within the array before the NAL
        // type byte is read for logging.
        if(frameData.mData != null && frameData.mData.length > VHDCameraUtil.marker0.length) {
            LogUtil.d(TAG, "lost frame is sps -> ", VHDCameraUtil.isSPS(true, frameData.mData[VHDCameraUtil.marker0.length]));
            LogUtil.d(TAG, "lost frame is pps -> ", VHDCameraUtil.isPPS(true, frameData.mData[VHDCameraUtil.marker0.length]));
            LogUtil.d(TAG, "lost frame is i frame -> ", VHDCameraUtil.isIDR(true, frameData.mData[VHDCameraUtil.marker0.length]));
        }
        // Reports the dropped frame to the registered callback with action 32770 and code 1.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("code", 1);
        callBack(32770, map);
    }

    /**
     * Returns after the worker ends or after 500 ms, whichever comes first; the worker closes the
     * device itself when its loop exits.
     */
    private void stopEncoderThread() {
        LogUtil.i(TAG, "stopEncoderThread start ====>");
        mIsRuning.set(false);

        try {
            if (mEncoderThread != null) {
                // The join is bounded, so a read that does not return delays the stop by at most
                // 500 ms.
                mEncoderThread.join(500);
            } else {
                // With no worker thread, nothing else will drop the device reference, so it is
                // cleared here.
                vhdVideoDevice = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mEncoderThread = null;
        // All registered queues are removed, so consumers must call enableOutput again after a
        // restart.
        synchronized (CameraEncoderv2.this) {
            mOutputQueues.clear();
        }
        // Resetting the start flag makes the next run open a new dump file and start a new time
        // window.
        mDumpStart = false;
        mDumpStartTime = 0;

        // The stop listener is told on every call, even when nothing was running.
        if (mOnEncoderStateChangeListener != null) {
            mOnEncoderStateChangeListener.onEncoderStop(this);
        }
        LogUtil.i(TAG, "stopEncoderThread end ====>");
    }

    /**
     * The smoothing thread takes one frame from the inner queue per loop and then sleeps, which
     * spaces out bursts of frames from the device.
     */
    private void startSmoothThread() {
        LogUtil.i(TAG, "startSmoothThread ");
        mIsSmoothThreadRuning = true;
        mSmoothThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "start ====>");

                while (mIsSmoothThreadRuning) {
                    FrameDatav2 frameData;
                    LogUtil.i(TAG, "mFrameQueueInner get size:", String.valueOf(mFrameQueueInner.size()));
                    // poll does not block; when the queue is empty, the loop only sleeps and
                    // checks again.
                    frameData = mFrameQueueInner.poll();
                    if (frameData != null) {
                        long tsNow = System.currentTimeMillis();
                        if (mLastSmoothTime != 0) {
                            long tsElapsed = tsNow - mLastSmoothTime;
                            LogUtil.d(TAG, "smooth elapsed:", String.valueOf(tsElapsed), " length:", frameData.mData.length);
                        }
                        mLastSmoothTime = tsNow;
                        // A listener takes precedence: when set, the frame goes only to it.
                        if (mOnCameraH264Listener != null) {
                            mOnCameraH264Listener.onH264DataCallBack(frameData);
                        } else {
                            synchronized (CameraEncoderv2.this) {
                                for (int i = 0; i < mOutputQueues.size(); i++) {
                                    if (i == (mOutputQueues.size() - 1)) {
                                        // The last queue gets the original frame, and a refusal
                                        // there is not logged.
                                        mOutputQueues.get(i).offer(frameData);
                                    } else {
                                        FrameDatav2 frameData2 = new FrameDatav2();
                                        frameData2.mTimestamp = frameData.mTimestamp;
                                        frameData2.mData = new byte[frameData.mData.length];
                                        frameData2.len = frameData.len;
                                        frameData2.mWidth = frameData.mWidth;
                                        frameData2.mHeight = frameData.mHeight;
                                        frameData2.seqId = frameData.seqId;
                                        System.arraycopy(frameData.mData, 0, frameData2.mData, 0, frameData.mData.length);
                                        if (!mOutputQueues.get(i).offer(frameData2)) {
                                            LogUtil.w(TAG, "mOutputQueues.get(i) offer fail, size:", String.valueOf(mOutputQueues.get(i).size()));
                                            if(frameData.mData != null && frameData.mData.length > VHDCameraUtil.marker0.length) {
                                                LogUtil.w(TAG, "drop frame is sps -> ", VHDCameraUtil.isSPS(true, frameData.mData[VHDCameraUtil.marker0.length]));
                                                LogUtil.w(TAG, "drop frame is pps -> ", VHDCameraUtil.isPPS(true, frameData.mData[VHDCameraUtil.marker0.length]));
                                                LogUtil.w(TAG, "drop frame is i frame -> ", VHDCameraUtil.isIDR(true, frameData.mData[VHDCameraUtil.marker0.length]));
                                            }
                                        }else{
                                            LogUtil.d(TAG, "mOutputQueues.get(i) put size:", String.valueOf(mOutputQueues.get(i).size()));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // About 10 ms between polls delivers at most one frame per pass, roughly 100
                    // frames per second, so a 30 fps stream does not fill the 10-slot queue.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                LogUtil.i(TAG, "SmoothThread end loop ====>");
            }
        });
        mSmoothThread.start();
        LogUtil.i(TAG, "startSmoothThread end ====>");
    }

    /**
     * Frames still in the inner queue when the thread stops are left there.
     */
    private void stopSmoothThread() {
        mIsSmoothThreadRuning = false;
        try {
            if (mSmoothThread != null) {
                mSmoothThread.join(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mSmoothThread = null;
        LogUtil.i(TAG, "stopSmoothThread end ====>");
    }

    /**
     * Always reports false and does nothing; capture starts inside the encoder thread.
     */
    @Override
    public boolean startCapture() {
        return false;
    }

    /**
     * Does nothing; capture stops when the encoder thread's loop ends.
     */
    @Override
    public void stopCapture() {
    }
}
