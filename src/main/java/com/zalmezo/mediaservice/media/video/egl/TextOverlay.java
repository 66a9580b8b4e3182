/*
 * Rasterises a text string into an ARGB_8888 bitmap with a Canvas and exposes its pixels as a
 * ByteBuffer, along with the bitmap's width and height. Setters only store values, and nothing is
 * redrawn until createOverlay or recreateOverlay runs. After that the redraw listener is told that
 * new pixels are ready. Before creation or after release, the size reports 0 and the buffer is
 * null.
 */
package com.zalmezo.mediaservice.media.video.egl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalmezo.mediaservice.utils.ColorUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 文字叠加层
 */
public class TextOverlay implements IOverlay {

    private String mText = "";
    private int mTextColor = 0xFFFF0000;//文字颜色,默认红色
    private int mBgColor = Color.TRANSPARENT;
    private int mBgAlpha = 0x00;//背景色透明度，默认为0
    private int mTextAlpha = 0xFF;//文字颜色不变，透明度0xFF(255)
    private int mTextSize = 100;//文字大小
    private int mPadding = 0;//内边距

    /**
     * Both are replaced on each createOverlay; the buffer holds a copy of the bitmap's pixels at 4
     * bytes each.
     */
    private Bitmap mBitmap;
    private ByteBuffer mByteBuffer;

    private Position mPosition = Position.top_center;
    private OnOverlayRedrawListener mRedrawListener;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    public int getBgAlpha() {
        return mBgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.mBgAlpha = bgAlpha;
    }

    public int getTextAlpha() {
        return mTextAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.mTextAlpha = textAlpha;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    /**
     * Release comes first so the previous bitmap is recycled before a new one replaces it.
     */
    public void recreateOverlay() {
        releaseOverlay();
        createOverlay();
    }

    public void createOverlay() {
        Paint textPaint = new Paint();
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mTextSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        // Width follows the measured advance of the whole string at the current text size.
        float textContentLen = textPaint.measureText(mText, 0, mText.length());
        // textTop is negative because the font's top lies above the baseline.
        float textTop = textPaint.getFontMetrics().top;
        float textBottom = textPaint.getFontMetrics().bottom;

        // Size is text width plus twice the padding, and bottom minus top plus twice the padding.
        // For example, top -90, bottom 25 and padding 10 give a height of 135. Empty text with
        // zero padding still gets a width of 1, as createBitmap rejects 0.
        mBitmap = Bitmap.createBitmap(Math.max(1, (int) (textContentLen + mPadding * 2)), (int) (textBottom - textTop + mPadding * 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);
        // The background alpha is passed as a fraction of 255, so 0x80 gives about 0.502; with the
        // default of 0 the background stays transparent.
        canvas.drawColor(ColorUtils.getColorWithAlpha(mBgAlpha / 255f, mBgColor));

        // The y argument is the baseline, so -top + padding places the font's top at the padding
        // edge: top -90 and padding 10 give a baseline at 100.
        canvas.drawText(mText, mPadding, -textTop + mPadding, textPaint);
        mByteBuffer = ByteBuffer.allocate(mBitmap.getHeight() * mBitmap.getWidth() * 4);//目前只支持ARGB通道

        // Copying advances the position to the end; the flip that follows sets the limit there and
        // the position to 0, so readers start at the first pixel.
        mBitmap.copyPixelsToBuffer(mByteBuffer);
        ((Buffer) mByteBuffer).flip();

        // Called only after the buffer is filled, so a listener that reads getOverlayByBuffer sees
        // the new text.
        if (mRedrawListener != null) {
            mRedrawListener.onOverlayRedraw();
        }
    }

    protected void releaseOverlay() {
        // The buffer is cleared and dropped and the bitmap recycled; either may be null if
        // creation never ran.
        if (mByteBuffer != null) {
            ((Buffer) mByteBuffer).clear();
            mByteBuffer = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

    }

    @Override
    public int getOverlayWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    public int getOverlayHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    @Override
    public ByteBuffer getOverlayByBuffer() {
        return mByteBuffer;
    }

    @Override
    public void setPosition(Position position) {
        this.mPosition = position;
    }

    @Override
    public Position getPosition() {
        return mPosition;
    }

    @Override
    public int getSize() {
        // Reports the text size, not the pixel width or height of the bitmap.
        return mTextSize;
    }

    @Override
    public void setOnOverlayRedrawListener(OnOverlayRedrawListener listener) {
        this.mRedrawListener = listener;
    }
}
