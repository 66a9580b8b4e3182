package com.zalmezo.stubs;

import com.zalmezo.camera.VHDDeviceInfo;
import com.zalmezo.camera.VHDVideoDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor library vhdcameradevice_jni (the native side of VHDVideoDevice): the VHD
 * USB cameras and HDMI-in capture boxes on the box's USB. The device list comes from the property
 * vhd.devices, "NAME:PRODUCT,..." (vendor 11902; product 1863 an HDMI-in box, 2073 a camera), and
 * the HDMI-in state of each from vhd.hdmiin (1 connected, the default, 0 not), both read at each
 * call so they may change while the app runs. A listed device opens; while it captures,
 * native_readByteData waits for and returns the next access unit of the H.264 file vhd.video (at
 * its frame rate, or vhd.video.fps), looping, starting at an SPS; command 0 makes the next one a
 * key frame. Parameters and other commands are accepted: they answer 0, as Robolectric answers
 * for a native method it is not given.
 */
@Implements(VHDVideoDevice.class)
public class VHDCameraStub {

    public static final int VENDOR_ID = 11902;

    private String name;
    private MediaFile.Cursor capture;

    private static List<VHDDeviceInfo> devices() {
        List<VHDDeviceInfo> list = new ArrayList<>();
        for (String device : System.getProperty("vhd.devices", "").split(",")) {
            String[] parts = device.split(":");
            if (parts.length == 2) {
                list.add(new VHDDeviceInfo(parts[0], VENDOR_ID, Integer.parseInt(parts[1])));
            }
        }
        return list;
    }

    private static boolean listed(String name) {
        for (VHDDeviceInfo info : devices()) {
            if (info.getDeviceName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Implementation
    protected static VHDDeviceInfo[] native_getDeviceInfoList() {
        return devices().toArray(new VHDDeviceInfo[0]);
    }

    @Implementation
    protected static int native_getHDMIINState(String deviceName) {
        return listed(deviceName) ? Integer.getInteger("vhd.hdmiin", 1) : 0;
    }

    @Implementation
    protected static int native_hasValidCamera(int[] channelNumber) {
        return devices().isEmpty() ? -1 : 0;
    }

    @Implementation
    protected static int native_hasValidDualStreamCamera(int[] channelNumber) {
        return -1;
    }

    @Implementation
    protected static String native_getSdkVersion() {
        return "vhdcameradevice_jni stand-in";
    }

    @Implementation
    protected static String native_getCameraVersion(int channelNumber, int streamNumber) {
        return native_getSdkVersion();
    }

    @Implementation
    protected static VHDVideoDevice native_createVHDCamera(String name) {
        return new VHDVideoDevice(name);
    }

    @Implementation
    protected int native_open(String name) {
        this.name = listed(name) ? name : null;
        return this.name != null ? 0 : -1;
    }

    @Implementation
    protected void native_close() {
        name = null;
        capture = null;
    }

    @Implementation
    protected int native_startCapture() {
        MediaFile file = MediaFile.h264("vhd.video");
        if (name == null || file == null) {
            return -1;
        }
        capture = file.cursor();
        return 0;
    }

    @Implementation
    protected void native_stopCapture() {
        capture = null;
    }

    @Implementation
    protected byte[] native_readByteData() {
        MediaFile.Cursor cursor = capture;
        try {
            return cursor == null ? null : cursor.take().clone();
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Implementation
    protected int native_sendCommand(int command) {
        MediaFile.Cursor cursor = capture;
        if (command == 0 && cursor != null) {
            cursor.keyFrame();
        }
        return 0;
    }
}
