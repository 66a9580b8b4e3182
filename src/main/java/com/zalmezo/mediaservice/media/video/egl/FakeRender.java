/*
 * Supplies only the shaders and the quad data; building, the FBO hand-off and the draw come from
 * SimpleAssemblyRender and AbsRender. Its fragment shader samples an ordinary 2D texture, unlike
 * the camera stage's external one, so it can read the FBO texture of the stage before it.
 * OverlayRender extends it and reuses the program built from these shaders.
 */
package com.zalmezo.mediaservice.media.video.egl;

import android.support.annotation.NonNull;

/**
 * Last stage of a chain with nothing to add: draws the texture it is handed into the surface's
 * viewport.
 */
public class FakeRender extends SimpleAssemblyRender {

    /**
     * Protected, so subclasses draw with the same program.
     */
    protected static final String vertex_shader =
            "attribute vec4 av_Position;//顶点位置\n" +
            "attribute vec2 af_Position;//纹理位置\n" +
            "varying vec2 v_texPo;//纹理位置  与fragment_shader交互\n" +
            "void main() {\n" +
            "    v_texPo = af_Position;\n" +
            "    gl_Position = av_Position;\n" +
            "}";

    protected static final String fragment_shader =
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
}
