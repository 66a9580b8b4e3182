/*
 * Record of an auxiliary (assi) input reported by device detection: its kind, the raw device
 * object or name, and a state code. Type, device and state are fixed at construction, and only
 * setChId changes the channel id.
 */
package com.zalmezo.mediaservice.device;

public class AssiDevice {
    //Assi设备类型:HDMIIN :0;Camera:1;wifidisplay:2;

    public static final int HDMI_IN = 0;
    public static final int USB_CAMERA = 1;
    public static final int WIFI_DISPLAY = 2;


    /**
     * The BJ pair is matched against attached USB devices in DefDevice, and VHD_CAMERA_PRODUCT_C2
     * against the camera list in C2.
     */
    public static final int VHD_VENDOR_ID = 11902;
    public static final int VHD_HDMIIN_VPRODUCT_ID = 1863;
    public static final int VHD_CAMERA_PRODUCT_C2 = 2073;
    public static final int BJ_VENDOR_ID = 5538;
    public static final int BJ_PRODUCT_ID = 48514;

    /**
     * State codes passed to the constructor; isConnected treats every value other than
     * STATE_CONNECT as not connected.
     */
    public static final int STATE_CONNECT = 16;
    public static final int STATE_DISCONNECT = 17;
    public static final int STATE_ATTACH = 18;
    public static final int STATE_DETATCH = 19;


    private int mType;

    /**
     * In the detection code shown this is a String, either the hdmiin deviceName extra or the
     * fixed name "bj".
     */
    private Object mDev;

    private int mState;

    /**
     * Stays 0 until setChId is called.
     */
    private int mChId;

    public AssiDevice(int type, Object dev, int state) {
        this.mType = type;
        this.mDev = dev;
        this.mState = state;
    }


    public int getType() {
        return mType;
    }

    public Object getDev() {
        return mDev;
    }

    public boolean isConnected() {
        return mState == STATE_CONNECT;
    }

    public int getChId() {
        return mChId;
    }

    public void setChId(int chId) {
        this.mChId = chId;
    }

    @Override
    public String toString() {
        // Prints the connection flag rather than the raw state code, so STATE_ATTACH and
        // STATE_DISCONNECT both show false.
        return "AssiDevice{" +
                "mType=" + mType +
                ", mDev='" + mDev + '\'' +
                ", mState=" + isConnected() +
                '}';
    }
}
