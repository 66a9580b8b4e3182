/*
 * Shrinks the axis the frame would overflow: a 1080x1080 frame on a 1920x1080 output gives ratio
 * 0.5625 and scale {0.5625, 1}, leaving side bars.
 */
package com.zalmezo.mediaservice.media.video.egl.scale;

/**
 * ImageView.ScaleType.CENTER_INSIDE: the whole frame keeps its shape, centred, with black bars
 * where the output's shape differs.
 */
public class ScaleRenderCenterInside extends AbsScaleRender {

    @Override
    public float[] getScale(int frameWidth, int frameHeight, int outputWidth, int outputHeight) {
        // Above 1 when the frame is wider than the output.
        float ratio = ((float) frameWidth * outputHeight) / ((float) frameHeight * outputWidth);
        return ratio > 1f ? new float[]{1f, 1f / ratio} : new float[]{ratio, 1f};
    }
}
