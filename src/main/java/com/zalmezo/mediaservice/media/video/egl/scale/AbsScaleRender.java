/*
 * Draws the handed texture on a full-viewport quad whose x and y are multiplied by a scale that
 * subclasses supply through getScale. Each frame, onDrawFrame takes the output size from the
 * surface's viewport, asks getScale for {x, y}, loads it into u_Scale and then lets the base class
 * draw. The uniform location comes from onEGLInit, which must run before the first draw.
 */
package com.zalmezo.mediaservice.media.video.egl.scale;

import static android.opengl.GLES20.*;

import android.support.annotation.NonNull;

import com.zalmezo.mediaservice.media.video.egl.IGLSurface;
import com.zalmezo.mediaservice.media.video.egl.SimpleAssemblyRender;

/**
 * Scale stage of the camera chain: maps the frame it is handed (its frame size, passed down from
 * the stage before) into each output surface by an ImageView.ScaleType. The output is the
 * surface's viewport: a later stage stretches this stage's FBO over it, so the frame keeps its
 * shape there. The frame size is passed on to the sub render as the stage before passes it here.
 */
public abstract class AbsScaleRender extends SimpleAssemblyRender {

    /**
     * Only xy are scaled, around the centre: with u_Scale {2, 1} the quad spans -2..2 in x, so
     * half its width lies outside clip space and is clipped.
     */
    private static final String vertex_shader =
            "attribute vec4 av_Position;//顶点位置\n" +
            "attribute vec2 af_Position;//纹理位置\n" +
            "uniform vec2 u_Scale;//画面占输出的比例\n" +
            "varying vec2 v_texPo;//纹理位置  与fragment_shader交互\n" +
            "void main() {\n" +
            "    v_texPo = af_Position;\n" +
            "    gl_Position = vec4(av_Position.xy * u_Scale, av_Position.z, 1.0);\n" +
            "}";

    private static final String fragment_shader =
            "precision mediump float;//精度 为float\n" +
            "varying vec2 v_texPo;//纹理位置  接收于vertex_shader\n" +
            "uniform sampler2D sTexture;//纹理\n" +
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
     * The handed texture is an FBO's, whose first row is the bottom, so v runs with the vertex Y.
     */
    static float[] textureData = {
            0f, 0f, 0f,
            1f, 0f, 0f,
            0f, 1f, 0f,
            1f, 1f, 0f
    };

    /**
     * Location of u_Scale in mProgram; stays 0 until onEGLInit has run.
     */
    protected int uScale;

    /**
     * The frame's share of the output's width and height, {x, y}: 1 fills it edge to edge, less
     * leaves bars, more crops (the part outside the output is clipped).
     */
    public abstract float[] getScale(int frameWidth, int frameHeight, int outputWidth, int outputHeight);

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
        // Skips the rest when isInit() already reports true, so super.onEGLInit() is not run a
        // second time.
        if (isInit()) {
            return;
        }
        super.onEGLInit();
        // Runs after super.onEGLInit() and queries mProgram; a name missing from the program
        // yields -1, and glUniform2f ignores location -1.
        uScale = glGetUniformLocation(mProgram, "u_Scale");
    }

    @Override
    public void onDrawFrame(int fboTextureId, IGLSurface iglSurface) {
        // Without a surface or viewport the output defaults to the frame size, so the ratio is 1
        // and every scale type gets {1, 1}.
        int outputWidth = mWidth;
        int outputHeight = mHeight;
        if (iglSurface != null && iglSurface.getViewport() != null) {
            outputWidth = iglSurface.getViewport().getWidth();
            outputHeight = iglSurface.getViewport().getHeight();
        }
        float[] scale = getScale(mWidth, mHeight, outputWidth, outputHeight);
        // glUniform2f writes to the program in use, so the program is bound first;
        // super.onDrawFrame then draws with this scale.
        glUseProgram(mProgram);
        glUniform2f(uScale, scale[0], scale[1]);
        super.onDrawFrame(fboTextureId, iglSurface);
    }
}
