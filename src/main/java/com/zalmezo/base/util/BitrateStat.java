package com.zalmezo.base.util;

/**
 * Bitrate of a stream in bits per second, measured over consecutive windows of a few seconds.
 * calBitrate is called once per frame with its size; the frame that closes a window opens the
 * next one. The values stay 0 until the first window closes.
 */
public class BitrateStat {
	private final long mIntervalMs;
	private long mWindowStartTime = 0;
	private long mWindowBytes = 0;
	private boolean mHasBitrate = false;
	private long mBitrate = 0;
	private long mMinBitrate = 0;
	private long mMaxBitrate = 0;

	public BitrateStat() {
		this(1);
	}

	/**
	 * @param intervalSecond length of the measuring window in seconds
	 */
	public BitrateStat(int intervalSecond) {
		mIntervalMs = intervalSecond * 1000L;
	}

	public synchronized void calBitrate(int bytes) {
		long now = System.currentTimeMillis();
		if(mWindowStartTime == 0) {
			mWindowStartTime = now;
		} else if(now - mWindowStartTime >= mIntervalMs) {
			// Example: 250000 bytes over a 1000 ms window give 2000000 bps.
			long elapsed = now - mWindowStartTime;
			mBitrate = mWindowBytes * 8 * 1000 / elapsed;
			if(!mHasBitrate || mBitrate < mMinBitrate) {
				mMinBitrate = mBitrate;
			}
			if(!mHasBitrate || mBitrate > mMaxBitrate) {
				mMaxBitrate = mBitrate;
			}
			mHasBitrate = true;
			mWindowStartTime = now;
			mWindowBytes = 0;
		}
		mWindowBytes += bytes;
	}

	/**
	 * Bits per second over the last closed window.
	 */
	public synchronized long getBitrate() {
		return mBitrate;
	}

	/**
	 * Lowest window bitrate seen so far.
	 */
	public synchronized long getMinBitrate() {
		return mMinBitrate;
	}

	/**
	 * Highest window bitrate seen so far.
	 */
	public synchronized long getMaxBitrate() {
		return mMaxBitrate;
	}
}
