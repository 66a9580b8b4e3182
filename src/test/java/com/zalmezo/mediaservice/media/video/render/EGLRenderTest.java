/*
 * Checks EGLRender's running state between startRender and stopRender, and that frames queued on a
 * far-end render reach the surface's screen converted so the U plane holds 50 and the V plane 200,
 * whether they came as YV12 or NV21.
 */
package com.zalmezo.mediaservice.media.video.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.os.Looper;

import com.zalmezo.mediaservice.layout.SimplePlayerView;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.stubs.ShadowBoxSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** Far-end decode on the EGL players: YV12 (V plane first) and NV21 (VU pairs) shown in their colours; a null view detaches. */
    @Test
    public void showsYv12AndNv21InTheirColoursAndDetachesFromANullView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePlayerView view = new SimplePlayerView(activity);
        activity.setContentView(view);
        // Runs the work posted while the view was attached before rendering starts.
        shadowOf(Looper.getMainLooper()).idle();
        LinkedBlockingQueue<FrameDatav2> in = new LinkedBlockingQueue<>();
        EGLRender render = new EGLRender(view, in, null, "far", 64, 32);
        render.startRender();
        ShadowBoxSurfaceView.Screen screen = ShadowBoxSurfaceView.screen(view.getSurfaceView());
        for (int format : new int[]{ImageFormat.YV12, ImageFormat.NV21}) {
            // U 50 and V 200 in the frame's own layout.
            FrameDatav2 frame = new FrameDatav2();
            frame.mData = new byte[64 * 32 * 3 / 2];
            for (int i = 64 * 32; i < frame.mData.length; i++) {
                // For 64x32 the chroma starts at 2048: YV12 puts V at 2048 to 2559 (below 64 * 40
                // = 2560) and U after it, while NV21 puts V at even and U at odd indices, so index
                // 2048 is V in both.
                frame.mData[i] = (byte) ((format == ImageFormat.YV12 ? i < 64 * 40 : i % 2 == 0) ? 200 : 50);
            }
            frame.len = frame.mData.length;
            frame.setImgFormat(format);
            int shown = screen.frames;
            in.add(frame);
            render.requestRender();
            // Waits up to 300 sleeps of 10 ms for the screen's frame count to pass the count taken
            // before queuing.
            for (int i = 0; i < 300 && screen.frames == shown; i++) {
                Thread.sleep(10);
            }
            int size = screen.last.width * screen.last.height;
            // The screen holds I420, so U starts at size and V at size * 5 / 4 whatever layout the
            // frame came in.
            assertEquals(50, screen.last.i420[size] & 0xff);
            assertEquals(200, screen.last.i420[size * 5 / 4] & 0xff);
        }
        // Detaching to a null view must still leave stopRender able to end the render.
        render.switchPlayerView(null);
        render.stopRender();
        assertFalse(render.isRunning());
    }
}
