/*
 * Static factories that fill the Thrift-generated message types used on the media RPC link: a
 * default H.264 encoder setup drawn from a device's preview, an empty response, and decoder
 * resolution and error reports that carry a video channel id. Each call builds new objects, so
 * callers own what they get back and may change it.
 */
package com.zalmezo.mediaservice.msg;

import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_H26X_CODEC_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;

public class MsgBuilder
{
    /**
     * Width, height and frame rate come from the device's default preview, and the other encoder
     * settings are fixed. The 1872000 target rate lands in the 1024000 to 2048000 band of
     * MsgTranslate.BitrateC92Android, which would turn it into 1722000.
     */
    public static RPC_T_H26X_MSG buildH26XMSG(IDevice device){
        RPC_T_H26X_MSG pH26XMSG =  new RPC_T_H26X_MSG();
        pH26XMSG.setH26xType(RPC_E_H26X_CODEC_Type.e_H264_CODEC)
                .setFrameWidth(device.getDefaultPreviewWidth())        //编解码参数
                .setFrameHeight(device.getDefaultPreviewHeight())
                .setKeyFramePeriod(150)                     //I帧间隔
                .setFrameRate(device.getDefaultPreviewFrameRate())      //帧率
                .setRcMode(2)                              //码率控制
                .setProfile(1)
                .setLevel(256)
                .setTargetBitRate(1872000);
        return pH26XMSG;
    }

    /**
     * Used as the fallback reply whenever a send or a dispatch cannot produce one.
     */
    public static RPC_T_MEDIA_RESPONSE_MSG buildResponse(){
        return new RPC_T_MEDIA_RESPONSE_MSG();
    }

    public static RPC_T_MEDIA_PROCESS_MSG buildResolution(RPC_E_C9VideoChannel chIdCode,
                                                        int width,
                                                        int height)
    {
        // The report is nested as process message, then param, then H26x message, so a receiver
        // reads the report type, channel and size from param.h26xMsg.
        return  new RPC_T_MEDIA_PROCESS_MSG()
                .setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_DEC_MSG)
                .setParam(new RPC_T_Param()
                .setH26xMsg(new RPC_T_H26X_MSG()
                        .setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_DEC_RESOLUTION_REPORT)
                        .setChID(chIdCode)
                        .setFrameWidth(width)
                        .setFrameHeight(height)));
    }

    public static RPC_T_MEDIA_PROCESS_MSG buildDecodeError(RPC_E_C9VideoChannel chIdCode)
    {
        return  new RPC_T_MEDIA_PROCESS_MSG()
                .setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_DEC_MSG)
                .setParam(new RPC_T_Param()
                .setH26xMsg(new RPC_T_H26X_MSG()
                        .setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_DEC_ERROR_REPORT)
                        .setChID(chIdCode)));
    }

    /**
     * Has the same shape as buildDecodeError, but the outer message type is the encoder one.
     */
    public static RPC_T_MEDIA_PROCESS_MSG buildEncodeError(RPC_E_C9VideoChannel chIdCode)
    {
        return  new RPC_T_MEDIA_PROCESS_MSG()
                .setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_ENC_MSG)
                .setParam(new RPC_T_Param()
                .setH26xMsg(new RPC_T_H26X_MSG()
                        .setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_DEC_ERROR_REPORT)
                        .setChID(chIdCode)));
    }
}
