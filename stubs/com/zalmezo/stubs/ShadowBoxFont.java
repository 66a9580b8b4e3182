package com.zalmezo.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNativeBitmap;
import org.robolectric.shadows.ShadowNativeCanvas;
import org.robolectric.shadows.ShadowNativePaint;
import org.robolectric.shadows.ShadowPaint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stands in for the box's font behind android.graphics.Paint, where Robolectric's legacy graphics
 * have none (no metrics, text one pixel a character): a block font whose characters are 0.6 of
 * the text size wide, with the usual ascent and descent. {@link Drawing} draws it into bitmaps
 * (Canvas), with Canvas.drawColor: each character but a space as a block of the paint's colour,
 * 0.7 of the text size high, standing on the baseline. {@link Pixels} copies a bitmap's pixels out
 * as the box's memory holds them (R, G, B, A bytes, premultiplied). With native graphics
 * (@GraphicsMode(NATIVE)) Robolectric's own classes serve instead.
 */
@Implements(value = Paint.class, shadowPicker = ShadowBoxFont.Picker.class)
public class ShadowBoxFont extends ShadowPaint {

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowBoxFont.class, ShadowNativePaint.class);
        }
    }

    private static final float ADVANCE = 0.6f;

    @RealObject
    private Paint realPaint;

    /**
     * Unlike Android, which sums glyph advances for the typeface, every character, a space too, is
     * 0.6 of the text size wide, so "ab c" at size 10 measures 24.
     */
    @Implementation
    protected float measureText(String text) {
        return text.length() * ADVANCE * realPaint.getTextSize();
    }

    @Implementation
    protected float measureText(String text, int start, int end) {
        return (end - start) * ADVANCE * realPaint.getTextSize();
    }

    @Implementation
    protected float measureText(CharSequence text, int start, int end) {
        return (end - start) * ADVANCE * realPaint.getTextSize();
    }

    @Implementation
    protected float measureText(char[] text, int index, int count) {
        return count * ADVANCE * realPaint.getTextSize();
    }

    @Implementation
    protected float getFontMetrics(Paint.FontMetrics metrics) {
        // Fixed fractions of the text size whatever the typeface; the returned spacing is descent
        // minus ascent (0.24 + 0.93).
        float size = realPaint.getTextSize();
        if (metrics != null) {
            metrics.top = -1.06f * size;
            metrics.ascent = -0.93f * size;
            metrics.descent = 0.24f * size;
            metrics.bottom = 0.27f * size;
            metrics.leading = 0;
        }
        return 1.17f * size;
    }

    /** Draws the block font and plain colours into a canvas's bitmap. */
    @Implements(value = Canvas.class, shadowPicker = Drawing.Picker.class)
    public static class Drawing extends ShadowLegacyCanvas {

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(Drawing.class, ShadowNativeCanvas.class);
            }
        }

        private Bitmap bitmap;

        @Implementation
        @Override
        protected void __constructor__(Bitmap bitmap) {
            super.__constructor__(bitmap);
            this.bitmap = bitmap;
        }

        @Implementation
        @Override
        protected void drawColor(int color) {
            // Android's drawColor blends with SRC_OVER and honours clip and matrix; fill here
            // overwrites the pixels and ignores both.
            super.drawColor(color);
            if (bitmap != null) {
                fill(0, 0, bitmap.getWidth(), bitmap.getHeight(), color);
            }
        }

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            if (bitmap == null) {
                return;
            }
            float size = paint.getTextSize();
            float advance = ADVANCE * size;
            for (int i = 0; i < text.length(); i++) {
                // Android draws glyph shapes; here every character that is not whitespace becomes
                // a solid block, and only this String overload draws anything.
                if (!Character.isWhitespace(text.charAt(i))) {
                    float left = x + i * advance;
                    fill(Math.round(left + advance * 0.1f), Math.round(y - 0.7f * size),
                            Math.round(left + advance * 0.9f), Math.round(y), paint.getColor());
                }
            }
        }

        private void fill(int left, int top, int right, int bottom, int color) {
            left = Math.max(0, left);
            top = Math.max(0, top);
            right = Math.min(bitmap.getWidth(), right);
            bottom = Math.min(bitmap.getHeight(), bottom);
            if (right <= left || bottom <= top) {
                return;
            }
            int[] row = new int[right - left];
            Arrays.fill(row, color);
            for (int y = top; y < bottom; y++) {
                bitmap.setPixels(row, 0, row.length, left, y, row.length, 1);
            }
        }
    }

    /** A bitmap's pixels copied out as the box's memory holds them. */
    @Implements(value = Bitmap.class, shadowPicker = Pixels.Picker.class)
    public static class Pixels extends ShadowLegacyBitmap {

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(Pixels.class, ShadowNativeBitmap.class);
            }
        }

        @RealObject
        private Bitmap realBitmap;

        @Implementation
        @Override
        protected void copyPixelsToBuffer(Buffer dst) {
            int width = realBitmap.getWidth();
            int[] pixels = new int[width * realBitmap.getHeight()];
            realBitmap.getPixels(pixels, 0, width, 0, 0, width, realBitmap.getHeight());
            // Android takes a ByteBuffer, ShortBuffer or IntBuffer and copies in the bitmap's own
            // config; this casts to ByteBuffer and always writes four bytes a pixel.
            ByteBuffer buffer = (ByteBuffer) dst;
            for (int color : pixels) {
                int alpha = color >>> 24;
                buffer.put((byte) (Color.red(color) * alpha / 255)).put((byte) (Color.green(color) * alpha / 255))
                        .put((byte) (Color.blue(color) * alpha / 255)).put((byte) alpha);
            }
        }
    }
}
