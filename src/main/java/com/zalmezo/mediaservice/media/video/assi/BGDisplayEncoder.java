/*
 * Stands in as both capture and encoder for the media service, but gets its video from the
 * VHDDisplay background display instead of a camera. startEncode turns on AP mode on a
 * VHDDisplayBG, waits, and starts the display with this object as its state listener.
 * onPrepareSuccess then starts one worker thread, and onVideoStart and onVideoStop switch that
 * thread between two modes. In one it forwards encoded frames from the display encoder's output
 * queue. In the other it makes placeholder H.264 frames at the frame rate. Each frame is copied
 * into every registered output queue under the lock on this, which also guards the queue list and
 * the display encoder's queues.
 */
package com.zalmezo.mediaservice.media.video.assi;

import android.media.MediaFormat;
import android.os.Handler;

import com.zalmezo.base.video.FrameData;
import com.zalmezo.display.IDisplayEncoder;
import com.zalmezo.display.IDisplayRecorder;
import com.zalmezo.display.IVHDDisplay;
import com.zalmezo.display.OnMediaStateChangeListener;
import com.zalmezo.display.VHDDisplay;
import com.zalmezo.display.vhddisplay.VHDDisplayBG;
import com.zalmezo.media.VHDCallback;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.ICaptureInternal;
import com.zalmezo.mediaservice.media.video.IEncoderInternal;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可接收前台显示音视频的editor
 */

public class BGDisplayEncoder implements ICaptureInternal, IEncoderInternal, OnMediaStateChangeListener {

    /**
     * Taken from the runtime class, so a subclass logs under its own name; the worker thread is
     * named with it too.
     */
    String TAG = getClass().getSimpleName();

    private String mMimeType;
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    /**
     * These defaults never survive, because the only constructor assigns all four fields.
     */
    private int mProfile = 1;
    private int mRateControlMode = 2;
    private int mBitrate = 1920000;
    private int mIFramePeroid = 300;
    private String mDeviceName;
    /**
     * Consumer queues that get a copy of every frame; only read or changed while holding the lock
     * on this.
     */
    private List<Queue<FrameDatav2>> mOutputQueues;
    private OnEncoderStateChangeListener mOnEncoderStateChangeListener;
    /**
     * Guards startEncode against a repeated start and keeps the worker loop running; cleared by
     * stopEncode and onPrepareFailed.
     */
    private AtomicBoolean mIsRunning;
    /**
     * True from onVideoStart to onVideoStop; picks forwarding of encoder frames or placeholder
     * frames in the worker, and where forceIFrame sends its request.
     */
    private AtomicBoolean mIsPushing;
    IDisplayEncoder mDisplayEncoder;
    /**
     * Buffers given back to the display encoder after use; null until onVideoStart assigns both
     * queues.
     */
    private LinkedBlockingQueue<FrameData> mInputQueueClean;
    /**
     * Encoded frames produced by the display encoder, taken one at a time by the worker while
     * pushing.
     */
    private LinkedBlockingQueue<FrameData> mInputQueueDirty;
    /**
     * Starts true, so the first placeholder frame is the I-frame variant.
     */
    private AtomicBoolean mIsNeedIFrame;
    private Thread mThread;
    /**
     * Filled only by updateSPSPPS.
     */
    private byte[] sps;
    private byte[] pps;

    /**
     * Stores settings only; bAudio and audioChannelCount are not kept, and no display work starts
     * until startEncode.
     */
    public BGDisplayEncoder(String deviceName, String mimeType, int width, int height,
                            int frameRate, int profile, int bitrate, int rateControlMode,
                            int iFramePeroid, boolean bAudio, int audioChannelCount, OnEncoderStateChangeListener onEncoderStateChangeListener) {
        mDeviceName = deviceName;
        mMimeType = mimeType;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mProfile = profile;
        mBitrate = bitrate;
        mRateControlMode = rateControlMode;
        mIFramePeroid = iFramePeroid;
        mOnEncoderStateChangeListener = onEncoderStateChangeListener;
        mIsRunning = new AtomicBoolean(false);
        mIsPushing = new AtomicBoolean(false);
        mIsNeedIFrame = new AtomicBoolean(true);
        mOutputQueues = new ArrayList<>();
    }

    @Override
    public boolean startEncode() {
        LogUtil.i(TAG, "startEncode() called");
        // A second start while running returns false and leaves the display untouched.
        if (mIsRunning.get()) {
            LogUtil.w(TAG, "startEncode() called repeat");
            return false;
        }
        // Set before the checks; every failure branch clears it again, so the return value at the
        // end reports whether the AP enable succeeded.
        mIsRunning.set(true);
        IVHDDisplay iVhdDisplay = VHDDisplay.getInstance().getVhdDisplay();
        // Only a VHDDisplayBG can be put in AP mode; any other display type fails the start.
        if (iVhdDisplay instanceof VHDDisplayBG) {
            VHDDisplayBG vhdDisplayBG = (VHDDisplayBG) iVhdDisplay;
            if (vhdDisplayBG.setApEnable(true)) {

                try {
                    // Blocks the caller for 1200 ms after enabling AP before starting the display;
                    // if interrupted, the start still goes ahead.
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Hands this object to the display as its OnMediaStateChangeListener.
                VHDDisplay.getInstance().start(this);
                LogUtil.d(TAG, "set ap enable success");
            } else {
                mIsRunning.set(false);
                LogUtil.e(TAG, "set ap enable fail");
            }
        } else {
            mIsRunning.set(false);
            LogUtil.e(TAG, "set ap enable fail");
        }
        return mIsRunning.get();
    }

    @Override
    public void stopEncode() {
        LogUtil.i(TAG, "stopEncode() called");
        // The display encoder session is closed by name before the display itself is stopped.
        if (mDisplayEncoder != null) {
            VHDDisplay.getInstance().close(mDisplayEncoder.getName());
        }
        VHDDisplay.getInstance().stop();
        // Clearing the flag ends the worker loop; the interrupt wakes it from take() or sleep, and
        // join waits at most 300 ms. mThread is reset only if join returns normally, and a
        // non-null mThread makes onPrepareSuccess refuse to start a new worker.
        mIsRunning.set(false);
        if (mThread != null) {
            try {
                mThread.interrupt();
                mThread.join(300);
                mThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        VHDDisplay.getInstance().getVhdDisplay();
        // The listener hears of the stop only after the worker has been told to end.
        if (mOnEncoderStateChangeListener != null) {
            mOnEncoderStateChangeListener.onEncoderStop(this);
        }
    }

    @Override
    public void forceIFrame() {
        LogUtil.i(TAG, "forceIFrame() called");
        // While pushing, the key frame request goes straight to the display encoder, and is
        // skipped if none is attached. Otherwise the worker's next placeholder frame is the
        // I-frame.
        if (mIsPushing.get()) {
            if (mDisplayEncoder != null) {
                VHDDisplay.getInstance().forceKeyFrame(mDisplayEncoder.getName());
            }
        } else {
            mIsNeedIFrame.set(true);
        }
    }

    @Override
    public void updateResolution(int width, int height) {
        // Stores the size and resends the whole parameter set at once.
        mWidth = width;
        mHeight = height;
        updateParameter();
    }

    /**
     * Sends every setting in one map, but only once a display encoder is attached. Values changed
     * earlier are just stored, and onVideoStart sends them later.
     */
    protected void updateParameter() {
        LogUtil.d(TAG, "updateParameter() called mWidth -> ", mWidth, ", mHeight -> ", mHeight, ", mFrameRate -> ", mFrameRate, ", mIFramePeroid -> ", mIFramePeroid, ", mRateControlMode -> ", mRateControlMode, ", mBitrate -> ", mBitrate);
        if (mDisplayEncoder != null) {
            Map<String, Integer> params = new HashMap<>();
            params.put("width", mWidth);
            params.put("height", mHeight);
            params.put("framerate", mFrameRate);
            // Sent in seconds; VHDDisplayBG.updateParams scales it by the frame rate.
            params.put("i-frame peroid", mIFramePeroid);
            // Always sent as 1; mRateControlMode is only logged here.
            params.put("rate control mode", 1);
            // Integer division into thousands, e.g. 1920000 becomes 1920; any bitrate below 1000
            // is sent as 0.
            params.put("bitrate", mBitrate / 1000);
            VHDDisplay.getInstance().updateParams(mDisplayEncoder.getName(), params);
        }
    }

    @Override
    public void updateParameter(String key, int value) {
        LogUtil.i(TAG, "updateParameter() called with: key = [", key, "], value = [", value, "]");
        // Profile and level are logged and ignored, and unknown keys fall through silently. Every
        // key still ends in a full resend of the stored values.
        switch (key) {
            case MediaFormat.KEY_PROFILE:
                LogUtil.w(TAG, "updateParameter() called with: MediaFormat.KEY_PROFILE not support value = [", value, "]");
                break;
            case MediaFormat.KEY_BIT_RATE:
                mBitrate = value;
                break;
            case MediaFormat.KEY_LEVEL:
                LogUtil.w(TAG, "updateParameter() called with: MediaFormat.KEY_LEVEL not support value = [", value, "]");
                break;
            case MediaFormat.KEY_FRAME_RATE:
                mFrameRate = value;
                break;
            case MediaFormat.KEY_I_FRAME_INTERVAL:
                mIFramePeroid = value;
                break;
            case MediaFormat.KEY_BITRATE_MODE:
                mRateControlMode = value;
                break;
            default:
        }
        updateParameter();
    }

    /**
     * Capture has no work of its own; frames arrive through the display encoder and the worker
     * thread.
     */
    @Override
    public boolean startCapture() {
        return true;
    }

    @Override
    public void stopCapture() {

    }

    @Override
    public boolean isRunning() {
        return mIsRunning.get();
    }

    /**
     * The callback and handler are not stored.
     */
    @Override
    public void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler) {

    }

    @Override
    public void enableOutput(boolean enable, Queue<FrameDatav2> queue) {
        // Same lock the worker holds while copying frames into the queues, so the list never
        // changes mid-iteration. A queue already present is not added twice, and removing an
        // absent one does nothing.
        synchronized (this) {
            if (enable) {
                if (!mOutputQueues.contains(queue)) {
                    mOutputQueues.add(queue);
                }
            } else {
                mOutputQueues.remove(queue);
            }
        }
    }

    @Override
    public void onPrepareStart() {
        LogUtil.i(TAG, "onPrepareStart() called");
    }

    @Override
    public void onPrepareSuccess() {
        LogUtil.i(TAG, "onPrepareSuccess() called");
        // Only one worker may exist; a repeated prepare success is ignored, and the listener is
        // not told again.
        if (mThread != null) {
            LogUtil.w(TAG, "onPrepareSuccess() called with: mThread is not null");
            return;
        }
        if (mOnEncoderStateChangeListener != null) {
            // The listener hears of readiness before the worker starts, so early output requests
            // queue up before the first frame.
            mOnEncoderStateChangeListener.onEncoderReady(this);
        }
        mThread = new Thread() {
            @Override
            public void run() {
                LogUtil.i(TAG, "start loop ====>");
                // One sequence id per frame, shared by all its copies.
                int nalSeq = 0;
                while (mIsRunning.get()) {

                    FrameData frame = null;
                    LogUtil.d(TAG, " get a frame mOutputQueues.size() -> ", mOutputQueues.size(), ", mIsPushing.get() -> ", mIsPushing.get());
                    if (mIsPushing.get()) {
                        try {
                            // take() waits while the lock on this is held, so enableOutput and
                            // onVideoStart wait until a frame arrives or the thread is
                            // interrupted.
                            synchronized (BGDisplayEncoder.this) {
                                if (mInputQueueDirty != null)
                                    frame = mInputQueueDirty.take();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Null when no queue is attached yet or take() was interrupted; the loop
                        // then re-checks mIsRunning.
                        if (frame == null) continue;
                    } else {
                        // 未推流时按帧率输出占位帧
                        long sleepTime = mFrameRate == 0 ? 33 : 1000 / mFrameRate;
                        // Frame interval in ms: 30 fps gives 1000 / 30 = 33; 0 fps falls back to
                        // 33 to avoid dividing by zero.
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // One I-frame after each request, then P-frames until forceIFrame or
                        // onVideoStop asks again.
                        if (mIsNeedIFrame.get()) {
                            frame = new FrameDatav2();
                            frame.mTimestamp = System.currentTimeMillis();
                            // Refers to the shared static array; the per-queue copies below keep
                            // consumers from sharing it.
                            frame.mData = FakeFrameProvider.H264IFrame;
                            frame.len = frame.mData.length;
                            mIsNeedIFrame.set(false);
                        } else {
                            frame = new FrameDatav2();
                            frame.mTimestamp = System.currentTimeMillis();
                            frame.mData = FakeFrameProvider.H264PFrame;
                            frame.len = frame.mData.length;
                        }
                    }
                    synchronized (BGDisplayEncoder.this) {
                        // Each queue gets its own FrameDatav2 and data copy, so one consumer
                        // changing or keeping a buffer cannot affect another.
                        for (int i = 0; i < mOutputQueues.size(); i++) {
                            FrameDatav2 nal = new FrameDatav2();
                            nal.mTimestamp = frame.mTimestamp;
                            nal.mData = new byte[frame.len];
                            nal.len = frame.len;
                            // Placeholder frames are always labelled 1280x720. Forwarded frames
                            // carry the current mWidth and mHeight, which updateResolution and
                            // onParamChange change.
                            nal.mWidth = mIsPushing.get() ? mWidth : 1280;
                            nal.mHeight = mIsPushing.get() ? mHeight : 720;
                            nal.seqId = nalSeq;
                            System.arraycopy(frame.mData, 0, nal.mData, 0, frame.len);
                            // offer never blocks; a full queue loses this frame for that consumer
                            // only, and the rest still receive it.
                            if (!mOutputQueues.get(i).offer(nal)) {
                                LogUtil.w(TAG, "mOutputQueues.get(i) offer fail, size:", String.valueOf(mOutputQueues.get(i).size()));
                                // The byte right after the marker0 start code is the NAL header
                                // that the type checks read; the length check keeps that index
                                // inside the array.
                                if (frame.mData != null && frame.mData.length > VHDCameraUtil.marker0.length) {
                                    LogUtil.w(TAG, "drop frame is sps -> ", VHDCameraUtil.isSPS(true, frame.mData[VHDCameraUtil.marker0.length]));
                                    LogUtil.w(TAG, "drop frame is pps -> ", VHDCameraUtil.isPPS(true, frame.mData[VHDCameraUtil.marker0.length]));
                                    LogUtil.w(TAG, "drop frame is i frame -> ", VHDCameraUtil.isIDR(true, frame.mData[VHDCameraUtil.marker0.length]));
                                }
                            } else {
                                LogUtil.d(TAG, "mOutputQueues.get(i) put size:", String.valueOf(mOutputQueues.get(i).size()));
                            }
                        }
                        // 推流时把帧缓冲归还给编码器
                        if (mIsPushing.get() && mInputQueueClean != null && frame.mData != null && frame.mData.length == 6220800) {
                            // Only buffers of exactly 6220800 bytes go back to the clean queue;
                            // any other forwarded frame is not returned.
                            mInputQueueClean.offer(frame);
                        }
                        // Resets when the increment reaches Integer.MAX_VALUE, so ids run from 0
                        // to MAX_VALUE - 1 and never go negative.
                        if (++nalSeq >= Integer.MAX_VALUE) {
                            nalSeq = 0;
                        }
                    }
                }
                LogUtil.i(TAG, "end loop ====>");
            }
        };
        mThread.setName(TAG);
        mThread.start();
    }

    /**
     * Reads the NAL type byte after the marker0 start code; only AVC is handled, and any other
     * mime type or a too-short array gives false.
     */
    protected boolean isPPS(byte[] data) {
        if (data == null || data.length <= VHDCameraUtil.marker0.length)
            return false;
        switch (mMimeType) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return VHDCameraUtil.isPPS(true, data[VHDCameraUtil.marker0.length]);
        }
        return false;
    }

    protected boolean isSPS(byte[] data) {
        if (data == null || data.length <= VHDCameraUtil.marker0.length)
            return false;
        switch (mMimeType) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return VHDCameraUtil.isSPS(true, data[VHDCameraUtil.marker0.length]);
        }
        return false;
    }

    protected boolean isIFrame(byte[] data) {
        if (data == null || data.length <= VHDCameraUtil.marker0.length)
            return false;
        switch (mMimeType) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return VHDCameraUtil.isIDR(true, data[VHDCameraUtil.marker0.length]);
        }
        return false;
    }

    /**
     * Splits an AVC buffer, which must begin with a start code, at each marker0 match and saves
     * any segment whose NAL type is SPS or PPS. Searching from start + 2 skips the marker at start
     * itself. For example, [marker SPS][marker PPS][marker IDR] stores the first two segments; the
     * last one, handled after the loop, is not saved.
     */
    protected void updateSPSPPS(FrameData frame) {
        byte[] data = frame.mData;
        int start = 0;
        int index = 0;
        int len = frame.len;
        while (true) {
            index = VHDCameraUtil.KMPMatch(VHDCameraUtil.marker0, data, start + 2);
            if (index < 0) break;
            if (VHDCameraUtil.isSPS(true, data[start + VHDCameraUtil.marker0.length])) {
                sps = new byte[index - start];
                System.arraycopy(data, start, sps, 0, index - start);
                LogUtil.d(TAG, "restore sps complete");
            } else if (VHDCameraUtil.isPPS(true, data[start + VHDCameraUtil.marker0.length])) {
                pps = new byte[index - start];
                System.arraycopy(data, start, pps, 0, index - start);
                LogUtil.d(TAG, "restore pps complete");
            }
            start = index;
            // Bytes left from the current start code to the end of the frame.
            len = frame.len - index;
        }
        if (len > 0) {
            if (VHDCameraUtil.isSPS(true, data[start + VHDCameraUtil.marker0.length])) {
                sps = new byte[frame.len - start];
                System.arraycopy(data, start, sps, 0, frame.len - start);
                LogUtil.d(TAG, "restore sps complete");
            } else if (VHDCameraUtil.isPPS(true, data[start + VHDCameraUtil.marker0.length])) {
                pps = new byte[frame.len - start];
                System.arraycopy(data, start, pps, 0, frame.len - start);
                LogUtil.d(TAG, "restore pps complete");
            }
        }
    }

    @Override
    public void onPrepareFailed(int reason, String msg) {
        LogUtil.i(TAG, "onPrepareFailed() called with: code = [", reason, "], error = [", msg, "]");
        // Clears the running flag after a failed prepare; no worker is started.
        mIsRunning.set(false);
    }

    @Override
    public void onVideoStart(IDisplayEncoder encoder) {
        LogUtil.i(TAG, "onVideoStart() called with: encoder = [", encoder, "]");
        // Encoder and both of its queues change together under the lock, so the worker never reads
        // a queue from one encoder alongside another.
        synchronized (BGDisplayEncoder.this) {
            mDisplayEncoder = encoder;
            mInputQueueClean = mDisplayEncoder.getFrameQueueIn();
            mInputQueueDirty = mDisplayEncoder.getFrameQueueOut();
        }
        // Set after the queues are in place, so the worker's next pass switches to forwarding from
        // the new output queue.
        mIsPushing.set(true);
        // Sends the settings stored so far to the newly attached encoder.
        updateParameter();
    }

    @Override
    public void onVideoStop(IDisplayEncoder encoder) {
        LogUtil.i(TAG, "onVideoStop() called with: encoder = [", encoder, "]");
        // Back to placeholders, starting with an I-frame; the interrupt wakes a worker blocked in
        // take() so it switches at once.
        mIsPushing.set(false);
        mIsNeedIFrame.set(true);
        mThread.interrupt();
    }

    @Override
    public void onAudioSart(IDisplayRecorder recorder) {
        LogUtil.i(TAG, "onAudioSart() called with: recorder = [", recorder, "]");
    }

    @Override
    public void onAudioStop(IDisplayRecorder recorder) {
        LogUtil.i(TAG, "onAudioStop() called with: recorder = [", recorder, "]");
    }

    @Override
    public void onParamChange(int eventType, String state, Map<String, String> params) {
        LogUtil.i(TAG, "onParamChange() called with: what = [", eventType, "], name = [", state, "], params = [", params, "]");
        switch (eventType) {
            // Only a resolution change is handled. If width parses but height does not, only mWidth
            // changes. The new size is not sent to the encoder here and shows up only in the
            // labels on later frames.
            case VIDEO_RESOLUTION_CHANGE:
                try {
                    // A missing key gives null, which parseInt rejects; the exception is caught,
                    // so a failed parse leaves that dimension unchanged.
                    mWidth = Integer.parseInt(params.get("width"));
                    mHeight = Integer.parseInt(params.get("height"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
