/*
 * Contract for a recorder that is opened with an RPC_T_H26X_MSG, started and stopped, and hands
 * encoded FrameDatav2 frames out through a blocking queue; it also handles H26X messages as an
 * IMessageHandler, and forceIFrame requests an immediate key frame.
 */
package com.zalmezo.mediaservice;

import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;

import java.util.concurrent.LinkedBlockingQueue;

public interface IRecorder extends IMessageHandler<RPC_T_H26X_MSG> {


    /**
     * 开启录制
     */
    boolean openRecorder(RPC_T_H26X_MSG param);


    /**
     * 关闭录制
     */
    void closeRecorder();


    /**
     * 启动录制
     */
    boolean startRecord();


    /**
     * 停止录制
     */
    void stopRecord();


    /**
     * 获得已经编码数据的Buffer队列
     *
     * @return
     */
    LinkedBlockingQueue<FrameDatav2> getRecordBuffQueue();


    /**
     * 判断是否正在录制
     *
     * @return
     */
    boolean isRecording();

    /**
     * 获取录制参数
     */
    RPC_T_H26X_MSG getRecordParam();

    /**
     * 强制生成关键帧
     */
    void forceIFrame();

}
