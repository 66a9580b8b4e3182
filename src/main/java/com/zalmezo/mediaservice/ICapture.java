/*
 * Contract for a video capture source: after opening and starting, captured FrameDatav2 frames go
 * on a blocking queue that consumers take from getCaptureBuffQueue, and stop and close end
 * capture.
 */
package com.zalmezo.mediaservice;

import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.msg.RPC_T_Capture_Param;

import java.util.concurrent.LinkedBlockingQueue;

public interface ICapture {


    /**
     * 打开摄像头
     */
    boolean openCapture();

    /**
     *关闭摄像头
     */
    void closeCapture();


    /**
     * 启动
     */
    boolean startCapture();

    /**
     * 停止
     */
    void stopCapture();



    /**
     *获取捕获数据的Buffer队列
     * @return
     */
    LinkedBlockingQueue<FrameDatav2> getCaptureBuffQueue();


    /**
     * @return boolean ，摄像头是否正在捕获
     */
    boolean isCapturing();


    /**
     *
     * @return 获取视频捕获时的配置信息
     */
    RPC_T_Capture_Param getCaptureParam();



}
