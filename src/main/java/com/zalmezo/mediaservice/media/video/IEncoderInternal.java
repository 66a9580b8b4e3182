/*
 * Declares the controls a player uses on an encoder: start, stop, a forced key frame, a running
 * check, output queues and an event callback. OnEncoderStateChangeListener is how an owner learns
 * when to attach queues through enableOutput and when the encoder has stopped, so the queues can
 * be detached.
 */
package com.zalmezo.mediaservice.media.video;

import android.os.Handler;

import com.zalmezo.media.VHDCallback;

import java.util.HashMap;
import java.util.Queue;

/**
 * An encoder inside a player. Each encoded frame is copied into every queue enabled through
 * enableOutput, and codec events go to the callback, posted on the handler when one is given.
 */
public interface IEncoderInternal {

    /**
     * Told when an encoder can take output queues and when it has stopped.
     */
    interface OnEncoderStateChangeListener {
        void onEncoderReady(IEncoderInternal encoder);

        void onEncoderStop(IEncoderInternal encoder);
    }

    /**
     * 启动编码
     */
    boolean startEncode();

    /**
     * 停止编码
     */
    void stopEncode();

    /**
     * 强制生成关键帧
     */
    void forceIFrame();

    boolean isRunning();

    /**
     * Adds (true) or removes (false) a queue that receives the encoded frames.
     */
    void enableOutput(boolean enable, Queue<FrameDatav2> frameQueueOut);

    void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler);
}
