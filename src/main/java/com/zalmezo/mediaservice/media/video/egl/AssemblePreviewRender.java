/*
 * onEGLInit builds the base program, then makes and configures the external texture and reports
 * its id. onDrawFrame samples that texture with a full-screen quad, either into the FBO sized to
 * the sub render's frame or into the surface's viewport, and then calls the base class to hand on.
 * The texture id is -1 whenever no texture exists, and onDestroy checks for that before deleting.
 */
package com.zalmezo.mediaservice.media.video.egl;

import static android.opengl.GLES20.*;

import android.opengl.GLES11Ext;
import android.support.annotation.NonNull;

import com.zalmezo.mediaservice_module.util.LogUtil;

/**
 * First stage of the camera chain: makes the camera's GL_TEXTURE_EXTERNAL_OES texture on the
 * render thread, hands its id to onRenderInitComplete (the camera SurfaceTexture is built from
 * it), and draws that texture into its FBO for its sub render.
 * <p>
 * Only this stage is sized from outside (to the capture size). Every stage draws the frame it is
 * handed, so the size is passed down the chain: to the sub render on each size change, and to a
 * sub render when it is set.
 */
public class AssemblePreviewRender extends SimpleAssemblyRender {

    /**
     * Passes the texture coordinate through and uses the position unchanged; af_Position is fed 3
     * floats, of which the vec2 keeps the first two.
     */
    private static final String vertex_shader =
            "attribute vec4 av_Position;//顶点位置\n" +
            "attribute vec2 af_Position;//纹理位置\n" +
            "varying vec2 v_texPo;//纹理位置  与fragment_shader交互\n" +
            "void main() {\n" +
            "    v_texPo = af_Position;\n" +
            "    gl_Position = av_Position;\n" +
            "}";

    /**
     * samplerExternalOES needs the extension line before anything else; the camera texture is
     * bound to unit 0, the uniform's default.
     */
    private static final String fragment_shader =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;//精度 为float\n" +
            "varying vec2 v_texPo;//纹理位置  接收于vertex_shader\n" +
            "uniform samplerExternalOES sTexture;//相机纹理\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, v_texPo);\n" +
            "}";

    //全屏
    static float[] vertexData = {
            -1f, -1f, 0f,
            1f, -1f, 0f,
            -1f, 1f, 0f,
            1f, 1f, 0f
    };

    /**
     * The camera's first row is at texture v 0, so v runs opposite to the vertex Y (as in
     * YUVRender) and the picture stands upright.
     */
    static float[] textureData = {
            0f, 1f, 0f,
            1f, 1f, 0f,
            0f, 0f, 0f,
            1f, 0f, 0f
    };

    /**
     * -1 means there is no texture, either not made yet or already deleted.
     */
    protected int mOesTextureId = -1;

    @NonNull
    @Override
    protected String getVertexShader() {
        return vertex_shader;
    }

    @NonNull
    @Override
    protected String getFragmentShader() {
        return fragment_shader;
    }

    @NonNull
    @Override
    protected float[] getVertextData() {
        return vertexData;
    }

    @NonNull
    @Override
    protected float[] getTextureData() {
        return textureData;
    }

    @Override
    public void onEGLInit() {
        // Checked here as well as in the base, so a second call neither makes another texture nor
        // reports again.
        if (isInit()) {
            return;
        }
        super.onEGLInit();
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        mOesTextureId = textures[0];
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
        // External textures take only CLAMP_TO_EDGE.
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        LogUtil.i(TAG, "onEGLInit() camera texture -> ", mOesTextureId);
        if (mRenderStateChangeListener != null) {
            // The id reaches the listener boxed as an Integer, on the render thread with the
            // context current.
            mRenderStateChangeListener.onRenderInitComplete(mOesTextureId);
        }
    }

    /**
     * Called by the render thread for each of this render's surfaces: draws the camera texture
     * into the FBO (or, without a sub render, into the surface), then hands on.
     */
    @Override
    public void onDrawFrame(IGLSurface iglSurface) {
        // With a sub render the FBO is the target, sized to the sub render's frame, which matches
        // this stage's size; a 1280 x 720 capture gives a 1280 x 720 viewport.
        if (mSubRender != null) {
            glBindFramebuffer(GL_FRAMEBUFFER, mFboId);
            glViewport(0, 0, mSubRender.getFrameWidth(), mSubRender.getFrameHeight());
        } else if (iglSurface != null && iglSurface.getViewport() != null) {
            glViewport(iglSurface.getViewport().getX(), iglSurface.getViewport().getY(),
                    iglSurface.getViewport().getWidth(), iglSurface.getViewport().getHeight());
        }

        glClearColor(0f, 0f, 0f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);

        glUseProgram(mProgram);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);

        glEnableVertexAttribArray(avPosition);
        glEnableVertexAttribArray(afPosition);

        useVboSetVertext();

        // The 4 entries drawn as a triangle strip make two triangles that cover the whole target.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, vertexCount);

        glDisableVertexAttribArray(avPosition);
        glDisableVertexAttribArray(afPosition);

        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        // Unbinds the FBO and hands its texture to the sub render.
        super.onDrawFrame(iglSurface);
    }

    @Override
    public void onDestroy() {
        // The -1 check keeps a destroy without an init, or a second destroy, from deleting
        // anything.
        if (mOesTextureId != -1) {
            glDeleteTextures(1, new int[]{mOesTextureId}, 0);
            mOesTextureId = -1;
        }
        super.onDestroy();
    }
}
