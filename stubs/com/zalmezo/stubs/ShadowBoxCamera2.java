package com.zalmezo.stubs;

import android.graphics.Canvas;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;

import com.zalmezo.stubs.ShadowBoxSurfaceView.Frame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the box's camera behind android.hardware.camera2, the same camera and pictures as
 * ShadowBoxCamera: {@link Manager} lists camera "0" while app.camera is set, with its frame-rate
 * ranges; {@link Device} gives session callbacks to the calling thread's looper when no handler
 * is given; a {@link Session}'s repeating request plays the camera file at the request's frame
 * rate into each of its targets until it is stopped or the session or device closes: a display
 * surface shows the picture (ShadowBoxSurfaceView), a {@link Reader}'s surface gets it as a
 * YUV_420_888 {@link Picture} of the reader's size.
 */
public class ShadowBoxCamera2 {

    /** The camera list: the box's camera while app.camera is set. */
    @Implements(CameraManager.class)
    public static class Manager extends ShadowCameraManager {

        @Implementation
        protected String[] getCameraIdList() throws CameraAccessException {
            String[] ids = super.getCameraIdList();
            if (System.getProperty("app.camera") == null || Arrays.asList(ids).contains("0")) {
                return ids;
            }
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
            // The added camera's characteristics carry only these frame-rate ranges. No other key,
            // such as stream configurations or sensor orientation, is set here.
            shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                    new Range[] {new Range<>(15, 30), new Range<>(30, 30)});
            addCamera("0", characteristics);
            return super.getCameraIdList();
        }
    }

    /** The opened camera. */
    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class Device extends ShadowCameraDeviceImpl {
        volatile boolean closed;

        @Implementation
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                                            Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }

        @Implementation
        protected void close() {
            closed = true;
            super.close();
        }
    }

    /** A capture session: its repeating request plays the camera file into the request's targets. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject
        private CameraCaptureSessionImpl realSession;
        private Thread repeating;
        private int sequence;

        /**
         * The capture callback and its handler are ignored, so no onCaptureStarted or
         * onCaptureCompleted ever arrives, where Android reports each capture of a repeating
         * request to them. The returned id counts up from 1 within each session.
         */
        @Implementation
        protected synchronized int setRepeatingRequest(final CaptureRequest request,
                                                       CameraCaptureSession.CaptureCallback callback, Handler handler) {
            stopRepeating();
            final Device device = Shadow.extract(ReflectionHelpers.getField(realSession, "mDeviceImpl"));
            repeating = new Thread("camera2-0") {
                @Override
                public void run() {
                    play(request, device);
                }
            };
            repeating.start();
            return ++sequence;
        }

        /** Returns once the last picture of the request is delivered. */
        @Implementation
        protected synchronized void stopRepeating() {
            // On Android this call returns at once, and captures already under way may still
            // complete after it. Here the playing thread is joined first.
            if (repeating != null) {
                repeating.interrupt();
                try {
                    repeating.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                repeating = null;
            }
        }

        @Implementation
        protected void close() {
            stopRepeating();
            super.close();
        }

        private void play(CaptureRequest request, Device device) {
            String file = System.getProperty("app.camera");
            if (file == null) {
                return;
            }
            Range<Integer> fps = request.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
            long frameTime = 1000 / (fps != null ? fps.getUpper() : 30);
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                while (!Thread.currentThread().isInterrupted() && !device.closed) {
                    long start = System.currentTimeMillis();
                    Frame frame = ShadowBoxCamera.next(in);
                    for (Surface target : request.getTargets()) {
                        if (!ShadowBoxSurfaceView.post(target, frame)) {
                            Reader.post(target, frame);
                        }
                    }
                    Thread.sleep(Math.max(frameTime - (System.currentTimeMillis() - start), 1));
                }
            } catch (InterruptedException e) {
                // the repeating request stopped
            } catch (IOException e) {
                System.out.println("camera: cannot read " + file + ": " + e);
            }
        }
    }

    /** An ImageReader: the pictures posted to its surface wait, in order, for their images. */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        private static final Map<Surface, Reader> READERS = Collections.synchronizedMap(new WeakHashMap<Surface, Reader>());

        @RealObject
        private ImageReader realReader;
        private final LinkedBlockingQueue<Frame> frames = new LinkedBlockingQueue<>();

        /** Queues a picture on surface, if it is a reader's, and tells its listener; false otherwise. */
        static boolean post(Surface surface, Frame frame) {
            Reader reader = READERS.get(surface);
            if (reader == null) {
                return false;
            }
            // Every picture is queued without limit, whatever the reader's maxImages, whereas a
            // real ImageReader never holds more than maxImages images at once.
            reader.frames.add(frame.scale(reader.realReader.getWidth(), reader.realReader.getHeight()));
            Canvas canvas = surface.lockCanvas(null);
            surface.unlockCanvasAndPost(canvas);
            return true;
        }

        @Implementation
        protected Surface nativeGetSurface() {
            Surface surface = super.nativeGetSurface();
            READERS.put(surface, this);
            return surface;
        }

        @Implementation
        protected int nativeImageSetup(Image image) {
            int result = super.nativeImageSetup(image);
            if (result == 0) {
                Picture picture = Shadow.extract(image);
                picture.frame = frames.poll();
            }
            return result;
        }
    }

    /** An image of a reader: the picture as Y, U and V planes. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class Picture extends ShadowImageReader.ShadowSurfaceImage {
        volatile Frame frame;

        @Implementation
        protected Image.Plane[] getPlanes() {
            int y = frame.width * frame.height;
            return new Image.Plane[] {
                plane(ByteBuffer.wrap(frame.i420, 0, y), frame.width),
                plane(ByteBuffer.wrap(frame.i420, y, y / 4), frame.width / 2),
                plane(ByteBuffer.wrap(frame.i420, y * 5 / 4, y / 4), frame.width / 2)};
        }

        private static Image.Plane plane(final ByteBuffer buffer, final int rowStride) {
            return new Image.Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer.slice();
                }
            };
        }
    }
}
