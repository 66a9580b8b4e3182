/*
 * Common base for audio sources that push AudioData chunks into a queue of up to 32 entries.
 * Stream defaults are 44100 Hz, stereo, 16-bit PCM and the voice-communication input. Subclasses
 * implement open, start and stop around mThread and mIsRuning.
 */
package com.zalmezo.display.media;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.zalmezo.base.audio.AudioData;
import com.zalmezo.display.IDisplayRecorder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsDisplayRecorder implements IDisplayRecorder {

    String TAG = getClass().getSimpleName();
    protected int QUEUE_SIZE = 32;
    protected LinkedBlockingQueue<AudioData> mAudioDataQueueOut = null;
    protected volatile AtomicBoolean mIsRuning;
    protected int mChannel = AudioFormat.CHANNEL_OUT_STEREO;
    protected int mSampleRate = 44100;
    protected int mSamplePrecision = AudioFormat.ENCODING_PCM_16BIT;
    protected int mAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    protected int mPrimePlaySize = 0;
    /**
     * Stays empty unless a subclass assigns it.
     */
    protected String mDisplayName = "";

    protected Thread mThread = null;

    public AbsDisplayRecorder() {
        init();
    }

    protected void init() {
        mAudioDataQueueOut = new LinkedBlockingQueue<>(QUEUE_SIZE);
        mIsRuning = new AtomicBoolean(false);
        // Minimum AudioTrack buffer for the default format, computed once at construction; later
        // changes to the rate, channel or precision fields do not update it.
        mPrimePlaySize = AudioTrack.getMinBufferSize(mSampleRate, mChannel, mSamplePrecision);
    }

    @Override
    public String getName() {
        return mDisplayName;
    }

    @Override
    public int getChannel() {
        return mChannel;
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    public abstract void open();

    public abstract void start();


    public abstract void stop();


    public LinkedBlockingQueue<AudioData> getFrameQueue() {
        return mAudioDataQueueOut;
    }
}
