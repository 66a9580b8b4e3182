/*
 * Process-wide singleton that owns at most one VHDDeviceDetector. Call init with a Context before
 * startDetect: the detector takes the Context when it is built and skips broadcasts and USB
 * registration without one.
 */
package com.zalmezo.camera;

import android.content.Context;

public class VHDCamera {
    private volatile static VHDCamera mInstance;

    public static VHDCamera getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (mInstance == null) {
            synchronized (VHDCamera.class) {
                if (mInstance == null) {
                    mInstance = new VHDCamera();
                }
            }
        }

        return mInstance;
    }

    private VHDCamera() {

    }

    private Context mContext;

    public void init(Context context) {
        this.mContext = context;
    }

    private VHDDeviceDetector mDeviceDetector;

    public void startDetect() {
        // A running detector is kept, so repeat calls, including ones with another interval, do
        // nothing until stopDetect.
        if (mDeviceDetector == null) {
            mDeviceDetector = new VHDDeviceDetector(mContext);
            mDeviceDetector.startDetect();
        }
    }

    public void startDetect(int intervals) {
        if (mDeviceDetector == null) {
            mDeviceDetector = new VHDDeviceDetector(mContext,intervals);
            mDeviceDetector.startDetect();
        }
    }

    public void stopDetect() {
        if (mDeviceDetector != null) {
            mDeviceDetector.stopDetect();
            mDeviceDetector = null;
        }
    }
}
