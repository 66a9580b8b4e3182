package com.zalmezo.base.util;

import android.graphics.ImageFormat;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.zalmezo.mediaservice_module.util.LogUtil;

public class MediaUtil {
	private static final String TAG = "MediaUtil";
	// Vendor YV12 colour format of the MTK codecs.
	private static final int COLOR_FormatMTKYV12 = 2130706944;

	/**
	 * Name of an ImageFormat value, e.g. "NV21"; the number itself for other values.
	 */
	public static String getPreviewImageFormatName(int format) {
		switch (format) {
			case ImageFormat.NV21:
				return "NV21";
			case ImageFormat.YV12:
				return "YV12";
			case ImageFormat.NV16:
				return "NV16";
			case ImageFormat.YUY2:
				return "YUY2";
			case ImageFormat.YUV_420_888:
				return "YUV_420_888";
			case ImageFormat.RGB_565:
				return "RGB_565";
			case ImageFormat.JPEG:
				return "JPEG";
			case ImageFormat.PRIVATE:
				return "PRIVATE";
			default:
				return String.valueOf(format);
		}
	}

	/**
	 * Name of a MediaCodecInfo.CodecCapabilities colour format, e.g. "COLOR_FormatYUV420Planar";
	 * the number itself for other values.
	 */
	public static String getMediaCodecColorFormatName(int colorFormat) {
		switch (colorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				return "COLOR_FormatYUV420Planar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				return "COLOR_FormatYUV420PackedPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				return "COLOR_FormatYUV420SemiPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
				return "COLOR_FormatYUV420PackedSemiPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
				return "COLOR_FormatYUV420Flexible";
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface:
				return "COLOR_FormatSurface";
			case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
				return "COLOR_TI_FormatYUV420PackedSemiPlanar";
			case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
				return "COLOR_QCOM_FormatYUV420SemiPlanar";
			case COLOR_FormatMTKYV12:
				return "COLOR_FormatMTKYV12";
			default:
				return String.valueOf(colorFormat);
		}
	}

	/**
	 * The first encoder that takes mimeType with colorFormat, or null when none does.
	 */
	public static MediaCodecInfo isEncoderSupported(String mimeType, int colorFormat) {
		return findCodec(true, mimeType, colorFormat);
	}

	/**
	 * The first decoder that takes mimeType with colorFormat, or null when none does.
	 */
	public static MediaCodecInfo isDecoderSupported(String mimeType, int colorFormat) {
		return findCodec(false, mimeType, colorFormat);
	}

	private static MediaCodecInfo findCodec(boolean encoder, String mimeType, int colorFormat) {
		MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
		for(MediaCodecInfo info : infos) {
			if(info.isEncoder() != encoder) {
				continue;
			}
			for(String type : info.getSupportedTypes()) {
				if(!type.equalsIgnoreCase(mimeType)) {
					continue;
				}
				int[] colorFormats = info.getCapabilitiesForType(type).colorFormats;
				for(int format : colorFormats) {
					if(format == colorFormat) {
						LogUtil.d(TAG, encoder ? "encoder:" : "decoder:", info.getName(), " supports ", mimeType, " ", getMediaCodecColorFormatName(colorFormat));
						return info;
					}
				}
			}
		}
		LogUtil.d(TAG, encoder ? "no encoder supports " : "no decoder supports ", mimeType, " ", getMediaCodecColorFormatName(colorFormat));
		return null;
	}
}
