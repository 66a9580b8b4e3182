/*
 * Describes an audio recorder by name, sample rate and channel, with a queue carrying its
 * AudioData.
 */
package com.zalmezo.display;

import com.zalmezo.base.audio.AudioData;

import java.util.concurrent.LinkedBlockingQueue;

public interface IDisplayRecorder {
    String getName();

    int getSampleRate();

    int getChannel();

    LinkedBlockingQueue<AudioData> getFrameQueue();
}
