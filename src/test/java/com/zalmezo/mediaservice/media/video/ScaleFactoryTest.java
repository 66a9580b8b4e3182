/*
 * Checks the pair of scale factors the encode scale renderer returns for each mode, given a frame
 * size and an output size. The mode comes from a system property that is set before the renderer
 * is created.
 */
package com.zalmezo.mediaservice.media.video;

import static org.junit.Assert.assertArrayEquals;

import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encode scale mode maps a frame of one shape into an output of another. */
@RunWith(RobolectricTestRunner.class)
public class ScaleFactoryTest {

    /**
     * Sets the mode property first and then builds a new renderer, so every call gets a renderer
     * created under the mode it was given.
     */
    static float[] scale(String mode, int frameWidth, int frameHeight, int outputWidth, int outputHeight) {
        SystemProperties.set("persist.mediaservice.scale.encode", mode);
        return ScaleFactory.createScaleRender().getScale(frameWidth, frameHeight, outputWidth, outputHeight);
    }

    @Test
    public void scaleModesStretchLetterboxOrCrop() {
        // {frame's share of the output's width, of its height}
        assertArrayEquals(new float[]{1f, 1f}, scale("fit_xy", 1920, 1080, 1080, 1080), 1e-5f);
        // The frame is wider than the square output, so its width fills the output and its height
        // share is 1080/1920 = 0.5625.
        assertArrayEquals(new float[]{1f, 0.5625f}, scale("center_inside", 1920, 1080, 1080, 1080), 1e-5f);
        // A tall 1080x1920 frame in a 1920x1080 output fills the height, so its width becomes
        // 1080*1080/1920 = 607.5 px, which is 0.31640625 of 1920.
        assertArrayEquals(new float[]{0.31640625f, 1f}, scale("center_inside", 1080, 1920, 1920, 1080), 1e-5f);
        // Unset is center_crop.
        assertArrayEquals(new float[]{16f / 9, 1f}, scale("", 1920, 1080, 1080, 1080), 1e-5f);
        // Cropping inverts the letterbox case: the width fills and the height overflows by
        // 1/0.31640625, so the part outside the output is cut off.
        assertArrayEquals(new float[]{1f, 1 / 0.31640625f}, scale("center_crop", 1080, 1920, 1920, 1080), 1e-5f);
    }
}
