/*
 * Wraps a VHDVideoDevice camera that delivers already-encoded H.264 or H.265 frames, reads them on
 * its own thread, and hands them out through blocking queues or a listener. startThread starts the
 * encoder thread. That thread configures and opens the device under lock, reports success or
 * failure back through an Exchanger, and then loops reading byte frames. Frames before the first
 * SPS frame are dropped while an I-frame is requested. With smoothing on, frames go to a ten-slot
 * internal queue that a second thread drains about every 10 ms; otherwise the encoder thread
 * offers them straight to the output queue and a copy to the clone queue. The lock serialises
 * device access between caller threads and the encoder thread, which closes and nulls the device
 * when its loop ends.
 */
package com.zalmezo.camera;

import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalmezo.base.util.BitrateStat;
import com.zalmezo.base.util.FileWriter;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.ThreadUtils;
import com.zalmezo.base.video.FrameData;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Exchanger;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraEncoderv2{
    private static final String TAG = CameraEncoderv2.class.getSimpleName();
    private static final String DUMP_FILE_DIR = "/sdcard/vhd/media/";
    /**
     * Guards every instance-level use of vhdVideoDevice and the parameter fields in
     * updateParameter, so caller threads never touch the device while the encoder thread is
     * configuring, closing or nulling it.
     */
    private Object lock;
    /**
     * Only the smooth thread calls this listener; when smoothing is off, frames go to the queues
     * and the listener is never invoked.
     */
    private OnCameraH264Listener mOnCameraH264Listener = null;

    /*
     * 输入队列由采集队列和平滑队列规定
     * 输出在平滑转换后根据情况放入输出队列和克隆队列
     */
    private LinkedBlockingQueue<FrameData> mFrameQueueInner = new LinkedBlockingQueue<FrameData>(10);
    /**
     * Supplied by the caller; every write uses non-blocking offer, so when this queue is full the
     * frame is dropped and only a warning is logged.
     */
    private LinkedBlockingQueue<FrameData> mFrameQueueOut;
    /**
     * May be null; when present it receives a separate byte copy of each frame, so its consumer
     * never shares an array with the consumer of the output queue.
     */
    private LinkedBlockingQueue<FrameData> mFrameQueueOutClone;


    /*
     * 平滑相关的成员
     */
    private volatile boolean mIsSmoothThreadRuning = false;
    private Thread mSmoothThread = null;
    /**
     * Time of the previous frame handled by the smooth thread, used only for the interval log; 0
     * means no frame yet.
     */
    private long mLastSmoothTime = 0;
    /**
     * Read by startThread to decide whether the smooth thread exists, and per frame by the encoder
     * loop to choose between the internal queue and the output queues, so it should be set before
     * startThread.
     */
    private boolean mEnableSmooth = false;


    /*
     * 参数相关的成员
     */
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private int mProfile = Parameter.PROFILE_BASELINE;
    private int mRateControlMode = Parameter.RATE_CONTROL_MODE_CBR;
    /**
     * Defaults apply only until the constructor overwrites them with the caller's values.
     */
    private int mBitrate = 1920000;
    private int mIFramePeroid = 300;
    private String mMimeType;
    private String mDeviceName;

    /*
     * 码率相关
     */
    private BitrateStat mBitrateStat = new BitrateStat(4);
    /**
     * Time of the previous frame read; 0 means none yet, so the first frame skips the interval
     * check.
     */
    private long mLastReadTime = 0;

    /*
     * 视频dump相关
     */
    private boolean mDumpFile = false;
    /**
     * Opened lazily by the first dumpFile call of a run and closed by the encoder thread when its
     * loop ends.
     */
    private OutputStream mDumpOutputStream = null;
    /**
     * Length of the dump window in milliseconds; zero or a negative value means nothing is written
     * even when dumping is on.
     */
    private int mDumpDurationMs = 0;
    /**
     * Marks that the current run's dump window has begun; stopEncoderThread resets it so a later
     * run starts a fresh window.
     */
    private boolean mDumpStart = false;
    private long mDumpStartTime = 0;

    /**
     * Device handle; set to null when startCapture fails or when the encoder thread finishes, and
     * every instance method treats null as no device.
     */
    VHDVideoDevice vhdVideoDevice;
    /**
     * Read by both threads; it keeps the read loop alive and makes the bitrate getters report 0
     * while false.
     */
    private AtomicBoolean mIsRuning = new AtomicBoolean(false);
    /**
     * Stays false until the first SPS frame arrives; after that, frames pass without the SPS
     * check.
     */
    private boolean recSPSFrame = false;
    private Thread mEncoderThread = null;

    /**
     * Only stores the settings and creates the device by name; nothing is opened or configured
     * until startThread runs the encoder thread.
     */
    public CameraEncoderv2(String deviceName, String mimeType, int width, int height, int framerate, int profile, int bitrate, int rateControlMode, int iFramePeroid, LinkedBlockingQueue<FrameData> frameQueueOut, LinkedBlockingQueue<FrameData> frameQueueOutClone, boolean dump, int dumpDuration) {
        mDeviceName = deviceName;
        mMimeType = mimeType;
        mWidth = width;
        mHeight = height;
        mFrameRate = framerate;
        mProfile = profile;
        mBitrate = bitrate;
        mRateControlMode = rateControlMode;
        mIFramePeroid = iFramePeroid;
        mFrameQueueOut = frameQueueOut;
        mFrameQueueOutClone = frameQueueOutClone;
        mDumpFile = dump;
        mDumpDurationMs = dumpDuration;
        this.lock=new Object();
        vhdVideoDevice = VHDVideoDevice.createVHDCamera(mDeviceName);
    }

    /*
     * VHDCamera static method
     */
    public static final String getSdkVersion() {
        return VHDVideoDevice.getSdkVersion();
    }

    /**
     * Passes the array through to the device layer and reports true when that layer returns a
     * non-negative value.
     */
    public static boolean hasValidCamera(int[] index) {
        return VHDVideoDevice.hasValidCamera(index) >= 0;
    }

    public static final int resetCamera(int index, int timeout_s) {
        return VHDVideoDevice.resetCamera(index, timeout_s);
    }

    @Nullable
    public static final VHDDeviceInfo[] getDeviceInfoList() {
        return VHDVideoDevice.getDeviceInfoList();
    }

    public static boolean hasValidDualStreamCamera(int[] index) {
        return VHDVideoDevice.hasValidDualStreamCamera(index) >= 0;
    }

    public static String getCameraVersion(int channelNumber, int streamNumber) {
        return VHDVideoDevice.getCameraVersion(channelNumber, streamNumber);
    }

    public static int getOsdStatus(String deviceName) {
        return VHDVideoDevice.getOsdStatus(deviceName);
    }

    public static int sendOsdCommand(String deviceName, int cmd) {
        return VHDVideoDevice.sendOsdCommand(deviceName, cmd);
    }

    /*
     * VHDCamera public method
     */
    public int getOsdState() {
        // Returns -1 when no device is held; the lock keeps this from racing with the encoder
        // thread closing the device.
        synchronized(lock){
            return (vhdVideoDevice != null) ? vhdVideoDevice.getOsdStatus() : -1;
        }
    }

    public int sendOsdCommand(int cmd) {
        synchronized(lock){
            return (vhdVideoDevice != null) ? vhdVideoDevice.sendOsdCommand(cmd) : -1;
        }
    }

    public int sendCommand(int cmd){
        synchronized(lock){
            return (vhdVideoDevice != null) ? vhdVideoDevice.sendCommand(cmd) : -1;
        }
    }

    public int startPTZ(int dir, int speed){
        synchronized(lock){
            return (vhdVideoDevice != null) ? vhdVideoDevice.startPTZ(dir, speed) : -1;
        }
    }

    public int stopPTZ(int dir){
        synchronized(lock){
            return (vhdVideoDevice != null) ? vhdVideoDevice.stopPTZ(dir) : -1;
        }
    }

    @Deprecated()
    public int sendMenuCommand(String deviceName, int cmd) {
        // The null check is on this instance's device, but the command goes through the static
        // call using the given device name.
        synchronized(lock){
            return (vhdVideoDevice != null) ? VHDVideoDevice.sendMenuCommand(deviceName, cmd) : -1;
        }
    }

    /*
     *编码帧回调
     */
    public interface OnCameraH264Listener {
        void onH264DataCallBack(FrameData frame);
    }

    public void setOnCameraH264Listener(OnCameraH264Listener l){
        mOnCameraH264Listener = l;
    }

    public void enableSmooth(boolean enable){
        mEnableSmooth = enable;
    }

    /**
     * Starts the encoder first; the smooth thread starts only if that succeeded and smoothing is
     * enabled, so a false result leaves no thread running.
     */
    public boolean startThread(){
        if(!startEncoderThread()){
            return false;
        }

        if(mEnableSmooth){
            startSmoothThread();
        }

        return true;
    }

    public void stopThread(){

        // The encoder stops first so no more frames enter the internal queue, and then the smooth
        // thread that drains it is stopped.
        stopEncoderThread();
        stopSmoothThread();
    }

    public void forceIFrameRequest(){
        synchronized(lock){
            if(vhdVideoDevice != null) {
                // Asks the camera to emit a key frame; the encoder loop also calls this for each
                // frame it drops while waiting for an SPS frame.
                vhdVideoDevice.sendCommand(Device.CMD_IFRAME_REQUEST);
            }
        }
    }

    public boolean updateParameter(int width, int height, int framerate, int profile, int bitrate, int rateControlMode, int iFramePeroid){
        synchronized (lock) {
            // Each setting is pushed to the device only when it differs from the stored value, and
            // the fields are updated even with no device. A size change sends width, height and a
            // PixelSize as three separate updates.
            if(mWidth!=width || mHeight != height){
                mWidth = width;
                mHeight = height;
                Parameter.PixelSize pixelSize = new Parameter.PixelSize();
                pixelSize.width = mWidth;
                pixelSize.height = mHeight;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("width", mWidth);
                    vhdVideoDevice.updateParameter("height", mHeight);
                    vhdVideoDevice.updateParameter("size", pixelSize);
               }
            }

            if(mProfile != profile){
                mProfile = profile;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("profile", mProfile);
                }
            }

            if(mRateControlMode != rateControlMode){
                mRateControlMode = rateControlMode;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("rate control mode", mRateControlMode);
                }
            }

            if(mFrameRate != framerate){
                mFrameRate = framerate;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("framerate", mFrameRate);
                }
            }

            if(mBitrate != bitrate){
                mBitrate = bitrate;

                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("bitrate", mBitrate);
                }
            }

            if(mIFramePeroid != iFramePeroid){
                mIFramePeroid = iFramePeroid;
                if (vhdVideoDevice != null) {
                    vhdVideoDevice.updateParameter("i-frame peroid", mIFramePeroid);
                }
            }

            // The result is true in every case, including when no device is held.
            return true;
        }
    }

    public long getRealBitrate(){
        // Reports 0 whenever the encoder is not running, including after a failed start.
        return (mIsRuning.get() && mBitrateStat != null) ? mBitrateStat.getBitrate() : 0;
    }

    public long getMaxBitrate(){
        return (mIsRuning.get() && mBitrateStat != null) ? mBitrateStat.getMaxBitrate() : 0;
    }

    private void dumpFile(byte[] data){
        // Runs on the encoder thread for every accepted frame. The first call of a run fixes the
        // start time and, if no stream is open, builds a file name from the model, time and
        // settings. For example, 1920x1080 at 30 fps with bitrate 1920000 and period 300 yields a
        // name ending "1920x1080-30fps-<profile>-<mode>-1920k-300s.h264".
        if(mDumpFile){
            if(!mDumpStart){
                mDumpStart = true;
                mDumpStartTime = System.currentTimeMillis();
                if(mDumpOutputStream == null){
                    Date date = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
                    String name = DUMP_FILE_DIR + Build.MODEL + "_enc" + "_" + simpleDateFormat.format(date) + "_" + mWidth + "x" + mHeight;
                    name = name + "-" + mFrameRate + "fps-" + mProfile + "-" + mRateControlMode + "-" + (mBitrate / 1000) + "k-" + mIFramePeroid + "s";
                    if(mMimeType.equals("video/avc")){
                        name = name + ".h264";
                    }else if(mMimeType.equals("video/hevc")){
                        name = name + ".h265";
                    }else{
                        name = name + ".raw";
                    }
                    mDumpOutputStream = FileWriter.openFile(name);
                }
            }

            // Writes only inside the window: with a duration of 10000, frames are written during
            // the first 10 s after the first call and skipped after that, while the file stays
            // open.
            if(mDumpStart && mDumpDurationMs > 0 && (System.currentTimeMillis() - mDumpStartTime) < mDumpDurationMs && mDumpOutputStream != null){
                FileWriter.writeBytes(mDumpOutputStream, data);
            }
        }
    }

    public boolean isSupportH264() {
        if (vhdVideoDevice == null) {
            return false;
        }
        // Checks the device's list of supported pixel formats for the H.264 format code; the H.265
        // check below works the same way.
        List<Integer> pixelFmtList = vhdVideoDevice.getParameter().getSupportedPixFmt();
        // H264 pixel format
        return pixelFmtList.contains(Parameter.PIXFMT_H264);
    }

    public boolean isSupportH265() {
        if (vhdVideoDevice == null) {
            return false;
        }
        List<Integer> pixelFmtList = vhdVideoDevice.getParameter().getSupportedPixFmt();
        // H265 pixel format
        return pixelFmtList.contains(Parameter.PIXFMT_H265);
    }
    //获取支持的所有格式
    public List<Integer> getSupportPixelFmt() {
        if (vhdVideoDevice == null) {
            return null;
        }
        return vhdVideoDevice.getParameter().getSupportedPixFmt();
    }

    public List<Parameter.PixelSize> getSupportPixelSize(int pixelFormat) {
        if (vhdVideoDevice == null) {
            return null;
        }
        return vhdVideoDevice.getParameter().getSupportedPixelSize(pixelFormat);
    }
    //获取支持的所有帧率
    public List<Integer> getSupportFrameRate(int pixelFormat) {
        if (vhdVideoDevice == null) {
            return null;
        }
        return vhdVideoDevice.getParameter().getSupportedFrameRate(pixelFormat);
    }

    //使用编码线程循环读取编码帧
    private boolean startEncoderThread(){
        // Runs on the caller's thread and blocks until the worker reports whether the device
        // opened and capture started; returns false at once when no device is held. The
        // supported-format queries that follow only feed the logs.
        if(vhdVideoDevice == null) {
            LogUtil.e(TAG, "vhdVideoDevice is null");
            return false;
        }

        LogUtil.i(TAG, "startThread ", " width:", mWidth, " height:", mHeight, " framerate:", mFrameRate);
        Log.d(TAG, "support pixelFmt " + getSupportPixelFmt());
        if (isSupportH264()) {
            List<Parameter.PixelSize> pixelSize = getSupportPixelSize(Parameter.PIXFMT_H264);
            List<Integer> frameRate = getSupportFrameRate(Parameter.PIXFMT_H264);
            LogUtil.d(TAG, "support Parameter.PIXFMT_H264 \n support pixel size", pixelSize, "\n frame rate ", frameRate);
        }
        if (isSupportH265()) {
            List<Parameter.PixelSize> pixelSize = getSupportPixelSize(Parameter.PIXFMT_H265);
            List<Integer> frameRate = getSupportFrameRate(Parameter.PIXFMT_H265);
            LogUtil.d(TAG, "support Parameter.PIXFMT_H265 \n support pixel size", pixelSize, "\n frame rate ", frameRate);
        }

        // Hands the start result from the worker to the caller: each side blocks in exchange until
        // the other arrives, and the caller receives the worker's value.
        final Exchanger<Boolean> result = new Exchanger<>();
        // Set before the thread starts so the read loop's condition already holds when the worker
        // reaches it.
        mIsRuning.set(true);
        mEncoderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Two slots for hasValidCamera to fill; if no valid camera is found, the worker
                // reports false and exits without opening the device.
                int[] channelNumbers = new int[2];
                if (!hasValidCamera(channelNumbers)) {
                    ThreadUtils.exchange(result, false);
                    return;
                }
                Parameter.PixelSize size = new Parameter.PixelSize();
                size.width = mWidth;
                size.height = mHeight;
                // All configuration and opening happens under the lock. Mime types other than avc
                // or hevc leave pixfmt unset and still configure the remaining parameters.
                synchronized(lock) {
                    if(mMimeType.equals("video/avc")){
                        vhdVideoDevice.setParameter("pixfmt", Parameter.PIXFMT_H264);
                    }else if(mMimeType.equals("video/hevc")){
                        vhdVideoDevice.setParameter("pixfmt", Parameter.PIXFMT_H265);
                    }
                    vhdVideoDevice.setParameter("size", size);
                    vhdVideoDevice.setParameter("framerate", mFrameRate);
                    vhdVideoDevice.setParameter("profile", mProfile);
                    vhdVideoDevice.setParameter("rate control mode", mRateControlMode);
                    vhdVideoDevice.setParameter("bitrate", mBitrate);
                    vhdVideoDevice.setParameter("i-frame peroid", mIFramePeroid);
                    if (vhdVideoDevice.openDevice() < 0) {
                        LogUtil.e(TAG, "native_open error");
                        ThreadUtils.exchange(result, false);
                        return;
                    }

                    // A failed capture start closes and drops the device, so a later start finds
                    // no device and returns false.
                    if (vhdVideoDevice.startCapture() < 0) {
                        vhdVideoDevice.stopCapture();
                        vhdVideoDevice.closeDevice();
                        vhdVideoDevice = null;
                        LogUtil.e(TAG, "native_startCapture error");
                        ThreadUtils.exchange(result, false);
                        return;
                    }
                }

                // Success is reported only after capture has started, so the caller's start
                // returns true only for a device that is already capturing.
                ThreadUtils.exchange(result, true);
                LogUtil.i(TAG, "start ====>");
                while (mIsRuning.get()) {
                    LogUtil.v(TAG, "mFrameQueueOut get size:", mFrameQueueOut.size(), " mFrameQueueInner get size:", mFrameQueueInner.size());
                    byte[] data = vhdVideoDevice.readByteData();
                    // A stop can arrive while the read is in progress; this check drops that last
                    // frame instead of queueing it after the stop.
                    if (!mIsRuning.get()) {
                        break;
                    }
                    if (data != null && data.length > 0) {
                        // Until an SPS frame arrives, each frame is dropped and a key frame is
                        // requested, so consumers always begin with a stream they can decode.
                        if(!recSPSFrame) {
                            if(isSPSFrame(data)){
                                recSPSFrame = true;
                                LogUtil.v(TAG, "CameraEncoderv2 capture rec first i frame");
                            }else{
                                forceIFrameRequest();
                                LogUtil.v(TAG, "CameraEncoderv2 capture has no i frame");
                                continue;
                            }
                        }

                        final long curReadTime = System.currentTimeMillis();
                        if(mLastReadTime != 0){
                            final long delta = curReadTime - mLastReadTime;
                            // Expected spacing is 10 to 50 ms: at 30 fps reads arrive about 33 ms
                            // apart and log nothing, while a 60 ms gap or a 5 ms burst logs a
                            // warning.
                            if(delta > 50 || delta < 10) {
                                LogUtil.w(TAG, " read frame elapsed:", delta, " length:", data.length);
                            }
                        }
                        mLastReadTime = curReadTime;

                        mBitrateStat.calBitrate(data.length);
                        dumpFile(data);
                        LogUtil.v(TAG, "bitrate:" , mBitrateStat.getBitrate(), " minBitrate: " , mBitrateStat.getMinBitrate() , " maxBitrate:" , mBitrateStat.getMaxBitrate());
                        FrameData frame = new FrameData();
                        // The timestamp is the time the frame was read on this thread, not a time
                        // taken from the device.
                        frame.mTimestamp = System.currentTimeMillis();
                        frame.mData = data;

                        // With smoothing on, frames go only to the internal queue for the smooth
                        // thread; otherwise this thread delivers directly and the listener is not
                        // used.
                        if(mEnableSmooth) {
                            if (!mFrameQueueInner.offer(frame)) {
                                LogUtil.w(TAG, "mFrameQueueInner offer fail, size:", mFrameQueueInner.size());
                            }else{
                                LogUtil.v(TAG, "mFrameQueueInner put size:", mFrameQueueInner.size());
                            }
                        }else {
                            if (!mFrameQueueOut.offer(frame)) {
                                LogUtil.w(TAG, "mFrameQueueOut offer fail, size:", mFrameQueueOut.size());
                            }else{
                                LogUtil.v(TAG, "mFrameQueueOut put size:", mFrameQueueOut.size());
                            }
                            if (mFrameQueueOutClone != null) {
                                FrameData frameClone = new FrameData();
                                frameClone.mTimestamp = frame.mTimestamp;
                                frameClone.mData = new byte[frame.mData.length];
                                System.arraycopy(frame.mData, 0, frameClone.mData, 0, frame.mData.length);
                                if (!mFrameQueueOutClone.offer(frameClone)) {
                                    LogUtil.w(TAG, "mFrameQueueOutClone offer fail, size:", mFrameQueueOutClone.size());
                                }else{
                                    LogUtil.v(TAG, "mFrameQueueOutClone put size:", mFrameQueueOutClone.size());
                                }
                            }
                        }
                    } else {
                        LogUtil.w(TAG, "read data error");
                    }
                }
                LogUtil.i(TAG, "end loop ====>");
                // Cleanup runs under the lock so a concurrent OSD or PTZ call never uses a device
                // that is being closed.
                synchronized(lock){
                    if(vhdVideoDevice != null) {
                        vhdVideoDevice.stopCapture();
                        vhdVideoDevice.closeDevice();
                        vhdVideoDevice = null;
                    }
                }
                // The dump stream is closed here on the encoder thread, after the loop has stopped
                // writing to it.
                if(mDumpOutputStream != null){
                    FileWriter.closeFile(mDumpOutputStream);
                    mDumpOutputStream = null;
                }
            }
        });
        mEncoderThread.setName("vhd_camera_encoder2");
        mEncoderThread.start();

        // The caller offers false but keeps the worker's value, so the result reflects the
        // worker's actual outcome.
        boolean ret = ThreadUtils.exchange(result, false);
        // Writes the result back so that after a failed start the running flag is false and the
        // bitrate getters return 0.
        mIsRuning.set(ret);
        LogUtil.i(TAG, "startThread end ====> ret " + ret);
        return ret;
    }

    private void stopEncoderThread(){
        // Clearing the flag ends the read loop at its next check. The join waits at most 500 ms,
        // so a thread still blocked in a read keeps running and does its own cleanup later.
        mIsRuning.set(false);
        try {
            if(mEncoderThread != null) {
                mEncoderThread.join(500);
            }else{
                // With no encoder thread there is nothing to close the device, so the reference is
                // dropped here.
                vhdVideoDevice = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mEncoderThread = null;
        if(mFrameQueueOut != null){
            // Only the output queue is cleared; frames left in the internal and clone queues stay
            // where they are.
            mFrameQueueOut.clear();
        }

        // Resetting these makes the next run's first dumpFile call start a new dump window.
        mDumpStart = false;
        mDumpStartTime = 0;

        LogUtil.i(TAG, "stopThread end ====>");
    }

    private void startSmoothThread(){
        LogUtil.i(TAG, "startSmoothThread ");
        mIsSmoothThreadRuning = true;
        // Each loop takes at most one frame and then sleeps 10 ms, which spaces out bursts and
        // caps delivery at about 100 frames per second. For example, three frames read together
        // leave roughly 10 ms apart.
        mSmoothThread = new Thread(new Runnable(){
            @Override
            public void run() {
                LogUtil.i(TAG, "start ====>");
                while(mIsSmoothThreadRuning){
                    LogUtil.v(TAG, "mFrameQueueInner get size:", mFrameQueueInner.size());
                    FrameData frame = mFrameQueueInner.poll();
                    if(frame != null) {
                        final long currentTime = System.currentTimeMillis();
                        if(mLastSmoothTime != 0){
                            final long delta = currentTime - mLastSmoothTime;
                            LogUtil.v(TAG, "smooth elapsed:", delta, " length:", frame.mData.length);
                        }
                        mLastSmoothTime = currentTime;

                        // When a listener is set, frames go only to it and never to the output or
                        // clone queues.
                        if(mOnCameraH264Listener != null){
                            mOnCameraH264Listener.onH264DataCallBack(frame);
                        }else {
                            if (!mFrameQueueOut.offer(frame)) {
                                LogUtil.w(TAG, "mFrameQueueOut offer fail, size:",  mFrameQueueOut.size());
                            }else{
                                LogUtil.v(TAG, "mFrameQueueOut put size:", mFrameQueueOut.size());
                            }
                            // Same copy rule as the direct path: the clone queue gets its own byte
                            // array, never the one sent to the output queue.
                            if(mFrameQueueOutClone != null){
                                FrameData frameClone = new FrameData();
                                frameClone.mTimestamp = frame.mTimestamp;
                                frameClone.mData = new byte[frame.mData.length];
                                System.arraycopy(frame.mData, 0, frameClone.mData, 0, frame.mData.length);
                                if (!mFrameQueueOutClone.offer(frameClone)) {
                                    LogUtil.w(TAG, "mFrameQueueOutClone offer fail, size:",  mFrameQueueOutClone.size());
                                }else{
                                    LogUtil.v(TAG, "mFrameQueueOutClone put size:", mFrameQueueOutClone.size());
                                }
                            }

                        }
                    }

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

    private void stopSmoothThread(){
        // Clearing the volatile flag ends the loop within about one 10 ms sleep; the join waits at
        // most 500 ms.
        mIsSmoothThreadRuning = false;
        try {
            if(mSmoothThread != null) {
                mSmoothThread.join(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mSmoothThread = null;
        LogUtil.i(TAG, "stopSmoothThread end ====>");
    }

    protected boolean isSPSFrame(byte[] frame){
        // Checks the NAL byte that follows the start-code marker, so the frame must be longer than
        // marker0. The first argument tells the helper whether to use H.264 or H.265 rules, and
        // any other mime type never counts as an SPS frame.
        switch (mMimeType) {
            case "video/avc":
                return VHDCameraUtil.isSPS(true, frame[VHDCameraUtil.marker0.length]);
            case "video/hevc":
                return VHDCameraUtil.isSPS(false, frame[VHDCameraUtil.marker0.length]);
            default:
                return false;
        }
    }
}
