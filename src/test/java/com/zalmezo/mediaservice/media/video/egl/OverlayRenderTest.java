/*
 * Checks OverlayRender.getOverlayViewport for every IOverlay.Position against the table row at
 * that position's ordinal, so the rows must follow the enum's declaration order.
 */
package com.zalmezo.mediaservice.media.video.egl;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The subtitle lands at its place in the surface's viewport, scaled with the frame. */
public class OverlayRenderTest {

    @Test
    public void overlayIsPlacedAtEachPosition() {
        // A 960x540 viewport at (10, 20) shows a 1920x1080 frame: a 200x100 overlay becomes 100x50.
        IGLSurface.Viewport viewport = new IGLSurface.Viewport(10, 20, 960, 540);
        // x is 10, 10 + (960 - 100) / 2 = 440 or 10 + 960 - 100 = 870; y is 20 + 540 - 50 = 510
        // for the first three positions and 20 for the last three.
        int[][] expected = {{10, 510}, {440, 510}, {870, 510}, {10, 20}, {440, 20}, {870, 20}};
        for (IOverlay.Position position : IOverlay.Position.values()) {
            IGLSurface.Viewport v = OverlayRender.getOverlayViewport(position, 200, 100, 1920, 1080, viewport);
            assertArrayEquals(position.name(), new int[]{expected[position.ordinal()][0], expected[position.ordinal()][1], 100, 50},
                    new int[]{v.getX(), v.getY(), v.getWidth(), v.getHeight()});
        }
    }
}
