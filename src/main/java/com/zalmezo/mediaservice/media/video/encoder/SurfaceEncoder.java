/*
 * Encodes video drawn into a MediaCodec input Surface and copies each encoded frame into every
 * queue in mEncodeFrameQueues. startEncode first calls startMediaCodec, which configures and
 * starts the codec and creates the Surface that getInputSurface returns, so drawing can only begin
 * after startEncode returns true. A background thread then polls codec output while mIsRuning is
 * true. For each encoded buffer it updates the frame-rate, elapsed-time and bitrate stats, copies
 * the bytes into a FrameDatav2 per queue, and releases the buffer. It shares mMediaCodec,
 * mWidth/mHeight and the queue list with the superclass, and it walks the list while holding a
 * lock on this object.
 */
package com.zalmezo.mediaservice.media.video.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.zalmezo.base.util.FileWriter;
import com.zalmezo.base.util.MediaUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.Queue;

public class SurfaceEncoder extends SimpleEncoder {

    /**
     * Stays null until startMediaCodec gets past configure and createInputSurface, so
     * getInputSurface returns null before a successful start.
     */
    private Surface encodeInputSurface;

    public SurfaceEncoder(String mimeType,
                          String codecName,
                          int width,
                          int height,
                          int colorFormat,
                          int framerate,
                          int profile,
                          int level,
                          int bitrateMode,
                          int bitrate,
                          int iframeInterval,
                          boolean dumpFile,
                          int dumpDuration){
        super(mimeType,
                codecName,
                width,height,
                colorFormat,
                framerate,
                profile,
                level,
                bitrateMode,
                bitrate,
                iframeInterval,
                null,null, dumpFile, dumpDuration
                );

    }

    @Override
    public boolean startEncode() {
        LogUtil.i(TAG, "startThread ====> ");

        LogUtil.i(TAG, "mimeType:"+mMimeType, " codeName:", mCodecName,
                " width:", mWidth, " height:", mHeight,
                " framerate:", mFrameRate,
                " colorFormat:", MediaUtil.getMediaCodecColorFormatName(mColorFormat),
                " profile:",mProfile,
                " level:",mLevel,
                " bitrateMode:",mBitrateMode,
                " bitrate:",mBitrate,
                " iframeInterval:",mIFrameInterval);

        // If codec setup fails, no thread is created and mIsRuning is left untouched.
        if(!startMediaCodec()){
            return false;
        }
        // The flag is set before the thread starts so its first loop check passes; clearing it
        // elsewhere makes the loop exit after its current iteration.
        mIsRuning.set(true);

        mEncoderThread = new Thread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // Indexes returned by dequeueOutputBuffer point into this array, which is
                // refreshed only on INFO_OUTPUT_BUFFERS_CHANGED.
                ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

                LogUtil.i(TAG, "start loop ====>");

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputIndex = 0;
                int frameSeq = 0;

                while (mIsRuning.get()) {
                    try{
                        // The MediaCodec timeout is in microseconds, so each call waits at most 10
                        // ms for an encoded buffer.
                        outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
                    }catch (Exception e){
                        e.printStackTrace();
                        // A failed dequeue counts as "no output yet", so the thread keeps polling
                        // instead of dying.
                        outputIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
                    }

                    if (outputIndex >= 0) {
                        LogUtil.d(TAG,"dequeueOutputBuffer outputBufferIndex:", outputIndex);
                        // Stats are updated once per encoded frame, however many queues receive a
                        // copy.
                        mFrameElapsedTimeStat.endTime();
                        mFrameRateStat.calFrameRate();
                        LogUtil.d(TAG, "frame count:", mFrameRateStat.mFrameCount,
                                " interval:",mFrameRateStat.mIntervalSecond ," fps:",mFrameRateStat.getFrameRate());

                        LogUtil.d(TAG, " encode start time:", mFrameElapsedTimeStat.mStartTime,
                                " end time:", mFrameElapsedTimeStat.mEndTime,
                                " current elapsed time:", mFrameElapsedTimeStat.mEndTime-mFrameElapsedTimeStat.mStartTime,
                                " average elapsed time:", mFrameElapsedTimeStat.mElapsedTimeAverage,
                                " max elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMax,
                                " min elapsed time:", mFrameElapsedTimeStat.mElapsedTimeMin);
                        ByteBuffer outBuffer = outputBuffers[outputIndex];

                        // Limits the buffer to the valid encoded bytes; for example, offset 0 and
                        // size 4200 give position 0 and limit 4200.
                        outBuffer.position(bufferInfo.offset);
                        outBuffer.limit(bufferInfo.offset + bufferInfo.size);

                        // Bitrate is computed from the encoded size once per frame, not once per
                        // copy.
                        mBitrateStat.calBitrate(bufferInfo.size);
                        synchronized (SurfaceEncoder.this) {

                            // each output queue gets its own copy of the encoded frame
                            for (Queue<FrameDatav2> frameQueueOut : mEncodeFrameQueues) {

                                // get() moves position up to the limit, so the window is reset for
                                // each queue; without this, the second queue's copy would find no
                                // bytes left and throw.
                                outBuffer.position(bufferInfo.offset);
                                outBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                // Each queue gets its own byte array, so a consumer that changes
                                // its data does not affect the other queues.
                                byte[] data = new byte[bufferInfo.size];
                                outBuffer.get(data, 0, bufferInfo.size);
                                FrameDatav2 outData = new FrameDatav2();
                                // The timestamp is wall-clock time at the moment of copying, not
                                // the codec's presentation time.
                                outData.mTimestamp = System.currentTimeMillis();
                                outData.mData = data;
                                outData.len = bufferInfo.size;
                                outData.mWidth = mWidth;
                                outData.mHeight = mHeight;
                                // Every queue's copy of one frame carries the same seqId.
                                outData.seqId = frameSeq;
                                // True whenever the sync flag is set, whatever other flag bits
                                // come with it.
                                outData.isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0;

                                // offer never blocks; when a queue is full, the frame is handed to
                                // offerFail and the loop moves on to the next queue.
                                if (!frameQueueOut.offer(outData)) {
                                    offerFail(frameQueueOut, outData);
                                }else {
                                    LogUtil.d(TAG, "mFrameQueueOut offer size:", frameQueueOut.size(),
                                            ", frameData.seqId -> ", outData.seqId);
                                }
                            }
                        }
                        // The buffer goes back to the codec only after all copies are made. The
                        // false flag means it is not rendered to any surface.
                        mMediaCodec.releaseOutputBuffer(outputIndex, false);

                        // The counter wraps before it can overflow to a negative value: after the
                        // frame with seq MAX_VALUE-1 it reaches MAX_VALUE and is reset, so the
                        // next frame gets seqId 0.
                        frameSeq ++;
                        if(frameSeq >= Integer.MAX_VALUE){
                            frameSeq = 0;
                        }

                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // The cached array is stale after this event, and indexing it would read
                        // the wrong buffers.
                        outputBuffers = mMediaCodec.getOutputBuffers();

                        LogUtil.w(TAG, "encode output buffers changed");
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat format = mMediaCodec.getOutputFormat();
                        // Later frames carry the size the codec actually reports, which may differ
                        // from the size that was configured.
                        mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                        mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                        LogUtil.w(TAG, "encode output format changed: ", format, " width:", mWidth, " height:", mHeight);


                    } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        LogUtil.v(TAG, "no output from encode available");
                    }

                    try{
                        // Adds a 5 ms pause after every iteration, including after a frame was
                        // delivered, which limits how fast the loop can drain output.
                        Thread.sleep(5);
                    }catch (InterruptedException e1){
                        e1.printStackTrace();
                    }
                }

                LogUtil.i(TAG, "end loop ====>");
                // The dump stream is closed once, on the encoder thread, after the loop ends.
                if(mDumpOutputStream != null){
                    FileWriter.closeFile(mDumpOutputStream);
                    mDumpOutputStream = null;
                }

            }
        });
        // Class.toString() gives "class com.zalmezo...encoder.SurfaceEncoder". Cutting at the last
        // '.' keeps the dot, so the thread is named ".SurfaceEncoder".
        String threadTag = this.getClass().toString();
        int pos = threadTag.lastIndexOf('.');
        if(pos > 0){
            threadTag = threadTag.substring(pos);
        }

        mEncoderThread.setName(threadTag);
        mEncoderThread.start();


        LogUtil.i(TAG, "startThread end ====>");

        // Returning true only means the thread is running; encoded frames appear in the queues
        // asynchronously.
        return true;
    }

    @Override
    protected boolean startMediaCodec(){
        // An unsupported MIME/color-format pair is only logged; setup continues and any real
        // failure appears at configure.
        if (MediaUtil.isEncoderSupported(mMimeType, mColorFormat) == null) {
            LogUtil.w(TAG, "cannot support mime type:", mMimeType, " colorformat:",
                    MediaUtil.getMediaCodecColorFormatName(mColorFormat));
        }

        MediaFormat format = MediaFormat.createVideoFormat(mMimeType, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameInterval);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, mBitrateMode);


        // Profile and level are set only on these models; on any other model the codec picks its
        // own. Both rk3399 branches overwrite mProfile with Baseline, replacing the caller's
        // value.
        if (Build.MODEL.equals("nb6797_6c_m")) {
            format.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            format.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }else if(Build.MODEL.equals("firefly-rk3399")){
            mProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            format.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            format.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }else if(Build.MODEL.contains("rk3399")){
            mProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            format.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            format.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }else if(Build.MODEL.contains("rk3328")){
            format.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            format.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }

        try {
            // A named codec takes priority; a null or empty name falls back to an encoder chosen
            // by MIME type.
            if(mCodecName != null && !mCodecName.isEmpty()){
                mMediaCodec = MediaCodec.createByCodecName(mCodecName);
            }else{
                mMediaCodec = MediaCodec.createEncoderByType(mMimeType);
            }

            // MediaCodec requires createInputSurface to be called after configure and before
            // start, so these three calls must stay in this order.
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encodeInputSurface = mMediaCodec.createInputSurface();
            mMediaCodec.start();
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e(TAG, "create MediaCodec fail");
            return false;
        }

        return true;
    }

    public Surface getInputSurface(){
        return encodeInputSurface;
    }
}
