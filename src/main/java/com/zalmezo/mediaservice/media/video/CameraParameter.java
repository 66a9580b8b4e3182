package com.zalmezo.mediaservice.media.video;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The main camera's supported preview formats, frame rates and sizes, each as names and values.
 */
public class CameraParameter {
    private List<String> mPreviewFormatNames = new ArrayList<>();
    private List<Integer> mPreviewFormats = new ArrayList<>();
    private List<String> mPreviewFrameRateNames = new ArrayList<>();
    private List<Integer> mPreviewFrameRates = new ArrayList<>();
    private List<String> mPreviewSizeNames = new ArrayList<>();
    private List<Camera.Size> mPreviewSizes = new ArrayList<>();

    /**
     * Replaces everything held with copies of the given lists.
     */
    public synchronized void reset(List<String> formatNames, List<Integer> formats,
                                   List<String> rateNames, List<Integer> rates,
                                   List<String> sizeNames, List<Camera.Size> sizes) {
        mPreviewFormatNames = new ArrayList<>(formatNames);
        mPreviewFormats = new ArrayList<>(formats);
        mPreviewFrameRateNames = new ArrayList<>(rateNames);
        mPreviewFrameRates = new ArrayList<>(rates);
        mPreviewSizeNames = new ArrayList<>(sizeNames);
        mPreviewSizes = new ArrayList<>(sizes);
    }
}
