package com.zalmezo.camera;

/**
 * One VHD video node as the native device list reports it: its device name (e.g. "/dev/video1")
 * with the USB vendor and product id of the device behind it.
 */
public class VHDDeviceInfo {
    private String mDeviceName;
    private int mVendorId;
    private int mProductId;

    public VHDDeviceInfo(String deviceName, int vendorId, int productId) {
        this.mDeviceName = deviceName;
        this.mVendorId = vendorId;
        this.mProductId = productId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getVendorId() {
        return mVendorId;
    }

    public int getProductId() {
        return mProductId;
    }
}
