/*
 * Encodes raw camera frames with an Android MediaCodec on its own worker thread. startThread
 * configures and starts the codec from the constructor's settings. A loop then polls frames from
 * the input queue, copies each into a codec input buffer with a timestamp based on the frame
 * count, hands the camera buffer back on the return queue, and drains every ready output buffer
 * into new FrameDatav2 objects on the output queue. stopThread clears the running flag, waits
 * briefly for the loop and releases the codec; forceIFrameRequest, changeBitrate and the bitrate
 * getters act only while that flag is set. When dumping is on, encoded output is also written to a
 * file.
 */
package com.zalmezo.mediaservice.media.video.encoder;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;

import com.zalmezo.base.util.BitrateStat;
import com.zalmezo.base.util.FileWriter;
import com.zalmezo.base.util.FrameElapsedTimeStat;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.base.util.SystemUtils;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.media.util.YUVUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频编码
 */
public class Encoder {

    /**
     * Dump files are created under this fixed directory. dumpFile builds each file name from the
     * device model, the current time and the encoder settings.
     */
    public static final String DUMP_FILE_DIR = "/sdcard/vhd/media/";
    private final String TAG = this.getClass().getSimpleName();
    public String LOG_MODULE_TAG = "";
    private MediaCodec mMediaCodec = null;
    /**
     * Written by stopThread on the caller's thread and read by the encoder loop on every pass.
     * Being volatile makes the change visible, so the loop exits after its current pass.
     */
    private volatile boolean mIsRuning = false;
    private Thread mEncoderThread = null;
    /**
     * Timeout in microseconds (10 ms), used for dequeueInputBuffer and for the first
     * dequeueOutputBuffer of each drain.
     */
    private static final int TIMEOUT_USEC = 10000;
    private FrameRateStat mFrameRateStat = new FrameRateStat();
    private FrameElapsedTimeStat mFrameElapsedTimeStat = new FrameElapsedTimeStat();
    private BitrateStat mBitrateStat = new BitrateStat();

    private OutputStream mDumpOutputStream = null;
    /**
     * A positive value writes all output for that many milliseconds after the first dumped buffer.
     * Zero writes one SPS, PPS and key-frame set once and then becomes -1. A negative value writes
     * nothing.
     */
    private int mDumpDurationMs = 0;

    private boolean mDumpFile = false;
    private boolean mDumpStart = false;
    private long mDumpStartTime = 0;

    /**
     * Filled by updateSPSPPSIFrame for the one-time dump. Each is set only while it is null, so
     * the first unit of each kind found is kept.
     */
    private byte[] mSPS = null;
    private byte[] mPPS = null;
    private byte[] mOneIFrame = null;

    private String mMimeType;
    private String mCodecName;
    /**
     * Width and height start as given but are overwritten when the codec reports a new output
     * format. The input size check and the dump file name then use the new values.
     */
    private int mWidth;
    private int mHeight;
    private int mColorFormat;
    private int mFrameRate;
    private int mProfile;
    private int mLevel;
    private int mBitrateMode;
    private int mBitrate;
    private int mIFrameInterval;

    /**
     * Raw frames come in on mFrameQueueIn, which must be non-null because it is polled without a
     * check. Used camera buffers go back on mBufQueueToCamera, and encoded frames go out on
     * mFrameQueueOut. Either of these last two may be null, and it is then skipped.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueIn;
    private LinkedBlockingQueue<FrameDatav2> mFrameQueueOut;
    private LinkedBlockingQueue<FrameDatav2> mBufQueueToCamera;

    /**
     * Only stores settings and queues. No codec exists until startThread, so the control methods
     * do nothing before it runs.
     */
    public Encoder(String mimeType, String codecName, int width, int height, int colorFormat, int fps, int profile, int level, int bitrateMode, int bitrate, int iFrameInterval,
                   LinkedBlockingQueue<FrameDatav2> queueIn, LinkedBlockingQueue<FrameDatav2> queueToCamera, LinkedBlockingQueue<FrameDatav2> queueOut, boolean dumpFile, int dumpDurationMs) {
        LOG_MODULE_TAG = this.getClass().toString();
        this.mMimeType = mimeType;
        this.mCodecName = codecName;
        this.mWidth = width;
        this.mHeight = height;
        this.mColorFormat = colorFormat;
        this.mFrameRate = fps;
        this.mProfile = profile;
        this.mLevel = level;
        this.mBitrateMode = bitrateMode;
        this.mBitrate = bitrate;
        this.mIFrameInterval = iFrameInterval;
        this.mFrameQueueIn = queueIn;
        this.mBufQueueToCamera = queueToCamera;
        this.mFrameQueueOut = queueOut;
        this.mDumpFile = dumpFile;
        this.mDumpDurationMs = dumpDurationMs;
    }

    /**
     * Creates and starts the codec first. If that fails, it returns with no thread and the running
     * flag left false, so the other public methods stay inert.
     */
    public void startThread() {

        LogUtil.i(TAG, "startThread ====> ");
        LogUtil.i(TAG, "mimeType:", mMimeType, " codeName:", mCodecName, " width:", mWidth, " height:", mHeight, " framerate:", mFrameRate, " colorFormat:", MediaUtil.getMediaCodecColorFormatName(mColorFormat), " profile:", mProfile, " level:", mLevel, " bitrateMode:", mBitrateMode, " bitrate:", mBitrate, " iframeInterval:", mIFrameInterval);

        boolean start = this.startMediaCodec();
        if (!start) {
            return;
        }

        mIsRuning = true;
        mEncoderThread = new Thread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Fetched once. An index from a dequeue call selects the buffer in these arrays,
                // and the output array is fetched again on INFO_OUTPUT_BUFFERS_CHANGED.
                ByteBuffer[] encodeInputBuffers = mMediaCodec.getInputBuffers();
                ByteBuffer[] encodeOutputBuffers = mMediaCodec.getOutputBuffers();
                LogUtil.i(TAG, "start loop ====>");
                // Counts only frames actually queued into the codec and drives their timestamps.
                // It is a long so that 1000000 * numInputFrames is computed without int overflow.
                long numInputFrames = 0;
                int numOutputFrames = 0;
                while (mIsRuning) {
                    LogUtil.v(TAG, "mFrameQueueIn poll size:", mFrameQueueIn.size());
                    // poll does not block. An empty queue goes to the else branch and the 10 ms
                    // sleep.
                    FrameDatav2 frameData = mFrameQueueIn.poll();
                    if (frameData != null && frameData.mData != null) {
                        // A 4:2:0 frame takes width * height * 3 / 2 bytes (1280x720 gives
                        // 1,382,400). Anything larger is dropped and its buffer goes back to the
                        // camera. The continue also skips the 10 ms sleep, so the next poll
                        // happens at once.
                        if (frameData.mData.length > mWidth * mHeight * 3 / 2) {
                            if (mBufQueueToCamera != null) {
                                mBufQueueToCamera.offer(frameData);
                            }
                            continue;
                        }

                        long now = System.currentTimeMillis();
                        LogUtil.d(TAG, "encode elapsed time from capture,", " capture timestamp: ", frameData.mTimestamp, " current timestamp: ", now, " delay: ", (now - frameData.mTimestamp));

                        // The timer starts before waiting for an input buffer and stops at the
                        // next output buffer, which may belong to an earlier frame. The logged
                        // elapsed time is therefore input-to-next-output time.
                        mFrameElapsedTimeStat.startTime();
                        int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                        // If no input buffer frees up within 10 ms, this frame is not encoded, but
                        // its buffer still goes back to the camera. Output is still drained below.
                        if (inputBufferIndex != -1) {
                            //编码->获取到输入Buffer 开始送入数据编码
                            LogUtil.v(TAG, "dequeueInputBuffer inputBufferIndex:", inputBufferIndex);
                            // The index from dequeueInputBuffer selects the codec-owned buffer.
                            // clear resets position and limit so the put below starts at zero.
                            ByteBuffer inputBuffer = encodeInputBuffers[inputBufferIndex];
                            inputBuffer.clear();

                            // 转换YUV格式
                            if (1 == SystemUtils.getDeviceType() || 2 == SystemUtils.getDeviceType()) {
                                if (frameData.mImageFormat == ImageFormat.YV12) {
                                    // The helpers receive the frame's own array, and that same
                                    // array is then copied into the codec and returned to the
                                    // camera, so any conversion must happen inside that array. The
                                    // conversion runs only for device types 1 and 2.
                                    YUVUtil.swapYV12ToI420(frameData.mData, mWidth, mHeight);
                                } else if (frameData.mImageFormat == ImageFormat.NV21) {
                                    YUVUtil.swapNV21ToNV12(frameData.mData, mWidth, mHeight);
                                }
                            }

                            // Copies the whole array. The earlier size check already limits it to
                            // width * height * 3 / 2 bytes.
                            inputBuffer.put(frameData.mData, 0, frameData.mData.length);
                            // Example: at 30 fps the fourth queued frame (numInputFrames 3) gets
                            // 1000000 * 3 / 30 = 100000 microseconds. Frames that are dropped or
                            // miss an input buffer do not advance the count, so timestamps stay
                            // evenly spaced. mFrameRate must be non-zero, or the division throws.
                            long pts = 1000000 * numInputFrames / mFrameRate;
                            numInputFrames++;
                            // Flags are always 0, so this loop never queues an end-of-stream
                            // buffer.
                            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, frameData.mData.length, pts, 0);
                        }

                        // 相机缓冲回收
                        if(mBufQueueToCamera != null) {
                            // offer does not block. If the return queue is full, this camera
                            // buffer is not handed back and only a warning is logged.
                            if(!mBufQueueToCamera.offer(frameData)) {
                                LogUtil.w(TAG, "mBufQueueToCamera offer fail, size:", mBufQueueToCamera.size());
                            }else {
                                LogUtil.d(TAG, "mBufQueueToCamera offer size:", mBufQueueToCamera.size());
                            }
                        }

                        // Output is drained after each polled frame until the codec has none
                        // ready, and only when a frame was polled. When the input queue is empty,
                        // finished output waits for the next frame.
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int outputBufferIndex;
                        long timeoutUs = TIMEOUT_USEC;
                        do {
                            //从输出缓存中取出编码后的数据
                            outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                            // Only the first dequeue waits; the rest take what is already there.
                            timeoutUs = 0;
                            // Non-negative values are real output buffers. Negative values are the
                            // status codes handled below, and every code except
                            // INFO_TRY_AGAIN_LATER keeps the drain going.
                            if (outputBufferIndex >= 0) {
                                LogUtil.v(TAG, "dequeueOutputBuffer outputBufferIndex:", outputBufferIndex);
                                mFrameElapsedTimeStat.endTime();
                                mFrameRateStat.calFrameRate();
                                LogUtil.d(TAG, "frame count:", mFrameRateStat.mFrameCount + " interval:", mFrameRateStat.mIntervalSecond + " fps:", mFrameRateStat.getFrameRate());
                                LogUtil.v(TAG, " encode start time:",  mFrameElapsedTimeStat.mStartTime, " end time:", mFrameElapsedTimeStat.mEndTime,
                                        " current elapsed time:", (mFrameElapsedTimeStat.mEndTime - mFrameElapsedTimeStat.mStartTime),
                                        " average elapsed time:", mFrameElapsedTimeStat.mElapsedTimeAverage, " max elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMax, " min elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMin);

                                // Limits the buffer to the valid region the codec reported, so the
                                // get reads exactly bufferInfo.size bytes starting at
                                // bufferInfo.offset.
                                encodeOutputBuffers[outputBufferIndex].position(bufferInfo.offset);
                                encodeOutputBuffers[outputBufferIndex].limit(bufferInfo.offset + bufferInfo.size);
                                // A fresh array for each output, so queued frames never share
                                // memory with the codec buffer released below.
                                byte[] outData = new byte[bufferInfo.size];
                                encodeOutputBuffers[outputBufferIndex].get(outData, 0, bufferInfo.size);

                                mBitrateStat.calBitrate(bufferInfo.size);

                                // Every output buffer reaches the dump before it is queued,
                                // whether or not the output queue accepts it.
                                dumpFile(outData);

                                if (mFrameQueueOut != null) {
                                    // Each dequeued output buffer is forwarded whatever its flags.
                                    // Only the key-frame bit is read. mTimestamp is the wall-clock
                                    // time at output, not the presentation timestamp given to the
                                    // codec.
                                    FrameDatav2 frameData2 = new FrameDatav2();
                                    frameData2.mTimestamp = System.currentTimeMillis();
                                    frameData2.mData = outData;
                                    frameData2.len = bufferInfo.size;
                                    frameData2.mWidth = mWidth;
                                    frameData2.mHeight = mHeight;
                                    // seqId comes from the output counter, which runs
                                    // independently of the input count.
                                    frameData2.seqId = numOutputFrames;
                                    //flags 含关键帧位时标记为关键帧
                                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                                        frameData2.isKeyFrame = true;
                                    } else {
                                        frameData2.isKeyFrame = false;
                                    }
                                    // A full output queue loses this encoded frame. The warnings
                                    // test the byte just past the marker0 prefix, so the log shows
                                    // whether a parameter set or key frame was dropped.
                                    if (!mFrameQueueOut.offer(frameData2)) {
                                        LogUtil.d(TAG, "mFrameQueueOut offer fail, size:", mFrameQueueOut.size(), ", frameData.seqId -> ", frameData2.seqId);
                                        if (frameData2.mData != null && frameData2.mData.length > VHDCameraUtil.marker0.length) {
                                            LogUtil.w(TAG, "drop frame is sps -> ", VHDCameraUtil.isSPS(true, frameData2.mData[VHDCameraUtil.marker0.length]));
                                            LogUtil.w(TAG, "drop frame is pps -> ", VHDCameraUtil.isPPS(true, frameData2.mData[VHDCameraUtil.marker0.length]));
                                            LogUtil.w(TAG, "drop frame is i frame -> ", VHDCameraUtil.isIDR(true, frameData2.mData[VHDCameraUtil.marker0.length]));
                                        }
                                    } else {
                                        LogUtil.d(TAG, "mFrameQueueOut offer size:", mFrameQueueOut.size(), ", frameData.seqId -> ", frameData2.seqId);
                                    }
                                }

                                // Must come after the copy. Once released, the buffer belongs to
                                // the codec again and its contents can change.
                                mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);

                                numOutputFrames++;
                                // The counter resets to 0 as soon as it reaches Integer.MAX_VALUE,
                                // so seqId runs from 0 to Integer.MAX_VALUE - 1 and then wraps.
                                if (numOutputFrames >= Integer.MAX_VALUE) {
                                    numOutputFrames = 0;
                                }

                                LogUtil.d(TAG, "numInputFrames:", numInputFrames, " numOutputFrames:", numOutputFrames, " diff:", numInputFrames - numOutputFrames);
                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                // The old array is no longer valid after this code, so later
                                // indexes must use the new one.
                                encodeOutputBuffers = mMediaCodec.getOutputBuffers();
                                LogUtil.w(TAG, "encode output buffers changed");
                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                MediaFormat newFormat = mMediaCodec.getOutputFormat();
                                // Example: if the codec reports 1280x736 for a 1280x720 setup,
                                // later input frames are checked against 1280 * 736 * 3 / 2 bytes.
                                mWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                                mHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                                LogUtil.w(TAG, "encode output format changed: ", newFormat, " width:", mWidth, " height:", mHeight);
                            } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                LogUtil.v(TAG, "no output from encode available");
                            }
                        } while (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER);
                    } else {
                        LogUtil.d(TAG, "mQueueBufFromCamera poll fail");
                    }

                    // Every pass that reaches here sleeps at least 10 ms, so at most about 100
                    // frames per second are encoded. A faster source backs up mFrameQueueIn.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // The interrupt is only printed and the loop goes on; only the running
                        // flag ends it.
                        e.printStackTrace();
                    }
                }

                LogUtil.i(TAG, "end loop ====>");
                // Runs on the encoder thread after the loop ends. It is the only place the dump
                // stream is closed.
                if(mDumpOutputStream != null) {
                    FileWriter.closeFile(mDumpOutputStream);
                    mDumpOutputStream = null;
                }
            }
        });
        // getClass().toString() yields "class com.zalmezo...Encoder". The substring keeps the dot,
        // giving ".Encoder".
        String threadName = this.getClass().toString();
        int index = threadName.lastIndexOf('.');
        if(index > 0) {
            threadName = threadName.substring(index);
        }
        mEncoderThread.setName(threadName);
        mEncoderThread.start();

        LogUtil.i(TAG, "startThread end ====>");
    }

    /**
     * Waits at most 500 ms for the loop. After that it stops and releases the codec whether or not
     * the thread has finished.
     */
    public void stopThread() {
        mIsRuning = false;
        try {
            if (mEncoderThread != null) {
                //wait for end thread
                mEncoderThread.join(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mEncoderThread = null;

        stopMediaCodec();
        LogUtil.i(TAG, "stopThread end ====>");
    }

    private boolean startMediaCodec() {

        // An unsupported combination is only logged, and configuration goes ahead anyway.
        if(MediaUtil.isEncoderSupported(mMimeType, mColorFormat) == null) {
            LogUtil.w(TAG, "cannot support mime type:", mMimeType, " colorformat:",  MediaUtil.getMediaCodecColorFormatName(mColorFormat));
        }

        //初始化 MediaFormat 对象
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType, mWidth, mHeight);
        //设置视频帧率格式 帧率 ，必须
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        //MediaFormat.KEY_COLOR_FORMAT 的配置必须跟原始数据一致
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        //设置码率
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        //设置帧间隔 间隔的时间 值越小一组图片的数量越多 必须
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameInterval);
        //编码码率模式
        mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, mBitrateMode);

        // Profile and level are set only for device types 0, 1 and 2. Any other type leaves them
        // to the codec. Type 2 always uses Baseline and stores it in mProfile, so the dump name
        // shows the profile actually used.
        if (SystemUtils.getDeviceType() == 0) {
            // MTK Codec inputBuffer count
            if (mCodecName != null && mCodecName.contains("OMX.MTK")) {
                mediaFormat.setInteger("inputbuffercnt", 1);
            }
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        } else if(SystemUtils.getDeviceType() == 2) {
            mProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }else if(SystemUtils.getDeviceType() == 1) {
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }


        // Only IOException from creating the codec is caught, which makes this return false. Other
        // exceptions from configure or start pass out of startThread to its caller.
        try {
            // A null or empty name picks an encoder by MIME type instead of a named codec.
            if(mCodecName != null && !mCodecName.isEmpty()) {
                mMediaCodec = MediaCodec.createByCodecName(mCodecName);
            }else {
                // 获取与制定MIME类型匹配的media Codec 对象
                mMediaCodec = MediaCodec.createEncoderByType(mMimeType);
            }

            //把MediaFormat 给mediaCodec
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "create MediaCodec fail");
        }

        return false;
    }

    /**
     * release runs in finally, so the codec is freed even if stop throws. Setting the field to
     * null makes repeat calls do nothing.
     */
    private void stopMediaCodec() {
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

    /**
     * Asks the running codec for a sync frame soon. The value put with this key is 0.
     */
    public void forceIFrameRequest() {
        if (mIsRuning && mMediaCodec != null) {
            Bundle param = new Bundle();
            param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mMediaCodec.setParameters(param);
        }
    }

    /**
     * mBitrate changes only while running. Its only other use is the dump file name, which shows
     * the new value only if the file has not been opened yet.
     */
    public void changeBitrate(int bitrate) {
        if (mIsRuning && mMediaCodec != null) {
            //改变编码码率
            Bundle param = new Bundle();
            param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
            mMediaCodec.setParameters(param);
            mBitrate = bitrate;
        }
    }

    /**
     * Returns 0 when the encoder is not running, so callers cannot tell a stopped encoder from one
     * that has produced no output yet.
     */
    public long getRealBitrate() {
        long bitrate = 0;
        if (mIsRuning && mBitrateStat != null) {
            bitrate = mBitrateStat.getBitrate();
        }
        return bitrate;
    }

    public long getMaxBitrate() {
        long bitrate = 0;
        if (mIsRuning && mBitrateStat != null) {
            bitrate = mBitrateStat.getMaxBitrate();
        }
        return bitrate;
    }

    /**
     * The file is opened lazily on the first output buffer. Example: width 1280, height 720, 30
     * fps, bitrate 2000000 and an interval of 1 give a name containing
     * _1280x720-30fps-<profile>-<level>-<mode>-2000k-1s.
     */
    private void dumpFile(byte[] data) {
        // 仅调试用
        if (mDumpFile) {
            if (mDumpOutputStream == null) {

                // 获取当前时间
                Date date = new Date();
                // 创建时间格式化器
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
                String strDumpFile = DUMP_FILE_DIR + Build.MODEL + "_enc_" + formatter.format(date) + "_" + mWidth + "x" + mHeight;
                strDumpFile += "-" + mFrameRate + "fps-" + mProfile + "-" + mLevel + "-" + mBitrateMode + "-" + mBitrate/1000 + "k-" + mIFrameInterval + "s";
                if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
                    strDumpFile += "-420Flex";
                }else if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    strDumpFile += "-420P";
                }else if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                    strDumpFile += "-420SP";
                }else if(mColorFormat == 2130706944) {
                    strDumpFile += "-MTKYV12";
                }

                // MIME types other than AVC and HEVC get no extension.
                if(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    strDumpFile += ".h264";
                }else if(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                    strDumpFile += ".h265";
                }

                // If openFile returns null, opening is tried again on every later output buffer.
                mDumpOutputStream = FileWriter.openFile(strDumpFile);
            }

            if(mDumpOutputStream != null) {
                // The dump clock starts with the first buffer seen after the file is open, not
                // when the encoder starts.
                if (!mDumpStart) {
                    mDumpStart = true;
                    mDumpStartTime = System.currentTimeMillis();
                }

                if(mDumpStart) {
                    // Example: with 5000 ms, buffers are written until 5 s after the first one.
                    // Later buffers are skipped, but the file stays open until the loop ends.
                    if(mDumpDurationMs > 0 && (System.currentTimeMillis() - mDumpStartTime) < mDumpDurationMs) {
                        FileWriter.writeBytes(mDumpOutputStream, data);
                    }else if(mDumpDurationMs == 0) {
                        // Each output buffer is scanned only while a piece is still missing.
                        // Codec-config and key-frame buffers can arrive separately, so the set may
                        // build up over several calls.
                        if (mSPS == null || mPPS == null || mOneIFrame == null) {
                            updateSPSPPSIFrame(data);
                        }
                        if (mSPS != null && mPPS != null && mOneIFrame != null) {
                            // 只写一次数据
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
     * Splits an output buffer at each marker0 occurrence and stores the first SPS, PPS and
     * key-frame unit found. Each stored unit runs from its marker up to the next marker, or to the
     * end of the buffer for the last one.
     */
    private void updateSPSPPSIFrame(byte[] data) {
        int startIndex = 0;
        int remaining = data.length;
        do {
            // The search starts two bytes past startIndex, so the marker at startIndex itself is
            // not matched again. -1 means no later marker, so the current unit is the last one.
            int nextFrameStart = VHDCameraUtil.KMPMatch(VHDCameraUtil.marker0, data, startIndex + 2);
            if (nextFrameStart == -1) {
                if(remaining > 0) {
                    // The last unit runs to the end of the array. Its type byte is read right
                    // after the marker prefix, as for the other units.
                    int sendIndex = startIndex + VHDCameraUtil.marker0.length;
                    int sendSize = data.length - startIndex;
                    LogUtil.d(TAG, "total:", data.length, " startIndex:", startIndex, " nextFrameStart:", nextFrameStart, " remaining:", remaining, " sendIndex:", sendIndex);
                    if (VHDCameraUtil.isSPS(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC), data[sendIndex])) {
                        if(mSPS == null) {
                            mSPS = new byte[sendSize];
                            System.arraycopy(data, startIndex, mSPS, 0, sendSize);
                        }
                    } else if (VHDCameraUtil.isPPS(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC), data[sendIndex])) {
                        if(mPPS == null) {
                            mPPS = new byte[sendSize];
                            System.arraycopy(data, startIndex, mPPS, 0, sendSize);
                        }
                    } else if (VHDCameraUtil.isIDR(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC), data[sendIndex])) {
                        if(mOneIFrame == null) {
                            mOneIFrame = new byte[sendSize];
                            System.arraycopy(data, startIndex, mOneIFrame, 0, sendSize);
                        }
                    }
                }
                break;
            }

            // The byte right after the marker prefix selects the unit kind. The same test is used
            // for the last unit above.
            int sendIndex = startIndex + VHDCameraUtil.marker0.length;
            int sendSize = nextFrameStart - startIndex;

            LogUtil.d(TAG, "total:", data.length, " startIndex:", startIndex, " nextFrameStart:", nextFrameStart, " sendIndex:", sendIndex);

            if (VHDCameraUtil.isSPS(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC), data[sendIndex])) {
                if(mSPS == null) {
                    mSPS = new byte[sendSize];
                    System.arraycopy(data, startIndex, mSPS, 0, sendSize);
                }
            } else if (VHDCameraUtil.isPPS(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC), data[sendIndex])) {
                if(mPPS == null) {
                    mPPS = new byte[sendSize];
                    System.arraycopy(data, startIndex, mPPS, 0, sendSize);
                }
            } else if (VHDCameraUtil.isIDR(mMimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC), data[sendIndex])) {
                if(mOneIFrame == null) {
                    mOneIFrame = new byte[sendSize];
                    System.arraycopy(data, startIndex, mOneIFrame, 0, sendSize);
                }
            }

            // Moves to the next marker. The loop ends only through the break above, once no later
            // marker is found.
            startIndex = nextFrameStart;
            remaining = data.length - startIndex;
        } while (true);
    }


}
