/*
 * Pulls raw video frames for one video id from the native screen-push library on a worker thread
 * and queues them for consumers. Buffers of VIDEO_BUFFER_SIZE_ENCODER_BG bytes are taken from the
 * idle in-queue or newly allocated, filled by GetVideoFrame, stamped and offered to the out-queue.
 * Both queues are emptied when the loop ends.
 */
package com.zalmezo.display.media;

import com.peldazo.wirelessdisplay.ScreenPushNative;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.base.video.FrameData;

public class DisplayEncoderBG extends AbsDisplayEncoder {

    private int mVideoId = 0xffffffff;

    private int mConnId = 0xffffffff;

    /**
     * 视频buffer大小
     */
    public final static int VIDEO_BUFFER_SIZE_ENCODER_BG = 1920*1080*3;

    /**
     * Joins the connection id and the video id into the display name; for example, ids 3 and 7
     * give "3@7".
     */
    public final static String SPLITER = "@";

    public DisplayEncoderBG(int connId, int videoId){
        super(String.valueOf(connId)+SPLITER+String.valueOf(videoId));
        mVideoId = videoId;
        mConnId = connId;
    }

    @Override
    public void open() {

    }

    @Override
    public void forceKeyFrame() {

    }

    @Override
    public void start() {
        mIsRuning.set(true);
        mThread = new Thread() {
            @Override
            public void run() {
                while (mIsRuning.get()) {
                    // 请求空闲的Buffer，如果没有则重新创建一个Buffer
                    // Reuses an idle buffer when one exists and allocates a new one only when the
                    // idle queue is empty.
                    FrameData frame = mFrameQueueIn.poll();
                    if (frame == null) {
                        frame = new FrameData();
                        frame.mData = new byte[VIDEO_BUFFER_SIZE_ENCODER_BG];
                    }

                    int len = ScreenPushNative.GetVideoFrame(frame.mData, mVideoId);
                    // Re-checked after the native call so that a frame read during stop is never
                    // queued.
                    if (!mIsRuning.get()){
                        break;
                    }
                    // No data: the unfilled buffer goes back to the idle queue for the next pass.
                    if (len <= 0) {
                        // 休眠5ms后重试
                        mFrameQueueIn.offer(frame);
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    frame.mTimestamp = System.currentTimeMillis();
                    frame.len = len;
                    // When the out-queue already holds 8 frames, the offer fails and this frame is
                    // dropped rather than waited on.
                    if (mFrameQueueOut.offer(frame)) {
                        LogUtil.v(LogUtil.TAG, TAG, "mFrameQueueOut put size:", String.valueOf(mFrameQueueOut.size()));
                    } else {
                        LogUtil.i(LogUtil.TAG, TAG, "mFrameQueueOut offer fail, size:", String.valueOf(mFrameQueueOut.size()));
                    }

                }
                mFrameQueueIn.clear();
                mFrameQueueOut.clear();
            }
        };
        mThread.setName(TAG+"_"+mDisplayName);
        mThread.start();
    }

    /**
     * Clears the flag and waits up to 500 ms; the worker exits at its next check, so a native call
     * still in progress can outlast the wait.
     */
    @Override
    public void stop() {
        mIsRuning.set(false);
        if (mThread != null){
            try {
                mThread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
    }
}
