/*
 * Contract for a video encoder configured by an RPC_T_H26X_MSG: openEncoder takes the parameters,
 * startEncode begins output into a blocking queue of FrameDatav2 read through getEncodedBuffQueue,
 * and stop and close end it; requestKeyFrame asks for a key frame on demand.
 */
package com.zalmezo.mediaservice;

import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;

import java.util.concurrent.LinkedBlockingQueue;

public interface IEncoder {

    /**
     * 开启编码
     */
    boolean openEncoder(RPC_T_H26X_MSG param);


    /**
     * 关闭编码
     */
    void closeEncoder();


    /**
     * 启动编码
     */
    boolean startEncode();


    /**
     * 停止编码
     */
    void stopEncode();

    /**
     * 获得已经编码数据的Buffer队列
     *
     * @return
     */
    LinkedBlockingQueue<FrameDatav2> getEncodedBuffQueue();


    /**
     * 判断是否正在编码
     *
     * @return
     */
    boolean isEncoding();

    RPC_T_H26X_MSG getEncodeParam();

    /**
     * 请求关键帧
     */
    void requestKeyFrame();


}
