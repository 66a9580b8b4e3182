/*
 * Returns {1, 1} for any sizes, so the quad always covers the full viewport.
 */
package com.zalmezo.mediaservice.media.video.egl.scale;

/**
 * ImageView.ScaleType.FIT_XY: the frame is stretched over the whole output.
 */
public class ScaleRenderFitXY extends AbsScaleRender {

    @Override
    public float[] getScale(int frameWidth, int frameHeight, int outputWidth, int outputHeight) {
        return new float[]{1f, 1f};
    }
}
