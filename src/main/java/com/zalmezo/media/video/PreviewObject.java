package com.zalmezo.media.video;

import android.hardware.Camera;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 预览基类：保存摄像头ID、预览方向和updateParams设置的摄像头参数
 */
public abstract class PreviewObject implements IPreview {

    protected int mCameraId;
    protected int mOrientation;

    /**
     * Parameters from updateParams, applied in order by initParameters on the next start.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void setPreviewOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void enabelDumpYuvFile(boolean enabel) {

    }

    @Override
    public void updateParams(String key, int value) {
        updateParams(key, Integer.toString(value));
    }

    @Override
    public void updateParams(String key, String value) {
        synchronized (mParams) {
            mParams.put(key, value);
        }
    }

    /**
     * Subclasses call this just before Camera.setParameters, so these values win over their own
     * defaults.
     */
    protected void initParameters(Camera.Parameters parameters) {
        synchronized (mParams) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                parameters.set(entry.getKey(), entry.getValue());
            }
        }
    }
}
