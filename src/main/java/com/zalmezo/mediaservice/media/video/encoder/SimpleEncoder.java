/*
 * Runs an Android MediaCodec video encoder that takes raw frames from one queue and hands encoded
 * buffers to any number of registered queues. startEncode creates and starts the codec through
 * startMediaCodec, then starts a worker thread that polls mFrameQueueIn, copies each frame into a
 * codec input buffer and hands the raw frame back through mFrameQueueOut. The same thread then
 * drains the codec and offers a separate copy of each encoded buffer to every queue added with
 * enableOutput. stopEncode clears the running flag, waits briefly for the thread, then stops and
 * releases the codec, so it is meant to follow startEncode. The instance lock guards the
 * output-queue list and the callback fields shared by the worker thread, enableOutput, setCallback
 * and posted callbacks. dumpFile can write encoded bytes to a file, either for a set time or as
 * one SPS, PPS and key frame picked out by updateSPSPPSIFrame.
 */
package com.zalmezo.mediaservice.media.video.encoder;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.zalmezo.base.util.BitrateStat;
import com.zalmezo.base.util.FileWriter;
import com.zalmezo.base.util.FrameElapsedTimeStat;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.base.util.SystemUtils;
import com.zalmezo.media.VHDCallback;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.media.util.YUVUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.IEncoderInternal;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleEncoder implements IEncoderInternal {

    /**
     * The tag comes from the runtime class, so subclasses log under their own name.
     */
    String TAG = getClass().getSimpleName();

    protected MediaCodec mMediaCodec = null;
    protected Thread mEncoderThread = null;
    protected FrameRateStat mFrameRateStat = new FrameRateStat();
    protected FrameElapsedTimeStat mFrameElapsedTimeStat = new FrameElapsedTimeStat();
    protected BitrateStat mBitrateStat = new BitrateStat();
    protected OutputStream mDumpOutputStream = null;
    /**
     * After the one-shot dump has written its SPS, PPS and key frame, dumpFile sets this to -1,
     * and then neither of its write branches matches.
     */
    protected int mDumpDurationMs = 0; // > 0: dump duration in ms, 0: dump SPS/PPS/first I-frame only
    protected boolean mDumpFile = false;
    /**
     * Set on the first dumpFile call that has an open stream; the duration in mDumpDurationMs is
     * measured from mDumpStartTime.
     */
    protected boolean mDumpStart = false;
    protected long mDumpStartTime = 0L;
    /**
     * The first SPS, PPS and IDR units found by updateSPSPPSIFrame, each kept with its start
     * marker; once set, a field is never overwritten.
     */
    private byte[] mSPS = null;
    private byte[] mPPS = null;
    private byte[] mOneIFrame = null;

    protected String mMimeType;
    protected String mCodecName;
    /**
     * Width and height can be replaced by the worker thread when the codec reports a new output
     * format, which also changes the input size check.
     */
    protected int mWidth;
    protected int mHeight;
    protected int mColorFormat;
    protected int mFrameRate;
    protected int mProfile;
    protected int mLevel;
    protected int mBitrateMode;
    protected int mBitrate;
    protected int mIFrameInterval;

    /**
     * mFrameQueueIn supplies raw frames; mFrameQueueOut, which may be null, receives each polled
     * frame back once its bytes are no longer needed.
     */
    protected Queue<FrameDatav2> mFrameQueueIn;
    protected Queue<FrameDatav2> mFrameQueueOut;
    /**
     * The worker loop runs while this is true, and forceIFrame, changeBitrate and the bitrate
     * getters act only while it is true.
     */
    protected AtomicBoolean mIsRuning;


    /**
     * Each queue here gets its own byte copy of every encoded buffer; the list is read and changed
     * only under the instance lock.
     */
    protected List<Queue<FrameDatav2>> mEncodeFrameQueues; // for encoded frame data

    /**
     * When the handler is null, callBack invokes the callback directly on the thread that reports
     * the event.
     */
    private Handler mCallbackHandler;
    private VHDCallback<HashMap<String, Integer>> mapVHDCallback;


    /**
     * Only stores the settings; no codec exists until startEncode, so none of the codec methods
     * act before then.
     */
    public SimpleEncoder(String mime, String codecName, int width, int height, int colorFormat, int fps, int profile, int level,
                         int bitrateMode, int bitrate, int interval,
                         LinkedBlockingQueue<FrameDatav2> encFrameQueueIn, LinkedBlockingQueue<FrameDatav2> encFrameQueueOut, boolean dumpFile, int dumpDuration) {

        mMimeType = mime;
        mCodecName = codecName;
        mWidth = width;
        mHeight = height;
        mColorFormat = colorFormat;
        mFrameRate = fps;
        mProfile = profile;
        mLevel = level;
        mBitrateMode = bitrateMode;
        mBitrate = bitrate;
        mIFrameInterval = interval;
        mFrameQueueIn = encFrameQueueIn;
        mFrameQueueOut = encFrameQueueOut;
        mDumpFile = dumpFile;
        mDumpDurationMs = dumpDuration;
        mIsRuning = new AtomicBoolean(false);
        mEncodeFrameQueues = new ArrayList<>();
    }

    @Override
    public boolean startEncode() {
        if (!startMediaCodec()) {
            return false;
        }

        mIsRuning.set(true);

        mEncoderThread = new Thread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // These are the older buffer arrays, indexed by the values that dequeueInputBuffer
                // and dequeueOutputBuffer return; the output array is fetched again on
                // INFO_OUTPUT_BUFFERS_CHANGED.
                ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

                LogUtil.i(TAG, "start loop ====>");

                // numInputFrames drives the presentation time of each queued frame;
                // numOutputFrames becomes the seqId of encoded frames.
                long numInputFrames = 0L;
                int numOutputFrames = 0;

                while (mIsRuning.get()) {

                    LogUtil.v(TAG, "mFrameQueueIn poll size:", mFrameQueueIn.size());
                    FrameDatav2 frameData = mFrameQueueIn.poll();
                    if (frameData != null && frameData.mData != null) { //队列为空时，poll()方法不会阻塞线程

                        // A frame larger than one 4:2:0 picture is skipped. For example, 1280x720
                        // allows 1280*720*3/2 = 1382400 bytes. A skipped frame is still returned
                        // through mFrameQueueOut.
                        if (frameData.mData.length > mWidth * mHeight * 3 / 2) {
                            if (mFrameQueueOut != null) {
                                mFrameQueueOut.offer(frameData);
                            }
                            continue;
                        }

                        long endTimeFromCaptureInMs = System.currentTimeMillis();
                        LogUtil.v(TAG, "encode elapsed time from capture,", " capture timestamp: ", frameData.mTimestamp, " current timestamp: ",
                                endTimeFromCaptureInMs, " delay: ", (endTimeFromCaptureInMs - frameData.mTimestamp));

                        // Timing starts when a frame is taken and ends at each output buffer, so
                        // one measurement can cover frames that are still inside the codec.
                        mFrameElapsedTimeStat.startTime();

                        // Waits up to 10 ms (10000 µs) for an input buffer. If none is free, the
                        // frame is dropped, but output is still drained below.
                        int inputBufferIndex = mMediaCodec.dequeueInputBuffer(10000);

                        // -1 is MediaCodec.INFO_TRY_AGAIN_LATER, meaning no input buffer was freed
                        // within the timeout.
                        if (inputBufferIndex != -1) {
                            LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex);

                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            ((Buffer) inputBuffer).clear();

                            // On device types 1 and 2, YV12 and NV21 frames are reordered before
                            // copying. The call's result is not kept, so it rewrites
                            // frameData.mData itself, and the frame handed back holds the
                            // reordered bytes.
                            if (1 == SystemUtils.getDeviceType() || 2 == SystemUtils.getDeviceType()) {
                                if (frameData.mImageFormat == ImageFormat.YV12) {
                                    YUVUtil.swapYV12ToI420(frameData.mData, mWidth, mHeight);
                                } else if (frameData.mImageFormat == ImageFormat.NV21) {
                                    YUVUtil.swapNV21ToNV12(frameData.mData, mWidth, mHeight);
                                }
                            }

                            // The earlier size check caps the copy at one 4:2:0 picture; a frame
                            // larger than the codec buffer's capacity would make put throw.
                            inputBuffer.put(frameData.mData, 0, frameData.mData.length);
                            // Presentation time comes from the frame count, not the capture time.
                            // At 30 fps the 46th frame (count 45) gets 45*1000000/30 = 1500000 µs,
                            // whatever its real timing was.
                            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, frameData.mData.length, (numInputFrames * 1000000L) / mFrameRate, 0);
                            numInputFrames++;
                        }

                        // The raw frame goes back only after its bytes are copied into the
                        // codec buffer (or at once when no input buffer was free), so the
                        // receiver may reuse it at once.
                        if (mFrameQueueOut != null) {
                            if (!mFrameQueueOut.offer(frameData)) {
                                LogUtil.w(TAG, "mBufQueueToCamera offer fail, size:", mFrameQueueOut.size());
                            } else {
                                LogUtil.d(TAG, "mBufQueueToCamera offer size:", mFrameQueueOut.size());
                            }
                        }

                        // Output is drained after each polled input frame until the codec has
                        // none ready. While mFrameQueueIn stays empty, no output is collected.
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int outputBufferIndex;
                        long timeoutUs = 10000;
                        // The loop ends only on INFO_TRY_AGAIN_LATER; buffer-changed and
                        // format-changed results keep it draining.
                        do {
                            outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                            // Only the first dequeue waits; the rest take what is already there.
                            timeoutUs = 0;
                            // A non-negative index is a filled buffer. Buffers flagged as codec
                            // config are not filtered, so they are counted in the stats and
                            // delivered like frames.
                            if (outputBufferIndex >= 0) {

                                LogUtil.v(TAG, "dequeueOutputBuffer outputBufferIndex:", outputBufferIndex);

                                mFrameElapsedTimeStat.endTime();

                                mFrameRateStat.calFrameRate();
                                LogUtil.v(TAG, "frame count:", mFrameRateStat.mFrameCount, " interval:", mFrameRateStat.mIntervalSecond, " fps:", mFrameRateStat.getFrameRate());

                                mBitrateStat.calBitrate(bufferInfo.size);

                                // Holding the same lock as enableOutput keeps the queue list from
                                // changing during delivery. With no queues registered, the buffer
                                // is released without being copied.
                                synchronized (SimpleEncoder.this) {
                                    for (Queue<FrameDatav2> q : mEncodeFrameQueues) {

                                        // position and limit mark the valid region of the output
                                        // buffer, so get copies exactly bufferInfo.size bytes
                                        // starting at its offset.
                                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                                        ((Buffer) outputBuffer).position(bufferInfo.offset);
                                        ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);

                                        byte[] data = new byte[bufferInfo.size];
                                        outputBuffer.get(data, 0, bufferInfo.size);

                                        FrameDatav2 frameDataTmp = new FrameDatav2();
                                        // The timestamp is the wall-clock time of dequeue, not the
                                        // codec presentation time.
                                        frameDataTmp.mTimestamp = System.currentTimeMillis();
                                        frameDataTmp.mData = data;
                                        frameDataTmp.len = bufferInfo.size;
                                        frameDataTmp.mWidth = mWidth;
                                        frameDataTmp.mHeight = mHeight;
                                        // Every queue sees the same seqId for a given output
                                        // buffer, so consumers can match copies or spot gaps.
                                        frameDataTmp.seqId = numOutputFrames;
                                        frameDataTmp.isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;

                                        if(!q.offer(frameDataTmp)) {
                                            offerFail(q, frameDataTmp);
                                        }else {
                                            LogUtil.d(TAG, "mFrameQueueOut offer size:", q.size(), ", frameData.seqId -> ", frameDataTmp.seqId);
                                        }

                                    }
                                }

                                // Releasing hands the buffer back to the codec; it must come after
                                // all copies, because the codec may then reuse the memory.
                                mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                                numOutputFrames++;
                                // The counter is reset to 0 on reaching Integer.MAX_VALUE, so
                                // seqId values run from 0 to MAX_VALUE-1 before repeating.
                                if (numOutputFrames >= Integer.MAX_VALUE) {
                                    numOutputFrames = 0;
                                }

                                LogUtil.v(TAG, "numInputFrames:", numInputFrames, " numOutputFrames:", numOutputFrames, " diff:", (numInputFrames - numOutputFrames));

                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                outputBuffers = mMediaCodec.getOutputBuffers();
                                LogUtil.w(TAG, "encode output buffers changed");
                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                // Later size checks and frame metadata use these new dimensions in
                                // place of the configured ones.
                                MediaFormat newFormat = mMediaCodec.getOutputFormat();

                                mWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                                mHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                                LogUtil.w(TAG, "encode output format changed: ", newFormat, " width:", mWidth, " height:",
                                        mHeight);

                            } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                LogUtil.v(TAG, "no output from encode available");
                            }
                        } while (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER);

                    } else {
                        // The queue was empty or held a frame without data. Sleeping 10 ms avoids
                        // spinning, and an interrupt is only printed, so the loop keeps running
                        // until the flag is cleared.
                        LogUtil.v(TAG, "mQueueBufFromCamera poll fail");
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

                LogUtil.i(TAG, "end loop ====>");

                // The dump stream is closed on the worker thread once the loop has ended.
                if (mDumpOutputStream != null) {
                    FileWriter.closeFile(mDumpOutputStream);
                    mDumpOutputStream = null;
                }
            }
        });
        mEncoderThread.setName("SimpleEncoder");
        mEncoderThread.start();
        LogUtil.i(TAG, "startThread end ====>");

        return true;
    }

    @Override
    public void stopEncode() {
        // The loop checks the flag only at the top of each pass, so a pass in progress, with its
        // waits of up to 10 ms, still finishes.
        mIsRuning.set(false);

        try {
            if (mEncoderThread != null) {
                // Waits at most 500 ms; the thread reference is dropped and stopMediaCodec runs
                // afterwards whether or not the thread has ended.
                mEncoderThread.join(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mEncoderThread = null;

        stopMediaCodec();

        LogUtil.i(TAG, "stopThread end ====>");
    }

    @Override
    public void forceIFrame() {
        // Asks the running codec for a sync frame soon; the value 0 is what the parameter key
        // expects. Before start or after stop, nothing happens.
        if (mIsRuning.get() && mMediaCodec != null) {
            Bundle param = new Bundle();
            param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mMediaCodec.setParameters(param);
        }
    }

    @Override
    public boolean isRunning() {
        return mIsRuning.get();
    }

    @Override
    public void enableOutput(boolean enable, Queue<FrameDatav2> frameQueueOut) {
        // Adding a queue that is already registered does nothing, so it cannot receive duplicates;
        // removing an absent queue also does nothing.
        synchronized (this) {
            if (enable) {
                if(!mEncodeFrameQueues.contains(frameQueueOut)) {
                    mEncodeFrameQueues.add(frameQueueOut);
                }
            } else {
                mEncodeFrameQueues.remove(frameQueueOut);
            }
        }
    }

    @Override
    public void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler) {
        // Swapping both fields under the lock means a posted callback, which reads the field under
        // the same lock, sees either the old pair or the new one.
        synchronized (this) {
            mCallbackHandler = handler;
            mapVHDCallback = callback;
        }
    }

    /**
     * Logs whether the dropped buffer begins with an SPS, PPS or IDR unit, judged from the byte
     * after the first marker only. It then reports the loss through callBack with code 1.
     */
    protected void offerFail(Queue<FrameDatav2> q, FrameDatav2 frameData) {
        LogUtil.w(TAG, "mOutputQueues.get(i) offer fail, size:", q.size());

        if (frameData.mData != null && frameData.mData.length > VHDCameraUtil.marker0.length) {
            LogUtil.d(TAG, "lost frame is sps -> ",
                    VHDCameraUtil.isSPS(true,
                            frameData.mData[VHDCameraUtil.marker0.length]));
            LogUtil.d(TAG, "lost frame is pps -> ",
                    VHDCameraUtil.isPPS(true,
                            frameData.mData[VHDCameraUtil.marker0.length]));
            LogUtil.d(TAG, "lost frame is i frame -> ",
                    VHDCameraUtil.isIDR(true,
                            frameData.mData[VHDCameraUtil.marker0.length]));
        }

        HashMap<String, Integer> value = new HashMap<>();
        value.put("code", 1);
        callBack(32770, value);
    }

    /*** call back ***/
    protected void callBack(final int action, final HashMap<String, Integer> param) {
        // With a handler, the call is posted, and the callback is read again under the lock when
        // it runs, so clearing it first suppresses the call. Without a handler, it is called at
        // once on the current thread.
        if (mapVHDCallback != null) {
            if (mCallbackHandler != null) {
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (SimpleEncoder.this) {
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
    }

    /**
     * An unsupported mime and color-format pair only logs a warning; configuring is still
     * attempted.
     */
    protected boolean startMediaCodec() {
        if (MediaUtil.isEncoderSupported(mMimeType, mColorFormat) == null) {
            LogUtil.w(TAG, "cannot support mime type:", mMimeType, " colorformat:",
                    MediaUtil.getMediaCodecColorFormatName(mColorFormat));
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType,
                mWidth, mHeight);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                mColorFormat);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,
                mIFrameInterval);
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE,
                mBitrateMode);

        // Profile and level are set only for device types 0, 1 and 2. Type 2 forces Baseline and
        // also overwrites mProfile, which the dump filename then shows. The extra input-buffer key
        // is added only on type 0 for the codec names matched here.
        if (SystemUtils.getDeviceType() == 0) {
            if (mCodecName.contains("OMX.MTK")) {
                mediaFormat.setInteger("inputbuffercnt", 1);
            }
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        } else if (2 == SystemUtils.getDeviceType()) {
            mProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        } else if (1 == SystemUtils.getDeviceType()) {
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }

        try {
            // A non-empty codec name picks that exact codec; otherwise the platform picks an
            // encoder for the mime type. Only IOException is caught, so other failures from
            // configure or start reach the caller.
            if (mCodecName != null && !mCodecName.isEmpty()) {
                mMediaCodec = MediaCodec.createByCodecName(mCodecName);
            } else {
                mMediaCodec = MediaCodec.createEncoderByType(mMimeType);
            }
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "create MediaCodec fail");
        }

        return false;
    }

    private void stopMediaCodec() {
        // Errors from stop are only printed; release runs in finally either way. Nulling the field
        // makes a second call do nothing.
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMediaCodec.release();
            }
        }
        mMediaCodec = null;
    }

    public void changeBitrate(int bitrate) {
        LogUtil.d(TAG, "changeBitrate() called with: bitrate = [", bitrate, "]");

        // The new rate is applied and stored only while running; before start, mBitrate stays as
        // configured.
        if (mIsRuning.get() && mMediaCodec != null) {
            Bundle param = new Bundle();
            param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            mMediaCodec.setParameters(param);
            mBitrate = bitrate;
        }
    }

    public long getRealBitrate() {
        // Reports 0 when the encoder is not running, instead of the last measured value.
        return mIsRuning.get() && mBitrateStat != null ? mBitrateStat.getBitrate() : 0l;
    }

    public long getMaxBitrate() {
        return mIsRuning.get() && mBitrateStat != null ? mBitrateStat.getMaxBitrate() : 0l;
    }

    /**
     * The file is opened on first use and its name encodes the settings. For example, 1280x720 at
     * 30 fps and 2000000 bps gives "..._1280x720-30fps-...-2000k-...", since 2000000/1000 = 2000.
     * If openFile returns null, it is tried again on the next call.
     */
    protected void dumpFile(final byte[] data) {
        if (mDumpFile) {
            if (mDumpOutputStream == null) {
                Date now = new Date();
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
                String filename = "/sdcard/vhd/media/" + Build.MODEL + "_enc_" + timeFormat.format(now) + "_" + String.valueOf(mWidth) + "x" + String.valueOf(mHeight);
                filename += "-" + String.valueOf(mFrameRate) + "fps-" + String.valueOf(mProfile) + "-" + String.valueOf(mLevel) + "-" + String.valueOf(mBitrateMode) + "-" + String.valueOf(mBitrate / 1000) + "k-" + String.valueOf(mIFrameInterval) + "s";

                if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
                    filename += "-420Flex";
                } else if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    filename += "-420P";
                } else if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    filename += "-420SP";
                } else if (mColorFormat == 2130706944) {
                    filename += "-MTKYV12";
                }

                if (mMimeType.equals("video/avc")) {
                    filename += ".h264";
                } else if (mMimeType.equals("video/hevc")) {
                    filename += ".h265";
                }

                mDumpOutputStream = FileWriter.openFile(filename);
            }

            if (mDumpOutputStream != null) {
                if (!mDumpStart) {
                    mDumpStart = true;
                    mDumpStartTime = System.currentTimeMillis();
                }

                if (mDumpStart) {
                    // In timed mode, every buffer is written while the elapsed time stays below
                    // mDumpDurationMs; after that, nothing more is written.
                    if (mDumpDurationMs > 0 && (System.currentTimeMillis() - mDumpStartTime) < mDumpDurationMs) {
                        FileWriter.writeBytes(mDumpOutputStream, data);
                    } else if (mDumpDurationMs == 0) {
                        if (mSPS == null || mPPS == null || mOneIFrame == null) {
                            updateSPSPPSIFrame(data);
                        }

                        if (mSPS != null && mPPS != null && mOneIFrame != null) {
                            mDumpDurationMs = -1;

                            FileWriter.writeBytes(mDumpOutputStream, mSPS);
                            FileWriter.writeBytes(mDumpOutputStream, mPPS);
                            FileWriter.writeBytes(mDumpOutputStream, mOneIFrame);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits an Annex-B style buffer at each marker0 match and keeps the first SPS, PPS and IDR
     * unit it sees. Each unit runs from its marker to the next one, and its type byte sits just
     * after the marker. The search starts two bytes past the current start so the same marker is
     * not found again.
     */
    private void updateSPSPPSIFrame(final byte[] data) {
        int remaining = data.length;
        int startIndex = 0;

        while (true) {
            int nextFrameStart = VHDCameraUtil.KMPMatch(VHDCameraUtil.marker0, data, startIndex + 2);
            if (nextFrameStart == -1) {
                break;
            }

            int sendIndex = startIndex + VHDCameraUtil.marker0.length;
            int len = nextFrameStart - startIndex;

            LogUtil.v(TAG, "total:", data.length, " startIndex:", startIndex, " nextFrameStart:", nextFrameStart, " sendIndex:", sendIndex);

            boolean isAvc = mMimeType.equals("video/avc");
            if (VHDCameraUtil.isSPS(isAvc, data[sendIndex])) {
                if (mSPS == null) {
                    mSPS = new byte[len];
                    System.arraycopy(data, startIndex, mSPS, 0, len);
                }
            } else if (VHDCameraUtil.isPPS(isAvc, data[sendIndex])) {
                if (mPPS == null) {
                    mPPS = new byte[len];
                    System.arraycopy(data, startIndex, mPPS, 0, len);
                }
            } else if (VHDCameraUtil.isIDR(isAvc, data[sendIndex])) {
                if (mOneIFrame == null) {
                    mOneIFrame = new byte[len];
                    System.arraycopy(data, startIndex, mOneIFrame, 0, len);
                }
            }
            // remaining always ends up equal to data.length minus startIndex. For units starting
            // at 0, 20 and 30 in a 50-byte buffer, it goes 50, 30, 20, so the last unit covers
            // bytes 30 to 49.
            remaining -= len;
            startIndex = nextFrameStart;
        }

        // last NAL unit runs to the end of the buffer
        if (remaining > 0) {
            int sendIndex = startIndex + VHDCameraUtil.marker0.length;
            int len = data.length - startIndex;

            LogUtil.v(TAG, "total:", data.length, " startIndex:", startIndex, " nextFrameStart:", -1, " remaining:", remaining, " sendIndex:", sendIndex);

            boolean isAvc = mMimeType.equals("video/avc");
            if (VHDCameraUtil.isSPS(isAvc, data[sendIndex])) {
                if (mSPS == null) {
                    mSPS = new byte[len];
                    System.arraycopy(data, startIndex, mSPS, 0, len);
                }
            } else if (VHDCameraUtil.isPPS(isAvc, data[sendIndex])) {
                if (mPPS == null) {
                    mPPS = new byte[len];
                    System.arraycopy(data, startIndex, mPPS, 0, len);
                }
            } else if (VHDCameraUtil.isIDR(isAvc, data[sendIndex])) {
                if (mOneIFrame == null) {
                    mOneIFrame = new byte[len];
                    System.arraycopy(data, startIndex, mOneIFrame, 0, len);
                }
            }
        }
    }
}
