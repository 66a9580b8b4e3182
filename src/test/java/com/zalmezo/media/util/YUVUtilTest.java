package com.zalmezo.media.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18, pictures: a 4x2 frame, red on the left and blue on the right, in each layout. */
@RunWith(RobolectricTestRunner.class)
public class YUVUtilTest {

    // Y, U, V of red and of blue.
    private static final int[] RED = {76, 85, 255};
    private static final int[] BLUE = {29, 255, 107};

    private static void assertRedAndBlue(String layout, Bitmap bitmap) {
        int red = bitmap.getPixel(0, 1);
        int blue = bitmap.getPixel(3, 0);
        assertTrue(layout + " red " + Integer.toHexString(red),
                Color.red(red) > 150 && Color.green(red) < 60 && Color.blue(red) < 60);
        assertTrue(layout + " blue " + Integer.toHexString(blue),
                Color.blue(blue) > 150 && Color.green(blue) < 60 && Color.red(blue) < 60);
    }

    @Test
    public void everyLayoutGivesTheSamePicture() {
        byte[] yv12 = new byte[YUVUtil.getLength(4, 2, YUVUtil.YV12)];
        byte[] nv21 = new byte[YUVUtil.getLength(4, 2, YUVUtil.NV21)];
        assertEquals(12, yv12.length);
        for (int x = 0; x < 4; x++) {
            int[] colour = x < 2 ? RED : BLUE;
            yv12[x] = yv12[4 + x] = nv21[x] = nv21[4 + x] = (byte) colour[0];
            nv21[8 + x] = (byte) colour[x % 2 == 0 ? 2 : 1];   // VU pairs
            yv12[8 + x / 2] = (byte) colour[2];                  // V plane, then U plane
            yv12[10 + x / 2] = (byte) colour[1];
        }
        assertRedAndBlue("YV12", YUVUtil.YV12ToBitmap(yv12, 4, 2, YUVUtil.COLOR_MATRIX_BT601_LIMITED));
        assertRedAndBlue("YUYV", YUVUtil.YUYVToBitmap(YUVUtil.YV12ToYUYV(yv12, 4, 2), 4, 2));
        assertRedAndBlue("NV21", YUVUtil.NV21ToBitmap(nv21, 4, 2, YUVUtil.COLOR_MATRIX_BT601_LIMITED));
        YUVUtil.swapYV12ToI420(yv12, 4, 2);
        assertRedAndBlue("I420", YUVUtil.I420ToBitmap(yv12, 4, 2, YUVUtil.COLOR_MATRIX_BT601_LIMITED));
        YUVUtil.swapNV21ToNV12(nv21, 4, 2);
        assertRedAndBlue("NV12", YUVUtil.NV12ToBitmap(nv21, 4, 2, YUVUtil.COLOR_MATRIX_BT601_LIMITED));
        assertArrayEquals(new byte[]{85, (byte) 255, (byte) 255, 107}, java.util.Arrays.copyOfRange(nv21, 8, 12));
    }
}
