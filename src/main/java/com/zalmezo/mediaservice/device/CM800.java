/*
 * Device profile on DefDevice with OMX.rk hardware codec names, a 1280x720 preview at 24 fps and a
 * 1920x1200 default screen. Camera ids, EGL off and settings not writable all come from DefDevice.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;
import android.media.MediaFormat;

public class CM800 extends DefDevice {
    public CM800(Context context,String deviceName) {
        super(context,deviceName);
    }

    @Override
    public String getEncoderName(String mimeType) {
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
            // Hardware encoding maps only AVC, so HEVC or VP8 return an empty string when soft
            // encoding is off.
            switch (mimeType) {
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    return "OMX.rk.video_encoder.avc";
            }
        }
        return "";
    }

    @Override
    public String getDecoderName(String mimeType) {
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
            }
        } else {
            // Hardware decoders include H263 but not VP9, while the soft list has VP9 but not
            // H263.
            switch (mimeType) {
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    return "OMX.rk.video_decoder.avc";
                case MediaFormat.MIMETYPE_VIDEO_HEVC:
                    return "OMX.rk.video_decoder.hevc";
                case MediaFormat.MIMETYPE_VIDEO_VP8:
                    return "OMX.rk.video_decoder.vp8";
                case MediaFormat.MIMETYPE_VIDEO_H263:
                    return "OMX.rk.video_decoder.h263";
            }
        }
        return "";
    }

    /**
     * Smaller than the 1920x1080 DefDevice default, and the frame rate below drops from 30 to 24.
     */
    @Override
    public int getDefaultPreviewWidth() {
        return 1280;
    }

    @Override
    public int getDefaultPreviewHeight() {
        return 720;
    }

    @Override
    public int getDefaultPreviewFrameRate() {
        return 24;
    }

    @Override
    public int getDefScreenWidth() {
        return 1920;
    }

    /**
     * A height of 1200 differs from the 1080 used by the other profiles shown.
     */
    @Override
    public int getDefScreenHeight() {
        return 1200;
    }
}
