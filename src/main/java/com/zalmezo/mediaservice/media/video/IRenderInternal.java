/*
 * Declares the lifecycle of a renderer for a player's frames: start, stop, pause and resume, and a
 * running check. It also declares the notices of a new frame size and a new target view.
 */
package com.zalmezo.mediaservice.media.video;

import com.zalmezo.mediaservice.layout.IPlayerView;

/**
 * Draws frames onto a player view. requestRender asks for one frame to be drawn.
 */
public interface IRenderInternal {

    boolean startRender();

    void stopRender();

    void requestRender();

    void pauseRender();

    void resumeRender();

    boolean isRunning();

    /**
     * The size of the frames to draw has changed.
     */
    void onFrameSizeChange(int width, int height);

    /**
     * Moves the drawing to another view.
     */
    void switchPlayerView(IPlayerView playerView);
}
