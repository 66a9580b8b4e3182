/*
 * Encoder with a name and queues but no-op lifecycle methods, so it never produces frames.
 */
package com.zalmezo.display.media;

public class DisplayEncoderQS extends AbsDisplayEncoder {
    public DisplayEncoderQS(String name) {
        super(name);
    }

    @Override
    public void open() {

    }

    @Override
    public void forceKeyFrame() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
