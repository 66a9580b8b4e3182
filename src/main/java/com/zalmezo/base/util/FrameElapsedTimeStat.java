package com.zalmezo.base.util;

/**
 * Time a frame spends between startTime (e.g. queued into the codec) and endTime (e.g. taken out
 * of it), in milliseconds, with the average, maximum and minimum over all measured frames.
 */
public class FrameElapsedTimeStat {
	public long mStartTime = 0;
	public long mEndTime = 0;
	public long mElapsedTimeAverage = 0;
	public long mElapsedTimeMax = 0;
	public long mElapsedTimeMin = 0;
	private long mElapsedTimeTotal = 0;
	private long mCount = 0;

	public void startTime() {
		mStartTime = System.currentTimeMillis();
	}

	public void endTime() {
		mEndTime = System.currentTimeMillis();
		long elapsed = mEndTime - mStartTime;
		if(mCount == 0 || elapsed > mElapsedTimeMax) {
			mElapsedTimeMax = elapsed;
		}
		if(mCount == 0 || elapsed < mElapsedTimeMin) {
			mElapsedTimeMin = elapsed;
		}
		mCount++;
		mElapsedTimeTotal += elapsed;
		mElapsedTimeAverage = mElapsedTimeTotal / mCount;
	}
}
