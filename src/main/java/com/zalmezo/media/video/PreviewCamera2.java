/*
 * Runs a Camera2 preview that draws to a SurfaceView and also copies every frame into byte arrays
 * for a consumer queue. start() sets mStarted, asks CameraManager to open the camera, then starts
 * a background HandlerThread. The device callback builds a capture session with two outputs: the
 * view's surface and an ImageReader. Each image the reader delivers is counted by frameRateStat
 * and reported to an optional Handler. It is then handed as an ImageBuffer task to the background
 * thread, which packs the planes, may dump the first frames to files, offers a FrameData to
 * mFrameQueueFromCamera and closes the image. stop() drains that thread before it closes the
 * camera and the reader.
 */
package com.zalmezo.media.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.base.video.FrameData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PreviewCamera2 extends PreviewObject implements SurfaceHolder.Callback{
    private final String TAG = getClass().getSimpleName();

    private static final String CAMERA_ANTIBANDING = "60hz";
    /**
     * Static, so every instance shares it: the latest openCamera of any instance overwrites it,
     * and onConfigured reads its final element.
     */
    private static Range<Integer>[] fpsRanges;

    private Context mContext = null;

    private SurfaceView mPreviewView = null;

    /**
     * Gets one FrameData per camera image; when the queue has no room, offer returns false and the
     * frame is dropped with a warning instead of blocking the background thread.
     */
    private LinkedBlockingQueue<FrameData> mFrameQueueFromCamera;

    private LinkedBlockingQueue<byte[]> mFrameQueueToCamera;

    private int mQueueSize = 4;

    private FrameRateStat mFrameRateStat = new FrameRateStat();
    private HandlerThread mBackgroundThread = null;
    private Handler mBackgroundHandler = null;
    private CameraDevice mCameraDevice = null;
    private CaptureRequest.Builder mPreviewRequestBuilder = null;
    private CameraCaptureSession mCameraCaptureSession = null;
    private boolean mStarted = false;
    private ImageReader mPreviewImageReader = null;
    private CameraCharacteristics mCameraCharacteristics = null;

    private FileOutputStream fileOutputStream;
    private String dumpDir = "/sdcard/vhd/media/";
    private int MAX_DUMP_YUV=30;
    /**
     * Numbers the dump files and ends dumping once it reaches MAX_DUMP_YUV, so with isDump set
     * only the first 30 copied frames are written, one file each.
     */
    private int count=0;

    /**
     * Runs on the background thread, because createCameraPreviewSession registers it with
     * mBackgroundHandler. acquireLatestImage skips older pending images, so frames are discarded
     * rather than piling up when the copy falls behind. The image is closed later by its
     * ImageBuffer task, not here.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {

                final Image image = imageReader.acquireLatestImage();
                if (image != null) {
                    frameRateStat.calFrameRate();
                    if (mHandler != null) {
                        // Message code 10086 carries the current frame rate as its obj, and it is
                        // only sent once setHandler has given a handler.
                        mHandler.sendMessage(Message.obtain(mHandler, 10086, frameRateStat.getFrameRate()));
                    }
                    // The copy is queued rather than done inline; an image not yet closed by its
                    // task still counts against the reader's limit of two.
                    mBackgroundHandler.post(new ImageBuffer(image));
                }


        }
    };

    FrameRateStat frameRateStat;
    /**
     * openCamera passes a null handler, so these callbacks arrive on the looper of the thread that
     * called start().
     */
    private CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            if (!mStarted) {
                // stop() came before the device opened.
                cameraDevice.close();
                return;
            }
            mCameraDevice = cameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // Disconnect and error both close the session and the device, but they leave mStarted
            // set and the reader open; only stop() clears those.
            closeCamera();
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            closeCamera();
        }
    };
    Handler mHandler;

    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private int mColorFormat;
    private boolean mIsDump;

    /**
     * Nothing is opened here. The context comes from the view, so a null view leaves mContext null
     * and openCamera later returns false.
     */
    public PreviewCamera2(SurfaceView view, int cameraId, int width, int height, int frameRate, int colorFormat,
                          LinkedBlockingQueue<FrameData> queueFromCamera,LinkedBlockingQueue<byte[]> queueToCamera,
                          int queueSize,boolean isDump){
        mPreviewView = view;
        mCameraId= cameraId;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mColorFormat = colorFormat;
        frameRateStat = new FrameRateStat();
        mFrameQueueFromCamera = queueFromCamera;
        mFrameQueueToCamera = queueToCamera;
        mQueueSize = queueSize;
        mIsDump = isDump;
        if(mPreviewView != null){
            mContext = mPreviewView.getContext();
            mPreviewView.getHolder().addCallback(this);
        }
    }

    /**
     * Checked on every frame, so passing null turns the frame-rate messages off.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
    /**
     * The surface callbacks only log. Session creation does not wait for surfaceCreated, so a
     * holder with no surface when onOpened runs gives no preview.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, "surfaceChanged() called with: holder = [", holder, "], format = [", format,
                "], width = [", width, "], height = [", height, "]");
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed");
    }

    @Override
    public void start(){
        mStarted = true;
        openCamera();
        startBackgroundThread();
    }

    @Override
    public void stop(){
        // The thread is stopped first: quitSafely lets already-queued ImageBuffer tasks run, and
        // join waits for them. Only then is the camera closed; a device that opens after this
        // is closed in onOpened.
        mStarted = false;
        stopBackgroundThread();
        closeCamera();
        if (mPreviewImageReader != null) {
            mPreviewImageReader.close();
            mPreviewImageReader = null;
        }
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * If join is interrupted, the thread and handler fields keep their old values.
     */
    private void stopBackgroundThread() {
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false with nothing opened when there is no context, no camera service or no camera
     * at all. True only means the open request went out; the device arrives later in onOpened.
     */
    private boolean openCamera() {
        if (mContext == null) {
            return false;
        }

        CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return false;
        }

        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds == null || cameraIds.length <= 0) {
                return false;
            }

            // Camera2 names the camera given as cameraId by its decimal string.
            String selectedCameraId = String.valueOf(mCameraId);

            // open camera
            cameraManager.openCamera(selectedCameraId, mCameraDeviceStateCallback, null);

            // Read right after the open request, so fpsRanges is filled before onConfigured needs
            // it.
            mCameraCharacteristics = cameraManager.getCameraCharacteristics(selectedCameraId);

            fpsRanges = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            return true;
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        }

        return false;
    }

    /**
     * Closes the session before the device, and nulls both fields, so a second call does nothing.
     */
    private void closeCamera() {
        closeCameraPreviewSession();
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
    }

    /**
     * Stops at the first permission that is not granted; an empty array gives true.
     */
    private boolean hasPermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a new CameraCaptureSession for camera preview.
     */
    private void createCameraPreviewSession() {
        // Returns without a session when the device is gone or the view has no surface yet, and
        // nothing in this class calls it again.
        if (mCameraDevice == null) {
            return;
        }

        SurfaceHolder previewHolder = mPreviewView.getHolder();
        final Surface surface = previewHolder.getSurface();
        if (surface == null) {
            return;
        }

        // maxImages 2 lets at most two images be acquired at once. colorFormat is passed as the
        // ImageFormat, and ImageBuffer's packing assumes a three-plane 4:2:0 layout such as
        // YUV_420_888.
        mPreviewImageReader = ImageReader.newInstance(mWidth, mHeight, mColorFormat, 2);
        mPreviewImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);

        try {
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(surface);
            // Camera2 requires every request target to also be an output of the session, which is
            // why both lists hold the same two surfaces.
            mPreviewRequestBuilder.addTarget(mPreviewImageReader.getSurface());
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(surface);
            surfaces.add(mPreviewImageReader.getSurface());
            // Session callbacks and the repeating request run on the background thread through
            // mBackgroundHandler.
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    mCameraCaptureSession  = session;
                    try {
                        LogUtil.d(TAG,"start ====>");
                        mPreviewRequestBuilder.set(
                                CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        mPreviewRequestBuilder.set(
                                CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        mPreviewRequestBuilder.set(
                                CaptureRequest.CONTROL_MODE,
                                CaptureRequest.CONTROL_MODE_AUTO);
                        // fps range: the last one reported by the camera
                        mPreviewRequestBuilder.set(
                                CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                                fpsRanges[fpsRanges.length - 1]
                                );

                        // The repeating request keeps sending frames to both surfaces until
                        // closeCameraPreviewSession closes the session.
                        CaptureRequest previewRequest = mPreviewRequestBuilder.build();
                        mCameraCaptureSession.setRepeatingRequest(
                                previewRequest, null, mBackgroundHandler);
                    } catch (CameraAccessException cae) {
                        cae.printStackTrace();
                        LogUtil.e(TAG,"onConfigured fail");
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    LogUtil.e(TAG,"onConfigured fail");
                }
            }, mBackgroundHandler);
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        }
    }

    private void closeCameraPreviewSession() {
        if (mCameraCaptureSession != null) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
    }

    /**
     * Copies the planes of the image one after another, without row padding, into a fresh array:
     * Y at full size, then the two chroma planes at half width and height (I420 for YUV_420_888),
     * for example 460800 bytes for 640x480.
     */
    private class ImageBuffer implements Runnable {

        private final Image mImage;

        ImageBuffer(Image image) {
            mImage = image;
        }

        @Override
        public void run() {
            if(mImage != null) {
                Image.Plane[] planes = mImage.getPlanes();
                // For 1280x720 this is 921600 Y bytes plus 230400 for each chroma plane, 1382400
                // in all.
                byte[] image = new byte[mImage.getWidth() * mImage.getHeight() * 3 / 2];
                int pos = 0;
                for (int p = 0; p < planes.length; p++) {
                    ByteBuffer byteBuffer = planes[p].getBuffer();
                    // Reading at c times pixelStride separates interleaved chroma when pixelStride
                    // is 2, and indexing by rowStride skips any padding at row ends.
                    int w = p == 0 ? mImage.getWidth() : mImage.getWidth() / 2;
                    int h = p == 0 ? mImage.getHeight() : mImage.getHeight() / 2;
                    for (int r = 0; r < h; r++) {
                        for (int c = 0; c < w; c++) {
                            image[pos++] = byteBuffer.get(r * planes[p].getRowStride() + c * planes[p].getPixelStride());
                        }
                    }
                }
                FrameData frameData = new FrameData();
                // Wall-clock time at the moment of the copy, not the image's sensor timestamp.
                frameData.mTimestamp=System.currentTimeMillis();
                frameData.mData=image;
                if(mIsDump && count < MAX_DUMP_YUV) {
                    try {
                        // Names run from Camera2Preview_0.yuv to Camera2Preview_29.yuv, and a
                        // FileOutputStream without append overwrites an existing file.
                        File saveFile = new File(dumpDir+"Camera2Preview_"+count+".yuv");
                        if (!saveFile.exists())
                            saveFile.createNewFile();
                        fileOutputStream = new FileOutputStream(saveFile);
                        try {
                            fileOutputStream.write(frameData.mData, 0, frameData.mData.length);
                        } finally {
                            fileOutputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    count++;
                }
                // A full queue drops this frame; the frame is logged but not retried.
                if (!mFrameQueueFromCamera.offer(frameData)) {
                    LogUtil.w(TAG, "mFrameQueueFromCamera offer fail, size:", mFrameQueueFromCamera.size());
                } else {
                    LogUtil.v(TAG, "mFrameQueueFromCamera offer size:", mFrameQueueFromCamera.size());
                }

                byte[] buff = mFrameQueueToCamera.poll();
                if (buff == null) {
                    LogUtil.w(TAG, "mFrameQueueToCamera poll fail, size:", mFrameQueueToCamera.size());
                }

                // Closing hands the image back to the reader; with both of its images held, the
                // reader would stop delivering new ones.
                mImage.close();
            }
        }
    }
}
