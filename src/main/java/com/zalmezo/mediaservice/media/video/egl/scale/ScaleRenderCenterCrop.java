/*
 * Scales up the axis the frame falls short in: a 1920x1080 frame on a 1080x1080 output gives ratio
 * 1.78 and scale {1.78, 1}.
 */
package com.zalmezo.mediaservice.media.video.egl.scale;

/**
 * ImageView.ScaleType.CENTER_CROP: the frame keeps its shape, centred, and fills the output; what
 * sticks out is cut off.
 */
public class ScaleRenderCenterCrop extends AbsScaleRender {

    @Override
    public float[] getScale(int frameWidth, int frameHeight, int outputWidth, int outputHeight) {
        // Above 1 when the frame is wider than the output.
        float ratio = ((float) frameWidth * outputHeight) / ((float) frameHeight * outputWidth);
        return ratio > 1f ? new float[]{ratio, 1f} : new float[]{1f, 1f / ratio};
    }
}
