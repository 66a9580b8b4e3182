/*
 * Writes small computed media inputs into a given directory and returns the file: an Annex-B H.264
 * stream encoded frame by frame with JCodec, and raw 16-bit stereo PCM sized in whole
 * MediaFile.PCM_CHUNK chunks.
 */
package com.zalmezo.stubs;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/** Small computed input files for the stand-ins. */
public class TestFiles {

    /** count frames of width x height, a bar moving across a ramp; a key frame every 5. */
    public static File h264(File dir, int width, int height, int count) throws IOException {
        File file = new File(dir, "video.h264");
        H264Encoder encoder = H264Encoder.createH264Encoder();
        encoder.setKeyInterval(5);
        try (OutputStream out = new FileOutputStream(file)) {
            for (int f = 0; f < count; f++) {
                Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
                // Only the luma plane is filled, so the picture carries brightness alone.
                byte[] luma = picture.getPlaneData(0);
                for (int i = 0; i < luma.length; i++) {
                    int x = i % width;
                    // Pixels within 8 of x = f*8 form the bar at 127; the rest is a signed ramp
                    // from -128 at the left edge. For example, at f = 2 the bar covers x 9 to 23.
                    luma[i] = (byte) (Math.abs(x - f * 8) < 8 ? 127 : x * 255 / width - 128);
                }
                ByteBuffer data = encoder.encodeFrame(picture,
                        ByteBuffer.allocate(encoder.estimateBufferSize(picture))).getData();
                // Writes only the buffer's remaining bytes, starting from its array offset plus
                // position.
                out.write(data.array(), data.arrayOffset() + data.position(), data.remaining());
            }
        }
        return file;
    }

    /** count chunks of a 441 Hz tone, 44100 Hz stereo 16 bit. */
    public static File pcm(File dir, int count) throws IOException {
        File file = new File(dir, "audio.pcm");
        byte[] data = new byte[count * MediaFile.PCM_CHUNK];
        // Each loop step fills one 4-byte stereo frame, so a 1920-byte chunk holds 480 frames.
        for (int i = 0; i < data.length / 4; i++) {
            // A period of 100 samples at 44100 Hz gives 441 Hz, with an amplitude of 8000.
            short sample = (short) (8000 * Math.sin(2 * Math.PI * i / 100));
            // Both channels get the same sample, low byte first (little-endian).
            data[4 * i] = data[4 * i + 2] = (byte) sample;
            data[4 * i + 1] = data[4 * i + 3] = (byte) (sample >> 8);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
