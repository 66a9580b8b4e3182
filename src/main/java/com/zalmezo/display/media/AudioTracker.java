/*
 * Plays PCM audio taken from a shared queue, on its own thread, through an AudioTrack stream.
 * startThread builds the track inside the new thread and waits, through an Exchanger, for that
 * thread to report either the buffer size it chose or -1 when the track could not be made or
 * started. The caller therefore learns the outcome before startThread returns. The loop then polls
 * the queue without blocking, writes each chunk and sleeps 1 ms per pass until stopThread clears
 * the volatile flag. After that, the playback thread itself stops and releases the track.
 */
package com.zalmezo.display.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.zalmezo.base.audio.AudioData;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.ThreadUtils;

import java.util.concurrent.Exchanger;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioTracker {
    private final static String TAG = LogUtil.TAG;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private int mChannel = AudioFormat.CHANNEL_OUT_DEFAULT;
    private int mSampleRate = 48000;
    private int mSamplePrecision = AudioFormat.ENCODING_PCM_16BIT;
    private LinkedBlockingQueue<AudioData> mAudioDataQueueIn = null;
    private volatile boolean mIsRuning = false;
    private Thread mAudioTrackThread = null;
    private int mThreadPriority = Process.THREAD_PRIORITY_DEFAULT;
    private AudioTrack mAudioTrack = null;

    /**
     * Stores the format, queue and priority as given; nothing is opened until startThread.
     */
    public AudioTracker(int streamType, int audioChannel, int audioSampleRate, int sampleBits, LinkedBlockingQueue<AudioData> dataQueue, int threadPriority) {
        mStreamType = streamType;
        mChannel = audioChannel;
        mSampleRate = audioSampleRate;
        mSamplePrecision = sampleBits;
        mAudioDataQueueIn = dataQueue;
        mThreadPriority = threadPriority;
    }

    public int startThread() {
        LogUtil.i(TAG, getClass().toString(), "startThread ====> ");
        LogUtil.i(TAG, getClass().toString(), "channel:" + String.valueOf(mChannel) + " sample rate:" + String.valueOf(mSampleRate) + " sample precision:" + String.valueOf(mSamplePrecision));
        // Set before the thread starts so its loop runs, and cleared again below if the track
        // could not be created.
        mIsRuning = true;

        final Exchanger<Integer> result = new Exchanger<>();
        mAudioTrackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, getClass().toString(), "start loop ====>");
                LogUtil.i(TAG, getClass().toString(), "setThreadPriority:" + String.valueOf(mThreadPriority));
                Process.setThreadPriority(mThreadPriority);

                int bufferCount = 8;
                // Eight times the platform minimum; for example, a minimum of 3840 bytes gives
                // 30720.
                int bufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannel, mSamplePrecision) * bufferCount;

                try {
                    mAudioTrack = new AudioTrack(mStreamType, mSampleRate, mChannel, mSamplePrecision, bufferSize, AudioTrack.MODE_STREAM);
                    mAudioTrack.play();
                } catch (Exception e) {
                    // Any exception from building or starting the track is reported as -1, and the
                    // thread ends without entering the loop.
                    ThreadUtils.exchange(result, -1);
                    return;
                }
                ThreadUtils.exchange(result, bufferSize);
                while (mIsRuning) {
                    AudioData data = mAudioDataQueueIn.poll();
                    if (data != null) {
                        if (data.mData == null || data.mData.length <= 0) {
                            LogUtil.w(TAG, getClass().toString(), "data error, realsize:" + String.valueOf(data.mData == null ? 0 : data.mData.length));
                        } else {
                            int realsize = 0;
                            // mLength 0 means the whole array is audio; otherwise only the first
                            // mLength bytes are written.
                            if (data.mLength == 0) {
                                realsize = data.mData.length;
                            } else {
                                realsize = data.mLength;
                            }
                            mAudioTrack.write(data.mData, 0, realsize);
                        }
                    } else {
                        // An empty queue logs a warning and falls through to the 1 ms sleep before
                        // the next poll.
                        LogUtil.w(TAG, getClass().toString(), "mAudioDataQueueIn poll fail, size:" + String.valueOf(mAudioDataQueueIn.size()));
                    }

                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Only the playback thread touches the track after creating it, so the track is
                // stopped and released here once the flag is cleared.
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;

                LogUtil.i(TAG, getClass().toString(), "end loop ====>");
            }
        });

        String threadName = "";
        String className = getClass().toString();
        // Keeps the text from the last dot onward, dot included. For example, "class
        // com.zalmezo.display.media.AudioTracker" becomes ".AudioTracker".
        int position = className.lastIndexOf('.');
        if (position > 0)
            threadName = className.substring(position);
        else
            threadName = className;
        mAudioTrackThread.setName(threadName);
        mAudioTrackThread.start();

        // Waits for the playback thread's report; the -1 offered here is the value that thread
        // receives, and it ignores it.
        int size = ThreadUtils.exchange(result, -1);
        if (size < 0) {
            mIsRuning = false;
            LogUtil.i(TAG, getClass().toString(), "startThread failed ====>");
        } else {
            LogUtil.i(TAG, getClass().toString(), "startThread end ====>");
        }
        return size;
    }

    /**
     * Clears the flag and waits up to 500 ms; if the thread is still running after that, it
     * finishes and releases the track on its own.
     */
    public void stopThread() {
        mIsRuning = false;
        try {
            if (mAudioTrackThread != null) {
                mAudioTrackThread.join(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mAudioTrackThread = null;
    }
}
