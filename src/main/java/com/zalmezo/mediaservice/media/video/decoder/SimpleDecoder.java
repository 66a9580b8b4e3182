/*
 * Decodes a stream of encoded video frames with an Android MediaCodec, using two worker threads
 * that share one codec. startDecode configures and starts the codec, then starts an input thread
 * and an output thread. The input thread polls frames from the input queue, drops them until one
 * passes the SPS check, and copies each accepted frame into a codec input buffer. The output
 * thread drains decoded buffers and, per configuration, renders them to the view's surface, copies
 * them into frames offered to the output queue, or writes YUV dump files. Both threads watch the
 * shared mIsRunning flag, and either one clears it on a codec error so that both stop. Events
 * reach the client through callBack, and stopDecode ends the threads and then stops and releases
 * the codec.
 */
package com.zalmezo.mediaservice.media.video.decoder;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;

import com.zalmezo.base.util.FileWriter;
import com.zalmezo.base.util.FrameElapsedTimeStat;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.base.util.SystemUtils;
import com.zalmezo.media.VHDCallback;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.IDecoderInternal;
import com.zalmezo.mediaservice.media.video.debug.StreamDump;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleDecoder implements IDecoderInternal {
    public String LOG_MODULE_TAG = "";
    private String TAG = getClass().getSimpleName();

    public final static String DUMP_FILE_DIR = "/sdcard/vhd/media/";
    public static final String DUMP_FILE = DUMP_FILE_DIR + "*.yuv";

    /**
     * Passed to dequeueInputBuffer and dequeueOutputBuffer in microseconds, so each poll waits at
     * most 0.3 ms. Each loop then sleeps 10 ms on its own.
     */
    private final static int TIMEOUT_USEC = 300;

    private String mMimeType;
    private String mCodecName;
    private MediaCodec mMediaCodec;
    private int mWidth;
    private int mHeight;
    private int mColorFormat;
    private int mFrameRate;
    /**
     * Overwritten in the constructor and then passed both to configure, as the choice of surface,
     * and to every releaseOutputBuffer call.
     */
    private boolean mIsRender = true;
    private Handler mCallbackHandler;

    /**
     * Set before either thread starts. Either thread clears it on a codec exception or when its
     * loop ends, and stopDecode clears it too, so the other thread exits at its next check.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);
    private Thread mDecoderInputThread = null;
    private Thread mDecoderOutputThread = null;
    private FrameRateStat mFrameRateStat = new FrameRateStat();
    private FrameElapsedTimeStat mFrameElapsedTimeStat = new FrameElapsedTimeStat();

    /**
     * Encoded frames supplied by the caller. The input thread only polls it, so an empty queue
     * never blocks the loop.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueIn;
    /**
     * Decoded frames are offered here. When it is null, decoded data is not copied at all.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueOutDirty;
    /**
     * Pool of spent frame objects. Frames are taken from it before a new one is allocated, which
     * cuts allocation per decoded frame.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueOutClean;
    private boolean mDumpYUV = false;
    private int mBitrate;
    /**
     * Counts YUV files written, so that dumpYuvFile stops after DUMP_COUNT_MAX files for this
     * instance.
     */
    private int mDumpCount = 0;
    public static final int ACTION_CODEC_FIRST_FRAME_RENDER = 65;
    private final int DUMP_COUNT_MAX = 30;

    public final static int ACTION_CODEC_NEED_I_FRAME = 49;  ///<  need I frame for IDR refresh
    private SurfaceView mPlayerView;

    private static String InputThreadNamePrefix = "VHDPlayerDecoderInputThread_";
    private static String OutputThreadNamePrefix = "VHDPlayerDecoderOutputThread_";

    private VHDCallback<HashMap<String, Integer>> mapVHDCallback;

    public final static int ACTION_CODEC_DECODE_FRAME = 81;  ///<  decoded frame queued for output
    private String deviceName = "";

    /**
     * Stays false until a frame passes the SPS check in the input thread. Only that thread sets
     * it, and only ever to true.
     */
    private boolean receiveSPS = false;
    private boolean firstRender = false;    ///< video is render at the first frame
    private StreamDump mStreamDump;

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean startDecode() {
        LogUtil.i(TAG, "startThread ====>");
        LogUtil.i(TAG, "mimeType:", mMimeType,
                " codecName:", mCodecName,
                " width:", mWidth, " height:", mHeight,
                " framerate:", mFrameRate,
                " colorFormat:", MediaUtil.getMediaCodecColorFormatName(mColorFormat));

        if (!startMediaCodec()) {
            return false;
        }

        // PLAYER_NUM is static, so each start in the process gets a distinct thread-name suffix:
        // the first start's threads end in _1, the next start's in _2.
        final int playId = PLAYER_NUM.incrementAndGet();
        mIsRunning.set(true);
        mDecoderInputThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The dump is opened and closed on this thread, so it holds exactly the bytes
                // queued while this loop ran.
                mStreamDump.open();

                // Fetched once. Indexes returned by dequeueInputBuffer select a buffer from this
                // array.
                ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                FrameDatav2 bufEncoded = null;
                LogUtil.i(TAG, "start input loop ====>");
                while (mIsRunning.get()) {
                    // A frame that found no free input buffer is kept and retried on the next pass
                    // instead of being lost. The reference is cleared only after the frame is
                    // queued or dropped.
                    if (bufEncoded == null) {
                        bufEncoded = mFrameQueueIn.poll();
                    }
                    // A null frame and a frame with null or empty data are handled alike: nothing
                    // is queued, and the loop sleeps and polls again.
                    if (null == bufEncoded || null == bufEncoded.mData || bufEncoded.mData.length <= 0) {
                        LogUtil.d(TAG, " poll frame fail");
                        bufEncoded = null;
                    } else {
                        // The logged flag reads index 4, so every non-empty frame that reaches
                        // this line must hold at least five bytes.
                        LogUtil.d(TAG, "bufEncoded.seqId -> ", bufEncoded.seqId, ", bufEncode.len ->", bufEncoded.mData.length,
                                ", flag -> ", bufEncoded.mData[4] & 0x0f);

                        long currentTime = System.currentTimeMillis();
                        LogUtil.v(TAG, "decode elapsed time from encode,","frame seqId: ", bufEncoded.seqId,
                                " encode timestamp: ", bufEncoded.mTimestamp,
                                " current timestamp: ", currentTime, " delay: ", currentTime - bufEncoded.mTimestamp);

                        // The byte tested is the first one after the VHDCameraUtil.marker0 start
                        // code. Once receiveSPS is true, the short-circuit skips the check for all
                        // later frames.
                        if (!receiveSPS && !VHDCameraUtil.isSPS(true, bufEncoded.mData[VHDCameraUtil.marker0.length])) {
                            LogUtil.w(TAG, "no sps receive! ");
                            // Raised for each frame dropped while waiting, so a run of early
                            // non-SPS frames produces one request per frame.
                            callBack(ACTION_CODEC_NEED_I_FRAME, null);
                            bufEncoded = null;
                            // drop the frame and poll the next one without waiting
                            continue;
                        } else {
                            receiveSPS = true;
                            // Paired with endTime in the output thread to measure decode latency,
                            // but only the latest start time is held.
                            mFrameElapsedTimeStat.startTime();
                            int inputBufferIndex = -1;
                            try {
                                // The exception path covers a codec that has been stopped or
                                // released, which makes MediaCodec throw IllegalStateException. It
                                // clears the flag, reports action 3 with code 1, and leaves the
                                // loop.
                                inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                            }catch (Exception e) {
                                e.printStackTrace();
                                mIsRunning.set(false);
                                HashMap<String, Integer> extraInfo = new HashMap<>();
                                extraInfo.put("code", 1);
                                callBack(3, extraInfo);
                                break;
                            }

                            if (inputBufferIndex >= 0) {
                                LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex);
                                // 将数据放入dequeueInputBuffer返回的inputBuffer里
                                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

                                int size;
                                // A len of -1 means the whole array is payload. Otherwise only the
                                // first len bytes count; for example, a reused 4096-byte array
                                // with len 1200 queues 1200 bytes.
                                if (bufEncoded.len == -1) {
                                    size = bufEncoded.mData.length;
                                } else {
                                    size = bufEncoded.len;
                                }

                                inputBuffer.clear();
                                // An oversized frame is cut to the buffer's limit, so put cannot
                                // overflow, but the codec receives a truncated frame.
                                if (size > inputBuffer.limit()) {
                                    LogUtil.e(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex, " size is too large:", size);
                                    size = inputBuffer.limit();
                                }
                                inputBuffer.put(bufEncoded.mData, 0, size);
                                LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex, " size:", size);

                                // Timestamp in microseconds derived from the input count. At 30
                                // fps, frame 45 gets 1000000*45/30 = 1500000. The product is
                                // computed as a long because numInputFrames is long. mFrameRate
                                // must be nonzero here, since this division sits outside any try
                                // block.
                                long presentationTimeStamp = 1000 * 1000 * numInputFrames / (mFrameRate);
                                // When the device type is 0, every input frame is queued with
                                // timestamp 0.
                                if (SystemUtils.getDeviceType() == 0) {
                                    presentationTimeStamp = 0;
                                }

                                // Counted before queueInputBuffer, so a frame whose queueing
                                // throws is still included in the backlog check.
                                numInputFrames++;
                                LogUtil.v(TAG, "numInputFrames:", numInputFrames);

                                try {
                                    // The dump is written before queueing, so it matches the
                                    // exact, possibly truncated, bytes given to the codec.
                                    mStreamDump.write(bufEncoded.mData, 0, size);
                                    mMediaCodec.queueInputBuffer(
                                            inputBufferIndex, 0, size, presentationTimeStamp, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mIsRunning.set(false);
                                    HashMap<String, Integer> extraInfo = new HashMap<>();
                                    extraInfo.put("code", 1);
                                    callBack(3, extraInfo);
                                    break;
                                }

                                bufEncoded = null;
                            } else {
                                // No input buffer was free within the timeout. bufEncoded is kept
                                // and retried after the sleep.
                                LogUtil.d(TAG, "dequeueInputBuffer inputBufferIndex error:", inputBufferIndex);
                            }
                        }
                    }

                    try {
                        // With this sleep, the loop queues at most about 100 frames per second.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every exit path, including the error breaks, so the output thread stops
                // as well.
                mIsRunning.set(false);
                LogUtil.i(TAG, "end input loop ====>");
                mStreamDump.close();
            }
        });
        mDecoderInputThread.setName(InputThreadNamePrefix + playId);
        mDecoderInputThread.start();

        mDecoderOutputThread = new Thread() {
            @Override
            public void run() {
                // Reused for every dequeue. dequeueOutputBuffer fills in its offset and size.
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Replaced when the codec reports INFO_OUTPUT_BUFFERS_CHANGED, so stale indexes
                // never select an old buffer.
                ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
                LogUtil.i(TAG, "start output loop ====>");
                while (mIsRunning.get()) {
                    int outputBufferIndex = -1;
                    try {
                        outputBufferIndex = mMediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                    }catch (Exception e) {
                        e.printStackTrace();
                        mIsRunning.set(false);
                        HashMap<String, Integer> extraInfo = new HashMap<>();
                        extraInfo.put("code", 1);
                        callBack(3, extraInfo);
                        break;
                    }

                    if (outputBufferIndex >= 0) {
                        LogUtil.v(TAG, "dequeueOutputBuffer outputBufferIndex:", outputBufferIndex);
                        mFrameElapsedTimeStat.endTime();

                        mFrameRateStat.calFrameRate();
                        // Reports the measured fps once every mFrameRate decoded frames: at 30
                        // fps, on frames 30, 60, 90 and so on.
                        if (mFrameRateStat.mFrameCount%mFrameRate == 0) {
                            HashMap<String, Integer> map = new HashMap<>();
                            map.put("fps", (int)mFrameRateStat.mRealFrameRate);
                            callBack(33, map);
                        }
                        LogUtil.v(TAG, "frame count:", mFrameRateStat.mFrameCount,
                                " interval:", mFrameRateStat.mIntervalSecond,
                                " fps:", mFrameRateStat.getFrameRate());
                        LogUtil.v(TAG, " decode start time:", mFrameElapsedTimeStat.mStartTime,
                                " end time:", mFrameElapsedTimeStat.mEndTime,
                                " current elapsed time:", mFrameElapsedTimeStat.mEndTime - mFrameElapsedTimeStat.mStartTime,
                                " average elapsed time:", mFrameElapsedTimeStat.mElapsedTimeAverage,
                                " max elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMax,
                                " min elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMin);

                        // 将此数据写入指定文件
                        if (mDumpYUV) {
                            // getOutputImage exists only from API 21. On older systems, dump mode
                            // writes nothing. Dumped frames are not copied to the output queue.
                            Image image = null;
                            if (Build.VERSION.SDK_INT >= 21) {
                                image = mMediaCodec.getOutputImage(outputBufferIndex);
                            }
                            if (image != null) {
                                dumpYuvFile(image);
                            }
                        } else {
                            if (null != mFrameQueueOutDirty) {
                                FrameDatav2 frameData = null;
                                // A pooled frame keeps its array unless the array is smaller than
                                // info.size. A reused frame can therefore hold a larger array, and
                                // len records how many bytes are valid.
                                if (null != mFrameQueueOutClean) {
                                    frameData = mFrameQueueOutClean.poll();
                                }
                                if (frameData == null) {
                                    frameData = new FrameDatav2();
                                }
                                ByteBuffer bytebuffer = outputBuffers[outputBufferIndex];
                                // Position and limit narrow the buffer to the decoded region, so
                                // get copies exactly info.size bytes starting at info.offset.
                                bytebuffer.position(info.offset);// 定位到offset位置
                                bytebuffer.limit(info.offset + info.size);// 读取size大小数据
                                if (frameData.mData == null || frameData.mData.length < info.size) {
                                    frameData.mData = new byte[info.size];
                                }
                                outputBuffers[outputBufferIndex].get(frameData.mData, 0, info.size);
                                frameData.mTimestamp = System.currentTimeMillis();
                                frameData.len = info.size;
                                frameData.setImgFormat(ImageFormat.YV12);
                                // When a bounded queue is full, offer returns false and the frame
                                // is dropped with only a warning. It is not returned to the clean
                                // pool, and the decode-frame callback still fires.
                                if (!mFrameQueueOutDirty.offer(frameData)) {
                                    LogUtil.w(TAG, "mFrameQueueOutDirty offer fail, size:", mFrameQueueOutDirty.size());
                                } else {
                                    LogUtil.v(TAG, "mFrameQueueOutDirty offer size:", mFrameQueueOutDirty.size());
                                }
                                callBack(ACTION_CODEC_DECODE_FRAME, null);
                            }
                        }

                        // Counts every dequeued buffer, whether it was copied, dumped or only
                        // released.
                        numOutputFrames++;
                        LogUtil.v(TAG, " numOutputFrames:", numOutputFrames);
                        // 如果设置为渲染到Surface上，将数据绘制到Surface上
                        try {
                            // Must come after the copy, because releasing hands the buffer back to
                            // the codec. With mIsRender true, the frame is drawn on the surface
                            // given to configure.
                            mMediaCodec.releaseOutputBuffer(outputBufferIndex, mIsRender);
                        }catch (Exception e) {
                            e.printStackTrace();
                            HashMap<String, Integer> extraInfo = new HashMap<>();
                            extraInfo.put("code", 1);
                            callBack(3, extraInfo);
                            mIsRunning.set(false);
                            break;
                        }

                        // Fires once per instance, after the first output buffer is released,
                        // whether or not that buffer was rendered.
                        if (!firstRender) {
                            firstRender = true;
                            callBack(ACTION_CODEC_FIRST_FRAME_RENDER, null);
                        }
                    } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // 请求超时
                        LogUtil.v(TAG, "no output from decoder available");
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        LogUtil.w(TAG, "decoder output buffers changed");
                        outputBuffers = mMediaCodec.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // Subsequent data will conform to new format.
                        MediaFormat format = mMediaCodec.getOutputFormat();

                        // The new size is used in later dump file names and is reported as action
                        // 17 with width and height keys.
                        mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                        mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);

                        LogUtil.w(TAG, "decoder output format changed: ", format,
                                " width:", mWidth, " height:", mHeight);

                        HashMap<String, Integer> extraInfo = new HashMap<>();
                        extraInfo.put("width", mWidth);
                        extraInfo.put("height", mHeight);
                        callBack(17, extraInfo);
                    } else if (outputBufferIndex < 0) {
                        // ignore
                        LogUtil.d(TAG, "unexpected result from deocder.dequeueOutputBuffer: ", outputBufferIndex);
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    diffNum = numInputFrames - numOutputFrames;
                    LogUtil.d(TAG, "numInputFrames - numOutputFrames -> ", diffNum);
                    if (diffNum > mFrameRate) {
                        LogUtil.w(TAG, "decode error, numInputFrames - numOutputFrames = ", diffNum);
                        callBack(ACTION_CODEC_NEED_I_FRAME, null);
                        numOutputFrames = numInputFrames;
                    }
                }

                LogUtil.i(TAG, "end output loop ====>");
                // Clears the flag on every exit, so the input thread stops as well.
                mIsRunning.set(false);
            }
        };
        mDecoderOutputThread.setName(OutputThreadNamePrefix + playId);
        mDecoderOutputThread.start();

        LogUtil.i(TAG, "startThread end ====>");
        return true;
    }

    private void stopMediaCodec() {

    }

    @Override
    public void stopDecode() {
        LogUtil.d(TAG, "stopDecode() called");
        try {
            // Cleared first so both loops exit at their next check. Each join waits at most 500
            // ms, after which the codec is stopped anyway.
            mIsRunning.set(false);
            if (null != mDecoderInputThread) {
                mDecoderInputThread.join(500);
            }

            if (null != mDecoderOutputThread) {
                mDecoderOutputThread.join(500);
            }

            if (null != mMediaCodec) {
                mMediaCodec.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(TAG, "stopDecode() called catch Exception", e);
        }

        if (null != mMediaCodec) {
            // Called outside the try, so the codec is released even when stop or a join throws.
            // The field is then nulled.
            mMediaCodec.release();
        }
        mMediaCodec = null;
    }

    @Override
    public void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler) {
        // Locked on the same monitor as callBack, so a callback and its handler are swapped
        // together and never while a call is being made.
        synchronized (this) {
            mCallbackHandler = handler;
            mapVHDCallback = callback;
        }
    }

    /**
     * Checks whether the H264 frame starts with an SPS NAL unit (type 7).
     */
    protected boolean isH264IFrame(byte[] buf) {
        boolean ret = false;
        // Any MIME type other than video/avc returns false. The NAL header is read at index 4,
        // which assumes a four-byte start code.
        switch (mMimeType) {
            case "video/avc":
                // nal header type == 7 is SPS
                ret = ((buf[4] & 0x0f) == 7);
                break;
        }

        return ret;
    }

    private void callBack(final int action, final HashMap<String, Integer> param) {
        // The check outside the lock skips locking when no callback is set. The posted task checks
        // again under the lock, so a callback cleared before the task runs is not called.
        if (null != mapVHDCallback) {
            synchronized (this) {
                if (mCallbackHandler != null) {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (SimpleDecoder.this) {
                                if (mapVHDCallback != null) {
                                    mapVHDCallback.call(action, param);
                                }
                            }
                        }
                    });
                } else {
                    // 不建议这样处理，不利于在移动端实现
                    // 客户可以选择在内部对事件做延迟处理。
                    if (mapVHDCallback != null) {
                        // Without a handler, the callback runs on the calling worker thread, and
                        // that thread holds the instance lock until the call returns.
                        mapVHDCallback.call(action, param);
                    }
                }
            }
        }
    }

    /**
     * Collects decoder settings, with defaults of 30 fps and video/avc. build passes them to the
     * constructor and installs the callback and handler. Some setters return void, so they cannot
     * be chained.
     */
    public static class Builder {
        private SurfaceView mPlayerView;
        private  int mFrameRate = 30;   ///< samples per second
        private String mMimeType = "video/avc";
        private String mCodecName;
        private int mWidth;
        private int mHeight;
        private LinkedBlockingQueue<FrameDatav2> mFrameQueueIn;
        private LinkedBlockingQueue<FrameDatav2> mFrameQueueOutDirty;
        private LinkedBlockingQueue<FrameDatav2> mFrameQueueOutClean;
        private boolean mDumpYUV;
        private Handler mCallbackHandler;
        private int mColorFormat;
        private VHDCallback<HashMap<String, Integer>> mapVHDCallback;

        public Builder(int width, int height, LinkedBlockingQueue<FrameDatav2> frameQueue) {
            mWidth = width;
            mHeight = height;
            mFrameQueueIn = frameQueue;
        }

        public void setCallbackHandler(Handler callbackHandler) {
            mCallbackHandler = callbackHandler;
        }

        public void setVHDCallback(VHDCallback<HashMap<String, Integer>> callback) {
            this.mapVHDCallback = callback;
        }

        public Builder setPlayerView(SurfaceView playerView) {
            mPlayerView = playerView;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            mFrameRate = frameRate;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Builder setCodecName(String codecName) {
            mCodecName = codecName;
            return this;
        }

        /**
         * Sets the queue for decoded frames. Setting it turns off surface rendering in the
         * constructor.
         */
        public Builder setFrameQueueOut(LinkedBlockingQueue<FrameDatav2> frameQueueOutDirty) {
            mFrameQueueOutDirty = frameQueueOutDirty;
            return this;
        }

        /**
         * Sets the pool of reusable frames polled by the output thread.
         */
        public void setFrameQueueOutClean(LinkedBlockingQueue<FrameDatav2> frameQueueOutClean) {
            mFrameQueueOutClean = frameQueueOutClean;
        }

        public Builder setDumpYUV(boolean dumpYUV) {
            mDumpYUV = dumpYUV;
            return this;
        }

        public void setColorFormat(int colorFormat) {
            mColorFormat = colorFormat;
        }

        public SimpleDecoder build() {
            SimpleDecoder codec = new SimpleDecoder(mPlayerView, mMimeType, mCodecName, mWidth, mHeight, mColorFormat,
                    mFrameRate, mFrameQueueIn, mFrameQueueOutClean, mFrameQueueOutDirty, mDumpYUV);
            codec.setCallback(mapVHDCallback, mCallbackHandler);
            return codec;
        }
    }

    private static AtomicInteger PLAYER_NUM = new AtomicInteger(0);
    /**
     * Written and read by different threads. volatile makes each write visible, but the increments
     * are not atomic.
     */
    volatile long numInputFrames = 0;
    volatile long numOutputFrames = 0;
    volatile long diffNum = 0;
    /**
     * Used both for the stream-dump name in the constructor and for dump file names on the output
     * thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");

    public SimpleDecoder(SurfaceView playerView, String mimeType,
                          String codecName, int width, int height, int colorFormat, int frameRate,
                          LinkedBlockingQueue<FrameDatav2> frameQueueIn,
                          LinkedBlockingQueue<FrameDatav2> frameQueueOutClean,
                          LinkedBlockingQueue<FrameDatav2> frameQueueOutDirty,
                          boolean dumpYUV) {
        LOG_MODULE_TAG = getClass().toString();
        mPlayerView = playerView;
        mMimeType = mimeType;
        mCodecName = codecName;
        mWidth = width;
        mHeight = height;
        mColorFormat = colorFormat;
        mFrameRate = frameRate;
        mFrameQueueIn = frameQueueIn;
        mFrameQueueOutClean = frameQueueOutClean;
        mFrameQueueOutDirty = frameQueueOutDirty;
        mDumpYUV = dumpYUV;
        // Example: with a view, no YUV dump and no output queue, this is true and frames are drawn
        // on the surface. Adding an output queue makes it false, and frames are only copied.
        mIsRender = (mPlayerView != null)&&(!mDumpYUV)&&(mFrameQueueOutDirty==null);

        Date d = new Date();
        // The file name is stamped when the decoder is constructed. The dump is opened later, on
        // the input thread.
        mStreamDump = new StreamDump("/sdcard/mediaservice/rcv/rcv-" + sdf.format(d)+".h264", "vhd.mediaservice.dump.remote");
    }

    private boolean startMediaCodec() {
        // Returns false if the decoder is already running, or if creating, configuring or starting
        // the codec throws. startDecode then starts no threads.
        if (!mIsRunning.get()) {
            MediaUtil.isDecoderSupported(mMimeType, mColorFormat);
            MediaFormat format = MediaFormat.createVideoFormat(mMimeType, mWidth, mHeight);

            try {
                // A non-empty codec name selects that exact codec. Otherwise the platform picks a
                // decoder for the MIME type.
                if (null != mCodecName && !mCodecName.isEmpty()) {
                    mMediaCodec = MediaCodec.createByCodecName(mCodecName);
                } else {
                    // 根据声明的MIMETYPE创建Codec
                    mMediaCodec = MediaCodec.createDecoderByType(mMimeType);
                }

                // 传入需要的media format，MediaCodec是否将数据渲染到Surface,crypto暂时用不到，MediaCodec的标识
                mMediaCodec.configure(format, mIsRender ? mPlayerView.getHolder().getSurface() : null,
                        null,
                        0);
                mMediaCodec.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.e(TAG, "create MediaCodec fail");
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    private void dumpYuvFile(Image image) {
        if (mDumpYUV && mDumpCount < DUMP_COUNT_MAX) {
            // The directory is created only before the first dump. Each later call writes one
            // frame per file.
            if (mDumpCount == 0) {
                File dir = new File(DUMP_FILE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            Date d = new Date();
            // The name combines the current size, a millisecond timestamp and the device model,
            // followed by a suffix that depends on the color format.
            String fileName = DUMP_FILE_DIR + "video_dec-"
                    + mWidth + "x" + mHeight + "-" + sdf.format(d) + "-" + Build.MODEL;

            if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
                fileName += "-420Flex.yuv";
            } else if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                fileName += "-420SP.yuv";
            } else if (mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                fileName += "-420P.yuv";
            } else if (mColorFormat == 2130706944) {
                // vendor-specific MTK YV12 color format
                fileName += "-MTKYV12.yuv";
            } else {
                fileName += ".yuv";
            }

            OutputStream outputStream = FileWriter.openFile(fileName);
            FileWriter.writeImage(outputStream, image);

            FileWriter.closeFile(outputStream);

            mDumpCount++;
        }
    }

    @Override
    public void enableOutput(boolean bEnable, Queue<FrameDatav2> out) {
    }
}
