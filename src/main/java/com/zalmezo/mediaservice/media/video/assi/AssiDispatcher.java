/*
 * Implements IEncoderInternal without doing any work. startEncode and isRunning always return
 * false, and the other methods ignore their arguments. A queue passed to enableOutput therefore
 * never receives frames from this object, and no callback is ever invoked.
 */
package com.zalmezo.mediaservice.media.video.assi;

import android.os.Handler;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.IEncoderInternal;

import java.util.HashMap;
import java.util.Queue;

public class AssiDispatcher implements IEncoderInternal {


    @Override
    public boolean startEncode() {
        return false;
    }

    @Override
    public void stopEncode() {

    }

    @Override
    public void enableOutput(boolean enable, Queue<FrameDatav2> queue) {

    }

    @Override
    public void forceIFrame() {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setCallback(VHDCallback<HashMap<String, Integer>> callback, Handler handler) {

    }
}
