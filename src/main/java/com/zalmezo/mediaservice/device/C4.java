/*
 * Device profile on DefDevice that maps mime types to fixed OMX.MTK hardware or OMX.google soft
 * codec names, turns on EGL, and remaps the flexible YUV420 preview format for the encoder. It
 * keeps DefDevice's camera ids, so the assi camera starts at /dev/video0 and resets to it, and the
 * main camera string stays /dev/video1. Detection is wrapped with VHDCamera init, start and stop
 * in the same way as C2. C4P, C4Z and C9Z extend it.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zalmezo.camera.VHDCamera;

public class C4 extends DefDevice {
    public C4(Context context,String deviceName) {
        super(context,deviceName);
    }
    @Override
    public boolean canWriteSettings() {
        return true;
    }
    @Override
    public String getEncoderName(String mimeType) {
        // useSoftEncode is false unless overridden, so the OMX.MTK branch normally runs; it covers
        // AVC, HEVC, VP8 and H263, while the soft list has no HEVC.
        if (useSoftEncode()) {
            switch (mimeType) {
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    return "OMX.google.h264.encoder";
                case MediaFormat.MIMETYPE_VIDEO_VP8:
                    return "OMX.google.vp8.encoder";
                case MediaFormat.MIMETYPE_VIDEO_H263:
                    return "OMX.google.h263.encoder";
            }
        } else {
            switch (mimeType) {
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    return "OMX.MTK.VIDEO.ENCODER.AVC";
                case MediaFormat.MIMETYPE_VIDEO_HEVC:
                    return "OMX.MTK.VIDEO.ENCODER.HEVC";
                case MediaFormat.MIMETYPE_VIDEO_VP8:
                    return "OMX.MTK.VIDEO.ENCODER.VPX";
                case MediaFormat.MIMETYPE_VIDEO_H263:
                    return "OMX.MTK.VIDEO.ENCODER.H263";
            }
        }
        return "";
    }

    @Override
    public String getDecoderName(String mimeType) {
        // Both branches cover the same five mime types, so only an unlisted type, such as an audio
        // mime, returns an empty string.
        if (useSoftDecode()) {
            switch (mimeType) {
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    return "OMX.google.h264.decoder";
                case MediaFormat.MIMETYPE_VIDEO_HEVC:
                    return "OMX.google.hevc.decoder";
                case MediaFormat.MIMETYPE_VIDEO_VP8:
                    return "OMX.google.vp8.decoder";
                case MediaFormat.MIMETYPE_VIDEO_VP9:
                    return "OMX.google.vp9.decoder";
                case MediaFormat.MIMETYPE_VIDEO_H263:
                    return "OMX.google.h263.decoder";
            }
        } else {
            switch (mimeType) {
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    return "OMX.MTK.VIDEO.DECODER.AVC";
                case MediaFormat.MIMETYPE_VIDEO_HEVC:
                    return "OMX.MTK.VIDEO.DECODER.HEVC";
                case MediaFormat.MIMETYPE_VIDEO_VP8:
                    return "OMX.MTK.VIDEO.DECODER.VPX";
                case MediaFormat.MIMETYPE_VIDEO_VP9:
                    return "OMX.MTK.VIDEO.DECODER.VP9";
                case MediaFormat.MIMETYPE_VIDEO_H263:
                    return "OMX.MTK.VIDEO.DECODER.H263";
            }
        }
        return "";
    }

    @Override
    public void startAssiDetect(OnExtDeviceChangeListener onAssiStateChangeLinstener) {
        // Init must come before startDetect, and super registers the receiver between the two
        // calls.
        VHDCamera.getInstance().init(this.mContext);
        super.startAssiDetect(onAssiStateChangeLinstener);
        VHDCamera.getInstance().startDetect(2000);
    }

    @Override
    public void stopAssiDetect() {
        // Reverses startAssiDetect: camera detection stops before the receiver is unregistered.
        VHDCamera.getInstance().stopDetect();
        super.stopAssiDetect();
    }

    @Override
    public int getEncoderColorFormat(int previewColorFormat) {
        // Only COLOR_FormatYUV420Flexible is swapped for COLOR_TI_FormatYUV420PackedSemiPlanar;
        // any other value is returned as given.
        switch (previewColorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                return MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar;
        }
        return previewColorFormat;
    }

    @Override
    public boolean useEGL() {
        // Among the profiles shown, only C4 and its subclasses return true.
        return true;
    }
}
