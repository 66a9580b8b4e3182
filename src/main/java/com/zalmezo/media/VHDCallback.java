package com.zalmezo.media;

/**
 * Event callback from the media components: action is the event code, param its details.
 */
public interface VHDCallback<T> {
    void call(int action, T param);
}
