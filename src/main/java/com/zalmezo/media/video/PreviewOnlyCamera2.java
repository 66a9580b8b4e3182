/*
 * Shows a Camera2 preview on a SurfaceView without copying frames. start() sets mStarted and
 * requests the camera. The device callback stores the device and builds a capture session whose
 * only output is the view's surface, then sets a repeating preview request with auto focus, auto
 * exposure with auto flash, and auto control mode. There is no background thread: the device,
 * session and request calls all pass null handlers, so their callbacks run on the looper of the
 * thread that started the camera. stop(), and the device's disconnect and error callbacks, close
 * the session and the device.
 */
package com.zalmezo.media.video;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PreviewOnlyCamera2 extends PreviewObject implements SurfaceHolder.Callback{
    private final String TAG = getClass().getSimpleName();

    private static final String CAMERA_ANTIBANDING = "60hz";
    private Context mContext = null;

    private SurfaceView mPreviewView = null;

    private FrameRateStat mFrameRateStat = new FrameRateStat();
    private CameraDevice mCameraDevice = null;
    private CaptureRequest.Builder mPreviewRequestBuilder = null;
    private CameraCaptureSession mCameraCaptureSession = null;
    private boolean mStarted = false;
    /**
     * onOpened checks mStarted because opening is asynchronous; without the check, a stop()
     * between the request and this callback would leave a device that nothing closes.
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
            // Closing here leaves mStarted set, and a later start() asks for the camera again.
            closeCamera();
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            closeCamera();
        }
    };

    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private int mColorFormat;

    /**
     * The context comes from the view, so a null view leaves mContext null and start() then opens
     * nothing.
     */
    public PreviewOnlyCamera2(SurfaceView view, int cameraId, int width, int height, int frameRate, int colorFormat){
        mPreviewView = view;
        mCameraId= cameraId;
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mColorFormat = colorFormat;
        if(mPreviewView != null){
            mContext = mPreviewView.getContext();
            mPreviewView.getHolder().addCallback(this);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed");
    }

    @Override
    public void start(){
        // Set before the open request, so onOpened, which can run only after start() returns,
        // finds it true.
        mStarted = true;
        openCamera();
    }

    @Override
    public void stop(){
        // If onOpened has not yet run, both fields are still null and nothing is closed here;
        // onOpened then closes the device itself.
        mStarted = false;
        closeCamera();
    }

    /**
     * Returns false without opening when there is no context, no camera service or no camera, or
     * when the service refuses access. True only means the request went out; the device comes
     * later through onOpened.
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

            return true;
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        }
        return false;
    }

    /**
     * Closes the session before the device, and nulls both fields, so repeated calls are harmless.
     */
    private void closeCamera() {
        closeCameraPreviewSession();
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
    }

    /**
     * Creates a new CameraCaptureSession for camera preview.
     */
    private void createCameraPreviewSession() {
        // Returns with no preview if the device is gone or the view's surface is not yet there;
        // nothing calls this again before a new start().
        if (mCameraDevice == null) {
            return;
        }

        SurfaceHolder previewHolder = mPreviewView.getHolder();
        final Surface surface = previewHolder.getSurface();
        if (surface == null) {
            return;
        }

        try {
            // TEMPLATE_PREVIEW supplies the device's default preview settings. The single target
            // is also the session's only output, as Camera2 requires.
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(surface);
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(surface);
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // Stored before the request is set, so closeCameraPreviewSession can still
                    // close the session if setRepeatingRequest throws.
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

                        CaptureRequest previewRequest = mPreviewRequestBuilder.build();
                        // A null listener and handler mean no per-capture callbacks. Frames keep
                        // going to the surface until the session is closed.
                        mCameraCaptureSession.setRepeatingRequest(
                                previewRequest, null, null);
                    } catch (CameraAccessException cae) {
                        cae.printStackTrace();
                        LogUtil.e(TAG,"onConfigured fail");
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // On failure mCameraCaptureSession stays null, and the device stays open until
                    // stop() or a device error closes it.
                    LogUtil.e(TAG,"onConfigured fail");
                }
            }, null);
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


}
