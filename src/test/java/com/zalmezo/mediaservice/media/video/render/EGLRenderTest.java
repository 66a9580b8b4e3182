package com.zalmezo.mediaservice.media.video.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmezo.mediaservice.layout.SimplePlayerView;
import com.zalmezo.mediaservice.media.video.FrameDatav2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class EGLRenderTest {
    @Test
    public void runsBetweenStartAndStop() {
        EGLRender render = new EGLRender(new SimplePlayerView(RuntimeEnvironment.getApplication()),
                new LinkedBlockingQueue<FrameDatav2>(), new LinkedBlockingQueue<FrameDatav2>(), "assi", 1280, 720);
        assertFalse(render.isRunning());
        render.startRender();
        assertTrue(render.isRunning());
        render.stopRender();
        assertFalse(render.isRunning());
    }
}
