/*
 * Base IDevice profile holding the defaults every device class inherits: no soft codecs, empty
 * codec names, a YV12 preview at 1920x1080 and 30 fps, main camera 0 and assi camera /dev/video0.
 * The constructor fills a CameraParameter from what CameraUtil reports for the main camera.
 * startAssiDetect reports the BJ USB device if it is already attached, then registers a receiver
 * that turns hdmiin and USB attach or detach broadcasts into AssiDevice events and keeps
 * mAssiCameraId in step. stopAssiDetect unregisters that receiver, so calls must come in
 * start-then-stop order.
 */
package com.zalmezo.mediaservice.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.zalmezo.base.util.CameraUtil;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.media.video.CameraParameter;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * IDevice的实现的默认配置类
 */

public class DefDevice implements IDevice {
    String TAG = getClass().getSimpleName();
    /**
     * Value restored to mAssiCameraId on an hdmiin disconnect; subclasses change it in their
     * constructors, which run after these field initializers.
     */
    String mDefAssiCameraId = "/dev/video0";
    String mDeviceName = "";
    /**
     * Current assi camera path returned by getAssiCameraId; an hdmiin connect replaces it with the
     * deviceName extra.
     */
    String mAssiCameraId = "/dev/video0";
    //camera参数
    CameraParameter mCameraParameter;

    Context mContext;

    /**
     * Non-null only while detection runs: set in startAssiDetect and cleared in stopAssiDetect.
     */
    BroadcastReceiver mAssiBroadcastReceiver;

    public DefDevice(Context context, String deviceName) {
        mDeviceName = deviceName;
        mContext = context;
        //初始化默认相机参数
        mCameraParameter = new CameraParameter();
        // Each CameraUtil query fills a display-string list and a matching value list for the main
        // camera, and the three pairs then reset the parameter set.
        ArrayList<String> strPreviewFmt = new ArrayList<>();
        ArrayList<Integer> previewFmt = new ArrayList<>();
        // getMainCameraId is called from this constructor, so a subclass override runs before the
        // subclass constructor body has assigned its own fields.
        CameraUtil.getSupportedPreviewFormat(getMainCameraId(), strPreviewFmt, previewFmt);

        ArrayList<String> strPreviewFrameRate = new ArrayList<>();
        ArrayList<Integer> previewFrameRate = new ArrayList<>();
        CameraUtil.getSupportedPreviewFramerate(getMainCameraId(), strPreviewFrameRate, previewFrameRate);

        ArrayList<String> strSupportedPreviewSize = new ArrayList<>();
        ArrayList<Camera.Size> supportedPreviewSize = new ArrayList<>();
        CameraUtil.getSupportedPreviewSize(getMainCameraId(), strSupportedPreviewSize, supportedPreviewSize);
        mCameraParameter.reset(strPreviewFmt, previewFmt, strPreviewFrameRate, previewFrameRate, strSupportedPreviewSize, supportedPreviewSize);
        LogUtil.i(TAG, "DefDevice() called with: mDeviceName = [", mDeviceName, "]");

    }

    @Override
    public String getDeviceName() {
        return mDeviceName;
    }

    @Override
    public boolean canWriteSettings() {
        return false;
    }

    @Override
    public boolean useSoftDecode() {
        return false;
    }

    @Override
    public String getDecoderName(String mimeType) {
        // An empty name means no fixed component; subclasses also return it for mime types they do
        // not list.
        return "";
    }

    @Override
    public boolean useSoftEncode() {
        return false;
    }

    @Override
    public String getEncoderName(String mimeType) {
        return "";
    }

    @Override
    public int getEncoderColorFormat(int previewColorFormat) {
        return previewColorFormat;
    }

    @Override
    public boolean useEGL() {
        return false;
    }

    @Override
    public int getDefaultPreviewWidth() {
        return 1920;
    }

    @Override
    public int getDefaultPreviewHeight() {
        return 1080;
    }

    @Override
    public int getDefaultPreviewColorFormat() {
        return ImageFormat.YV12;
    }


    @Override
    public int getDefaultPreviewBuffSize() {
        return 4;
    }

    @Override
    public int getMainCameraId() {
        // Numeric id passed to CameraUtil in the constructor, kept apart from the path returned by
        // getMainCameraIdStr.
        return 0;
    }

    @Override
    public String getMainCameraIdStr() {
        return "/dev/video1";
    }

    @Override
    public String getAssiCameraId() {
        // Changes at run time through the detection receiver, so callers should read it after
        // connect events rather than cache it.
        return mAssiCameraId;
    }

    @Override
    public int getDefaultPreviewFrameRate() {
        return 30;
    }

    @Override
    public int getDefScreenWidth() {
        return 1920;
    }

    @Override
    public int getDefScreenHeight() {
        return 1080;
    }

    @Override
    public CameraParameter getCameraParameter() {
        return mCameraParameter;
    }

    @Override
    public boolean stopEncodeInBackground() {
        return true;
    }

    @Override
    public boolean stopDecodeInBackground() {
        return true;
    }

    /**
     * Without a scheduler argument, registerReceiver delivers onReceive on the main thread, so
     * broadcast events reach the listener there; the initial scan calls the listener on the
     * caller's thread.
     */
    @Override
    public void startAssiDetect(final OnExtDeviceChangeListener onAssiStateChangeLinstener) {
        //检测assi设备(hdmiin辅流)

        //注册hdmiin接受器
        IntentFilter filter = new IntentFilter();
        // The custom hdmiin actions carry a deviceName string extra; the USB actions carry the
        // UsbDevice in EXTRA_DEVICE.
        filter.addAction("com.zalmezo.state.hdmiin.connect");
        filter.addAction("com.zalmezo.state.hdmiin.disconnect");
        filter.addAction("com.zalmezo.state.hdmiin.unknown");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Devices attached before registration send no ATTACHED broadcast, so the current list is
        // scanned once; break stops at the first BJ match, giving at most one connect event.
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        Iterator<UsbDevice> iterator = manager.getDeviceList().values().iterator();
        while (iterator.hasNext()) {
            UsbDevice dev = iterator.next();
            if (dev != null && dev.getVendorId() == AssiDevice.BJ_VENDOR_ID && dev.getProductId() == AssiDevice.BJ_PRODUCT_ID) {
                onAssiStateChangeLinstener.onExtDeviceChange(new AssiDevice(AssiDevice.WIFI_DISPLAY, "bj", AssiDevice.STATE_CONNECT));
                break;

            }
        }
        mAssiBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Read only for logging; it is null for any broadcast that lacks that extra.
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                LogUtil.i(TAG, "onReceive() called with: intent = [", intent.getAction(), "], usbDevice = [", usbDevice, "]");

                switch (intent.getAction()) {
                    case "com.zalmezo.state.hdmiin.connect":
                        // The assi id is switched before the listener runs, so the listener can
                        // read the new path from getAssiCameraId.
                        mAssiCameraId = intent.getStringExtra("deviceName");
                        onAssiStateChangeLinstener.onExtDeviceChange(new AssiDevice(AssiDevice.USB_CAMERA, intent.getStringExtra("deviceName"), AssiDevice.STATE_CONNECT));
                        break;
                    case "com.zalmezo.state.hdmiin.unknown":
                        // The unknown state is in the filter but ignored: no event and no id
                        // change.
                        break;
                    case "com.zalmezo.state.hdmiin.disconnect":
                        // The listener is told first and the id is reset afterwards, so during the
                        // callback getAssiCameraId still returns the disconnected path.
                        onAssiStateChangeLinstener.onExtDeviceChange(new AssiDevice(AssiDevice.USB_CAMERA, intent.getStringExtra("deviceName"), AssiDevice.STATE_DISCONNECT));
                        mAssiCameraId = mDefAssiCameraId;
                        break;
                    case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                        // Only the BJ vendor and product pair is reported, as WIFI_DISPLAY with
                        // the fixed name "bj"; any other USB device is ignored.
                        UsbDevice usbDeviceAttached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (usbDeviceAttached == null) {
                            // With no device extra there is nothing to match, so the broadcast is
                            // dropped.
                            return;
                        }
                        if (usbDeviceAttached.getVendorId() == AssiDevice.BJ_VENDOR_ID && usbDeviceAttached.getProductId() == AssiDevice.BJ_PRODUCT_ID) {
                            onAssiStateChangeLinstener.onExtDeviceChange(new AssiDevice(AssiDevice.WIFI_DISPLAY, "bj", AssiDevice.STATE_CONNECT));
                        }
                        break;
                    case UsbManager.ACTION_USB_DEVICE_DETACHED:
                        UsbDevice usbDeviceDetached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (usbDeviceDetached == null) {
                            return;
                        }
                        if (usbDeviceDetached.getVendorId() == AssiDevice.BJ_VENDOR_ID && usbDeviceDetached.getProductId() == AssiDevice.BJ_PRODUCT_ID) {
                            onAssiStateChangeLinstener.onExtDeviceChange(new AssiDevice(AssiDevice.WIFI_DISPLAY, "bj", AssiDevice.STATE_DISCONNECT));
                        }
                        break;
                }
            }
        };
        // Registered on mContext, the same context that stopAssiDetect later unregisters from.
        mContext.registerReceiver(mAssiBroadcastReceiver, filter);

    }

    @Override
    public void stopAssiDetect() {
        // Must follow startAssiDetect; clearing the field afterwards marks detection as stopped.
        mContext.unregisterReceiver(mAssiBroadcastReceiver);
        mAssiBroadcastReceiver = null;
    }
}
