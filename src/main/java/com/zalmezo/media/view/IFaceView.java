package com.zalmezo.media.view;

import android.hardware.Camera;

/**
 * 人脸框显示接口
 */
public interface IFaceView {

    void setCameraId(int cameraId);

    void setFace(Camera.Face[] faces);
}
