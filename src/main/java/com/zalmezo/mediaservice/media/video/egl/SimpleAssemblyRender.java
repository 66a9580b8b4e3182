/*
 * Draws an input texture onto a full quad with this render's program, and either keeps the result
 * in its own framebuffer-backed texture or puts it on the surface. When a sub render is attached,
 * onDrawFrame(int, IGLSurface) draws into the framebuffer. Then onDrawFrame(IGLSurface) rebinds
 * the default framebuffer and hands the texture to the sub render, so renders form a chain whose
 * last link draws to the surface. Sizing must come before drawing, because onFrameSizeChange
 * builds the framebuffer and forwards the size down the chain.
 */
package com.zalmezo.mediaservice.media.video.egl;

import static android.opengl.GLES20.*;

import com.zalmezo.mediaservice_module.util.LogUtil;

public abstract class SimpleAssemblyRender extends AbsRender implements IAssemblyRender {

    /**
     * -1 marks that no framebuffer exists; initFBO and releaseFBO test for it before deleting
     * anything.
     */
    protected int mFboId = -1;
    /**
     * Colour attachment of mFboId; its id is what the sub render receives as its input texture.
     */
    protected int mFboTextureId = -1;
    protected IAssemblyRender mSubRender;

    @Override
    public void onFrameSizeChange(int width, int height) {
        super.onFrameSizeChange(width, height);
        // Old objects are deleted before new ones of the new size are made; initFBO would also
        // delete them itself if they still existed.
        releaseFBO();
        initFBO(width, height);
        // The sub render draws the frame this render hands on, so it takes the same size.
        if (mSubRender != null) {
            mSubRender.onFrameSizeChange(width, height);
        }
    }

    @Override
    public void onDrawFrame(int fboTextureId, IGLSurface iglSurface) {
        LogUtil.d(TAG, "onDrawFrame() called with: fboTextureId = [", fboTextureId, "], iglSurface = [", iglSurface, "]");

        if (mSubRender != null) {
            // With a sub render, drawing goes into the framebuffer, and the viewport is the sub
            // render's frame size, which onFrameSizeChange set equal to this render's own.
            glBindFramebuffer(GL_FRAMEBUFFER, mFboId);
            glViewport(0, 0, mSubRender.getFrameWidth(), mSubRender.getFrameHeight());
        } else if (iglSurface != null && iglSurface.getViewport() != null) {
            glViewport(iglSurface.getViewport().getX(), iglSurface.getViewport().getY(),
                    iglSurface.getViewport().getWidth(), iglSurface.getViewport().getHeight());
        }

        glClear(GL_COLOR_BUFFER_BIT);
        glClearColor(0f, 0f, 0f, 1f);

        glUseProgram(mProgram);

        glActiveTexture(GL_TEXTURE0);
        // The incoming texture is sampled on unit 0 and is unbound again after the draw.
        glBindTexture(GL_TEXTURE_2D, fboTextureId);

        glEnableVertexAttribArray(avPosition);
        glEnableVertexAttribArray(afPosition);

        useVboSetVertext();

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glDisableVertexAttribArray(avPosition);
        glDisableVertexAttribArray(afPosition);

        glBindTexture(GL_TEXTURE_2D, 0);

        // Hands the finished texture down the chain; it must come after the draw above so the
        // framebuffer already holds this frame.
        onDrawFrame(iglSurface);

    }

    @Override
    public void onDrawFrame(IGLSurface iglSurface) {
        if (mSubRender != null) {
            // The framebuffer is unbound first, so a sub render without its own framebuffer draws
            // to the default one rather than into this one.
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
            mSubRender.onDrawFrame(getFboTextureId(), iglSurface);
        }
    }

    @Override
    public int getFboTextureId() {
        return mFboTextureId;
    }

    @Override
    public void setSubRender(IAssemblyRender subRender) {
        this.mSubRender = subRender;
        if (this.mSubRender != null) {
            // The sub render is initialised at once; if this render already has a size the sub
            // render gets it now, otherwise it is sized by the next onFrameSizeChange.
            this.mSubRender.onEGLInit();
            this.mSubRender.onCreated();
            if (mWidth > 0 && mHeight > 0) {
                this.mSubRender.onFrameSizeChange(mWidth, mHeight);
            }
        }
    }

    /**
     * Builds a framebuffer with one RGBA texture of width by height as colour attachment 0, at 4
     * bytes per pixel, so 1280 by 720 reserves 3686400 bytes. A completeness failure is only
     * logged. Both bindings are reset to 0 on return.
     */
    protected void initFBO(int width, int height) {
        if (mFboId != -1) {//如果之前存在
            glDeleteFramebuffers(1, new int[] { mFboId }, 0);
            mFboId = -1;
        }

        if (mFboTextureId != -1) {
            glDeleteTextures(1, new int[] { mFboTextureId }, 0);
            mFboTextureId = -1;
        }

        int[] intBuffer = new int[1];
        glGenFramebuffers(1, intBuffer, 0);
        mFboId = intBuffer[0];

        glBindFramebuffer(GL_FRAMEBUFFER, mFboId);

        int[] textureBuffer = new int[1];
        glGenTextures(1, textureBuffer, 0);
        mFboTextureId = textureBuffer[0];

        glBindTexture(GL_TEXTURE_2D, mFboTextureId);

        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);


        //把纹理和FBO进行了绑定
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, mFboTextureId, 0);
        //设置fbo分配内存大小
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

        if (glCheckFramebufferStatus(GL_FRAMEBUFFER) !=
                GL_FRAMEBUFFER_COMPLETE) {
            LogUtil.e(TAG, "glFramebufferTexture2D error");
        }

        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

    }

    /**
     * Deletes only objects that exist and resets their ids to -1, so a second call does nothing.
     */
    protected void releaseFBO() {
        if (mFboId != -1) {
            glDeleteFramebuffers(1, new int[] { mFboId }, 0);
            mFboId = -1;
        }
        if (mFboTextureId != -1) {
            glDeleteTextures(1, new int[] { mFboTextureId }, 0);
            mFboTextureId = -1;
        }
    }

    @Override
    public void onDestroy() {
        // Framebuffer objects are deleted before the base class teardown runs.
        releaseFBO();
        super.onDestroy();
    }
}
