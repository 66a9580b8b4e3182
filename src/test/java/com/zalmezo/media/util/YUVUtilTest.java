/*
 * Builds small YUV frames by hand and runs them through YUVUtil's conversions. YV12 to YUYV is
 * compared byte for byte. Each bitmap conversion must keep the red top half over the blue bottom
 * half, including after the in-place swaps to I420 and NV12. Two more tests check exact RGB values
 * under the BT.601 full-range matrix, and how luma is treated differently in limited and full
 * range.
 */
package com.zalmezo.media.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A 4x4 frame, red in its top half and blue below, through each conversion. */
@RunWith(RobolectricTestRunner.class)
public class YUVUtilTest {

    /**
     * Narrows each int to a byte so that values above 127 can be written as they are.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    // Y (a step per pixel), then V, then U; red is Y 80, U 90, V 240 and blue Y 40, U 240, V 110.
    static byte[] yv12() {
        // A 4x4 frame has 16 Y bytes, then 4 V and 4 U bytes, 24 in all. Each chroma sample covers
        // a 2x2 block, so the first two chroma values of each plane belong to the top two rows.
        return bytes(80, 81, 82, 83, 84, 85, 86, 87, 40, 41, 42, 43, 44, 45, 46, 47,
                240, 240, 110, 110, 90, 90, 240, 240);
    }

    static void assertRedOverBlue(String name, Bitmap bitmap) {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                int c = bitmap.getPixel(x, y);
                // Thresholds rather than exact values, so every matrix passes as long as the top
                // rows stay red and the bottom rows stay blue.
                boolean ok = y < 2 ? Color.red(c) > 200 && Color.blue(c) < 80 : Color.blue(c) > 150 && Color.red(c) < 80;
                assertTrue(name + " (" + x + "," + y + ") " + Integer.toHexString(c), ok);
            }
        }
    }

    @Test
    public void conversionsKeepRowsAndColours() {
        byte[] yuyv = YUVUtil.YV12ToYUYV(yv12(), 4, 4);
        // Each pair of pixels becomes Y0 U Y1 V. The top rows take U 90 and V 240 from the upper
        // chroma, and the bottom rows take U 240 and V 110.
        assertArrayEquals(bytes(80, 90, 81, 240, 82, 90, 83, 240, 84, 90, 85, 240, 86, 90, 87, 240,
                40, 240, 41, 110, 42, 240, 43, 110, 44, 240, 45, 110, 46, 240, 47, 110), yuyv);
        assertRedOverBlue("YUYV", YUVUtil.YUYVToBitmap(yuyv, 4, 4));
        assertRedOverBlue("YV12", YUVUtil.YV12ToBitmap(yv12(), 4, 4, YUVUtil.COLOR_MATRIX_BT601_LIMITED));

        byte[] i420 = yv12();
        // The swap works in place on the same array, exchanging the V and U planes.
        YUVUtil.swapYV12ToI420(i420, 4, 4);
        assertRedOverBlue("I420", YUVUtil.I420ToBitmap(i420, 4, 4, YUVUtil.COLOR_MATRIX_BT601_LIMITED));

        // NV21 interleaves V, U; NV12 U, V.
        byte[] nv21 = bytes(80, 81, 82, 83, 84, 85, 86, 87, 40, 41, 42, 43, 44, 45, 46, 47,
                240, 90, 240, 90, 110, 240, 110, 240);
        assertRedOverBlue("NV21", YUVUtil.NV21ToBitmap(nv21, 4, 4, YUVUtil.COLOR_MATRIX_BT601_LIMITED));
        // The same array is swapped in place, so it is then read as NV12.
        YUVUtil.swapNV21ToNV12(nv21, 4, 4);
        assertRedOverBlue("NV12", YUVUtil.NV12ToBitmap(nv21, 4, 4, YUVUtil.COLOR_MATRIX_BT601_LIMITED));
    }

    @Test
    public void eachChannelTakesItsOwnCoefficient() {
        // I420 4x2: Y 200 with U 60, V 128 on the left; Y 50 with U 128, V 200 on the right.
        Bitmap bitmap = YUVUtil.I420ToBitmap(bytes(200, 200, 50, 50, 200, 200, 50, 50, 60, 128, 128, 200),
                4, 2, YUVUtil.COLOR_MATRIX_BT601_FULL);
        // With V at 128, red stays at Y 200 and only U moves green and blue. On the right, with U
        // at 128, blue stays at Y 50 and only V moves red and green. A coefficient applied to the
        // wrong channel would change these values.
        assertEquals(Color.rgb(200, 222, 82), bitmap.getPixel(0, 0));
        assertEquals(Color.rgb(148, 0, 50), bitmap.getPixel(2, 0));
    }

    @Test
    public void eachRangeTakesItsOwnLuma() {
        // Grey Y 16 and Y 240: black and white in limited range, kept as they are in full range.
        byte[] grey = bytes(16, 16, 240, 240, 16, 16, 240, 240, 128, 128, 128, 128);
        Bitmap limited = YUVUtil.I420ToBitmap(grey, 4, 2, YUVUtil.COLOR_MATRIX_BT601_LIMITED);
        // In limited range Y 16 is black, and Y 240, above the range's top of 235, comes out
        // white. In full range, neutral chroma of 128 gives a grey equal to Y.
        assertEquals(Color.BLACK, limited.getPixel(0, 0));
        assertEquals(Color.WHITE, limited.getPixel(2, 0));
        Bitmap full = YUVUtil.I420ToBitmap(grey, 4, 2, YUVUtil.COLOR_MATRIX_BT709_FULL);
        assertEquals(Color.rgb(16, 16, 16), full.getPixel(0, 0));
        assertEquals(Color.rgb(240, 240, 240), full.getPixel(2, 0));
    }
}
