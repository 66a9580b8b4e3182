package com.zalmezo.base.util;

/**
 * Frame rate measured over consecutive windows of about one second. calFrameRate is called once
 * per frame; the frame that closes a window opens the next one. The rate stays 0 until the first
 * window closes.
 */
public class FrameRateStat {
	private static final long INTERVAL_MS = 1000;

	public long mFrameCount = 0;			// frames counted since creation
	public float mIntervalSecond = 0;		// length of the last closed window, in seconds
	public float mRealFrameRate = 0;		// frames per second in the last closed window
	private long mWindowStartTime = 0;
	private int mWindowFrames = 0;

	public void calFrameRate() {
		long now = System.currentTimeMillis();
		mFrameCount++;
		if(mWindowStartTime == 0) {
			mWindowStartTime = now;
		} else if(now - mWindowStartTime >= INTERVAL_MS) {
			// Example: 25 frames before the one arriving 1000 ms after the window opened give 25.
			mIntervalSecond = (now - mWindowStartTime) / 1000f;
			mRealFrameRate = mWindowFrames / mIntervalSecond;
			mWindowStartTime = now;
			mWindowFrames = 0;
		}
		mWindowFrames++;
	}

	public float getFrameRate() {
		return mRealFrameRate;
	}
}
