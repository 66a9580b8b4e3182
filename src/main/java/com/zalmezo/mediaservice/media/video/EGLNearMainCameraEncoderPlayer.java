/*
 * Plays the local camera preview through a decoder and a GL render that share one queue.
 * startPlayInternal builds a SimpleDecoder that reads mDirtyFrameData and writes decoded frames
 * into mFrameDataQueueOut, then an EGLRender that reads the same queue. The decoder reports back
 * through call(), which asks the render to draw each decoded frame and passes size changes to it
 * before the base class sees them. stopPlayInternal stops both, closePlayerInternal then drops
 * them, and switchPlayerView moves the render along with the view.
 */
package com.zalmezo.mediaservice.media.video;

import android.media.MediaCodecInfo;
import android.view.SurfaceHolder;

import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.decoder.SimpleDecoder;
import com.zalmezo.mediaservice.media.video.render.EGLRender;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * NearMainCameraEncoderPlayer for the EGL devices: the local preview decodes mDirtyFrameData into
 * mFrameDataQueueOut, which EGLRender draws on the view, as EGLPlayer does. EGLRender follows the
 * view's surface itself, so surface events no longer restart the decoder.
 */
public class EGLNearMainCameraEncoderPlayer extends NearMainCameraEncoderPlayer {

    SimpleDecoder mDecoder;

    EGLRender mEGLRender;

    /**
     * Decoded preview frames, at most 16, drawn by mEGLRender.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameDataQueueOut = new LinkedBlockingQueue<FrameDatav2>(BUFF_QUEUE_SIZE);

    public EGLNearMainCameraEncoderPlayer(IDevice device, int channelId, IPlayerView playerView,
                                          IEncoderInternal.OnEncoderStateChangeListener listener) {
        super(device, channelId, playerView, listener);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Logs only, and the base class's surface handling is not called.
        LogUtil.i(TAG, getRole().name() + " surfaceCreated() called with: holder = [", holder, "]");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Logs only, and the base class's surface handling is not called.
        LogUtil.i(TAG, getRole().name() + " surfaceDestroyed() called with: holder = [", holder, "]");
    }

    @Override
    public void switchPlayerView(IPlayerView playerView) {
        // The renderer moves to the new view before the old one is freed.
        if (mEGLRender != null) {
            mEGLRender.switchPlayerView(playerView);
        }
        super.switchPlayerView(playerView);
    }

    @Override
    protected boolean startPlayInternal() {
        LogUtil.i(TAG, "startPlayInternal() called");
        // The decoder takes mDirtyFrameData as its input and gets its frame size from
        // mDecodeParam.
        SimpleDecoder.Builder builder = new SimpleDecoder.Builder(mDecodeParam.frameWidth, mDecodeParam.frameHeight, mDirtyFrameData);
        builder.setMimeType(MsgTranslate.MIMEC92Android(mDecodeParam.h26xType));
        // The same translated type sets the MIME type and also picks the device's codec name.
        builder.setCodecName(mDevice.getDecoderName(MsgTranslate.MIMEC92Android(mDecodeParam.h26xType)));
        builder.setFrameRate(mDecodeParam.frameRate);
        builder.setColorFormat(mDevice.getEncoderColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible));
        builder.setFrameQueueOut(mFrameDataQueueOut);
        // Decoder events come to call() below, which is how decoded frames and size changes reach
        // the render.
        builder.setVHDCallback(this);
        mDecoder = builder.build();
        // The decoder starts before the render exists, so events it reports in that gap find
        // mEGLRender null in call() and go only to the base class.
        mDecoder.startDecode();

        // The render is sized from mDecodeParam's getters, and later size events from the decoder
        // replace that size.
        mEGLRender = new EGLRender(mPlayerView, mFrameDataQueueOut,
                null, getRole().name(), mDecodeParam.getFrameWidth(), mDecodeParam.getFrameHeight());
        mEGLRender.startRender();
        return true;
    }

    @Override
    protected void stopPlayInternal() {
        // The null checks let stop run before any start.
        if (mDecoder != null) {
            mDecoder.stopDecode();
        }
        if (mEGLRender != null) {
            mEGLRender.stopRender();
        }
    }

    @Override
    protected void closePlayerInternal() {
        // This only drops the references. Decoder and renderer are stopped in stopPlayInternal.
        mDecoder = null;
        mEGLRender = null;
    }

    @Override
    public synchronized void call(int action, HashMap<String, Integer> stringIntegerHashMap) {
        // A decoded frame is drawn. 17: the renderer takes the new frame size
        // before the view is told.
        if (action == SimpleDecoder.ACTION_CODEC_DECODE_FRAME && mEGLRender != null) {
            mEGLRender.requestRender();
        } else if (action == 17 && mEGLRender != null) {
            // The map must hold both "width" and "height", because a missing key unboxes null and
            // throws.
            mEGLRender.onFrameSizeChange(stringIntegerHashMap.get("width"), stringIntegerHashMap.get("height"));
        }
        // The base class always gets the event as well, after the render has had it.
        super.call(action, stringIntegerHashMap);
    }
}
