/*
 * Contract for a decoder-player of one channel: it is opened with an RPC_T_H26X_MSG, takes frames
 * through an input queue and hands decoded ones out on an output queue, and as an IMessageHandler
 * it also accepts H26X messages directly; configScreen, switchPlayerView and handleSubTitle adjust
 * its output.
 */
package com.zalmezo.mediaservice;

import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;

import java.util.Queue;

public interface IPlayer extends IMessageHandler<RPC_T_H26X_MSG> {
    int BUFF_QUEUE_SIZE = 16;

    /**
     * 开启解码
     */
    boolean openPlayer(RPC_T_H26X_MSG param);


    /**
     * 关闭解码
     */
    void closePlayer();


    /**
     * 启动解码
     */
    boolean startPlay();


    /**
     * 停止解码
     */
    void stopPlay();


    /**
     * 判断是否正在解码
     *
     * @return
     */
    boolean isPlaying();


    /**
     * Layout role this player fills as a sub-picture.
     */
    RPC_E_VHD_Layout_Mod_SubPictureRole getRole();

    RPC_T_H26X_MSG getDecodeParam();


    /**
     * 重置播放器
     */
    void resetPlayer();


    Queue<FrameDatav2> getQueueIn();

    Queue<FrameDatav2> getQueueOut();

    /**
     * 配置屏幕尺寸
     */
    void configScreen(int width, int height);


    void switchPlayerView(IPlayerView playerView);

    int getChannelId();

    RPC_T_MEDIA_RESPONSE_MSG handleSubTitle(RPC_T_SUBTITLE_MSG msg);
}
