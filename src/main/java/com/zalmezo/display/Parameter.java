/*
 * String keys for encoder settings, matched as exact strings, including the spaces inside the
 * i-frame and rate control keys.
 */
package com.zalmezo.display;

public interface Parameter {

    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
    String KEY_FRAMERATE = "framerate";
    String KEY_BITRATE = "bitrate";
    String KEY_PIXFMT = "pixfmt";
    String KEY_IFRAME_PEROID = "i-frame peroid";
    String KEY_PROFILE = "profile";

    String KEY_RATE_CONTROL_MODE = "rate control mode";
}
