/*
 * Describes a video encoder by name and frame size, with an input queue and an output queue of
 * FrameData.
 */
package com.zalmezo.display;

import com.zalmezo.base.video.FrameData;

import java.util.concurrent.LinkedBlockingQueue;

public interface IDisplayEncoder {
    LinkedBlockingQueue<FrameData> getFrameQueueIn();

    LinkedBlockingQueue<FrameData> getFrameQueueOut();

    String getName();

    int getWidth();

    int getHeight();
}
