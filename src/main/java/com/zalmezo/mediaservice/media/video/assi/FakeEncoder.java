/*
 * Emits prebuilt encoded frames on a background thread at the configured frame rate, copying the
 * bytes from getIFrame or getPFrame into a new FrameDatav2 for every registered output queue.
 * enableOutput and the loop share mOutputQueues under this instance's lock. mIsIFrame is a
 * one-shot request: it starts set, forceIFrame or the period check sets it, and the loop consumes
 * it once per pass. Callers register queues with enableOutput, call startEncode to spawn the
 * thread, and call stopEncode to clear mIsRunning and wait briefly for the loop to end. The
 * capture methods and the resolution and callback setters do nothing.
 */
package com.zalmezo.mediaservice.media.video.assi;

import android.media.MediaFormat;
import android.os.Handler;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.ICaptureInternal;
import com.zalmezo.mediaservice.media.video.IEncoderInternal;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class FakeEncoder implements IEncoderInternal, ICaptureInternal {
    private String   TAG           = this.getClass().getSimpleName();
    private volatile Thread mThread;
    private String   mMimeType     = "video/avc";
    private int      mWidth        = 1280;
    private int      mHeight       = 720;
    private int      mFrameRate    = 30;
    private int      mProfile      = 1;
    private int      mRateControlMode     = 2;
    private int      mBitrate      = 1024000;
    /**
     * Period in seconds. The loop multiplies it by 1000, so the default 300 requests an I-frame
     * once 300000 ms have passed since the last one was built.
     */
    private int      mIFramePeroid = 300;
    private AtomicBoolean mIsRunning;
    /**
     * Starts true so the first pass builds from getIFrame. The loop clears it with getAndSet on
     * every pass.
     */
    protected AtomicBoolean mIsIFrame;      // 是否是IFrame
    /**
     * Consumers registered through enableOutput. The encode thread reads the list and enableOutput
     * changes it, both only while holding this instance's lock.
     */
    private List<Queue<FrameDatav2>> mOutputQueues;    // 创建多个缓存区
    private LinkedBlockingQueue<FrameDatav2> mInputQueue; // 输入队列

    protected IEncoderInternal.OnEncoderStateChangeListener mOnEncoderStateChangeListener;

    public FakeEncoder(String mimeType, int width, int height, int framerate, int profile, int bitrate,
            int rateControlMode, int iFramePeriod, IEncoderInternal.OnEncoderStateChangeListener onEncoderStateChangeListener) {
        mMimeType  = mimeType;
        mWidth = width;
        mHeight   = height;
        // A zero rate falls back to 30 because the loop divides 1000 by it.
        mFrameRate = (framerate == 0) ? 30 : framerate;
        mProfile = profile;
        mBitrate = bitrate;
        mRateControlMode = rateControlMode;
        // A zero period falls back to 300 seconds.
        mIFramePeroid = (iFramePeriod == 0) ? 300 : iFramePeriod;
        mOnEncoderStateChangeListener = onEncoderStateChangeListener;
        mIsRunning = new AtomicBoolean(false);
        mIsIFrame = new AtomicBoolean(true);
        mOutputQueues = new ArrayList<>();    // 创建多个缓存区
    }

    /**
     * Ignored, so frames keep the width and height given to the constructor.
     */
    @Override
    public void updateResolution(int width, int height) { }

    @Override
    public void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler){}

    @Override
    public boolean startEncode() {
        LogUtil.i(TAG, "startEncode() called start, mFrameRate -> " , mFrameRate, ", mIFramePeroid ->", mIFramePeroid);

        if (mIsRunning.get()) {
            LogUtil.w(TAG, "startEncode() called repeat");
            return false;
        }

        mIsRunning.set(true);
        mThread = new Thread() {
            @Override
            public void run() {
                LogUtil.i(TAG, "start loop ====>");
                int seqDecNo = 0;
                long frameTimeInterval = 0;         // 单位毫秒
                long iFrameTimeInterval = 0;        // 单位毫秒
                long lastIFrameTime = 0;
                // A thread that a later startEncode has replaced ends as well.
                while (mIsRunning.get() && mThread == this) {
                    // Recomputed every pass so a rate set by updateParameter applies to the next
                    // frame. Integer division means 30 fps sleeps 33 ms per pass.
                    frameTimeInterval  = 1000/mFrameRate;
                    iFrameTimeInterval = mIFramePeroid * 1000;
                    // Taken once per pass, so a request made during the pass applies to the next.
                    boolean iFrame = mIsIFrame.getAndSet(false);
                    synchronized (FakeEncoder.this) {
                        // 输出
                        for(Queue<FrameDatav2> queue : mOutputQueues) {
                            // A queue already holding 16 frames gets nothing this pass, so a slow
                            // consumer loses frames rather than growing without bound. seqId still
                            // advances, which leaves a gap in that queue's sequence.
                            if (queue.size() >= 16) {
                                continue;
                            }

                            byte[] encodedFakeDadta;
                            if (iFrame) {
                                // Each queue gets its own copy, so no consumer holds or changes
                                // the array returned by getIFrame.
                                encodedFakeDadta = new byte[getIFrame().length];
                                System.arraycopy(getIFrame(), 0, encodedFakeDadta, 0, encodedFakeDadta.length);
                                // lastIFrameTime moves only when an I-frame is actually built. If
                                // no queue is registered or every queue is full, it stays put, and
                                // the period check after this pass requests the I-frame again.
                                lastIFrameTime = System.currentTimeMillis();
                            } else {
                                encodedFakeDadta = new byte[getPFrame().length];
                                System.arraycopy(getPFrame(), 0, encodedFakeDadta, 0, encodedFakeDadta.length);
                            }

                            FrameDatav2 fakeFrameData = new FrameDatav2();
                            fakeFrameData.mTimestamp = System.currentTimeMillis();
                            fakeFrameData.mData = encodedFakeDadta;
                            fakeFrameData.len = encodedFakeDadta.length;
                            fakeFrameData.mWidth = mWidth;
                            fakeFrameData.mHeight = mHeight;
                            // Every queue gets the same seqId within one pass.
                            fakeFrameData.seqId = seqDecNo;
                            // offer can still fail on a queue bounded below 16. The frame is then
                            // dropped, and the log shows whether VHDCameraUtil classifies it as
                            // SPS, PPS or IDR.
                            if (!queue.offer(fakeFrameData)) {
                                LogUtil.w(TAG, "mOutputQueues.get(i) offer fail, size:", String.valueOf(queue.size()));

                                if (fakeFrameData.mData != null
                                        && fakeFrameData.mData.length > VHDCameraUtil.marker0.length) {
                                    LogUtil.w(TAG, "drop frame is sps -> ", VHDCameraUtil.isSPS(true, fakeFrameData.mData[VHDCameraUtil.marker0.length]));
                                    LogUtil.w(TAG, "drop frame is pps -> ", VHDCameraUtil.isPPS(true, fakeFrameData.mData[VHDCameraUtil.marker0.length]));
                                    LogUtil.w(TAG, "drop frame is i frame -> ", VHDCameraUtil.isIDR(true, fakeFrameData.mData[VHDCameraUtil.marker0.length]));
                                }

                            } else {
                               LogUtil.d(TAG, "mOutputQueues.get(i) put size:", String.valueOf(queue.size()));
                            }
                        }
                    }

                    // Seq计数
                    if (++seqDecNo >= Integer.MAX_VALUE) {
                        seqDecNo = 0;
                    }

                    // 模拟1000 / mFrameRate时间间隔
                    try {
                        // An interrupt is only printed. The loop keeps running until mIsRunning is
                        // cleared or the thread is replaced.
                        Thread.sleep(frameTimeInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // 间隔mIFramePeroid秒，设置成I帧
                    if (System.currentTimeMillis() - lastIFrameTime >= iFrameTimeInterval) {
                        mIsIFrame.set(true);
                    }
                }
                LogUtil.i(TAG, "end loop ====>");
            }
        };
        mThread.setName("FakeEncoder");

        if (mOnEncoderStateChangeListener != null) {
            mOnEncoderStateChangeListener.onEncoderReady(this);
        }

        mThread.start();

        return true;
    }


    @Override
    public boolean startCapture() {
        return true;
    }

    @Override
    public void stopCapture() {

    }

    @Override
    public void stopEncode() {
        LogUtil.d(TAG, "stopEncode() called start ");
        mIsRunning.set(false);
        if (mOnEncoderStateChangeListener != null) {
            mOnEncoderStateChangeListener.onEncoderStop(this);
        }

        if (mThread != null) {
            try {
                mThread.join(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        LogUtil.d(TAG, "stopEncode() called end ");

    }

    @Override
    public void forceIFrame() {
        mIsIFrame.set(true);

    }

    @Override
    public void updateParameter(String key, int value) {
        LogUtil.d(TAG, "updateParameter() called with: key = [" , key , "], value = [" , value , "]");

        // Only KEY_FRAME_RATE is applied, with 0 becoming 30. Other keys are logged and ignored.
        switch (key) {
            case MediaFormat.KEY_FRAME_RATE:
                mFrameRate = value == 0 ? 30 : value;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isRunning() {
        return mIsRunning.get();
    }

    /**
     * Protected so a subclass can supply different frame bytes. The loop copies whatever array
     * this returns each time it is used.
     */
    protected byte[] getIFrame() {
        return FakeFrameProvider.H264IFrame;
    }

    protected byte[] getPFrame() {
        return FakeFrameProvider.H264PFrame;
    }

    @Override
    public void enableOutput(boolean enable, Queue<FrameDatav2> queue) {
        synchronized (FakeEncoder.this) {
            if (enable) {
                if (!mOutputQueues.contains(queue)) {
                    mOutputQueues.add(queue);
                }
            } else {
                mOutputQueues.remove(queue);
            }
        }
    }
}
