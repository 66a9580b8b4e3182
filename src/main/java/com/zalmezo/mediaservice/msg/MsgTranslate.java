/*
 * Converts the RPC link's codec, rate control, bitrate and profile values to the Android
 * MediaFormat and MediaCodecInfo constants, and back. Codec type, rate control and H.264 profile
 * each have a pair of opposite mappings, and video channel ids map to layout roles through a near
 * or remote flag. Unknown inputs mostly fall back to a fixed value rather than failing: AVC, CBR,
 * Baseline or an Invalid enum.
 */
package com.zalmezo.mediaservice.msg;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_H26X_CODEC_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.util.LogUtil;

public class MsgTranslate
{
    static String TAG = "MsgTranslate";
    /**
     * A null codec type is treated as H.264 and yields the AVC mime type. An enum value with no
     * case here falls to default.
     */
    public static String MIMEC92Android(RPC_E_H26X_CODEC_Type codecType){
        if (codecType == null) {
            return MediaFormat.MIMETYPE_VIDEO_AVC;
        }

        switch (codecType)
        {
            case e_VP8:
                return MediaFormat.MIMETYPE_VIDEO_VP8;
            case e_VP9:
                return MediaFormat.MIMETYPE_VIDEO_VP9;
            case e_H263:
                return MediaFormat.MIMETYPE_VIDEO_H263;
            case e_H264_CODEC:
                return MediaFormat.MIMETYPE_VIDEO_AVC;
            case e_H265_CODEC:
                return MediaFormat.MIMETYPE_VIDEO_HEVC;
            default:
                return "";
        }
    }

    /**
     * The reverse of MIMEC92Android. A mime type other than the five listed returns null, so the
     * result needs a null check before use.
     */
    public static RPC_E_H26X_CODEC_Type MIMEAndroid2C9(String mime){
        switch (mime){
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return RPC_E_H26X_CODEC_Type.e_H264_CODEC;
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                return RPC_E_H26X_CODEC_Type.e_H265_CODEC;
            case MediaFormat.MIMETYPE_VIDEO_VP8:
                return RPC_E_H26X_CODEC_Type.e_VP8;
            case MediaFormat.MIMETYPE_VIDEO_VP9:
                return RPC_E_H26X_CODEC_Type.e_VP9;
            case MediaFormat.MIMETYPE_VIDEO_H263:
                return RPC_E_H26X_CODEC_Type.e_H263;
            default:
                return null;
        }
    }

    // 这里根据需要转换
    public static int rcmodeC92Android(int c9Rcmode)
    {
        LogUtil.d(TAG, "rcmodeC92Android() called with: c9Rcmode = [" + c9Rcmode + "]");
        // 0 gives VBR, 1 gives CBR, and any other value also gives CBR; for example, the rcMode of
        // 2 set by MsgBuilder.buildH26XMSG becomes CBR.
        switch (c9Rcmode)
        {
            case 0:
                return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR;
            case 1:
                return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR;  // 对应 C9的恒定码率
            default:
                return MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR;
        }
    }

    public static RPC_E_VHD_Layout_Mod_SubPictureRole byte2Role(byte byteRole){
        return RPC_E_VHD_Layout_Mod_SubPictureRole.findByValue(byteRole);
    }

    public static RPC_E_VHD_Layout_Mod_SubPictureRole integer2Role(int intRole){
        return RPC_E_VHD_Layout_Mod_SubPictureRole.findByValue(intRole);
    }

    public static byte role2byte(RPC_E_VHD_Layout_Mod_SubPictureRole role){
        // The cast to byte keeps only the low eight bits of the value, so the round trip through
        // byte2Role holds only for values from -128 to 127.
        return (byte) role.getValue();
    }

    public static RPC_E_VHD_Layout_Mod_SubPictureRole chnIdInteger2Role(int chnId,boolean isNear){
        // An unknown channel number makes the Thrift findByValue return null, which chnIdEnum2Role
        // turns into the Invalid role.
        return  chnIdEnum2Role(RPC_E_C9VideoChannel.findByValue(chnId),isNear);
    }

    public static RPC_E_VHD_Layout_Mod_SubPictureRole chnIdEnum2Role(RPC_E_C9VideoChannel chnEnum,boolean isNear)
    {
        if (chnEnum == null) return RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_Invalid;
        // Only the main and assistant channels have roles. The flag picks the near role or the
        // remote one, and remote main maps to RemoteMainVideo_1. Other channels give Invalid.
        switch (chnEnum)
        {
            case e_C9_VideoChannel_Assi:
                return  isNear?RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearAssiVideo:RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_RemoteAssiVideo;
            case e_C9_VideoChannel_Main:
                return isNear?RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo:RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_RemoteMainVideo_1;
        }
        return RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_Invalid;
    }

    public static RPC_E_C9VideoChannel role2ChnId(RPC_E_VHD_Layout_Mod_SubPictureRole role)
    {
        if (role == null) return RPC_E_C9VideoChannel.e_C9_VideoChannel_Invalid;
        // Near and remote roles for the same stream map to one channel, so the near flag is lost.
        // For example, Main with isNear false gives RemoteMainVideo_1, which comes back here as
        // Main.
        switch (role)
        {
            case e_SubPictureRole_NearMainVideo:
                return RPC_E_C9VideoChannel.e_C9_VideoChannel_Main;
            case e_SubPictureRole_NearAssiVideo:
                return RPC_E_C9VideoChannel.e_C9_VideoChannel_Assi;
            case e_SubPictureRole_RemoteMainVideo_1:
                return RPC_E_C9VideoChannel.e_C9_VideoChannel_Main;
            case e_SubPictureRole_RemoteAssiVideo:
                return RPC_E_C9VideoChannel.e_C9_VideoChannel_Assi;
        }
        return RPC_E_C9VideoChannel.e_C9_VideoChannel_Invalid;
    }

    public static int BitrateC92Android(int bitrate)
    {
        // Lowers the requested rate by a fixed amount for each band, and the band bounds are
        // inclusive. For example, 512000 becomes 462000, 1500000 becomes 1350000 and 4096000
        // becomes 3796000. Anything above 4096000 passes through unchanged, and zero or negative
        // rates give 0.
        if (bitrate <= 0) return 0;
        if (bitrate <= 512000)
        {
            return bitrate - 50000;    // 小于512K的码率 减50
        }
        else if (bitrate <= 1024000)
        {
            return bitrate - 70000;    // 小于1M的码率 减70
        }
        else if (bitrate <= 2048000)
        {
            return bitrate - 150000;
        }
        else if (bitrate <= 4096000)
        {
            return bitrate - 300000;
        }

        return bitrate;     // 大于4M 不减
    }


    public static int ProfileAndroid2C9(int android_profile)
    {
        // 66, 77 and 100 are the H.264 profile_idc numbers for Baseline, Main and High. Any other
        // Android profile is reported as 66.
        switch (android_profile)
        {
            case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
                return 66;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
                return 77;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
                return 100;
            default:
                break;
        }
        return 66;
    }

    public static int ProfileC92Android(int c9_profile)
    {
        // The reverse of ProfileAndroid2C9, falling back to Baseline for any number other than 66,
        // 77 or 100.
        switch (c9_profile)
        {
            case 66:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            case 77:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
            case 100:
                return MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
            default:
                break;
        }
        return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
    }

    public static int rcmodeAndroid2C9(int bitrateMode) {
        // The reverse of rcmodeC92Android for VBR and CBR. Any other Android mode, such as
        // constant quality, is reported as 1, the same as CBR.
        switch (bitrateMode) {
            case MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR:
                return 0;
            case MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR:
                return 1;
            default:
                return 1;
        }
    }
}
