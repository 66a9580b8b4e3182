/*
 * Audio recorder that only carries a display name; its lifecycle methods do nothing.
 */
package com.zalmezo.display.media;

public class DisplayRecorderQS extends AbsDisplayRecorder {

    public DisplayRecorderQS(String displayName){

        mDisplayName = displayName;
    }

    @Override
    public void open() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

}
