package com.zalmezo.stubs;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.zalmezo.stubs.ShadowBoxSurfaceView.Frame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Stands in for the box's camera behind android.hardware.Camera: one back-facing camera (id 0)
 * that one client at a time may open. While its preview runs it delivers pictures read from a raw
 * I420 file, looped, at the preview frame rate, scaled to the preview size: to the preview
 * callback (in the preview format, into the buffers given with addCallbackBuffer), to the preview
 * display and to the preview SurfaceTexture.
 *
 * The file is the property app.camera, its picture size app.camera.size (WIDTHxHEIGHT, default
 * 1920x1080); without app.camera the camera delivers nothing.
 */
@Implements(Camera.class)
public class ShadowBoxCamera extends ShadowCamera {

    private static final Map<Integer, ShadowBoxCamera> OPEN = new HashMap<>();

    @RealObject
    private Camera realCamera;
    private int id;
    private Looper looper;
    private volatile SurfaceHolder display;
    private volatile SurfaceTexture texture;
    private volatile Camera.PreviewCallback callback;
    private volatile boolean withBuffer;
    private final LinkedBlockingDeque<byte[]> buffers = new LinkedBlockingDeque<>();
    private Thread preview;

    /** Every camera closed, as after the process that held them ended. */
    @Resetter
    public static void reset() {
        synchronized (OPEN) {
            for (ShadowBoxCamera camera : OPEN.values()) {
                camera.stopPreview();
            }
            OPEN.clear();
        }
    }

    @Implementation
    protected static int getNumberOfCameras() {
        // Always one camera, whatever the device, where Android reports the number of cameras the
        // device has.
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        if (cameraId != 0) {
            throw new RuntimeException("Unknown camera ID");
        }
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The sensor orientation is fixed at 0 here, where Android reports the angle at which the
        // device's camera sensor is mounted.
        info.orientation = 0;
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera;
        ShadowBoxCamera shadow;
        synchronized (OPEN) {
            if (cameraId != 0 || OPEN.containsKey(cameraId)) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            camera = ShadowCamera.open(cameraId);
            shadow = org.robolectric.shadow.api.Shadow.extract(camera);
            shadow.id = cameraId;
            OPEN.put(cameraId, shadow);
        }
        // Callbacks come on the looper of the thread that opened the camera, else the main one.
        shadow.looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        return camera;
    }

    @Implementation
    protected void setPreviewDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        texture = surfaceTexture;
    }

    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        callback = cb;
        withBuffer = false;
    }

    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        callback = cb;
        withBuffer = true;
    }

    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        buffers.add(buffer);
    }

    @Implementation
    protected synchronized void startPreview() {
        super.startPreview();
        if (preview == null) {
            preview = new Thread("camera-" + id) {
                @Override
                public void run() {
                    deliver();
                }
            };
            preview.start();
        }
    }

    @Implementation
    protected synchronized void stopPreview() {
        super.stopPreview();
        if (preview != null) {
            preview.interrupt();
            preview = null;
        }
    }

    @Implementation
    protected void release() {
        stopPreview();
        super.release();
        synchronized (OPEN) {
            OPEN.remove(id, this);
        }
    }

    /**
     * The preview: one picture of the file a frame time, until the preview stops.
     */
    private void deliver() {
        String file = System.getProperty("app.camera");
        if (file == null) {
            return;
        }
        Handler handler = new Handler(looper);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            while (!Thread.currentThread().isInterrupted()) {
                long start = System.nanoTime();
                Camera.Parameters parameters = realCamera.getParameters();
                Camera.Size previewSize = parameters.getPreviewSize();
                Frame frame = next(in).scale(previewSize.width, previewSize.height);
                if (texture != null) {
                    ShadowBoxSurfaceTexture.frameAvailable(texture, frame);
                }
                if (display != null) {
                    ShadowBoxSurfaceView.post(display.getSurface(), frame);
                }
                final Camera.PreviewCallback cb = callback;
                // A queued buffer is used whatever its size and is filled only as far as it
                // reaches. Android instead gives the callback null for a buffer too small for the
                // frame and drops that buffer from the queue.
                final byte[] data = withBuffer ? buffers.poll() : new byte[frame.i420.length];
                if (cb != null && data != null) {
                    toFormat(frame, parameters.getPreviewFormat(), data);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onPreviewFrame(data, realCamera);
                        }
                    });
                }
                int[] fps = new int[2];
                parameters.getPreviewFpsRange(fps);
                long left = 1000000000L * 1000 / Math.max(fps[1], 1000) - (System.nanoTime() - start);
                Thread.sleep(Math.max(left / 1000000, 1));
            }
        } catch (InterruptedException e) {
            // the preview stopped
        } catch (IOException e) {
            System.out.println("camera: cannot read " + file + ": " + e);
        }
    }

    /**
     * The next picture of the camera file (app.camera.size), from its start again at its end.
     */
    static Frame next(RandomAccessFile in) throws IOException {
        String[] size = System.getProperty("app.camera.size", "1920x1080").split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        byte[] picture = new byte[width * height * 3 / 2];
        if (in.read(picture) < picture.length) {
            in.seek(0);
            in.readFully(picture);
        }
        return new Frame(picture, width, height);
    }

    /**
     * The I420 picture in the preview format (YV12: Y, V, U; NV21: Y, then V and U interleaved;
     * else I420), as far as data reaches.
     */
    static void toFormat(Frame frame, int format, byte[] data) {
        int y = frame.width * frame.height;
        int c = y / 4;
        byte[] in = frame.i420;
        if (format == ImageFormat.NV21) {
            System.arraycopy(in, 0, data, 0, Math.min(y, data.length));
            for (int i = 0; i < c && y + 2 * i + 1 < data.length; i++) {
                data[y + 2 * i] = in[y + c + i];
                data[y + 2 * i + 1] = in[y + i];
            }
        } else if (format == ImageFormat.YV12) {
            System.arraycopy(in, 0, data, 0, Math.min(y, data.length));
            System.arraycopy(in, y + c, data, y, Math.max(0, Math.min(c, data.length - y)));
            System.arraycopy(in, y, data, y + c, Math.max(0, Math.min(c, data.length - y - c)));
        } else {
            System.arraycopy(in, 0, data, 0, Math.min(in.length, data.length));
        }
    }
}
