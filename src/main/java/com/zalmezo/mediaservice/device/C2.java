/*
 * Device profile built on DefDevice that supplies fixed codec component names, finds its main
 * camera by product id in the CameraEncoderv2 device list, and wraps the inherited assi detection
 * with VHDCamera init, start and stop. Codec lookups branch on useSoftEncode or useSoftDecode,
 * which DefDevice returns as false, so the hardware names are used unless a subclass overrides
 * those methods. A mime type not listed in the chosen branch yields an empty string.
 */
package com.zalmezo.mediaservice.device;

import android.content.Context;
import android.media.MediaFormat;

import com.zalmezo.camera.CameraEncoderv2;
import com.zalmezo.camera.VHDCamera;
import com.zalmezo.camera.VHDDeviceInfo;

public class C2 extends DefDevice {
    public C2(Context context, String deviceName) {
        super(context,deviceName);
        // Set after super() returns, so it overrides the DefDevice value. mDefAssiCameraId stays
        // /dev/video0, so an hdmiin disconnect resets the assi id to /dev/video0, not /dev/video2.
        mAssiCameraId = "/dev/video2";
    }

    @Override
    public boolean canWriteSettings() {
        return true;
    }

    @Override
    public String getMainCameraIdStr() {
        // Returns the name of the first listed device whose product id equals
        // VHD_CAMERA_PRODUCT_C2; a null or empty list, or no match, falls back to /dev/video1, the
        // same value DefDevice returns.
        VHDDeviceInfo[] list = CameraEncoderv2.getDeviceInfoList();
        if (list != null && list.length > 0) {
            for (VHDDeviceInfo dv : list) {
                if (dv.getProductId() == AssiDevice.VHD_CAMERA_PRODUCT_C2) {
                    return dv.getDeviceName();
                }
            }
        }
        return "/dev/video1";
    }

    @Override
    public String getEncoderName(String mimeType) {
        // Soft names cover AVC, VP8 and H263, while hardware names cover only AVC and HEVC; for
        // example, VP8 in hardware mode returns an empty string.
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
                    return "OMX.rk.video_encoder.avc";
                case MediaFormat.MIMETYPE_VIDEO_HEVC:
                    return "OMX.rk.video_encoder.hevc";
            }
        }
        return "";
    }

    @Override
    public String getDecoderName(String mimeType) {
        // Soft decoders cover AVC, HEVC, VP8 and VP9; the hardware branch adds H263.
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
            switch (mimeType) {
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    return "OMX.rk.video_decoder.avc";
                case MediaFormat.MIMETYPE_VIDEO_HEVC:
                    return "OMX.rk.video_decoder.hevc";
                case MediaFormat.MIMETYPE_VIDEO_VP8:
                    return "OMX.rk.video_decoder.vp8";
                case MediaFormat.MIMETYPE_VIDEO_VP9:
                    return "OMX.rk.video_decoder.vp9";
                case MediaFormat.MIMETYPE_VIDEO_H263:
                    return "OMX.rk.video_decoder.h263";
            }
        }
        return "";
    }

    @Override
    public void startAssiDetect(OnExtDeviceChangeListener onAssiStateChangeLinstener) {
        // VHDCamera gets the context before detection starts, and super registers the hdmiin and
        // USB receiver before startDetect(2000) runs.
        VHDCamera.getInstance().init(this.mContext);
        super.startAssiDetect(onAssiStateChangeLinstener);
        VHDCamera.getInstance().startDetect(2000);
    }

    @Override
    public void stopAssiDetect() {
        // Stops in reverse order: camera detection first, then the inherited receiver is
        // unregistered.
        VHDCamera.getInstance().stopDetect();
        super.stopAssiDetect();
    }

    @Override
    public int getEncoderColorFormat(int previewColorFormat) {
        // Passes the preview format straight through, unlike C4, which remaps YUV420Flexible.
        return previewColorFormat;
    }

    @Override
    public boolean useEGL() {
        return false;
    }

    /**
     * Same 1920x1080 values as DefDevice, restated here.
     */
    @Override
    public int getDefaultPreviewWidth() {
        return 1920;
    }

    @Override
    public int getDefaultPreviewHeight() {
        return 1080;
    }

    @Override
    public int getDefScreenWidth() {
        return 1920;
    }

    @Override
    public int getDefScreenHeight() {
        return 1080;
    }
}
