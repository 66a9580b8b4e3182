/*
 * Shared constants for the display layer: module names used to pick an implementation, result and
 * pairing codes, default and limit values, and the event codes for media state notifications.
 */
package com.zalmezo.display;

public class GeneralConst {

    /**
     * The private constructor keeps the class a constant holder that cannot be instantiated.
     */
    private GeneralConst() {}

    /************************************ 是否可用常量 *************************************/
    public static final String MODULE_NAME_BG = "baojiang";
    public static final String MODULE_NAME_QS = "quickshare";


    /************************************ 需要SDK关注的常量 *************************************/
    public static final int DP_RESULT_SUCCESS = 102;
    public static final int DP_RESULT_FAIL = 103;

    public static final int DP_START_PAIRING = 100;
    public static final int DP_STATE_FINISH = 101;

    /************************************ 以下是一些用到的常量 ************************************/
    // 默认AP 信道
    public static int DEFAULT_AP_CHANNEL = 1;
    public static final int MAX_MEDIA_CHANNEL_NUM = 4;
    // 以下常量为OnMediaStateChangeListener回调需要的常量
    // 连接状态改变
    public final static int SV_HD_CONN_ONLINE_STATE = 0x0FB5;
    // 设备名称
    public final static int SV_HD_CONN_DEVICE_NAME = 0x0FB6;
    // 开启编码器

    public final static int SV_HD_CONN_VIDEO_START = 0x0FBC;

    // 重置编码器
    public final static int SV_HD_CONN_RESET_ENCODER = 0x0FBB;
    // 关闭编码器
    public final static int SV_HD_CONN_VIDEO_STOP = 0x0FBD;
    // 创建播放器通知
    public final static int SV_HD_CREATE_PLAYER_NTFY = 0x0FC1;
    // 销毁播放器通知
    public final static int SV_HD_DESTROY_PLAYER_NTFY = 0x0FC2;

    // 音频开始/停止
    public final static int SV_HD_CONN_AUDIO_START = 0x0FC3;
    public final static int SV_HD_CONN_AUDIO_STOP = 0x0FC4;


    /******************************************* QS特有一部分*************************************/
    // 重置编码器结果
    public final static int SV_HD_CONN_RESET_ENCODER_RESULT = 0x0FB8;
    // 视频分辨率改变
    public final static int SV_HD_VIDEO_RESOLUTION_CHANGED = 0x0FBA;
    // 视频共享终端名
    public final static int SV_HD_VIDEO_SHARED_DEVICE_NAME = 0x0FB9;


    /************************************** BG 特有一部分**************************************/
    public static final int PELDAZO_DONGLE_VID = 0x15a2;
    public static final int PELDAZO_DONGLE_PID = 0xbd82;

}
