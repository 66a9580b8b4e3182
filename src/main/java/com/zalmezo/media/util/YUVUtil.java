/*
 * Converts raw YUV 4:2:0 frames into Android ARGB_8888 bitmaps, repacks YV12 into interleaved
 * two-bytes-per-pixel YUYV, and swaps chroma layouts in place. Each bitmap path walks the luma
 * plane pixel by pixel and finds the chroma sample shared by that pixel's 2x2 block. It then hands
 * Y, U and V to yuvToRGB, which uses one of four integer matrix ids to pick a per-standard
 * formula. The clamped result is packed into an int array given to Bitmap.setPixels. All methods
 * are static and keep no state, and the halving index math expects width and height that match the
 * buffer and are even.
 */
package com.zalmezo.media.util;

import android.graphics.Bitmap;

public class YUVUtil {

    /**
     * Layout ids; in this class only getLength reads them, and all four give the same 4:2:0 size.
     */
    public static final int YV12 = 0;
    public static final int I420 = 1;
    public static final int NV21 = 2;
    public static final int NV12 = 3;

    /**
     * Values passed as colorMatrix; yuvToRGB maps each to one converter and any other value to
     * black.
     */
    public static final int COLOR_MATRIX_BT601_LIMITED = 0;
    public static final int COLOR_MATRIX_BT601_FULL    = 1;
    public static final int COLOR_MATRIX_BT709_LIMITED = 2;
    public static final int COLOR_MATRIX_BT709_FULL    = 3;


    /**
     * 获取YUV格式的大小
     */
    public static int getLength(int width, int height, int format) {
        // Stays -1 for any format outside the four 4:2:0 layouts, so callers can detect an unknown
        // id; for 1920x1080 the result is 2073600 luma bytes plus half that for chroma, 3110400.
        int length = -1;
        switch (format) {
            case YV12:
            case I420:
            case NV12:
            case NV21:
                length = width * height * 3 / 2;
                break;
            default:
                break;
        }
        return length;
    }

    /**
     * YV12转单通道的YUYV
     */
    public static byte[] YV12ToYUYV(byte[] yv12, int width, int height)
    {
        final int y_len = width * height;

        // The plane right after luma fills the V byte slots and the plane after it the U slots;
        // each is a quarter of luma, so for 4x2 luma is bytes 0..7, this plane 8..9 and the next
        // 10..11.
        final int start_v1 = y_len;
        final int start_u1 = y_len / 4 + y_len;

        final int row_size = width * 2;

        // Two bytes per pixel, with each pixel pair stored as Y0 U Y1 V.
        byte[] yuyv = new byte[row_size * height];

        // With an odd height, height/2 skips the last row, which keeps the new array's zero bytes.
        for (int i = 0; i < height/2; i++) {
            // Each i covers luma rows 2i and 2i+1, so luma starts at row 2i times width and chroma
            // row i starts at i times half the width.
            int y_offset_idx = width * i * 2;
            int half_width = width / 2;

            int c_offset_idx = i * half_width;
            int u_offset_idx = start_u1 + c_offset_idx;
            int v_offset_idx = c_offset_idx + start_v1;

            for (int j = 0; j < half_width; j++) {
                // Each pass writes a pixel pair of rows 2i and 2i+1, which share one U and V.
                int yuyv_offset_idx = i * 2 * row_size + j * 4;
                int y_idx = y_offset_idx + j * 2;

                yuyv[yuyv_offset_idx]     = yv12[y_idx];
                yuyv[yuyv_offset_idx + 1] = yv12[u_offset_idx + j];
                yuyv[yuyv_offset_idx + 2] = yv12[y_idx + 1];
                yuyv[yuyv_offset_idx + 3] = yv12[v_offset_idx + j];

                int next_row_idx = yuyv_offset_idx + row_size;
                // Adding width reads the same columns one luma row down, and the same chroma pair
                // is reused because 4:2:0 shares it vertically.
                yuyv[next_row_idx]     = yv12[y_idx + width];
                yuyv[next_row_idx + 1] = yv12[u_offset_idx + j];
                yuyv[next_row_idx + 2] = yv12[y_idx + width + 1];
                yuyv[next_row_idx + 3] = yv12[v_offset_idx + j];
            }
        }

        return yuyv;
    }

    /**
     * YUYV转bitmap
     */
    public static Bitmap YUYVToBitmap(byte[] yuyv, int width, int height) {
        int[] colors = new int[width * height];
        // size is one YUYV row in bytes; j steps by 4, one pixel pair per pass.
        int size = width*2;
        for(int i=0; i<height; i++) {
            int offset = i*size;
            for(int j=0; j<size; j += 4) {
                byte y1 = yuyv[offset + j];
                byte u  = yuyv[offset + j + 1];
                byte y2 = yuyv[offset + j + 2];
                byte v  = yuyv[offset + j + 3];
                // Halving the byte offset gives the pixel index because each pixel takes two
                // bytes; for width 4, row 1 and j = 4 give (8 + 4) >> 1 = 6, row 1 column 2.
                int index = (offset + j)>>1;
                // The matrix is fixed at BT.601 full range here, and the V byte goes in as the u
                // argument.
                RGB rgb_1 = yuvToRGB(y1, v, u, COLOR_MATRIX_BT601_FULL);
                // Subtracting 1 << 24 from a value below 2^24 sets the top byte to 0xFF, so the
                // pixel is opaque; b lands in the red byte and r in the blue byte, e.g. b = 255, g
                // = r = 0 gives 0xFFFF0000.
                colors[index] = (rgb_1.b << 16) - (1 << 24) + (rgb_1.g << 8) + rgb_1.r;
                RGB rgb_2 = yuvToRGB(y2, v, u, COLOR_MATRIX_BT601_FULL);
                colors[index + 1] = (rgb_2.b << 16) - (1 << 24) + (rgb_2.g << 8) + rgb_2.r;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0,  width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap YV12ToBitmap(byte[] yv12, int width, int height, int colorMatrix) {
        int frameLen = width * height, qframeLen = frameLen / 4;
        // The first chroma plane begins right after luma and the second a quarter frame later; for
        // 4x4, luma is 0..15, the first plane 16..19, the second 20..23.
        int uStart = frameLen, vStart = uStart + qframeLen;
        int[] colors = new int[frameLen];

        for(int row=0; row<height; row++) {
            int offset = row*width;
            // Integer halving makes each chroma sample cover a 2x2 pixel block; for width 8, row 3
            // and column 5 read entry 1 * 4 + 2 = 6 of each plane.
            int uOffset = (row/2)*(width/2) + uStart;
            int vOffset = (row/2)*(width/2) + vStart;
            for (int column = 0; column < width; column++) {
                int index = offset + column;
                byte y = yv12[index];
                byte v = yv12[vOffset + (column/2)];
                byte u = yv12[uOffset + (column/2)];
                // The first plane's byte is passed as the u argument and the second plane's as v.
                RGB rgb = yuvToRGB(y, u, v, colorMatrix);
                // rgb = (b<<16) - (1<<24) + (g<<8) + (r)
                colors[index] = (rgb.b << 16) - (1 << 24) + (rgb.g << 8) + rgb.r;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0,  width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap I420ToBitmap(byte[] i420, int width, int height, int colorMatrix) {
        int frameLen = width * height, qframeLen = frameLen / 4;
        // Reversed from YV12ToBitmap: vStart is the first chroma plane and uStart the second, and
        // the second plane's byte is passed as u.
        int uStart = frameLen+qframeLen, vStart = frameLen;
        int[] colors = new int[frameLen];

        for(int row=0; row<height; row++) {
            int offset = row*width;
            int uOffset = (row/2)*(width/2) + uStart;
            int vOffset = (row/2)*(width/2) + vStart;
            for (int column = 0; column < width; column++) {
                int index = offset + column;
                byte y = i420[index];
                byte u = i420[uOffset + (column/2)];
                byte v = i420[vOffset + (column/2)];
                RGB rgb = yuvToRGB(y, u, v, colorMatrix);
                // rgb = (b<<16) - (1<<24) + (g<<8) + (r)
                colors[index] = (rgb.b << 16) - (1 << 24) + (rgb.g << 8) + rgb.r;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0,  width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap NV21ToBitmap(byte[] nv21, int width, int height, int colorMatrix) {
        int frameLen = width * height, coffset = frameLen;
        int[] colors = new int[frameLen*3];

        for(int row=0; row<height; row++) {
            int offset = row * width;
            // Chroma is one interleaved plane with a row of width bytes per two luma rows; (column
            // / 2) * 2 finds the even byte of the pair, so columns 4 and 5 both read bytes 4 and 5
            // of that row.
            int coloroffset = coffset + (row/2) * width;
            for (int column = 0; column < width; column++) {
                int index = offset + column;
                byte y = nv21[index];
                int c = coloroffset + (column/2) * 2;
                byte u = nv21[c + 1];
                byte v = nv21[c];
                // Byte c is stored in v and passed as the u argument, while byte c + 1 is passed
                // as v.
                RGB rgb = yuvToRGB(y, v, u, colorMatrix);
                // rgb = (b<<16) - (1<<24) + (g<<8) + (r)
                colors[index] = (rgb.b << 16) - (1 << 24) + (rgb.g << 8) + rgb.r;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0,  width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap NV12ToBitmap(byte[] nv12, int width, int height, int colorMatrix) {
        int frameLen = width * height, coffset = frameLen;
        int[] colors = new int[frameLen*3];

        for(int row=0; row<height; row++) {
            int offset = row * width;
            int coloroffset = coffset + (row/2) * width;
            for (int column = 0; column < width; column++) {
                int index = offset + column;
                byte y = nv12[index];
                int c = coloroffset + (column/2) * 2;
                byte u = nv12[c];
                byte v = nv12[c + 1];
                // Here byte c + 1 is passed as the u argument and byte c as v, the opposite of
                // NV21ToBitmap.
                RGB rgb = yuvToRGB(y, v, u, colorMatrix);
                // rgb = (b<<16) - (1<<24) + (g<<8) + (r)
                colors[index] = (rgb.b << 16) - (1 << 24) + (rgb.g << 8) + rgb.r;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0,  width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 将YV12转为I420
     */
    public static void swapYV12ToI420(byte[] yv12, int width, int height)
    {
        // The two chroma planes are equal quarter-frame blocks, so swapping them in place turns
        // one planar order into the other; for 4x4, bytes 16..19 and 20..23 trade places.
        int y_len = width * height;
        int v_len = y_len / 4;
        int u  = y_len + v_len;

        byte[] v_buf = new byte[v_len];

        /* swap v frame */
        System.arraycopy(yv12, y_len, v_buf, 0, v_len);
        // The first plane is already saved in v_buf, so copying the second plane over it loses
        // nothing; doing this copy first would destroy bytes that still need to move.
        System.arraycopy(yv12, u, yv12, y_len, v_len);
        System.arraycopy(v_buf, 0, yv12, u, v_len);
    }

    /**
     * NV21 <-> NV12
     */
    public static void swapNV21ToNV12(byte[] yuv, int width, int height) {
        int p = width * height;
        byte temp;
        // p / 2 bytes past luma is the whole interleaved chroma area, and stepping by 2 swaps each
        // pair once; for 4x4, bytes 16/17 through 22/23 swap, and a second run restores the input.
        for(int i=0; i<p/2; i+=2) {
            temp = yuv[p + i];
            yuv[p + i] = yuv[p + i + 1];
            yuv[p + i + 1] = temp;
        }
    }

    /**
     * yuv to rgb
     */
    private static RGB yuvToRGB(byte y, byte u, byte v, int colorMatrix) {
        if (colorMatrix == COLOR_MATRIX_BT601_LIMITED) {
            // bt601 limited rgb
            return yuvToRGB_BT601Limited(y, u, v);
        } else if (colorMatrix == COLOR_MATRIX_BT601_FULL) {
            // bt601 full rgb
            return yuvToRGB_BT601Full(y, u, v);
        } else if (colorMatrix == COLOR_MATRIX_BT709_LIMITED) {
            // bt709 limited rgb
            return yuvToRGB_BT709Limited(y, u, v);
        } else if (colorMatrix == COLOR_MATRIX_BT709_FULL) {
            // bt709 full rgb
            return yuvToRGB_BT709Full(y, u, v);
        } else {
            // Unknown colorMatrix values give 0,0,0, which the callers pack as opaque black
            // instead of throwing.
            RGB rgb = new RGB();
            rgb.r = 0;
            rgb.g = 0;
            rgb.b = 0;
            return rgb;
        }
    }

    private static RGB yuvToRGB_BT601Limited(byte y, byte u, byte v) {
        double r = 0, g = 0, b =0;
        RGB rgb = new RGB();
        // & 0xff reads the Java signed byte as 0..255. The callers hand V as u and U as v and
        // pack b as red, so b takes V's red coefficient and r U's blue one. Limited range
        // subtracts 16 from Y before scaling by 1.164, so y = 16 gives 0 and y = 235 about 255.
        r = 1.164 * ((y & 0xff) - 16) + 1.732 * ((v & 0xff) - 128);
        g = 1.164 * ((y & 0xff) - 16) - 0.698 * ((u & 0xff) - 128) - 0.336 * ((v & 0xff) - 128);
        b = 1.164 * ((y & 0xff) - 16) + 1.371 * ((u & 0xff) - 128);
        // The cast truncates toward zero before clamping to 0..255, so -3.7 becomes 0 and 300.2
        // becomes 255.
        rgb.r = (int)r<0 ? 0 : ((int)r>255 ? 255 : (int)r);
        rgb.g = (int)g<0 ? 0 : ((int)g>255 ? 255 : (int)g);
        rgb.b = (int)b<0 ? 0 : ((int)b>255 ? 255 : (int)b);
        return rgb;
    }

    private static RGB yuvToRGB_BT601Full(byte y, byte u, byte v) {
        double r = 0, g = 0, b =0;
        RGB rgb = new RGB();
        // Full range takes Y as it is, so y = 0 with u = v = 128 gives 0,0,0 and y = 255 gives 255.
        r = (y & 0xff) + 1.732 * ((v & 0xff) - 128);
        g = (y & 0xff) - 0.698 * ((u & 0xff) - 128) - 0.336 * ((v & 0xff) - 128);
        b = (y & 0xff) + 1.371 * ((u & 0xff) - 128);
        rgb.r = (int)r<0 ? 0 : ((int)r>255 ? 255 : (int)r);
        rgb.g = (int)g<0 ? 0 : ((int)g>255 ? 255 : (int)g);
        rgb.b = (int)b<0 ? 0 : ((int)b>255 ? 255 : (int)b);
        return rgb;
    }

    private static RGB yuvToRGB_BT709Limited(byte y, byte u, byte v) {
        double r = 0, g = 0, b =0;
        RGB rgb = new RGB();
        // Same shape as the BT.601 limited form with BT.709 coefficients; y = 235 with u = v = 128
        // gives 1.164 * 219 = 254.9, truncated to 254.
        r = 1.164 * ((y & 0xff) - 16) + 1.816 * ((v & 0xff) - 128);
        g = 1.164 * ((y & 0xff) - 16) - 0.459 * ((u & 0xff) - 128) - 0.183 * ((v & 0xff) - 128);
        b = 1.164 * ((y & 0xff) - 16) + 1.540 * ((u & 0xff) - 128);
        rgb.r = (int)r<0 ? 0 : ((int)r>255 ? 255 : (int)r);
        rgb.g = (int)g<0 ? 0 : ((int)g>255 ? 255 : (int)g);
        rgb.b = (int)b<0 ? 0 : ((int)b>255 ? 255 : (int)b);
        return rgb;
    }

    private static RGB yuvToRGB_BT709Full(byte y, byte u, byte v) {
        double r = 0, g = 0, b =0;
        RGB rgb = new RGB();
        // Full range uses Y unscaled; y = 128 with v = 255 gives r = 128 + 1.816 * 127 = 358.6,
        // clamped to 255.
        r = (y & 0xff) + 1.816 * ((v & 0xff) - 128);
        g = (y & 0xff) - 0.459 * ((u & 0xff) - 128) - 0.183 * ((v & 0xff) - 128);
        b = (y & 0xff) + 1.540 * ((u & 0xff) - 128);
        rgb.r = (int)r<0 ? 0 : ((int)r>255 ? 255 : (int)r);
        rgb.g = (int)g<0 ? 0 : ((int)g>255 ? 255 : (int)g);
        rgb.b = (int)b<0 ? 0 : ((int)b>255 ? 255 : (int)b);
        return rgb;
    }

    /**
     * Mutable holder for one converted pixel; after the converters' clamps each channel lies in
     * 0..255.
     */
    private static class RGB {
        public int r;
        public int g;
        public int b;
    }
}
