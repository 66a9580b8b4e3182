/*
 * Describes an overlay's picture and placement to the render that draws it: its size in pixels,
 * its pixel buffer, a byte size, a settable position and a redraw listener. At 4 bytes a pixel, a
 * 200 x 50 picture needs 40000 bytes.
 */
package com.zalmezo.mediaservice.media.video.egl;

import java.nio.ByteBuffer;

/**
 * Something drawn over the video: an RGBA picture (premultiplied, 4 bytes a pixel, first row at
 * the top) placed at one of six places of the frame.
 */
public interface IOverlay {

    int getOverlayWidth();

    int getOverlayHeight();

    ByteBuffer getOverlayByBuffer();

    int getSize();

    void setPosition(Position position);

    Position getPosition();

    void setOnOverlayRedrawListener(OnOverlayRedrawListener listener);

    enum Position {
        top_left, top_center, top_right, bottom_left, bottom_center, bottom_right
    }

    interface OnOverlayRedrawListener {
        /**
         * The overlay has a new picture (and maybe a new size).
         */
        void onOverlayRedraw();
    }
}
