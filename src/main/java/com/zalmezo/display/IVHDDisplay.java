package com.zalmezo.display;

import android.content.Context;

import java.util.Map;

/**
 * VHD的对外接口
 */
public interface IVHDDisplay {
    /**
     * 初始化显示资源
     */
    void init(Context ctx, String bUid);

    /**
     * 开启显示设备
     */
    void start(OnMediaStateChangeListener onMediaStateChangeListener);

    /**
     * 更新编码器参数
     *
     * @param bCallName 编码器名称
     * @param bParams   编码器参数
     */
    boolean updateParams(String bCallName, Map<String, Integer> bParams);

    /**
     * 强制使用I 帧
     */
    boolean forceKeyFrame(String bName);

    /**
     * 关闭对应的编码器
     */
    boolean close(String bName);

    /**
     * 停止显示源
     */
    void stop();

    /**
     * 释放显示源
     */
    void release();
}
