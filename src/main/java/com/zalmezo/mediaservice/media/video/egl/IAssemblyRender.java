/*
 * Adds the chaining calls to IGLRender: a draw from a given texture, the stage's own FBO texture,
 * and its next stage.
 */
package com.zalmezo.mediaservice.media.video.egl;

/**
 * A stage of a render chain: draws the texture it is handed and hands its own result on to its
 * sub render.
 */
public interface IAssemblyRender extends IGLRender {

    void onDrawFrame(int textureId, IGLSurface iglSurface);

    int getFboTextureId();

    void setSubRender(IAssemblyRender subRender);
}
