/*
 * Wraps a native camera library behind Java methods: nearly every public method forwards to a
 * matching native_ call. Instance methods act for one device object, while static ones serve
 * queries that need no instance or that name the device explicitly. Video settings are kept in
 * mParameter as string key/value pairs. The update methods first apply a value natively and copy
 * it into mParameter only when the native call returns zero or more, so the cached settings follow
 * what the native side accepted.
 */
package com.zalmezo.camera;

import android.support.annotation.Nullable;

public class VHDVideoDevice {

    private int mDeviceId;
    private String mDeviceName;
    private Parameter mParameter;

    static {
        // Runs once when the class is initialised, so the native methods below are linked before
        // any of them is called; if the library cannot be loaded, loading the class fails with an
        // UnsatisfiedLinkError.
        System.loadLibrary("vhdcameradevice_jni");
    }

    /**
     * Only records the name and builds the parameter holder; nothing native is touched until
     * openDevice, which passes this name to native_open.
     */
    public VHDVideoDevice(String name) {
        mDeviceName = name;
        mParameter = new Parameter(this);
    }

    /*
     * 通过native层创建指定名称的VHD-Camera设备对象
     */
    public static VHDVideoDevice createVHDCamera(String name) {
        // The instance comes from native code rather than from the public constructor.
        return native_createVHDCamera(name);
    }

    /*
     * 打开指定的VHD-Camera摄像头
     */
    public int openDevice() {
        return native_open(mDeviceName);
    }

    /*
     * 关闭当前已打开的VHD-Camera摄像头
     */
    public void closeDevice() {
        native_close();
    }

    /*
     * 设置视频参数接口
     */
    public void setParameter(String key, int value) {
        // Integer.toString yields a String, so overload resolution picks the String version, which
        // stores the value in mParameter, not the Object version.
        setParameter(key, Integer.toString(value));
    }

    public void setParameter(String key, Object value) {
        // Only a PixelSize under key "size" is handled, and it is split into separate width and
        // height entries; any other key or value type stores nothing.
        if ("size".equals(key) && ((value != null) && (value instanceof Parameter.PixelSize))) {
            // store width and height parameters individually
            Parameter.PixelSize pixelSize = (Parameter.PixelSize)value;
            setParameter("width", pixelSize.width);
            setParameter("height", pixelSize.height);
        }
    }

    /*
     * 将底层SDK引用视频参数的变量，公开给外层应用引用
     */
    public Parameter getParameter() {
        return mParameter;
    }

    public void setParameter(String key, String value) {
        mParameter.setParameter(key, value);
    }

    public String getParameter(String key) {
        return mParameter.getParameter(key);
    }

    /*
     * 更新视频参数接口，更新成功后同步更新Parameter对象内容
     */
    public int updateParameter(String key, int value) {
        String svalue = Integer.toString(value);
        // The native side is asked first, and only a result of zero or more mirrors the value into
        // mParameter: updateParameter("bitrate", 2000) returning -1 leaves the cached "bitrate"
        // entry as it was.
        int ret = native_updateParameter(key, svalue);
        if (ret >= 0) {
            setParameter(key, svalue );
        }
        return ret;
    }

    public int updateParameter(String key, Parameter.PixelSize value) {
        // The whole PixelSize object goes to the Object overload of native_updateParameter; on
        // success it is cached as separate width and height entries, the same way setParameter
        // handles key "size".
        int ret = native_updateParameter(key, value);
        if (ret >= 0) {
            setParameter("width", value.width );
            setParameter("height", value.height );
        }
        return ret;
    }

    /*
     * 获取当前视频OSD菜单状态接口
     */
    public int getOsdStatus() {
        return native_getOsdStatus(mDeviceName);
    }

    /*
     * 发送操作OSD菜单命令接口
     */
    public int sendOsdCommand(int command) {
        return native_sendOsdCommand(mDeviceName, command);
    }

    /**
     * These static forms take the device name directly, so OSD status and commands can be used
     * without an instance.
     */
    public static int sendOsdCommand(String name, int command) {
        return native_sendOsdCommand(name, command);
    }

    public static int getOsdStatus(String name) {
        return native_getOsdStatus(name);
    }
    /*
     * 获取当前已打开的VHD-Camera摄像头设备id
     */
    public int getDeviceId() {
        return mDeviceId;
    }

    public int startCapture() {
        return native_startCapture();
    }

    public void stopCapture() {
        native_stopCapture();
    }

    public byte[] readByteData() {
        return native_readByteData();
    }

    public static final String getSdkVersion(){
        return native_getSdkVersion();
    }

    /*
     * 判断是否有可用的VHD-Camera设备
     */
    public static final int hasValidCamera(final int[] channelnumber) {
        return native_hasValidCamera(channelnumber);
    }

    public static final int hasValidDualStreamCamera(final int[] channelnumber) {
        return native_hasValidDualStreamCamera(channelnumber);
    }

    public static final String getCameraVersion(int channelNumber, int streamNumber) {
        return native_getCameraVersion(channelNumber, streamNumber);
    }

    public static final int resetCamera(int streamNumber, int bitrate) {
        return native_resetCamera(streamNumber, bitrate);
    }

    /**
     * May return null, so callers must check before iterating.
     */
    @Nullable
    public static final VHDDeviceInfo[] getDeviceInfoList() {
        return native_getDeviceInfoList();
    }

    public int sendCommand(int command) {
        return native_sendCommand(command);
    }

    public int startPTZ(int dir, int speed) {
        return native_startPTZ(dir, speed);
    }

    public int stopPTZ(int dir) {
        return native_stopPTZ(dir);
    }

    public static int sendMenuCommand(String name, int command) {
        return native_sendMenuCommand(name, command);
    }

    /**
     * Package-private, so it is reachable only from com.zalmezo.camera.
     */
    static final int getHDMIINState(String deviceName) {
        return native_getHDMIINState(deviceName);
    }

    //JNI接口
    private final native int native_open(String name);

    private static native VHDVideoDevice native_createVHDCamera(String name);

    private final native void native_close();

    /**
     * The two overloads differ only in the second argument: the int path sends the value as a
     * String, while the PixelSize path sends the object itself.
     */
    private final native int native_updateParameter(String key, String value);

    private final native int native_updateParameter(String key, Object value);

    private final native int native_startCapture();

    private final native void native_stopCapture();

    private final native byte[] native_readByteData();

    private final native int native_sendCommand(int command);

    private final native int native_startPTZ(int dir, int speed);

    private final native int native_stopPTZ(int dir);

    private static final native int native_sendMenuCommand(String name, int command);

    private static final native int native_sendOsdCommand(String name, int command);

    private static final native int native_getOsdStatus(String deviceName);

    private static final native String native_getSdkVersion();

    private static final native int native_hasValidCamera(int[] channelnumber);

    private static final native int native_hasValidDualStreamCamera(int[] channelnumber);

    private static final native String native_getCameraVersion(int channelNumber, int streamNumber);

    private static final native int native_resetCamera(int streamNumber, int bitrate);

    private static final native int native_getHDMIINState(String deviceName);

    private static final native VHDDeviceInfo[] native_getDeviceInfoList();
}
