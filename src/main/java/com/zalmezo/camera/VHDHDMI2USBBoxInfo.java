package com.zalmezo.camera;

import android.text.TextUtils;

/**
 * A VHD device that VHDDeviceDetector watches, with the HDMI-in state last reported for it
 * (1 connected, 0 disconnected, anything else unknown). A new entry starts at 0.
 */
public class VHDHDMI2USBBoxInfo {
    String mDeviceName;
    private int mVendorId;
    private int mProductId;
    private int mHDMIInState = 0;

    VHDHDMI2USBBoxInfo(String deviceName, int vendorId, int productId) {
        this.mDeviceName = deviceName;
        this.mVendorId = vendorId;
        this.mProductId = productId;
    }

    public static VHDHDMI2USBBoxInfo info(VHDDeviceInfo info) {
        return new VHDHDMI2USBBoxInfo(info.getDeviceName(), info.getVendorId(), info.getProductId());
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

    public int getmHDMIInState() {
        return mHDMIInState;
    }

    public void setmHDMIInState(int state) {
        this.mHDMIInState = state;
    }

    /**
     * The same device: same node name, vendor id and product id. The state is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VHDHDMI2USBBoxInfo)) {
            return false;
        }
        VHDHDMI2USBBoxInfo other = (VHDHDMI2USBBoxInfo) o;
        return TextUtils.equals(mDeviceName, other.mDeviceName)
                && mVendorId == other.mVendorId && mProductId == other.mProductId;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (mDeviceName == null ? 0 : mDeviceName.hashCode()) + mVendorId) + mProductId;
    }
}
