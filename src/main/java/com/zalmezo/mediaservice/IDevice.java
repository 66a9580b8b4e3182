package com.zalmezo.mediaservice;

import com.zalmezo.mediaservice.device.AssiDevice;
import com.zalmezo.mediaservice.media.video.CameraParameter;

/**
 *
 * 屏蔽设备硬件差异
 */
public interface IDevice {


    /**
     * Called with the updated AssiDevice so its supported width, height and frame rate can be
     * refreshed.
     */
    interface OnExtDeviceChangeListener {
        /**
         * 监听辅摄像头的变化，用于实时更新辅摄像头的支持的宽、高、帧率信息
         * */
        void onExtDeviceChange(AssiDevice assiCameraDevice);
    }


    /**
     * @return com.zalmezo.mediaservice.media.video.CameraParameter 获取camera配置信息
     */
    CameraParameter getCameraParameter();


    /**
     * @return int 获取视频捕获时的默认宽
     */
    int getDefaultPreviewWidth();


    /**
     * @return int 获取视频捕获时的默认高
     */
    int getDefaultPreviewHeight();


    /**
     * @return int 获得预览帧率
     */
    int getDefaultPreviewFrameRate();


    /**
     * @return int 获得预览buff大小
     */
    int getDefaultPreviewBuffSize();


    /**
     * @return int 获得预览的颜色格式
     */
    int getDefaultPreviewColorFormat();


    /**
     * 根据不同设备找到对应的编码器
     *
     * @param mimeType
     * @return
     */
    String getEncoderName(String mimeType);


    /**
     * 根据不同设备找到对应的解码器
     *
     * @param mimeType
     * @return
     */
    String getDecoderName(String mimeType);


    /**
     * 获取屏幕默认宽
     *
     * @return
     */
    int getDefScreenWidth();

    /**
     * 获取屏幕默认高
     *
     * @return
     */
    int getDefScreenHeight();


    /**
     * 是否使用软编码
     *
     * @return true，使用软编码
     */
    boolean useSoftEncode();


    /**
     * 是否使用软解码
     *
     * @return true，使用软解码
     */
    boolean useSoftDecode();


    /**
     * 获取前摄像头id String类型
     *
     * @return
     */
    String getMainCameraIdStr();

    /**
     * 获取前摄像头id
     *
     * @return
     */
    int getMainCameraId();


    /**
     * @return
     */
    String getDeviceName();


    /**
     * 获取辅摄像头id
     *
     * @return
     */
    String getAssiCameraId();


    /**
     * 是否使用EGL
     *
     * @return
     */
    boolean useEGL();

    /**
     * When true, MainActivity holds back the media service until this app may write system
     * settings; when false, that permission is never requested.
     */
    boolean canWriteSettings();

    /**
     * startAssiDetect -> 启动对辅摄像头hpd/hpp 信号源状态改变的检测；stopAssiDetect -> 停止对辅摄像头hpd/hpp 信号源状态改变的检测
     */
    void startAssiDetect(OnExtDeviceChangeListener listener);

    /**
     * Ends the detection begun by startAssiDetect.
     */
    void stopAssiDetect();


    /**
     * 获取当前设备编码返回的颜色格式
     *
     * @param defColorFormat
     * @return
     */
    int getEncoderColorFormat(int defColorFormat);


    boolean stopDecodeInBackground();

    boolean stopEncodeInBackground();
}
