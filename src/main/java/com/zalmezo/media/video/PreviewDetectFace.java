/*
 * Adds face detection from the older Camera API to the preview that Preview builds, and forwards
 * each batch of detected faces to an IFaceView.
 */
package com.zalmezo.media.video;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.zalmezo.base.video.FrameData;
import com.zalmezo.media.view.IFaceView;

import java.util.concurrent.LinkedBlockingQueue;

public class PreviewDetectFace extends Preview implements Camera.FaceDetectionListener{

    IFaceView mFaceView;

    public PreviewDetectFace(SurfaceView view, int cameraId, int width, int height, int frameRate, int colorFormat,
                             LinkedBlockingQueue<FrameData> queueFromCamera, LinkedBlockingQueue<byte[]> queueToCamera,
                             int queueSize, boolean isDump, IFaceView faceView){
        super(view, cameraId, width, height, frameRate, colorFormat, queueFromCamera, queueToCamera, queueSize, isDump);
        mFaceView = faceView;
    }

    public IFaceView getmFaceView() {
        return mFaceView;
    }

    public void setmFaceView(IFaceView mFaceView) {
        this.mFaceView = mFaceView;
    }

    @Override
    public void start(){
        super.start();
        // Detection starts only when super.start() left an open camera; the face view is then told
        // which camera the faces come from.
        if(mCamera!=null) {
            mCamera.setFaceDetectionListener(this);
            mCamera.startFaceDetection();
            mFaceView.setCameraId(mCameraId);
        }
    }

    @Override
    public void stop() {
        // Detection is stopped first, while mCamera is still set, and super.stop() runs
        // afterwards.
        if(mCamera != null) {
            mCamera.stopFaceDetection();
        }
        super.stop();
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // With no face view set, the faces are simply dropped.
        if(mFaceView != null){
            mFaceView.setFace(faces);
        }
    }
}
