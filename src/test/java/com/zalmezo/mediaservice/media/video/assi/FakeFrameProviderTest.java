package com.zalmezo.mediaservice.media.video.assi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmezo.camera.VHDCameraUtil;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The placeholder stream is SPS, PPS, IDR of one plain 1280x720 picture, then P frames repeating it. */
public class FakeFrameProviderTest {

    /**
     * Splits on start codes and keeps the low five bits of each NAL header. In H.264, 7 is SPS, 8
     * is PPS, 5 is an IDR slice and 1 is a non-IDR slice.
     */
    static List<Integer> nalTypes(byte[] frame) {
        List<Integer> types = new ArrayList<>();
        ByteBuffer in = ByteBuffer.wrap(frame);
        for (ByteBuffer nal = H264Utils.nextNALUnit(in); nal != null; nal = H264Utils.nextNALUnit(in)) {
            types.add(nal.get(0) & 0x1f);
        }
        return types;
    }

    @Test
    public void placeholderFramesDecodeToOnePlainPicture() {
        // VideoClient sends nothing before an SPS right after the 4-byte start code.
        assertTrue(VHDCameraUtil.isSPS(true, FakeFrameProvider.H264IFrame[VHDCameraUtil.marker0.length]));
        assertEquals(Arrays.asList(7, 8, 5), nalTypes(FakeFrameProvider.H264IFrame));
        assertEquals(Arrays.asList(1), nalTypes(FakeFrameProvider.H264PFrame));

        H264Decoder decoder = new H264Decoder();
        Picture i = decoder.decodeFrame(ByteBuffer.wrap(FakeFrameProvider.H264IFrame),
                Picture.create(1280, 720, ColorSpace.YUV420J).getData());
        assertEquals(1280, i.getWidth());
        assertEquals(720, i.getHeight());
        // Only the first 1280*720 bytes of the luma plane are compared.
        byte[] luma = Arrays.copyOf(i.getPlaneData(0), 1280 * 720);
        byte[] plain = new byte[luma.length];
        // A plain picture has every luma byte equal to the first one.
        Arrays.fill(plain, luma[0]);
        assertArrayEquals(plain, luma);

        Picture p = decoder.decodeFrame(ByteBuffer.wrap(FakeFrameProvider.H264PFrame),
                Picture.create(1280, 720, ColorSpace.YUV420J).getData());
        assertArrayEquals(luma, Arrays.copyOf(p.getPlaneData(0), 1280 * 720));
    }
}
