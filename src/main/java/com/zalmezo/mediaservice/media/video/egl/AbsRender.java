/*
 * Gives subclasses the shared GL setup and teardown. onEGLInit compiles and links the shaders,
 * looks up the two attributes and uploads the vertex data, then the texture data, into one VBO.
 * useVboSetVertext points the attributes into that VBO for a draw, and onDestroy frees both
 * objects and tells the listener. The init flag blocks a second build and is cleared by onDestroy,
 * so a later onEGLInit builds everything again. Every GL call here needs the render thread's
 * context current.
 */
package com.zalmezo.mediaservice.media.video.egl;

import static android.opengl.GLES20.*;

import android.support.annotation.NonNull;

import com.zalmezo.mediaservice_module.util.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the renders: builds the program from the subclass's shaders and a VBO from its vertex
 * and texture data (3 floats an entry, 4 entries for a full quad), and keeps the frame size.
 * The shaders name their attributes av_Position and af_Position.
 */
public abstract class AbsRender implements IGLRender {

    String TAG = getClass().getSimpleName();

    protected int mProgram;
    protected int avPosition;
    protected int afPosition;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    protected int vertexCount;
    protected int mVboId;
    protected int mWidth;
    protected int mHeight;
    private boolean mIsInit = false;
    protected OnRenderStateChangeListener mRenderStateChangeListener;

    @NonNull
    protected abstract String getVertexShader();

    @NonNull
    protected abstract String getFragmentShader();

    @NonNull
    protected abstract float[] getVertextData();

    @NonNull
    protected abstract float[] getTextureData();

    /**
     * Builds once: a second call (SimpleAssemblyRender.setSubRender makes one for a render that
     * was also added to the thread) does nothing.
     */
    @Override
    public void onEGLInit() {
        if (mIsInit) {
            return;
        }
        float[] vertexData = getVertextData();
        float[] textureData = getTextureData();
        // vertexCount counts entries, not floats: a 12-float quad gives 4, which the draws use as
        // the strip length. The texture data must have the same number of entries.
        vertexCount = vertexData.length / 3;
        vertexBuffer = toFloatBuffer(vertexData);
        textureBuffer = toFloatBuffer(textureData);

        mProgram = createProgram(getVertexShader(), getFragmentShader());
        // A name the shaders lack gives -1 here.
        avPosition = glGetAttribLocation(mProgram, "av_Position");
        afPosition = glGetAttribLocation(mProgram, "af_Position");

        // One buffer holds the vertex data followed by the texture data.
        int[] vbo = new int[1];
        glGenBuffers(1, vbo, 0);
        mVboId = vbo[0];
        glBindBuffer(GL_ARRAY_BUFFER, mVboId);
        // Sizes are in bytes at 4 per float, so two 12-float arrays take 96 bytes and the texture
        // data starts at byte 48.
        glBufferData(GL_ARRAY_BUFFER, (vertexData.length + textureData.length) * 4, null, GL_STATIC_DRAW);
        glBufferSubData(GL_ARRAY_BUFFER, 0, vertexData.length * 4, vertexBuffer);
        glBufferSubData(GL_ARRAY_BUFFER, vertexData.length * 4, textureData.length * 4, textureBuffer);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        mIsInit = true;
    }

    @Override
    public boolean isInit() {
        return mIsInit;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onFrameSizeChange(int width, int height) {
        // Stores the size only; subclasses read mWidth and mHeight when they draw.
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getFrameWidth() {
        return mWidth;
    }

    @Override
    public int getFrameHeight() {
        return mHeight;
    }

    @Override
    public int getFrameSize() {
        // Pixel count, for example 1280 x 720 gives 921600.
        return mWidth * mHeight;
    }

    /**
     * Points av_Position and af_Position at the VBO (stride 12, 3 floats of 4 bytes).
     */
    protected void useVboSetVertext() {
        glBindBuffer(GL_ARRAY_BUFFER, mVboId);
        glVertexAttribPointer(avPosition, 3, GL_FLOAT, false, 12, 0);
        // This offset must match the layout built in onEGLInit, where the texture entries start
        // right after the vertex entries.
        glVertexAttribPointer(afPosition, 3, GL_FLOAT, false, 12, vertexCount * 12);
        // Unbinding here does no harm, because each attribute keeps the buffer that was bound when
        // its pointer was set.
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void onDestroy() {
        // Deletes the ids onEGLInit made, and the listener hears of the destroy only after they
        // are gone.
        glDeleteBuffers(1, new int[]{mVboId}, 0);
        glDeleteProgram(mProgram);
        mIsInit = false;
        if (mRenderStateChangeListener != null) {
            mRenderStateChangeListener.onRenderDestroy(this);
        }
    }

    @Override
    public void setOnRenderStateChangeListener(OnRenderStateChangeListener listener) {
        mRenderStateChangeListener = listener;
    }

    protected static FloatBuffer toFloatBuffer(float[] data) {
        // The buffer is direct and in native order because GL reads its memory itself.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(data);
        // put moved the position to the end, so it is reset for GL to read from the first float.
        buffer.position(0);
        return buffer;
    }

    /**
     * A shader or program that fails is logged and its id is 0, which draws nothing.
     */
    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GL_FRAGMENT_SHADER, fragmentSource);
        int program = glCreateProgram();
        glAttachShader(program, vertexShader);
        glAttachShader(program, fragmentShader);
        glLinkProgram(program);
        int[] status = new int[1];
        glGetProgramiv(program, GL_LINK_STATUS, status, 0);
        if (status[0] != GL_TRUE) {
            LogUtil.e(TAG, "link program error: ", glGetProgramInfoLog(program));
            glDeleteProgram(program);
            program = 0;
        }
        // Attached shaders live on with the program.
        glDeleteShader(vertexShader);
        glDeleteShader(fragmentShader);
        return program;
    }

    private int loadShader(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        int[] status = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
        if (status[0] != GL_TRUE) {
            LogUtil.e(TAG, "compile shader error: ", glGetShaderInfoLog(shader));
            glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }
}
