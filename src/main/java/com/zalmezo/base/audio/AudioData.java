package com.zalmezo.base.audio;

/**
 * One chunk of PCM audio. An mLength of 0 means the whole of mData is valid.
 */
public class AudioData {
	public byte[] mData = null;
	public int mLength = 0;
	public long mTimestamp = 0;		// ms
}
