package com.zalmezo.base.video;

/**
 * One video frame passed between capture, encoder and sender queues. Only the first len bytes of
 * mData are valid.
 */
public class FrameData {
	public byte[] mData = null;
	public int len = 0;
	public long mTimestamp = 0;		// ms
	public int mImageFormat = 0;	// android.graphics.ImageFormat of raw frames
}
