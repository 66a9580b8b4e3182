/*
 * Feeds a generated tone to AudioRecorder through a Robolectric AudioRecord source that repeats
 * it, and lets AudioTracker play from the same queue. What the shadow AudioTrack writes is
 * collected. The first tone-length bytes played must equal the tone, so samples and their order
 * survive the path from recorder through queue to tracker.
 */
package com.zalmezo.media.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Process;

import com.zalmezo.base.audio.AudioData;
import com.zalmezo.display.media.AudioTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/** Sound: a tone recorded into a queue and played from it. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @After
    public void clear() {
        // The source is static shadow state, so it is cleared to keep it from feeding later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void toneIsRecordedAndPlayedThroughTheQueue() throws Exception {
        // 100 ms at 8 kHz; 1 kHz peaks at sample 2, little-endian.
        final byte[] tone = AudioTone.generateTone(1000, 100);
        assertEquals(1600, tone.length);
        // Sample 2 starts at byte 4. The low byte is masked to unsigned and the high byte keeps
        // its sign, giving 32767, the 16-bit maximum.
        assertEquals(32767, (tone[4] & 0xff) | tone[5] << 8);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Read position in the tone. The modulo wraps it, so reads of any size keep repeating
            // the tone.
            int at;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = tone[at++ % tone.length];
                }
                return size;
            }
        });
        final ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            // Synchronized because bytes are written from the playing side while the test thread
            // reads size() and the contents.
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        LinkedBlockingQueue<AudioData> queue = new LinkedBlockingQueue<>(64);
        AudioRecorder recorder = new AudioRecorder(AudioFormat.CHANNEL_IN_MONO, 8000, AudioFormat.ENCODING_PCM_16BIT,
                MediaRecorder.AudioSource.MIC, queue, Process.THREAD_PRIORITY_DEFAULT, false);
        AudioTracker tracker = new AudioTracker(AudioManager.STREAM_MUSIC, AudioFormat.CHANNEL_OUT_MONO, 8000,
                AudioFormat.ENCODING_PCM_16BIT, queue, Process.THREAD_PRIORITY_DEFAULT);
        assertEquals(0, recorder.startThread());
        assertTrue(tracker.startThread() > 0);
        // Waits up to 2 s until at least one tone length has been played.
        for (int i = 0; i < 200 && played.size() < tone.length; i++) {
            Thread.sleep(10);
        }
        recorder.stopThread();
        tracker.stopThread();
        // The listener is removed so it does not keep collecting in later tests.
        ShadowAudioTrack.removeAudioDataListener(listener);
        synchronized (played) {
            assertArrayEquals(tone, Arrays.copyOf(played.toByteArray(), tone.length));
        }
    }
}
