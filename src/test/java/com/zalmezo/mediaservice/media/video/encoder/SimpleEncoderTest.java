/*
 * Starts a SimpleEncoder at 320x240 with an empty codec name and empty queues, and checks that
 * isRunning turns true with startEncode and false after stopEncode; no frame is queued, so only
 * the running state is checked.
 */
package com.zalmezo.mediaservice.media.video.encoder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zalmezo.mediaservice.media.video.FrameDatav2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class SimpleEncoderTest {
    @Test
    public void startEncodeReportsItsStart() {
        SimpleEncoder encoder = new SimpleEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, "", 320, 240,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible, 30, 1, 256, 1, 512000, 1,
                new LinkedBlockingQueue<FrameDatav2>(), new LinkedBlockingQueue<FrameDatav2>(), false, 0);
        assertTrue(encoder.startEncode());
        assertTrue(encoder.isRunning());
        encoder.stopEncode();
        assertFalse(encoder.isRunning());
    }
}
