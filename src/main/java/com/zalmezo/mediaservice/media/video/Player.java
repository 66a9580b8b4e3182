/*
 * Decodes a stream of encoded video frames with an Android MediaCodec driven by two worker
 * threads. startThread configures and starts the codec. An input thread then moves frames from
 * mFrameQueueIn into codec input buffers, while an output thread takes decoded buffers and either
 * renders them to the view's surface, dumps them as YUV files, or copies them into mFrameQueueOut.
 * Both threads share mIsRunning, the codec and the frame counters, and either one clearing
 * mIsRunning ends both loops. Events reach the caller through callBack, which posts to a Handler;
 * stopThread joins the threads and releases the codec.
 */
package com.zalmezo.mediaservice.media.video;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.base.util.FileWriter;
import com.zalmezo.base.util.FrameElapsedTimeStat;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.base.util.SystemUtils;
import com.zalmezo.media.VHDCallback;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself with the view's SurfaceHolder, but its three surface callbacks are empty, so
 * the surface must already be valid when startThread configures the codec.
 */
public class Player implements SurfaceHolder.Callback {
    private String TAG = getClass().getSimpleName();

    /**
     * Action codes passed to callBack. The first is posted while no SPS has been seen yet, and
     * again when the decoder backlog exceeds the frame rate; the second is posted once, after the
     * first output buffer is released.
     */
    public static final int ACTION_CODEC_NEED_I_FRAME = 0x31;
    public static final int ACTION_CODEC_FIRST_FRAME_RENDER = 0x41;

    /**
     * Shared by every Player; each startThread that gets a codec running takes the next number and
     * uses it as the suffix of both thread names.
     */
    private static AtomicInteger PLAYER_NUM = new AtomicInteger(0);
    private static String InputThreadNamePrefix = "VHDPlayerDecoderInputThread_";
    private static String OutputThreadNamePrefix = "VHDPlayerDecoderOutputThread_";

    public static final String DUMP_FILE_DIR = "/sdcard/vhd/media/";
    public static final String DUMP_FILE = "" + DUMP_FILE_DIR + "*.yuv";
    /**
     * Microsecond timeout for dequeueInputBuffer and dequeueOutputBuffer, so both loops poll
     * briefly instead of blocking.
     */
    private static final int TIMEOUT_USEC      = 300;

    public String LOG_MODULE_TAG = "";
    /**
     * Set true by startThread, and false by stopThread or by either worker when it hits a codec
     * exception or leaves its loop; both loops run only while it is true.
     */
    private AtomicBoolean mIsRunning = new AtomicBoolean(false);

    private Thread mDecoderInputThread = null;
    private Thread mDecoderOutputThread = null;

    private String mMimeType;
    private String mCodecName;
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private int mBitrate;
    private int mColorFormat;
    private MediaCodec mMediaCodec;
    private VHDCallback<HashMap<String, Integer>> mapVHDCallback;
    private Handler mCallbackHandler;
    private SurfaceView mPlayerView;
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueIn;
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueOut;

    private FrameRateStat mFrameRateStat = new FrameRateStat();
    private FrameElapsedTimeStat mFrameElapsedTimeStat = new FrameElapsedTimeStat();
    /**
     * Passed as the render flag to releaseOutputBuffer; when false, decoded buffers are returned
     * to the codec without being drawn.
     */
    private boolean mIsRender = true;

    private boolean mDumpYUV = false;
    private int mDumpCount = 0;
    /**
     * Caps dumpYuvFile at 30 files per Player; mDumpCount is never reset.
     */
    private final int DUMP_COUNT_MAX = 30;

    private String deviceName = "";
    /**
     * Set by the input thread at the first SPS, and no code here resets it, so frames after a
     * stopThread and startThread are accepted without waiting for another SPS.
     */
    private boolean receiveSPS = false;
    /**
     * Guards ACTION_CODEC_FIRST_FRAME_RENDER so it is posted once per Player.
     */
    private boolean firstRender = false;
    /**
     * numInputFrames is incremented only by the input thread and also serves as the frame index
     * for presentation times. numOutputFrames is incremented, and reset to numInputFrames, by the
     * output thread. diffNum holds the gap between the two.
     */
    volatile long numInputFrames = 0;
    volatile long numOutputFrames = 0;
    volatile long diffNum = 0;

    /**
     * @see Player.Builder
     */
    public Player(SurfaceView playerView, String mimeType, String codecName, int width, int height ,int colorFormat, int framerate,
                   LinkedBlockingQueue<FrameDatav2> frameQueueIn,
                   LinkedBlockingQueue<FrameDatav2> frameQueueOut, boolean dumpYUV) {
        LOG_MODULE_TAG = getClass().toString();
        mPlayerView = playerView;
        mMimeType = mimeType;
        mCodecName = codecName;
        mWidth = width;
        mHeight = height;
        mColorFormat = colorFormat;
        mFrameRate = framerate;
        mFrameQueueIn = frameQueueIn;
        mFrameQueueOut = frameQueueOut;
        mDumpYUV = dumpYUV;
        // Render to the surface only when frames are neither dumped nor handed out
        mIsRender = !(mDumpYUV || mFrameQueueOut != null);
        // When mIsRender is true, startMediaCodec reads the surface from mPlayerView, so a view is
        // needed unless dumping or an out queue is set.
        if(mPlayerView != null) {
            mPlayerView.getHolder().addCallback(this);
        }
    }

    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
        // The suffix is appended on every call: starting from "Player", calls with "a" and then
        // "b" give "Player_a_b".
        TAG = TAG + "_" + this.deviceName;
    }

    public void setCallbackHandler(Handler handler) {
        // Takes the same lock as callBack and its posted runnables, so swapping the handler or
        // callback cannot interleave with a delivery already in progress.
        synchronized (this) {
            mCallbackHandler = handler;
        }
    }

    public void setCallback(VHDCallback<HashMap<String, Integer>> callback) {
        synchronized (this) {
            this.mapVHDCallback = callback;
        }
    }

    /**
     * Clears the flag, waits up to 500 ms for each thread, so up to about one second in all, and
     * then stops and releases the codec.
     */
    public void stopThread(){
        LogUtil.i(TAG, "stop ====> ");
        mIsRunning.set(false);

        try {
            if(mDecoderInputThread != null) {
                mDecoderInputThread.join(500);
            }

            if(mDecoderOutputThread != null) {
                mDecoderOutputThread.join(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Cleared even if a thread is still alive after its join, so a later startThread creates
        // fresh threads.
        mDecoderInputThread = null;
        mDecoderOutputThread = null;

        stopMediaCodec();
        LogUtil.i(TAG, "stopThread end ====> ");
    }

    public void startThread() {
        LogUtil.i(TAG, "startThread ====>");
        LogUtil.i(TAG, "mimeType:", mMimeType, " codecName:", mCodecName, " width:", mWidth, " height:", mHeight, " framerate:", mFrameRate, " colorFormat:", MediaUtil.getMediaCodecColorFormatName(mColorFormat));
        // startMediaCodec returns false when the player is already running or when the codec
        // cannot be created or configured; no threads start and nothing is posted.
        if(!startMediaCodec()) {
            return;
        }
        // Taken only after the codec has started, so a failed start does not use up a number.
        int threadNumber = Player.PLAYER_NUM.incrementAndGet();
        mIsRunning.set(true);

        mDecoderInputThread = new Thread(new Runnable() {
            public void run() {
                FrameDatav2 bufEncode = null;
                // The input buffer array is fetched once and never refreshed by this loop.
                ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();

                LogUtil.i(TAG, "start input loop ====>");
                while (mIsRunning.get()) {

                    LogUtil.v(TAG, "mFrameQueueIn poll size:", mFrameQueueIn.size());
                    // A frame that could not get an input buffer stays in bufEncode and is retried
                    // on the next pass before any new frame is polled.
                    if (bufEncode == null) {
                        bufEncode = mFrameQueueIn.poll();
                    }

                    // A null frame, null data or empty data goes to the else branch and is
                    // dropped.
                    if (bufEncode != null && bufEncode.mData != null && bufEncode.mData.length > 0) {

                        // Byte 4 is read here, so a frame's data must hold at least five bytes.
                        LogUtil.d(TAG,"bufEncoded.seqId -> ", bufEncode.seqId, ", bufEncode.len ->" ,
                                bufEncode.mData.length,", flag -> ",(bufEncode.mData[4] & 0x0F));

                        long curr = System.currentTimeMillis();
                        LogUtil.v(TAG, "decode elapsed time from encode,",
                                "frame seqId: ", bufEncode.seqId,
                                " encode timestamp: ", bufEncode.mTimestamp,
                                " current timestamp: ", curr,
                                " delay: ", curr - bufEncode.mTimestamp
                        );

                        // Frames are dropped until the first SPS arrives
                        if (!receiveSPS && !VHDCameraUtil.isSPS(true, bufEncode.mData[VHDCameraUtil.marker0.length])) {
                            LogUtil.w(TAG, "no sps receive! ");
                            bufEncode = null;
                            // One request is posted for every dropped frame, so the caller is
                            // asked repeatedly until an SPS arrives.
                            callBack(ACTION_CODEC_NEED_I_FRAME, null);
                            continue;
                        } else {
                            receiveSPS = true;
                        }

                        int inputBufferIndex = -1;
                        int inputSize = -1;
                        long frameRunTime = 0l;
                        // The output thread's endTime closes this timer. The measured span
                        // therefore runs from this input attempt to the next output buffer, not to
                        // the output of the same frame.
                        mFrameElapsedTimeStat.startTime();
                        try {
                            // On any exception, both loops are stopped, action 3 is posted with
                            // code 1, and this thread exits.
                            inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mIsRunning.set(false);
                            HashMap<String, Integer> param = new HashMap<>();
                            param.put("code", 1);
                            callBack(3, param);
                            break;
                        }

                        // A negative index means no buffer was free within 300 µs; bufEncode is
                        // kept for a retry after the sleep.
                        if (inputBufferIndex < 0) {
                            LogUtil.d(TAG, "dequeueInputBuffer inputBufferIndex error:" , inputBufferIndex);
                        } else {
                            LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:" , inputBufferIndex);
                            // A len of -1 means the whole array is the payload; otherwise only its
                            // first len bytes are queued.
                            inputSize = (bufEncode.len == -1) ? bufEncode.mData.length : bufEncode.len;
                            ByteBuffer codecBuffer = inputBuffers[inputBufferIndex];
                            codecBuffer.clear();

                            // Oversized frames are cut to the buffer limit: a 150000-byte frame
                            // and a 131072-byte buffer queue only the first 131072 bytes.
                            if (inputSize > codecBuffer.limit()) {
                                LogUtil.e(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex, " size is too large:", inputSize);
                                inputSize = codecBuffer.limit();
                            }
                            codecBuffer.put(bufEncode.mData, 0, inputSize);
                            LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex, " size:", (bufEncode.len == -1) ? bufEncode.mData.length : bufEncode.len);

                            // Presentation time in microseconds from the frame index: at 30 fps,
                            // frame 45 gets 45 * 1000000 / 30 = 1500000. mFrameRate must be
                            // nonzero, because it is the divisor here.
                            frameRunTime = (numInputFrames * 1000000) / mFrameRate;
                            // On device type 0, every queued frame gets timestamp 0.
                            if (SystemUtils.getDeviceType() == 0) {
                                frameRunTime = 0;
                            }
                            numInputFrames++;
                            LogUtil.v(TAG, "numInputFrames:", numInputFrames);

                            try {
                                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, inputSize, frameRunTime, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mIsRunning.set(false);
                                HashMap<String, Integer> param = new HashMap<>();
                                param.put("code", 1);
                                callBack(3, param);
                                break;
                            }
                            // Cleared only after a successful queue, so the next pass polls a new
                            // frame.
                            bufEncode = null;
                        }
                    } else {
                        LogUtil.d(TAG, " poll frame fail");
                        bufEncode = null;
                    }
                    try {
                        // The 10 ms pause runs on every pass, and each pass queues at most one
                        // frame, so input stays under about 100 frames per second.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the flag here also ends the output loop when this loop exits through a
                // break.
                mIsRunning.set(false);
                LogUtil.i(TAG, "end input loop ====>");
            }
        });
        mDecoderInputThread.setName(Player.InputThreadNamePrefix + threadNumber);
        mDecoderInputThread.start();

        mDecoderOutputThread = new Thread() {
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Refetched when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
                ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

                LogUtil.i(TAG, "start output loop ====>");
                while (mIsRunning.get()) {
                    int outputBufferIndex = -1;
                    try {
                        outputBufferIndex = mMediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mIsRunning.set(false);
                        HashMap<String, Integer> param = new HashMap<>();
                        param.put("code", 1);
                        callBack(3, param);
                        break;
                    }

                    if (outputBufferIndex >= 0) {
                        LogUtil.v(TAG, "dequeueOutputBuffer outputBufferIndex:", outputBufferIndex);

                        mFrameElapsedTimeStat.endTime();
                        mFrameRateStat.calFrameRate();

                        // Posts action 33 with the measured fps whenever mFrameRateStat's frame
                        // count is a multiple of mFrameRate, for example every 30th output at 30
                        // fps.
                        if(mFrameRateStat.mFrameCount % mFrameRate == 0) {
                            HashMap<String, Integer> param = new HashMap<>();
                            param.put("fps", (int)mFrameRateStat.mRealFrameRate);
                            callBack(33, param);
                        }

                        LogUtil.v(TAG, "frame count:", mFrameRateStat.mFrameCount
                                , " interval:", mFrameRateStat.mIntervalSecond, " fps:", mFrameRateStat.getFrameRate());
                        LogUtil.v(TAG, " decode start time:", mFrameElapsedTimeStat.mStartTime, " end time:", mFrameElapsedTimeStat.mEndTime
                                , " current elapsed time:",
                                (mFrameElapsedTimeStat.mEndTime - mFrameElapsedTimeStat.mStartTime)
                                , " average elapsed time:", mFrameElapsedTimeStat.mElapsedTimeAverage, " max elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMax, " min elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMin);

                        // The output modes exclude each other: dumping wins over the out queue,
                        // and rendering happens only when neither is active (see mIsRender).
                        if (mDumpYUV) {
                            Image outputImage = null;
                            // getOutputImage exists from API 21; on older releases nothing is
                            // dumped. No surface is configured while dumping, which getOutputImage
                            // requires.
                            if (android.os.Build.VERSION.SDK_INT >= 21) {
                                outputImage = mMediaCodec.getOutputImage(outputBufferIndex);
                            }

                            if (outputImage != null) {
                                dumpYuvFile(outputImage);
                            }
                        } else if(mFrameQueueOut != null) {
                            // Position and limit are narrowed to offset and offset + size, so only
                            // the valid decoded bytes are copied.
                            ByteBuffer byteBuffer = outputBuffers[outputBufferIndex];
                            byteBuffer.position(info.offset);
                            byteBuffer.limit(info.offset + info.size);

                            byte[] bytes = new byte[info.size];
                            outputBuffers[outputBufferIndex].get(bytes, 0, info.size);

                            FrameDatav2 frameData = new FrameDatav2();
                            frameData.mTimestamp = System.currentTimeMillis();
                            frameData.mData = bytes;
                            // Always tagged YV12, whatever mColorFormat is or whatever the codec
                            // actually outputs.
                            frameData.setImgFormat(ImageFormat.YV12);
                            frameData.len = info.size;

                            // offer never blocks: when the queue is full, the frame is dropped and
                            // a warning is logged.
                            if(!mFrameQueueOut.offer(frameData)) {
                                LogUtil.w(TAG, "mFrameQueueOut offer fail, size:", mFrameQueueOut.size());
                            } else {
                                LogUtil.d(TAG, "mFrameQueueOut offer size:", mFrameQueueOut.size());
                            }
                        }

                        // Counted in every output mode, before the buffer is released.
                        numOutputFrames++;
                        LogUtil.v(TAG, " numOutputFrames:", numOutputFrames);

                        try {
                            // With mIsRender true, the buffer is sent to the surface given at
                            // configure time.
                            mMediaCodec.releaseOutputBuffer(outputBufferIndex, mIsRender);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mIsRunning.set(false);
                            HashMap<String, Integer> param = new HashMap<>();
                            param.put("code", 1);
                            callBack(3, param);
                            break;
                        }

                        // Posted after the first released buffer even when nothing is rendered, so
                        // it marks the first decoded output.
                        if(!firstRender) {
                            firstRender = true;
                            callBack(ACTION_CODEC_FIRST_FRAME_RENDER, null);
                        }

                    } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        LogUtil.v(TAG, "no output from decoder available");
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        LogUtil.w(TAG, "decoder output buffers changed");
                        outputBuffers = mMediaCodec.getOutputBuffers();
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = mMediaCodec.getOutputFormat();

                        // The new size replaces mWidth and mHeight, which later dump file names
                        // use, and is posted as action 17.
                        mWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                        mHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        LogUtil.w(TAG, "decoder output format changed: ", newFormat, " width:", mWidth, " height:", mHeight);
                        HashMap<String, Integer> param = new HashMap<>();
                        param.put("width", mWidth);
                        param.put("height", mHeight);
                        callBack(17, param);
                    } else if (outputBufferIndex < 0) {
                        LogUtil.d(TAG, "unexpected result from deocder.dequeueOutputBuffer: ", outputBufferIndex);
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Too many frames pending in the decoder: ask for a new I frame
                    diffNum = numInputFrames - numOutputFrames;
                    LogUtil.d(TAG, "numInputFrames - numOutputFrames -> ",diffNum);
                    // The threshold is one second's worth of frames: at 30 fps, a gap of 31
                    // triggers. Setting numOutputFrames to numInputFrames then resets the gap, so
                    // the request is not repeated on every pass.
                    if(diffNum > mFrameRate) {
                        LogUtil.w(TAG, "decode error, numInputFrames - numOutputFrames = ", diffNum);
                        callBack(ACTION_CODEC_NEED_I_FRAME, null);
                        numOutputFrames = numInputFrames;
                    }
                }
                LogUtil.i(TAG, "end output loop ====>");
                mIsRunning.set(false);
            }
        };
        mDecoderOutputThread.setName(Player.OutputThreadNamePrefix + threadNumber);
        mDecoderOutputThread.start();
        LogUtil.i(TAG, "startThread end ====>");
    }

    protected boolean isIFrame(byte[] buf) {
        return isH264IFrame(buf);
    }

    /**
     * Returns true when the low four bits of byte 4 equal 7; the buffer must hold at least five
     * bytes.
     */
    protected boolean isH264IFrame(byte[] buf) {
        int nalType = buf[4] & 0x0F;
        if(nalType == 7) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no callback is set at call time. Otherwise it posts to mCallbackHandler,
     * or to the main looper when no handler is set. The callback is checked again under the lock
     * when the runnable runs, because it may have been cleared in between. param may be null.
     */
    private void callBack(final int action, final HashMap<String, Integer> param) {
        if(mapVHDCallback != null) {
            synchronized (this) {
                if(mCallbackHandler != null) {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (Player.this) {
                                if(mapVHDCallback != null) {
                                    mapVHDCallback.call(action, param);
                                }
                            }
                        }
                    });
                } else {
                    // A new main-looper Handler is made on each call.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (Player.this) {
                                if(mapVHDCallback != null) {
                                    mapVHDCallback.call(action, param);
                                }
                            }
                        }
                    });
                }
            }

        }
    }

    private boolean startMediaCodec() {
        if(mIsRunning.get()) {
            return false;
        }

        // The format carries only mime type, width and height, so the decoder takes its stream
        // parameters in-band; this is why the input loop holds frames back until an SPS.
        MediaUtil.isDecoderSupported(mMimeType, mColorFormat);
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType, mWidth, mHeight);

        try {
            // A non-empty codec name wins; a null or empty name falls back to createDecoderByType
            // for the mime type.
            if(mCodecName != null && !mCodecName.isEmpty()) {
                mMediaCodec = MediaCodec.createByCodecName(mCodecName);
            } else {
                mMediaCodec = MediaCodec.createDecoderByType(mMimeType);
            }

            // A surface is given only when rendering; otherwise the decoded output stays in
            // ByteBuffers or Images for the dump and queue paths.
            mMediaCodec.configure(mediaFormat, mIsRender?mPlayerView.getHolder().getSurface():null, null, 0 );
            mMediaCodec.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "create MediaCodec fail");
            // Releases a codec that was created but failed to configure or start.
            stopMediaCodec();
            return false;
        }
        return true;
    }

    private void stopMediaCodec() {
        if(mMediaCodec != null) {
            try {
                // stop can throw on a codec that never started; the finally block still releases
                // it. Nulling the field afterwards makes repeated calls harmless.
                mMediaCodec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMediaCodec.release();
            }
        }
        mMediaCodec = null;
    }

    private void dumpYuvFile(Image outputImage) {
        // Example name: a 1280x720 stream in planar format gives DUMP_FILE_DIR +
        // "video_dec-1280x720-<timestamp>-<model>-420P.yuv". The directory is created only before
        // the first dump.
        if(mDumpYUV && mDumpCount < DUMP_COUNT_MAX) {
            if(mDumpCount == 0) {
                File fileDir = new File(DUMP_FILE_DIR);
                if(!fileDir.exists()){
                    fileDir.mkdirs();
                }
            }

            Date dt=new Date();
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
            String filename = DUMP_FILE_DIR+"video_dec" + "-" + mWidth + "x" + mHeight + "-" + dateFormat.format(dt) + "-" + Build.MODEL;
            if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
                filename += ("-" + "420Flex.yuv");
            } else if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                filename += ("-" + "420P.yuv");
            } else if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                filename += ("-" + "420SP.yuv");
            } else if(mColorFormat == 2130706944) {
                // MTK YUV420 planar
                filename += ("-" + "MTKYV12.yuv");
            } else {
                filename += ".yuv";
            }

            OutputStream outputStream = FileWriter.openFile(filename);
            FileWriter.writeImage(outputStream, outputImage);
            FileWriter.closeFile(outputStream);
            mDumpCount++;
        }
    }

    public void setOutputSurface(Surface outputSurface) {
        if(mMediaCodec != null) {
            // Changes the render target of a running codec; it does nothing before start or after
            // stop. MediaCodec.setOutputSurface is available from API 23.
            mMediaCodec.setOutputSurface(outputSurface);
        }
    }

    /**
     * Surface lifecycle changes are ignored, so the codec is not told when the surface goes away.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Defaults are AVC, 30 fps and colour format 0. setCallbackHandler, setVHDCallback and
     * setColorFormat return nothing, so they cannot be chained.
     */
    public static class Builder {
        private SurfaceView mPlayerView;
        private String mMimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        private String mCodecName;
        private LinkedBlockingQueue<FrameDatav2> mFrameQueueIn;
        private LinkedBlockingQueue<FrameDatav2> mFrameQueueOut;
        private VHDCallback<HashMap<String, Integer>> mapVHDCallback;
        private Handler mCallbackHandler;
        private int mWidth;
        private int mHeight;
        private int mFrameRate = 30;
        /**
         * Defaults to 0. It is used only for logging, the support check and dump file names, and
         * is never set on the MediaFormat.
         */
        private int mColorFormat;
        private boolean mDumpYUV;

        /**
         * Create a builder using the specified video width, height and input frame queue.
         */
        public Builder(int width, int height, LinkedBlockingQueue<FrameDatav2> frameQueueIn) {
            mWidth = width;
            mHeight = height;
            mFrameQueueIn = frameQueueIn;
        }

        /**
         * A null handler makes the built Player deliver callbacks on the main looper.
         */
        public void setCallbackHandler(Handler handler) {
            mCallbackHandler = handler;
        }

        public void setVHDCallback(VHDCallback<HashMap<String, Integer>> callback) {
            mapVHDCallback = callback;
        }

        public Builder setPlayerView(SurfaceView playerView){
            mPlayerView = playerView;
            return this;
        }

        public Builder setWidth(int width){
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height){
            mHeight = height;
            return this;
        }

        public Builder setFrameRate(int rate){
            mFrameRate =  rate;
            return this;
        }

        public Builder setMimeType(String mimeType){
            mMimeType = mimeType;
            return this;
        }

        public Builder setCodecName(String codecName){
            mCodecName = codecName;
            return this;
        }

        /**
         * Set the frame queue to receive the decoded frames. Null is ok.
         *
         * @param queue The queue to put decoded frames.
         */
        public Builder setFrameQueueOut(LinkedBlockingQueue<FrameDatav2> queue) {
            // A non-null queue turns off rendering in the built Player, and decoded bytes are
            // copied into the queue instead.
            mFrameQueueOut = queue;
            return this;
        }

        /**
         * Set whether to dump the yuv after decode. Default is false.
         */
        public Builder setDumpYUV(boolean dumpYUV) {
            // True also turns off rendering and takes precedence over any out queue.
            mDumpYUV = dumpYUV;
            return this;
        }

        public void setColorFormat(int colorFormat) {
            mColorFormat = colorFormat;
        }

        /**
         * Build the {@link Player} defined by this builder.
         *
         * @return The newly built Player.
         */
        public Player build() {
            // Each call makes a new Player, and each one adds itself as a callback on the view's
            // holder.
            Player player = new Player(mPlayerView, mMimeType, mCodecName, mWidth, mHeight, mColorFormat, mFrameRate, mFrameQueueIn, mFrameQueueOut, mDumpYUV);
            player.setCallbackHandler(mCallbackHandler);
            player.setCallback(mapVHDCallback);
            return player;
        }
    }
}
