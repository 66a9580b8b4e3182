/*
 * Pulls audio chunks from the native screen-push library on a worker thread and queues them as
 * AudioData. Each pass uses a new 1920-byte array, so queued chunks never share storage. The queue
 * is cleared when the loop ends.
 */
package com.zalmezo.display.media;

import com.peldazo.wirelessdisplay.ScreenPushNative;
import com.zalmezo.base.audio.AudioData;
import com.zalmezo.mediaservice_module.util.LogUtil;

public class DisplayRecorderBG extends AbsDisplayRecorder {

    /**
     * 音频buffer大小
     */
    private final static int AUDIO_BUFFER_SIZE = 1920;

    @Override
    public void open() {

    }


    @Override
    public void start() {
        mIsRuning.set(true);
        mThread = new Thread() {
            @Override
            public void run() {
                while (mIsRuning.get()) {
                    // 每次新建一个Buffer
                    byte[] data = new byte[AUDIO_BUFFER_SIZE];
                    int len = ScreenPushNative.GetAudioFrame(data);
                    // Re-checked after the native call so that nothing is queued once stop has
                    // been requested.
                    if (!mIsRuning.get()){
                        break;
                    }
                    if (len <= 0) {
                        // 休眠1ms后重试
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    AudioData frame = new AudioData();
                    frame.mTimestamp = System.currentTimeMillis();
                    frame.mData = data;
                    // Records the filled length; AudioTracker, for one, writes only mLength bytes
                    // when that length is not zero.
                    frame.mLength = len;

                    // A full queue gets one retry after 3 ms; if that second offer also fails, the
                    // chunk is dropped.
                    if (mAudioDataQueueOut.offer(frame)) {
                        LogUtil.v(LogUtil.TAG, TAG, "mFrameQueueOut put size:" + String.valueOf(mAudioDataQueueOut.size()));
                    } else {
                        LogUtil.w(LogUtil.TAG, TAG, "mFrameQueueOut offer fail, size:" + String.valueOf(mAudioDataQueueOut.size()));
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!mIsRuning.get()){
                            break;
                        }
                        mAudioDataQueueOut.offer(frame);
                    }


                }
                mAudioDataQueueOut.clear();
            }

        };
        // Named after the simple class name held in TAG.
        mThread.setName(TAG);
        mThread.start();
    }

    /**
     * Clears the flag and waits up to 500 ms for the worker to finish.
     */
    @Override
    public void stop() {
        mIsRuning.set(false);
        if (mThread != null) {
            try {
                mThread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }

    }
}
