/*
 * Carries one frame through the player's queues. The fields are public and set directly, and
 * setImgFormat and getImgFormat wrap the inherited mImageFormat.
 */
package com.zalmezo.mediaservice.media.video;

import com.zalmezo.base.video.FrameData;

/**
 * A frame with its picture size, its sequence number and whether it is a key frame. The image
 * format is FrameData's mImageFormat.
 */
public class FrameDatav2 extends FrameData {
    public int mWidth;
    public int mHeight;
    public int seqId;
    public boolean isKeyFrame;

    public void setImgFormat(int imgFormat) {
        mImageFormat = imgFormat;
    }

    public int getImgFormat() {
        return mImageFormat;
    }
}
