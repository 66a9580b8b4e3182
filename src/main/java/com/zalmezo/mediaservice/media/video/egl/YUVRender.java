/*
 * Draws planar YUV frames taken from an input queue as RGB on a full-screen quad. Each frame's
 * bytes are split by format into Y, U and V buffers and uploaded as three luminance textures on
 * units 0 to 2. The fragment shader then turns the sampled values into RGB. onEGLInit must run
 * before drawing to look up shader locations and make the textures, and onFrameSizeChange must set
 * a size first; until then onDrawFrame returns at once. A frame that passes the length check is
 * offered to the output queue after its bytes are copied and before the draw.
 */
package com.zalmezo.mediaservice.media.video.egl;

import static android.opengl.GLES20.*;

import android.graphics.ImageFormat;
import android.support.annotation.NonNull;

import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice.media.video.FrameDatav2;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 支持YUV渲染，可以对渲染后数据进行回调
 */
public class YUVRender extends AbsRender {

    private static final String vertex_shader =
            "attribute vec4 av_Position;//顶点位置\n" +
            "attribute vec2 af_Position;//纹理位置\n" +
            "varying vec2 v_texPo;//纹理位置  与fragment_shader交互\n" +
            "void main() {\n" +
            "    v_texPo = af_Position;\n" +
            "    gl_Position = av_Position;\n" +
            "}";

    /**
     * Chroma is re-centred by 0.5 before mixing, so y 0.5 with u and v both 0.5 gives grey 0.5,
     * 0.5, 0.5, since both chroma terms become 0.
     */
    private static final String fragment_shader =
            "precision mediump float;//精度 为float\n" +
            "varying vec2 v_texPo;//纹理位置  接收于vertex_shader\n" +
            "uniform sampler2D sampler_y;//纹理y\n" +
            "uniform sampler2D sampler_u;//纹理u\n" +
            "uniform sampler2D sampler_v;//纹理v\n" +
            "\n" +
            "void main() {\n" +
            "    //yuv420->rgb\n" +
            "    float y,u,v;\n" +
            "    y = texture2D(sampler_y,v_texPo).r;\n" +
            "    u = texture2D(sampler_u,v_texPo).r- 0.5;\n" +
            "    v = texture2D(sampler_v,v_texPo).r- 0.5;\n" +
            "    vec3 rgb;\n" +
            "    rgb.r = y + 1.403 * v;\n" +
            "    rgb.g = y - 0.344 * u - 0.714 * v;\n" +
            "    rgb.b = y + 1.770 * u;\n" +
            "\n" +
            "    gl_FragColor=vec4(rgb,1);\n" +
            "}";

    /**
     * Uniform locations for the three samplers; at draw time they are tied to texture units 0, 1
     * and 2.
     */
    protected int sampler_y;
    protected int sampler_u;
    protected int sampler_v;
    /**
     * Texture ids in Y, U, V order, created once in onEGLInit and refilled every frame.
     */
    protected int[] textureId_yuv;

    /**
     * Plane staging buffers sized in onFrameSizeChange; they are null until then, which keeps
     * onDrawFrame from drawing.
     */
    protected ByteBuffer mYBuffer;
    protected ByteBuffer mUBuffer;
    protected ByteBuffer mVBuffer;

    //全屏
    static float[] vertexData = {
            -1f, -1f, 0f,
            1f, -1f, 0f,
            -1f, 1f, 0f,
            1f, 1f, 0f
    };

    /**
     * Triangle-strip corners matching vertexData, with t flipped so the screen bottom samples t 1
     * and the first row of the uploaded frame shows at the top. Each entry has 3 floats, as the
     * 12-byte stride at the draw expects.
     */
    static float[] textureData = {
            0f, 1f, 0f,
            1f, 1f, 0f,
            0f, 0f, 0f,
            1f, 0f, 0f
    };

    protected LinkedBlockingQueue<FrameDatav2> mDataInQueue;
    protected LinkedBlockingQueue<FrameDatav2> mDataOutQueue;

    /**
     * The input queue is polled without a null check, so it must be given; the output queue may be
     * null, and frames are then not passed on.
     */
    public YUVRender(LinkedBlockingQueue<FrameDatav2> in, LinkedBlockingQueue<FrameDatav2> out) {
        mDataInQueue = in;
        mDataOutQueue = out;
    }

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
    public void onFrameSizeChange(int width, int height) {
        LogUtil.d(TAG, "onFrameSizeChange() called with: width = [", width, "], height = [", height, "]");
        super.onFrameSizeChange(width, height);
        //帧尺寸变了，需要重新分配Buffer
        mYBuffer = ByteBuffer.allocate(width * height);
        // Quarter-size chroma planes for 4:2:0 data: 640 by 480 gives 307200 Y bytes and 76800
        // each for U and V, 460800 in all, which is the frame length onDrawFrame accepts.
        mUBuffer = ByteBuffer.allocate(width * height / 4);
        mVBuffer = ByteBuffer.allocate(width * height / 4);
    }

    @Override
    public void onEGLInit() {
        super.onEGLInit();
        // These names must match the shader sources above; GL returns -1 for a name the program
        // lacks.
        avPosition = glGetAttribLocation(mProgram, "av_Position");
        afPosition = glGetAttribLocation(mProgram, "af_Position");
        sampler_y = glGetUniformLocation(mProgram, "sampler_y");
        sampler_u = glGetUniformLocation(mProgram, "sampler_u");
        sampler_v = glGetUniformLocation(mProgram, "sampler_v");

        textureId_yuv = new int[3];
        // Three textures with linear filtering and edge clamping; their storage is given each
        // frame by glTexImage2D.
        glGenTextures(3, textureId_yuv, 0);
        for (int textureId : textureId_yuv) {
            glBindTexture(GL_TEXTURE_2D, textureId);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        }
    }


    @Override
    public void onDrawFrame(IGLSurface iglSurface) {
        LogUtil.d(TAG, "onDrawFrame() called ");

        if (mWidth <= 0 || mHeight <= 0 || mYBuffer == null || mUBuffer == null || mVBuffer == null) {
            return;
        }

        // poll does not block, so when no frame is waiting the null falls into the check below and
        // nothing is drawn on this call.
        FrameDatav2 frameData = mDataInQueue.poll();
        LogUtil.d(TAG, "mDataInQueue poll size:", mDataInQueue.size());
        // The sum of limits equals capacity because each draw ends by clearing the buffers, so a
        // frame must be exactly width*height*3/2 bytes. A frame of another size is dropped here
        // with a warning and is not offered to the output queue.
        if (frameData == null || frameData.mData == null || frameData.mData.length != mYBuffer.limit() + mUBuffer.limit() + mVBuffer.limit()) {
            int length = 0;
            if (frameData != null && frameData.mData != null) {
                length = frameData.mData.length;
            }
            LogUtil.w(TAG, "frame length ", length, ", buffer length ", mYBuffer.limit() + mUBuffer.limit() + mVBuffer.limit(), " not match wait for onFrameSizeChange() called");
            return;
        }

        switch (frameData.getImgFormat()) {
            case ImageFormat.NV21://YYYYYYYYY VU VU
                // Offsets come from len. For len 460800, luma is 307200 bytes at 0, and the
                // interleaved chroma is 153600 bytes at 307200, V first in each pair. Any other
                // format copies nothing and uploads whatever the buffers last held.
                mYBuffer.put(frameData.mData, 0, frameData.len * 2 / 3);
                for (int i = frameData.len * 2 / 3; i < frameData.len; i += 2) {
                    mVBuffer.put(frameData.mData[i]);
                    mUBuffer.put(frameData.mData[i + 1]);
                }
                break;
            // YV12 planes follow luma as V then U; for len 460800, V is 76800 bytes at 307200 and
            // U is 76800 bytes at 384000.
            case ImageFormat.YV12://yyyyyyyy vv uu
                mYBuffer.put(frameData.mData, 0, frameData.len * 2 / 3);
                mVBuffer.put(frameData.mData, frameData.len * 2 / 3, frameData.len / 6);
                mUBuffer.put(frameData.mData, frameData.len * 5 / 6, frameData.len / 6);
                break;
        }

        // The puts left each position at its end; rewinding makes glTexImage2D read the planes
        // from their first byte.
        mYBuffer.position(0);
        mVBuffer.position(0);
        mUBuffer.position(0);

        if (mDataOutQueue != null) {
            // offer does not block; on a bounded queue that is full, the frame is not added.
            mDataOutQueue.offer(frameData);
            LogUtil.d(TAG, "mDataOutQueue poll size:", mDataOutQueue.size());
        }

        // Without a surface viewport, the viewport from the previous call stays in effect.
        if (iglSurface != null && iglSurface.getViewport() != null) {
            glViewport(iglSurface.getViewport().getX(), iglSurface.getViewport().getY(),
                    iglSurface.getViewport().getWidth(), iglSurface.getViewport().getHeight());
        }
        glClear(GL_COLOR_BUFFER_BIT);
        glClearColor(0f, 0f, 0f, 1f);

        glUseProgram(mProgram);

        glEnableVertexAttribArray(avPosition);
        // Three floats per vertex with a 12-byte stride, matching the 3-component arrays above.
        glVertexAttribPointer(avPosition, 3, GL_FLOAT, false, 12, vertexBuffer);

        glEnableVertexAttribArray(afPosition);
        glVertexAttribPointer(afPosition, 3, GL_FLOAT, false, 12, textureBuffer);

        //激活纹理
        glActiveTexture(GL_TEXTURE0);
        //绑定纹理
        glBindTexture(GL_TEXTURE_2D, textureId_yuv[0]);
        //设置纹理大小
        glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, mWidth, mHeight, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, mYBuffer);

        //激活纹理
        glActiveTexture(GL_TEXTURE1);
        //绑定纹理
        glBindTexture(GL_TEXTURE_2D, textureId_yuv[1]);
        // Chroma textures are half width and half height, so a 640 by 480 frame gives 320 by 240,
        // matching the quarter-size buffers.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, mWidth / 2, mHeight / 2, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, mUBuffer);

        //激活纹理
        glActiveTexture(GL_TEXTURE2);
        //绑定纹理
        glBindTexture(GL_TEXTURE_2D, textureId_yuv[2]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_LUMINANCE, mWidth / 2, mHeight / 2, 0, GL_LUMINANCE, GL_UNSIGNED_BYTE, mVBuffer);

        // Sampler units must match the glActiveTexture order above: Y on 0, U on 1, V on 2.
        glUniform1i(sampler_y, 0);
        glUniform1i(sampler_u, 1);
        glUniform1i(sampler_v, 2);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, vertexCount);

        // Clearing resets the position to 0 and the limit to capacity, which the next frame's puts
        // and length check rely on.
        mYBuffer.clear();
        mUBuffer.clear();
        mVBuffer.clear();

        glDisableVertexAttribArray(afPosition);
        glDisableVertexAttribArray(avPosition);
    }

    @Override
    public void onDestroy() {
        // Textures are deleted before the base teardown; textureId_yuv must already have been made
        // by onEGLInit.
        glDeleteTextures(3, textureId_yuv, 0);
        super.onDestroy();
    }

}
