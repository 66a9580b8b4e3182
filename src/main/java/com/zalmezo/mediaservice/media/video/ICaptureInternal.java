/*
 * Declares the controls of a capture source. startCapture reports success as a boolean, and the
 * update calls change one setting at a time.
 */
package com.zalmezo.mediaservice.media.video;

/**
 * A capture source whose settings can change while it runs. The keys of updateParameter are
 * MediaFormat key strings, such as "frame-rate" or "bitrate".
 */
public interface ICaptureInternal {

    boolean startCapture();

    void stopCapture();

    void updateResolution(int width, int height);

    void updateParameter(String key, int value);
}
