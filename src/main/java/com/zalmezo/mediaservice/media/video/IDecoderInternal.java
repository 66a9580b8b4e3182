/*
 * Declares what a player needs from its decoder: start, stop and a running check, plus where its
 * events and decoded frames go. Because enableOutput adds or removes one queue per call, several
 * queues can receive the frames at once.
 */
package com.zalmezo.mediaservice.media.video;

import android.os.Handler;

import com.zalmezo.media.VHDCallback;

import java.util.HashMap;
import java.util.Queue;

/**
 * A decoder inside a player. Decoder events go to the callback, posted on the handler when one is
 * given.
 */
public interface IDecoderInternal {

    /**
     * 启动解码
     */
    boolean startDecode();

    /**
     * 停止解码
     */
    void stopDecode();

    boolean isRunning();

    void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler);

    /**
     * Adds (true) or removes (false) a queue that receives the decoded frames.
     */
    void enableOutput(boolean enable, Queue<FrameDatav2> frameQueueOut);
}
