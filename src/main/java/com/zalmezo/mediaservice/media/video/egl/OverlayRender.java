/*
 * setOverlay can be called from any thread. It stores the overlay in a volatile field, marks it
 * changed and hooks the redraw listener so each redraw marks it again. On the render thread,
 * onDrawFrame first draws the handed texture through FakeRender. If a change is pending it uploads
 * the picture into its own texture, then works out the overlay's rectangle with getOverlayViewport
 * and draws a quad there from client-side arrays instead of the VBO.
 */
package com.zalmezo.mediaservice.media.video.egl;

import static android.opengl.GLES20.*;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Last stage of a chain with an overlay: draws the texture it is handed into the surface's
 * viewport, then blends the overlay's RGBA picture over it at the overlay's position. The
 * picture is uploaded on the render thread, first and again after each redraw of the overlay.
 */
public class OverlayRender extends FakeRender {

    /**
     * The overlay's first row is its top, so v runs opposite to the vertex Y.
     */
    static float[] overlayTextureData = {
            0f, 1f, 0f,
            1f, 1f, 0f,
            0f, 0f, 0f,
            1f, 0f, 0f
    };

    /**
     * Client-side copies of the quad let the overlay use its own texture coordinates without a
     * second VBO.
     */
    private final FloatBuffer mOverlayVertexBuffer = toFloatBuffer(vertexData);
    private final FloatBuffer mOverlayTextureBuffer = toFloatBuffer(overlayTextureData);

    private volatile IOverlay mOverlay;
    /**
     * Volatile, because setOverlay and the redraw listener set it from their callers' threads
     * while the render thread clears it.
     */
    private volatile boolean mOverlayChanged;
    private int mOverlayTextureId = -1;
    // The size of the picture last uploaded.
    private int mOverlayWidth;
    private int mOverlayHeight;

    /**
     * The overlay must not be null, since a listener is registered on it; a later call replaces
     * the overlay being drawn.
     */
    public void setOverlay(IOverlay overlay) {
        mOverlay = overlay;
        mOverlayChanged = true;
        overlay.setOnOverlayRedrawListener(new IOverlay.OnOverlayRedrawListener() {
            @Override
            public void onOverlayRedraw() {
                mOverlayChanged = true;
            }
        });
    }

    @Override
    public void onEGLInit() {
        if (isInit()) {
            return;
        }
        // The parent init builds the program this overlay pass reuses, and the early return above
        // stops a second call from making another texture.
        super.onEGLInit();
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        mOverlayTextureId = textures[0];
        glBindTexture(GL_TEXTURE_2D, mOverlayTextureId);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    @Override
    public void onDrawFrame(int fboTextureId, IGLSurface iglSurface) {
        super.onDrawFrame(fboTextureId, iglSurface);
        IOverlay overlay = mOverlay;
        // Without an overlay or a viewport, only the frame is drawn.
        if (overlay == null || iglSurface == null || iglSurface.getViewport() == null) {
            return;
        }
        glBindTexture(GL_TEXTURE_2D, mOverlayTextureId);
        if (mOverlayChanged) {
            // The flag is cleared before the buffer is read, so a redraw that arrives during the
            // upload marks it again and is picked up on the next frame.
            mOverlayChanged = false;
            ByteBuffer buffer = overlay.getOverlayByBuffer();
            // A null buffer keeps the last picture and size; until the first upload the size is 0,
            // so the overlay's viewport is empty and nothing shows.
            if (buffer != null) {
                mOverlayWidth = overlay.getOverlayWidth();
                mOverlayHeight = overlay.getOverlayHeight();
                // Each row is width x 4 bytes, which always meets GL's default unpack alignment of
                // 4.
                glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, mOverlayWidth, mOverlayHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, buffer);
            }
        }
        // mWidth and mHeight are this stage's frame size, set through onFrameSizeChange.
        IGLSurface.Viewport viewport = getOverlayViewport(overlay.getPosition(), mOverlayWidth, mOverlayHeight,
                mWidth, mHeight, iglSurface.getViewport());
        glViewport(viewport.getX(), viewport.getY(), viewport.getWidth(), viewport.getHeight());

        // Blending (set up by EGLHelper for premultiplied alpha) lays the picture over the frame.
        glUseProgram(mProgram);
        glActiveTexture(GL_TEXTURE0);
        glEnableVertexAttribArray(avPosition);
        // These pointers read the direct buffers, so GL_ARRAY_BUFFER must be unbound at this point
        // or they would be taken as offsets.
        glVertexAttribPointer(avPosition, 3, GL_FLOAT, false, 12, mOverlayVertexBuffer);
        glEnableVertexAttribArray(afPosition);
        glVertexAttribPointer(afPosition, 3, GL_FLOAT, false, 12, mOverlayTextureBuffer);

        // vertexCount is FakeRender's 4, which matches the overlay quad.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, vertexCount);

        glDisableVertexAttribArray(afPosition);
        glDisableVertexAttribArray(avPosition);
        glBindTexture(GL_TEXTURE_2D, 0);
    }

    /**
     * Where an overlay of overlayWidth x overlayHeight, placed at position in a frame of
     * frameWidth x frameHeight, lands in the surface's viewport (GL: y from the bottom). The
     * overlay keeps its share of the frame and its own shape: it is scaled by the smaller of the
     * viewport-to-frame ratios (1 while the frame has no size).
     */
    static IGLSurface.Viewport getOverlayViewport(IOverlay.Position position, int overlayWidth, int overlayHeight,
                                                 int frameWidth, int frameHeight, IGLSurface.Viewport viewport) {
        // Example: a 1920 x 1080 frame in a 960 x 540 viewport at 0,0 gives scale min(0.5, 0.5) =
        // 0.5, so a 200 x 50 overlay becomes 100 x 25.
        float scale = 1f;
        if (frameWidth > 0 && frameHeight > 0) {
            scale = Math.min((float) viewport.getWidth() / frameWidth, (float) viewport.getHeight() / frameHeight);
        }
        int width = Math.round(overlayWidth * scale);
        int height = Math.round(overlayHeight * scale);
        int x;
        int y;
        switch (position) {
            case top_left:
            case bottom_left:
                x = 0;
                break;
            case top_right:
            case bottom_right:
                // Continuing the example, top_right gives x = 960 - 100 = 860.
                x = viewport.getWidth() - width;
                break;
            case top_center:
            case bottom_center:
            // position must not be null, since switching on a null enum throws; all six values are
            // listed, so default is reached only through the center cases.
            default:
                x = (viewport.getWidth() - width) / 2;
                break;
        }
        switch (position) {
            case bottom_left:
            case bottom_center:
            case bottom_right:
                y = 0;
                break;
            default:
                // Top places are measured down from the top edge because GL y counts from the
                // bottom; in the example y = 540 - 25 = 515.
                y = viewport.getHeight() - height;
                break;
        }
        // Adds the viewport's own corner, so a viewport that is not at 0,0 still places the
        // overlay correctly; the example returns (860, 515, 100, 25).
        return new IGLSurface.Viewport(viewport.getX() + x, viewport.getY() + y, width, height);
    }

    @Override
    public void onDestroy() {
        // The -1 check stops a destroy without an init, or a second destroy, from deleting a
        // texture.
        if (mOverlayTextureId != -1) {
            glDeleteTextures(1, new int[]{mOverlayTextureId}, 0);
            mOverlayTextureId = -1;
        }
        super.onDestroy();
    }
}
