/*
 * Feeds computed I420 frames through a queue to the Encoder's thread and reads its H.264 buffers
 * from another queue: a config buffer holding SPS then PPS, a key frame, delta frames, and a key
 * frame again soon after forceIFrameRequest. The collected buffers then go in order into a
 * SimpleDecoder, whose single format callback and first YUV frame are compared with the source. A
 * second test checks that every input buffer, including one larger than a frame, is handed back on
 * the camera queue.
 */
package com.zalmezo.mediaservice.media.video.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.device.C9Z;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.decoder.SimpleDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's Encoder makes H.264 of YUV frames, and its SimpleDecoder decodes it back. */
@RunWith(RobolectricTestRunner.class)
public class EncoderTest {
    /**
     * W * H = 14400 luma bytes; each chroma plane is a quarter of that, 3600, so a frame is 21600
     * bytes.
     */
    private static final int W = 160, H = 90;
    private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;

    /**
     * Luma at column x, row y of frame f is x + y + 4f, wrapping past 255; for x 5, y 2, f 1 that
     * is 11. Chroma is flat so its plane order can be read back after decoding.
     */
    private static FrameDatav2 frame(int f) {
        FrameDatav2 frame = new FrameDatav2();
        frame.mData = new byte[W * H * 3 / 2];
        for (int i = 0; i < W * H; i++) {
            frame.mData[i] = (byte) (i % W + i / W + 4 * f);
        }
        for (int i = W * H; i < frame.mData.length; i++) {
            // Index W * H * 5 / 4 = 18000 is where the 3600 U bytes end and V begins.
            frame.mData[i] = (byte) (i < W * H * 5 / 4 ? 100 : 160); // I420: U then V
        }
        return frame;
    }

    private static FrameDatav2 take(LinkedBlockingQueue<FrameDatav2> queue) throws InterruptedException {
        // The 20 second limit turns a stalled encoder or decoder into a failure instead of a hang.
        FrameDatav2 frame = queue.poll(20, TimeUnit.SECONDS);
        assertNotNull(frame);
        return frame;
    }

    @Test
    public void encodesWithSpsFirstAndDecodesToTheStreamSize() throws Exception {
        IDevice box = new C9Z(RuntimeEnvironment.getApplication(), "C9Z");
        LinkedBlockingQueue<FrameDatav2> yuvIn = new LinkedBlockingQueue<>(), h264 = new LinkedBlockingQueue<>();
        // The frames are queued before startThread, so the thread finds them at once; null stands
        // where the second test passes the queue that input buffers come back on.
        Encoder encoder = new Encoder(AVC, box.getEncoderName(AVC), W, H,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible, 30, 1, 256, 2, 500000, 300,
                yuvIn, null, h264, false, 0);
        for (int f = 0; f < 6; f++) {
            yuvIn.add(frame(f));
        }
        encoder.startThread();
        List<FrameDatav2> stream = new ArrayList<>();
        // Four outputs of six frames: the config buffer and then three frames.
        for (int i = 0; i < 4; i++) {
            stream.add(take(h264));
        }
        byte[] config = stream.get(0).mData; // SPS first, then PPS, in the config buffer
        assertTrue(VHDCameraUtil.isSPS(true, config[4]));
        // KMPMatch searches for the start marker again from index 4, past the SPS's own marker at
        // index 0; the PPS header sits 4 bytes after the index found, as the SPS header does at 4.
        assertTrue(VHDCameraUtil.isPPS(true, config[VHDCameraUtil.KMPMatch(VHDCameraUtil.marker0, config, 4) + 4]));
        assertFalse(stream.get(0).isKeyFrame);
        assertTrue(stream.get(1).isKeyFrame);
        assertFalse(stream.get(2).isKeyFrame);
        encoder.forceIFrameRequest();
        boolean forced = false;
        for (int i = 0; i < 4; i++) { // the outputs of the first frames not taken yet come first
            yuvIn.add(frame(6 + i));
        }
        for (int i = 0; i < 4; i++) {
            FrameDatav2 next = take(h264);
            stream.add(next);
            // Any of the four new buffers may carry the forced key frame, since older frames are
            // still coming out first.
            forced |= next.isKeyFrame;
        }
        assertTrue(forced);
        encoder.stopThread();

        LinkedBlockingQueue<FrameDatav2> h264In = new LinkedBlockingQueue<>(stream), yuvOut = new LinkedBlockingQueue<>();
        final List<HashMap<String, Integer>> formats = new ArrayList<>();
        // The 1280x720 given here differs from the stream's 160x90, so the format check below
        // shows the decoder reports the size it found in the stream.
        SimpleDecoder.Builder builder = new SimpleDecoder.Builder(1280, 720, h264In);
        builder.setCodecName(box.getDecoderName(AVC));
        builder.setFrameQueueOut(yuvOut);
        builder.setVHDCallback(new VHDCallback<HashMap<String, Integer>>() {
            @Override
            public void call(int action, HashMap<String, Integer> param) {
                // Only callbacks with action 17 are kept; exactly one is expected, with width and
                // height in its map.
                if (action == 17) {
                    formats.add(param);
                }
            }
        });
        SimpleDecoder decoder = builder.build();
        assertTrue(decoder.startDecode());
        FrameDatav2 yuv = take(yuvOut);
        decoder.stopDecode();

        assertEquals(1, formats.size());
        assertEquals(W, (int) formats.get(0).get("width"));
        assertEquals(H, (int) formats.get(0).get("height"));
        assertEquals(W * H * 3 / 2, yuv.len);
        byte[] source = frame(0).mData;
        long error = 0;
        for (int i = 0; i < W * H; i++) {
            error += Math.abs((yuv.mData[i] & 0xff) - (source[i] & 0xff));
        }
        // The sum of absolute luma differences against frame 0 must stay under 4 per pixel on
        // average, 57600 in all, leaving room for lossy coding.
        assertTrue("mean error " + error / (W * H), error < 4L * W * H);
        assertEquals(160, yuv.mData[W * H] & 0xff, 3); // YV12: V plane first
        // U was written as 100; the delta of 3 covers coding loss.
        assertEquals(100, yuv.mData[W * H * 5 / 4] & 0xff, 3);
    }

    /**
     * No codec name is given here. A zero-filled buffer of W * H * 2 = 28800 bytes, more than the
     * 21600 a frame needs, goes in first, then a normal frame.
     */
    @Test
    public void eachFrameIsOutAtOnceAndEveryCameraBufferComesBack() throws Exception {
        LinkedBlockingQueue<FrameDatav2> yuvIn = new LinkedBlockingQueue<>(), toCamera = new LinkedBlockingQueue<>(),
                h264 = new LinkedBlockingQueue<>();
        FrameDatav2 padded = new FrameDatav2();
        padded.mData = new byte[W * H * 2];
        yuvIn.add(padded);
        yuvIn.add(frame(0));
        Encoder encoder = new Encoder(AVC, "", W, H, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
                30, 1, 256, 2, 500000, 300, yuvIn, toCamera, h264, false, 0);
        encoder.startThread();
        assertFalse(take(h264).isKeyFrame); // SPS and PPS
        assertTrue(take(h264).isKeyFrame);
        // Identity, not equality: the very object taken from yuvIn comes back, and it comes back
        // first.
        assertTrue(take(toCamera) == padded);
        take(toCamera);
        encoder.stopThread();
    }
}
