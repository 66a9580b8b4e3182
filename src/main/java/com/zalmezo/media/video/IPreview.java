package com.zalmezo.media.video;

/**
 * 预览接口
 */
public interface IPreview {

    void start();

    void stop();

    void enabelDumpYuvFile(boolean enabel);

    /**
     * Camera parameter (Camera.Parameters key and value).
     */
    void updateParams(String key, int value);

    void updateParams(String key, String value);
}
