/*
 * Captures PCM audio through an AudioRecord on a dedicated thread and hands each read chunk,
 * time-stamped, to a queue the caller supplies. The constructor fixes the capture settings and,
 * when dumping is on, opens a raw PCM file that the capture thread also writes each chunk to.
 * startThread blocks until the capture thread has created and started its AudioRecord, and learns
 * the result, 0 or -1, through an Exchanger. stopThread clears the running flag and waits briefly
 * while the thread closes the file and stops and releases the recorder.
 */
package com.zalmezo.media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;

import com.zalmezo.base.audio.AudioData;
import com.zalmezo.base.util.FileWriter;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.ThreadUtils;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Exchanger;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioRecorder {
	public static final String DUMP_FILE_DIR = "/sdcard/vhd/audio/";

	private static final String TAG = LogUtil.TAG;

	/**
	 * Passed to AudioRecord as its channel configuration and printed as is in the dump file name.
	 */
	private int mChannel = 1;

	private int mSampleRate = 48000;
	private int mSamplePrecision = AudioFormat.ENCODING_PCM_16BIT;
	private int mAudioSource = AudioSource.VOICE_COMMUNICATION;
	/**
	 * Supplied by the caller. Chunks are offered without blocking, so any chunk refused by a full
	 * queue is dropped.
	 */
	private LinkedBlockingQueue<AudioData> mAudioDataQueueOut = null;

	/**
	 * Volatile because the caller's thread writes it and the capture loop reads it on each pass.
	 */
	private volatile boolean mIsRecordRuning = false;
	private Thread mAudioRecodeThread = null;
	private int mThreadPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;

	private boolean mDumpFile = false;
	private OutputStream mDumpOutputStream = null;
	private LinkedBlockingQueue<byte[]> mBufQueueToDumpFile = new LinkedBlockingQueue<>(3);
	private volatile boolean mIsDumpRuning = false;
	private Thread mDumpFileThread = null;

	/**
	 * Created, read, stopped and released only on the capture thread.
	 */
	private AudioRecord mAudioRecord = null;

	public AudioRecorder(int channel, int sampleRate, int samplePrecision, int audioSource,
			LinkedBlockingQueue<AudioData> dataQueueOut, int threadPriority, boolean dumpFile) {
		mChannel = channel;
		mSampleRate = sampleRate;
		mSamplePrecision = samplePrecision;
		mAudioSource = audioSource;
		mAudioDataQueueOut = dataQueueOut;
		mThreadPriority = threadPriority;
		mDumpFile = dumpFile;

		// Example: 1 channel at 48000 Hz gives a name containing "-1ch-48k-", then the format and
		// source constants and ".pcm". The timestamp includes milliseconds, so recorders made in
		// the same second still get distinct files.
		if (mDumpFile) {
			Date nowTime = new Date();
			SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
			String retStrFormatNowDate = sdFormatter.format(nowTime);
			String fileName =
				DUMP_FILE_DIR + "audio_rec_" + retStrFormatNowDate + "-" + Build.MODEL;
			fileName += "-" + String.valueOf(mChannel) + "ch";
			fileName += "-" + String.valueOf(mSampleRate / 1000) + "k";
			fileName += "-" + String.valueOf(mSamplePrecision) + "bit";
			fileName += "-" + String.valueOf(mAudioSource) + "src";
			fileName += ".pcm";
			mDumpOutputStream = FileWriter.openFile(fileName);
		}
	}

	public int startThread() {
		LogUtil.i(TAG, "startThread ====> ");
		LogUtil.i(TAG, "channel:", mChannel, " sample rate:", mSampleRate, " sample precision:",
			mSamplePrecision, " audio source:", mAudioSource);
		mIsRecordRuning = true;

		// Carries the capture thread's setup result back to startThread, which waits on it and so
		// returns only after setup has either succeeded or failed.
		final Exchanger<Integer> status = new Exchanger<>();

		mAudioRecodeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(TAG, "start loop ====>");
				LogUtil.i(TAG, "setThreadPriority:", mThreadPriority);
				android.os.Process.setThreadPriority(mThreadPriority);

				int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel,
					mSamplePrecision);
				// Each read asks for this whole buffer. If getMinBufferSize returns a negative
				// error code, it stays negative here, the AudioRecord constructor throws, and the
				// catch reports -1.
				bufferSize = 2 * bufferSize;
				try {
					mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannel,
						mSamplePrecision, bufferSize);
					mAudioRecord.startRecording();
				} catch (Exception e) {
					// -1 is handed to startThread, which clears the running flag; the thread ends
					// without entering the loop.
					ThreadUtils.exchange(status, -1);
					return;
				}
				ThreadUtils.exchange(status, 0);

				byte[] dataBuf = new byte[bufferSize];
				while (mIsRecordRuning) {
					int ret = mAudioRecord.read(dataBuf, 0, dataBuf.length);
					// A read of zero or a negative error code is only logged; the loop keeps going
					// until the flag is cleared.
					if (ret > 0) {
						AudioData audioData = new AudioData();
						audioData.mTimestamp = System.currentTimeMillis();
						// Only the ret bytes actually read are copied, so each chunk is as long as
						// the read, not the buffer.
						audioData.mData = new byte[ret];
						System.arraycopy(dataBuf, 0, audioData.mData, 0, ret);

						boolean offerRet = mAudioDataQueueOut.offer(audioData);
						if (!offerRet) {
							LogUtil.w(TAG, "mAudioDataQueueOut offer fail, size:",
								mAudioDataQueueOut.size());
						} else {
							LogUtil.v(TAG, "mAudioDataQueueOut offer size:",
								mAudioDataQueueOut.size());
						}

						// The dump is written on this capture thread right after the offer, so a
						// slow file write delays the next read.
						if (mDumpOutputStream != null) {
							FileWriter.writeBytes(mDumpOutputStream, audioData.mData);
						}
					} else {
						LogUtil.w(TAG, "read size:", ret);
					}

					try {
						// An interrupt is only logged and the loop continues, because only the
						// flag ends it.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (mDumpOutputStream != null) {
					FileWriter.closeFile(mDumpOutputStream);
					mDumpOutputStream = null;
				}
				// Stop and release run here on the capture thread, after stopThread has cleared
				// the flag.
				mAudioRecord.stop();
				mAudioRecord.release();

				LogUtil.i(TAG, "end loop ====>");
			}
		});

		// Example: "class com.zalmezo.media.audio.AudioRecorder" becomes ".AudioRecorder", and the
		// leading dot is kept.
		String threadName = getClass().toString();
		int index = threadName.lastIndexOf('.');
		if (index > 0) {
			threadName = threadName.substring(index);
		}
		mAudioRecodeThread.setName(threadName);
		mAudioRecodeThread.start();
		// The caller offers -1 and gets back the value the worker handed over: 0 when recording
		// started, -1 when it did not.
		Integer ret = ThreadUtils.exchange(status, -1);
		if (ret < 0) {
			mIsRecordRuning = false;
			LogUtil.i(TAG, "startThread failed ====>");
		} else {
			LogUtil.i(TAG, "startThread end ====>");
		}

		return ret;
	}

	public void stopThread() {
		mIsRecordRuning = false;
		try {
			if (mAudioRecodeThread != null) {
				// The wait lasts at most 500 ms. If the loop is still inside a read, the method
				// returns anyway and the thread finishes stopping and releasing on its own.
				mAudioRecodeThread.join(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mAudioRecodeThread = null;
	}

	@SuppressWarnings("unused")
	private void startDumpFile() {
		if (!mDumpFile) {
			return;
		}

		mIsDumpRuning = true;
		mDumpFileThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (mIsDumpRuning) {
					if (null == mDumpOutputStream) {
						break;
					}

					byte[] pcmData;
					pcmData = mBufQueueToDumpFile.poll();
					if (null != pcmData) {
						FileWriter.writeBytes(mDumpOutputStream, pcmData);
					}

					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (mDumpOutputStream != null) {
					FileWriter.closeFile(mDumpOutputStream);
					mDumpOutputStream = null;
				}
			}
		});

		String threadName = getClass().toString();
		int index = threadName.lastIndexOf('.');
		if (index > 0) {
			threadName = threadName.substring(index);
		}
		mDumpFileThread.setName(threadName);
		mDumpFileThread.start();
	}

	private void stopDumpFile() {
		if (!mDumpFile) {
			return;
		}

		mIsDumpRuning = false;
		try {
			if (mDumpFileThread != null) {
				mDumpFileThread.join(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mDumpFileThread = null;
	}
}
