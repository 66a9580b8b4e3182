/*
 * Points the test camera at a temporary 64x36 picture through system properties, then checks the
 * camera preview classes. PreviewDetectFace must queue frames that keep the picture's bytes and
 * give its face view the camera id. PreviewOnly and both Camera2 classes must draw the picture on
 * a SurfaceView, read back through ShadowBoxSurfaceView. Preview must send its frame-rate report
 * to the callback. Camera2 previews stopped before the camera opens, or after stop(), must show
 * and queue nothing.
 */
package com.zalmezo.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.zalmezo.base.video.FrameData;
import com.zalmezo.media.view.IFaceView;
import com.zalmezo.stubs.ShadowBoxSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/** Previews: the box's camera showing a 64x36 picture, bright on its left and dark on its right. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void camera() throws Exception {
        // A Y plane of 64x36 bytes, with columns 0 to 31 at 200 and columns 32 to 63 at 50,
        // followed by a half-size chroma part all at 128: 3456 bytes in all.
        byte[] picture = new byte[64 * 36 * 3 / 2];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i >= 64 * 36 ? 128 : i % 64 < 32 ? 200 : 50);
        }
        File file = tmp.newFile("camera.yuv");
        Files.write(file.toPath(), picture);
        // app.camera names the raw picture file and app.camera.size gives its dimensions. Both are
        // cleared after each test.
        System.setProperty("app.camera", file.getPath());
        System.setProperty("app.camera.size", "64x36");
    }

    @After
    public void clear() {
        System.clearProperty("app.camera");
        System.clearProperty("app.camera.size");
    }

    /**
     * Waits up to 300 rounds of 10 ms, running main-looper tasks each round. It returns silently
     * on timeout, so the asserts that follow report the failure.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void previewsHandOnAndShowTheCameraPicture() throws Exception {
        // Preview (here with face detection): NV21 frames into the queue, the buffers kept in turn.
        final LinkedBlockingQueue<FrameData> frames = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<byte[]> buffers = new LinkedBlockingQueue<>();
        final int[] faceCamera = {-1};
        PreviewDetectFace preview = new PreviewDetectFace(null, Camera.CameraInfo.CAMERA_FACING_BACK, 64, 36, 30,
                ImageFormat.NV21, frames, buffers, 4, false, new IFaceView() {
                    public void setFace(Camera.Face[] faces) { }
                    public void setCameraId(int id) { faceCamera[0] = id; }
                });
        preview.start();
        until(() -> frames.size() >= 5);
        preview.stop();
        // The face view must have been given camera 0, the id of the back camera here.
        assertEquals(0, faceCamera[0]);
        assertTrue(frames.size() >= 5);
        FrameData frame = frames.poll();
        assertEquals(ImageFormat.NV21, frame.mImageFormat);
        assertEquals(64 * 36 * 3 / 2, frame.mData.length);
        // Index 10*64+5 is row 10, column 5, in the bright half. Column 60 is in the dark half,
        // and index 64*36+1 lies in the chroma part.
        assertEquals(200, frame.mData[10 * 64 + 5] & 0xff);
        assertEquals(50, frame.mData[10 * 64 + 60] & 0xff);
        assertEquals(128, frame.mData[64 * 36 + 1] & 0xff);

        // PreviewOnly: the camera drawn straight onto its view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SurfaceView view = new SurfaceView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        PreviewOnly only = new PreviewOnly(view, Camera.CameraInfo.CAMERA_FACING_BACK, 64, 36, 30, ImageFormat.NV21);
        only.start();
        // last is set once a frame has been drawn on the view.
        until(() -> ShadowBoxSurfaceView.screen(view).last != null);
        only.stop();
        ShadowBoxSurfaceView.Frame shown = ShadowBoxSurfaceView.screen(view).last;
        // Index 5 is column 5 of the first row, and width-5 is a column in the dark half.
        assertEquals(200, shown.i420[5] & 0xff);
        assertEquals(50, shown.i420[shown.width - 5] & 0xff);
    }

    @Test
    public void previewReportsToTheCallbackSetAtTheFrame() throws Exception {
        // At 1 fps each frame reports its rate; the callback is cleared before the report runs.
        LinkedBlockingQueue<FrameData> frames = new LinkedBlockingQueue<>();
        final List<Integer> reports = new ArrayList<>();
        Preview preview = new Preview(null, 0, 64, 36, 1, ImageFormat.NV21, frames,
                new LinkedBlockingQueue<byte[]>(), 4, false);
        preview.setCallback((action, param) -> reports.add(action));
        preview.start();
        // Main-looper tasks run one at a time only until the first frame is queued. Any work
        // posted later waits for the idle() after the callback is set to null.
        while (frames.isEmpty()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        preview.stop();
        preview.setCallback(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one action, 33, must have reached the callback.
        assertEquals(Arrays.asList(33), reports);
    }

    @Test
    public void camera2PreviewsHandOnAndShowTheCameraPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SurfaceView view = new SurfaceView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        // Both stopped before the camera opens: nothing shown and no frames.
        final LinkedBlockingQueue<FrameData> frames = new LinkedBlockingQueue<>();
        PreviewCamera2 preview = new PreviewCamera2(view, 0, 64, 36, 30, ImageFormat.YUV_420_888, frames,
                new LinkedBlockingQueue<byte[]>(), 4, false);
        PreviewOnlyCamera2 only = new PreviewOnlyCamera2(view, 0, 64, 36, 30, ImageFormat.YUV_420_888);
        preview.start();
        // Each is started and stopped at once, before the camera can open. The sleep and the
        // second idle give any late camera work the chance to show up before the screen and queue
        // are checked.
        preview.stop();
        only.start();
        only.stop();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowBoxSurfaceView.screen(view).frames);
        assertEquals(0, frames.size());

        // PreviewCamera2: I420 frames into the queue and the picture on the view; none after stop().
        preview.start();
        until(() -> frames.size() >= 3 && ShadowBoxSurfaceView.screen(view).last != null);
        preview.stop();
        assertTrue(frames.size() >= 3);
        // Camera2 frames are queued as I420. The same offsets as the NV21 check apply, because
        // both put the 64x36 Y bytes first and all chroma is 128.
        byte[] frame = frames.poll().mData;
        assertEquals(64 * 36 * 3 / 2, frame.length);
        assertEquals(200, frame[10 * 64 + 5] & 0xff);
        assertEquals(50, frame[10 * 64 + 60] & 0xff);
        assertEquals(128, frame[64 * 36 + 1] & 0xff);
        assertEquals(200, ShadowBoxSurfaceView.screen(view).last.i420[5] & 0xff);
        // The queue is cleared and must still be empty 200 ms later, so no frame is queued after
        // stop().
        frames.clear();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, frames.size());

        // PreviewOnlyCamera2: the picture on its view, no more after stop().
        ShadowBoxSurfaceView.Screen screen = ShadowBoxSurfaceView.screen(view);
        // Reset so that the wait below sees only frames drawn by PreviewOnlyCamera2.
        screen.last = null;
        only.start();
        until(() -> screen.last != null);
        only.stop();
        assertEquals(50, screen.last.i420[screen.last.width - 5] & 0xff);
        // The frame count is taken after stop() and must not grow over the next 200 ms.
        int shown = screen.frames;
        Thread.sleep(200);
        assertEquals(shown, screen.frames);
    }
}
