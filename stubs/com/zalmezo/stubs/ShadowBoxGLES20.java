package com.zalmezo.stubs;

import android.opengl.GLES20;

import com.zalmezo.stubs.ShadowBoxEGL14.State;
import com.zalmezo.stubs.ShadowBoxSurfaceView.Frame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Stands in for the box's GPU behind android.opengl.GLES20, as far as ShadowBoxEGL14 needs it:
 * it follows the bound 2D texture, framebuffer and viewport, keeps the RGBA pictures uploaded
 * into textures, takes three GL_LUMINANCE uploads in a row (Y, then U and V at half size) as the
 * context's picture, and tells each draw. It draws no pixels itself.
 */
@Implements(GLES20.class)
public class ShadowBoxGLES20 extends ShadowGLES20 {

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        if (target == GLES20.GL_TEXTURE_2D) {
            ShadowBoxEGL14.state().texture = texture;
        }
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int framebuffer) {
        ShadowBoxEGL14.state().framebuffer = framebuffer;
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        int[] viewport = ShadowBoxEGL14.state().viewport;
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        State state = ShadowBoxEGL14.state();
        // In GL a null buffer still allocates texture storage; here it only forgets the texture's
        // picture.
        if (!(pixels instanceof ByteBuffer) || width <= 0 || height <= 0) {
            state.images.remove(state.texture);
            return;
        }
        ByteBuffer buffer = ((ByteBuffer) pixels).duplicate();
        if (format == GLES20.GL_RGBA) {
            byte[] rgba = new byte[width * height * 4];
            buffer.get(rgba, 0, Math.min(rgba.length, buffer.remaining()));
            state.images.put(state.texture, new Object[]{rgba, width, height});
        } else if (format == GLES20.GL_LUMINANCE) {
            byte[] plane = new byte[width * height];
            buffer.get(plane, 0, Math.min(plane.length, buffer.remaining()));
            if (state.planes.isEmpty() || state.planes.size() == 3 || width != state.planeSize[0] / 2) {
                state.planes.clear();
                state.planeSize = new int[]{width, height};
            }
            state.planes.add(plane);
            if (state.planes.size() == 3) {
                int w = state.planeSize[0];
                int h = state.planeSize[1];
                byte[] i420 = new byte[w * h * 3 / 2];
                System.arraycopy(state.planes.get(0), 0, i420, 0, w * h);
                System.arraycopy(state.planes.get(1), 0, i420, w * h, w * h / 4);
                System.arraycopy(state.planes.get(2), 0, i420, w * h * 5 / 4, w * h / 4);
                state.picture = new Frame(i420, w, h);
            }
        }
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        // Ignores mode, first and count and draws nothing; it only records that a draw happened.
        ShadowBoxEGL14.drawn();
    }
}
