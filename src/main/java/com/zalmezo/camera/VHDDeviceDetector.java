/*
 * Polls HDMI-to-USB capture boxes on a background thread and broadcasts an Intent whenever a box's
 * HDMI input state changes. The thread registers a receiver for USB attach and detach, and that
 * receiver only raises mNeedScanDevice. The next loop pass then rebuilds the device list from
 * VHDVideoDevice.getDeviceInfoList; other passes just re-read the HDMI-in state of the known
 * boxes. startDetect and stopDetect switch the loop through mIsRunning, and the thread unregisters
 * the receiver itself when it exits.
 */
package com.zalmezo.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class VHDDeviceDetector {
    public static final String VHD_INTENT_ACTION_HDMIIN_UNKNOWN = "com.zalmezo.state.hdmiin.unknown";
    public static final String VHD_INTENT_ACTION_HDMIIN_CONNECT = "com.zalmezo.state.hdmiin.connect";
    public static final String VHD_INTENT_ACTION_HDMIIN_DISCONNECT = "com.zalmezo.state.hdmiin.disconnect";
    public static final String TAG_EXTRA_DEV_NAME = "deviceName";
    public static final String TAG_EXTRA_VENDOR_ID = "vendorId";
    public static final String TAG_EXTRA_PRODUCT_ID = "productId";

    /**
     * Boxes found by the last scan, each with its last broadcast state; read and replaced within
     * the loop thread.
     */
    private ArrayList<VHDHDMI2USBBoxInfo> deviceInfoList;
    private Context mContext;
    /**
     * Shared between the thread calling start or stop and the loop thread.
     */
    private AtomicBoolean mIsRunning;
    /**
     * Starts true so the first pass scans. The USB receiver sets it, and the loop clears it after
     * each scan.
     */
    private AtomicBoolean mNeedScanDevice;
    private Thread mDetectThread;
    /**
     * Pause between passes, in milliseconds.
     */
    private int mDetectInterval = 2000;

    VHDDeviceDetector(Context context, int interval) {
        this.mContext = context;
        this.mDetectInterval = interval;
        this.mIsRunning = new AtomicBoolean(false);
        this.mNeedScanDevice = new AtomicBoolean(true);
        this.deviceInfoList = new ArrayList<>();
    }

    VHDDeviceDetector(Context context) {
        this(context, 2000);
    }

    void startDetect() {
        // A second call while running returns at once, so one detector runs at most one loop
        // thread.
        if (mIsRunning.get()) {
            return;
        }
        LogUtil.v("VHDDeviceDetector", " vhd device detect start ---> ");
        mIsRunning.set(true);
        mDetectThread = new Thread("VHD_DEVICE_DETECT") {

            @Override
            public void run() {

                // The receiver lives exactly as long as the loop: it is registered here and
                // unregistered after the loop ends.
                registerUsbPlug();

                LogUtil.v("VHDDeviceDetector", " vhd device detect loop start ---> ");


                while (mIsRunning.get()) {
                    ArrayList<VHDHDMI2USBBoxInfo> newDeviceInfoList = null;

                    if (mNeedScanDevice.get()) {
                        newDeviceInfoList = new ArrayList<>();
                        VHDDeviceInfo[] vhdDeviceInfoList = VHDVideoDevice.getDeviceInfoList();

                        LogUtil.v("VHDDeviceDetector", " vhd device detect getDeviceInfoList ---> ");

                        // A null result leaves an empty list, so every previously known box is
                        // treated as gone below.
                        if (vhdDeviceInfoList != null) {
                            for (VHDDeviceInfo vhdInfo : vhdDeviceInfoList) {
                                newDeviceInfoList.add(VHDHDMI2USBBoxInfo.info(vhdInfo));
                            }
                        }

                        mNeedScanDevice.set(false);
                    }

                    // With no rescan this pass, each known box's state is re-read, and only real
                    // changes are broadcast.
                    if (newDeviceInfoList == null) {
                        for (VHDHDMI2USBBoxInfo old : deviceInfoList) {
                            int newState = VHDVideoDevice.getHDMIINState(old.mDeviceName);
                            doStateCheck(old, newState);
                        }
                    } else {
                        for (VHDHDMI2USBBoxInfo newInfo : newDeviceInfoList) {
                            int newState = VHDVideoDevice.getHDMIINState(newInfo.mDeviceName);

                            // Carrying over the old state makes doStateCheck compare against what
                            // was last broadcast, so a box that stays connected across a rescan
                            // sends no new connect broadcast.
                            VHDHDMI2USBBoxInfo oldInfo = findDevice(deviceInfoList, newInfo);

                            if (oldInfo != null) {
                                newInfo.setmHDMIInState(oldInfo.getmHDMIInState());
                            }

                            doStateCheck(newInfo, newState);
                        }

                        // Boxes missing from the new scan are checked against state 0, so one last
                        // seen connected gets a disconnect broadcast.
                        for (VHDHDMI2USBBoxInfo oldInfo : deviceInfoList) {
                            VHDHDMI2USBBoxInfo findInfo = findDevice(newDeviceInfoList, oldInfo);
                            if (findInfo == null) {
                                doStateCheck(oldInfo, 0);
                            }
                        }

                        // Replaced in place after both passes, because findDevice above needed the
                        // old contents.
                        deviceInfoList.clear();
                        deviceInfoList.addAll(newDeviceInfoList);
                    }

                    try {
                        // An interrupt only cuts the sleep short; the loop continues until
                        // mIsRunning is cleared.
                        Thread.sleep(mDetectInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                LogUtil.v("VHDDeviceDetector", " vhd device detect loop end ---> ");

                unRegisterUsbPlug();
            }
        };
        mDetectThread.start();
    }

    /**
     * Matches through the list's contains and indexOf first, then falls back to the first entry
     * with the same vendor and product ids. Returns null for a null or empty list.
     */
    VHDHDMI2USBBoxInfo findDevice(ArrayList<VHDHDMI2USBBoxInfo> src, VHDHDMI2USBBoxInfo dst) {
        if (src == null || src.size() == 0) {
            return null;
        }


        if (src.contains(dst)) {
            return src.get(src.indexOf(dst));
        }

        for (VHDHDMI2USBBoxInfo info : src) {
            if (info.getVendorId() == dst.getVendorId() && info.getProductId() == dst.getProductId()) {
                return info;
            }
        }

        return null;
    }

    void stopDetect() {
        LogUtil.v("VHDDeviceDetector", " vhd device detect stop ---> ");

        // The loop sees the cleared flag only after its current pass and sleep, so the 300 ms join
        // can return while the thread still runs. The receiver is unregistered when the loop
        // actually ends.
        mIsRunning.set(false);

        try {
            mDetectThread.join(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    boolean doStateCheck(VHDHDMI2USBBoxInfo info, int newState) {
        LogUtil.v("VHDDeviceDetector",
                " info -> ", info.getDeviceName(),
                ", oldState -> ", info.getmHDMIInState(),
                ", newState ---> ", newState);
        // Equal states return false with no broadcast.
        if (newState == info.getmHDMIInState()) {
            return false;
        }

        // 1: connected, 0: disconnected, anything else: unknown
        if (newState == 1) {
            onHDMIStateChange(info.getDeviceName(), info.getVendorId(), info.getProductId(), VHD_INTENT_ACTION_HDMIIN_CONNECT);
        } else if (newState == 0) {
            onHDMIStateChange(info.getDeviceName(), info.getVendorId(), info.getProductId(), VHD_INTENT_ACTION_HDMIIN_DISCONNECT);
        } else {
            onHDMIStateChange(info.getDeviceName(), info.getVendorId(), info.getProductId(), VHD_INTENT_ACTION_HDMIIN_UNKNOWN);
        }

        // Stored after broadcasting, so the next call compares against this value.
        info.setmHDMIInState(newState);

        return true;
    }

    void onHDMIStateChange(String deviceName, int vendorId, int productId, String action) {
        // Without a Context the change is still recorded by doStateCheck, but nothing is sent.
        if (mContext != null) {
            Intent intent = new Intent(action);
            intent.putExtra(TAG_EXTRA_DEV_NAME, deviceName);
            intent.putExtra(TAG_EXTRA_VENDOR_ID, vendorId);
            intent.putExtra(TAG_EXTRA_PRODUCT_ID, productId);
            mContext.sendBroadcast(intent);
        }
    }

    private BroadcastReceiver usbPlugReceiver;

    void registerUsbPlug() {
        // The guard stops a repeated call from registering a second receiver; a Context is also
        // required.
        if (usbPlugReceiver == null && mContext != null) {
            usbPlugReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtil.v("VHDDeviceDetector", " onReceive USB device change");
                    if (intent != null &&
                            (TextUtils.equals(intent.getAction(), UsbManager.ACTION_USB_DEVICE_ATTACHED)
                                    || TextUtils.equals(intent.getAction(), UsbManager.ACTION_USB_DEVICE_DETACHED))) {

                        // Only raises the flag; the scan itself runs on the loop's next pass, up
                        // to one interval later.
                        mNeedScanDevice.set(true);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            mContext.registerReceiver(usbPlugReceiver, intentFilter);
        }
    }

    void unRegisterUsbPlug() {
        if (usbPlugReceiver != null && mContext != null) {
            mContext.unregisterReceiver(usbPlugReceiver);
            usbPlugReceiver = null;
        }
    }
}
