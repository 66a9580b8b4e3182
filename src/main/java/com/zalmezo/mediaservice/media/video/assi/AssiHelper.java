/*
 * Keeps the one active encoder for the assistant video input and relays its ready and stop events
 * to an outer listener. initEncoder first stops any previous encoder. When a listener exists, it
 * starts a FakeEncoder and reports it ready right away. If the AssiDevice is connected, it then
 * replaces that encoder with one chosen by device type and starts it. Encoders report back through
 * onEncoderReady and onEncoderStop, which consult mCurrEncoder to decide what to forward or clear.
 */
package com.zalmezo.mediaservice.media.video.assi;

import android.os.Handler;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.device.AssiDevice;
import com.zalmezo.mediaservice.media.video.IEncoderInternal;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.HashMap;

public class AssiHelper implements IEncoderInternal.OnEncoderStateChangeListener {

    String TAG = getClass().getSimpleName();
    /**
     * These values are compared against assiDevice.getType(). HDMI_IN and USB_CAMERA share the
     * camera encoder path.
     */
    public static final int HDMI_IN = 0;
    public static final int USB_CAMERA = 1;
    public static final int WIFI_DISPLAY = 2;
    /**
     * The only encoder whose ready event is passed on. It is replaced on every initEncoder call.
     */
    IEncoderInternal mCurrEncoder;
    IEncoderInternal.OnEncoderStateChangeListener mOnEncoderStateChangeListener;

    public AssiHelper(IEncoderInternal.OnEncoderStateChangeListener onEncoderStateChangeListener) {
        mOnEncoderStateChangeListener = onEncoderStateChangeListener;
    }


    public void initEncoder(final AssiDevice assiDevice, String deviceName,
                            final String mime,
                            final int width, final int height,
                            final int framerate,
                            final int profile, final int bitrate, final int bitrateMode,
                            final int iFramePeroid, boolean dumpFrame, int dumpDuration,
                            VHDCallback<HashMap<String, Integer>> vhdCallback, Handler vhdHandler) {

        LogUtil.d(TAG, "initEncoder() called with: assiDevice = [", assiDevice, "], deviceName = [", deviceName, "], mimeType = [", mime, "], width = [", width, "], height = [", height, "], framerate = [", framerate, "], profile = [", profile, "], bitrate = [", bitrate, "], rateControlMode = [", bitrateMode, "], iFramePeroid = [", iFramePeroid, "], dumpFile = [", dumpFrame, "], dumpDurationMs = [", dumpDuration, "]");
        if (mCurrEncoder != null) {
            mCurrEncoder.stopEncode();
            mCurrEncoder = null;
        }

        if (mOnEncoderStateChangeListener != null) {
            // The fake encoder gets the same format settings and null as its last argument. It is
            // announced directly to the outer listener, so the listener has a ready encoder even
            // when no device is connected.
            FakeEncoder fakeEncoder = new FakeEncoder(mime, width, height, framerate, profile, bitrate, bitrateMode, iFramePeroid, null);
            fakeEncoder.startEncode();
            mOnEncoderStateChangeListener.onEncoderReady(fakeEncoder);
            mCurrEncoder = fakeEncoder;
        }

        // With no device, or a disconnected one, the started fake encoder stays current and
        // initEncoder returns here.
        if (assiDevice == null || !assiDevice.isConnected()) {
            return;
        }

        // The fake encoder is stopped before the real one replaces it in mCurrEncoder.
        if (mCurrEncoder != null) {
            mCurrEncoder.stopEncode();
        }

        switch (assiDevice.getType()) {

            case HDMI_IN:
            case USB_CAMERA: {
                // Passing `this` as the listener routes the new encoder's events through the
                // filtering below. Only this camera branch receives the VHD callback and handler.
                mCurrEncoder = new CameraEncoderv2(deviceName,
                        mime,
                        width, height,
                        framerate,
                        profile, bitrate, bitrateMode, iFramePeroid, dumpFrame, dumpDuration,
                        this);
                mCurrEncoder.setCallback(vhdCallback, vhdHandler);
            }
            break;

            case WIFI_DISPLAY: {
                mCurrEncoder = new BGDisplayEncoder(deviceName,
                        mime,
                        width, height,
                        framerate,
                        profile, bitrate, bitrateMode, iFramePeroid, dumpFrame, dumpDuration,
                        this);
            }
            break;
            default:
                break;
        }
        mCurrEncoder.startEncode();

    }

    @Override
    public void onEncoderReady(IEncoderInternal encoder) {
        LogUtil.d(TAG, "onEncoderReady() called with: encoder = [", encoder, "]");
        // A ready event from an encoder that has since been replaced is dropped, so the outer
        // listener only ever sees the current one.
        if (encoder != mCurrEncoder) {
            return;
        }

        if (mOnEncoderStateChangeListener != null) {
            mOnEncoderStateChangeListener.onEncoderReady(encoder);
        }
    }

    @Override
    public void onEncoderStop(IEncoderInternal encoder) {
        LogUtil.d(TAG, "onEncoderStop() called with: encoder = [", encoder, "]");
        // Unlike ready events, stop events are forwarded for any encoder. mCurrEncoder is cleared
        // only when the stopped encoder is still the current one.
        if (mOnEncoderStateChangeListener != null) {
            mOnEncoderStateChangeListener.onEncoderStop(encoder);
        }
        if (encoder == mCurrEncoder) {
            mCurrEncoder = null;
        }
    }

}
