/*
 * Static facade that keeps one VHDVideoDevice in a class-wide field and forwards legacy
 * native_-style calls to it. native_open must come first: it closes any device already held,
 * creates one for the given node path such as DEV_VIDEO_0, and opens it. native_close releases
 * that device and clears the field. Until the next open, per-device calls return -1, or null for
 * frame reads. Version, camera-check, reset, menu and OSD calls go straight to static
 * VHDVideoDevice methods and need no open device.
 */
package com.zalmezo.camera;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class Device {
    /**
     * Shared by every static method below; at most one device is held at a time, and each
     * native_open replaces it.
     */
    private static VHDVideoDevice vhdVideoDevice;

    public static final String DEV_VIDEO_0 = "/dev/video0";

    public static final String DEV_VIDEO_1 = "/dev/video1";

    public static final String DEV_VIDEO_2 = "/dev/video2";

    public static final String DEV_VIDEO_3 = "/dev/video3";

    public static final String DEV_VIDEO_4 = "/dev/video4";

    public static final String DEV_VIDEO_5 = "/dev/video5";

    public static final String DEV_VIDEO_6 = "/dev/video6";

    public static final String DEV_VIDEO_7 = "/dev/video7";

    public static final String DEV_VIDEO_8 = "/dev/video8";

    public static final String DEV_VIDEO_9 = "/dev/video9";

    public static final int CMD_IFRAME_REQUEST = 0;
    /**
     * Direction codes for native_startPTZ; zoom out is 4 and zoom in is 5, not in declaration
     * order.
     */
    public static final int PTZ_ACTION_LEFT = 0;
    public static final int PTZ_ACTION_RIGHT = 1;
    public static final int PTZ_ACTION_UP = 2;
    public static final int PTZ_ACTION_DOWN = 3;
    public static final int PTZ_ACTION_ZOOMIN = 5;
    public static final int PTZ_ACTION_ZOOMOUT = 4;


    /**
     * Default speeds paired with the directions above: left, down and zoom out are negative, while
     * right, up and zoom in are positive, each with the same magnitude as its opposite.
     */
    public static final int PTZ_LEFT_SPEED_DEFAULT = -15;
    public static final int PTZ_RIGHT_SPEED_DEFAULT = 15;
    public static final int PTZ_UP_SPEED_DEFAULT = 15;
    public static final int PTZ_DOWN_SPEED_DEFAULT = -15;
    public static final int PTZ_ZOOMIN_SPEED_DEFAULT = 6;
    public static final int PTZ_ZOOMOUT_SPEED_DEFAULT = -6;


    /**
     * Values passed as arg to native_sendMenuCommand; 10 is not defined here.
     */
    public static final int MENU_CTRL_UP = 1;
    public static final int MENU_CTRL_DOWN = 2;
    public static final int MENU_CTRL_LEFT = 3;
    public static final int MENU_CTRL_RIGHT = 4;
    public static final int MENU_CTRL_OK = 5;
    public static final int MENU_CTRL_BACK = 6;
    public static final int MENU_CTRL_OPEN_CLOSE = 7;
    public static final int MENU_CTRL_OPEN = 8;
    public static final int MENU_CTRL_CLOSE = 9;
    public static final int MENU_CTRL_RESTORE = 11; // 复位

    @Deprecated
    public static final String native_getSdkVersion() {
        return VHDVideoDevice.getSdkVersion();
    }

    @Deprecated
    public static final int native_hasValidCamera(int[] cams) {
        return VHDVideoDevice.hasValidCamera(cams);
    }

    @Deprecated
    public static final int native_hasValidDualStreamCamera(int[] cams) {
        return VHDVideoDevice.hasValidDualStreamCamera(cams);
    }

    @Deprecated
    public static final String native_getCameraVersion(int id, int index) {
        return VHDVideoDevice.getCameraVersion(id, index);
    }

    @Deprecated
    public static final int native_resetCamera(int id, int index) {
        return VHDVideoDevice.resetCamera(id, index);
    }

    @Deprecated
    public static final int native_open(String name) {
        // With no held device a new one is created directly; otherwise the old one is closed
        // first, so this class never keeps two handles open at once.
        if (vhdVideoDevice == null) {
            vhdVideoDevice = VHDVideoDevice.createVHDCamera(name);
        } else {
            vhdVideoDevice.closeDevice();
            vhdVideoDevice = VHDVideoDevice.createVHDCamera(name);
        }

        // The result of openDevice is handed back unchanged.
        return vhdVideoDevice.openDevice();
    }

    @Deprecated
    public static final void native_close() {
        if (vhdVideoDevice != null) {
            vhdVideoDevice.closeDevice();
            // Clearing the field makes later per-device calls return -1 until native_open runs
            // again.
            vhdVideoDevice = null;
        }
    }

    @Deprecated
    public static final int native_setParameter(String key, int value) {
        if (vhdVideoDevice != null) {
            // Returns 0 whenever a device is held, whatever setParameter does with the key.
            vhdVideoDevice.setParameter(key, value);
            return 0;
        }

        return -1;
    }

    @Deprecated
    public static final int native_setParameter(String key, Object value) {
        if (vhdVideoDevice != null) {
            // Only KEY_SIZE with a Parameter.PixelSize is handled. It is split into separate
            // settings, so a 1280x720 size sets KEY_WIDTH to 1280 and KEY_HEIGHT to 720. Any other
            // key or value type returns -1, even with a device open.
            if (TextUtils.equals(Parameter.KEY_SIZE, key)
                    && value instanceof Parameter.PixelSize) {
                Parameter.PixelSize size = (Parameter.PixelSize) value;
                vhdVideoDevice.setParameter(Parameter.KEY_WIDTH, size.width);
                vhdVideoDevice.setParameter(Parameter.KEY_HEIGHT, size.height);

                return 0;
            }
        }

        return -1;
    }

    @Deprecated
    public static final int native_getParameter(String key) {
        if (vhdVideoDevice != null) {
            vhdVideoDevice.getParameter(key);
            return 0;
        }
        return -1;
    }

    @Deprecated
    public static final int native_getParameter(String key, Object object) {
        return -1;
    }

    @Deprecated
    public static final int native_updateParameter(String key, int value) {
        if (vhdVideoDevice != null) {
            return vhdVideoDevice.updateParameter(key, value);
        }

        return -1;
    }

    @Deprecated
    public static final int native_updateParameter(String key, Object value) {
        if (vhdVideoDevice != null) {
            if (TextUtils.equals(Parameter.KEY_SIZE, key)
                    && value instanceof Parameter.PixelSize) {
                Parameter.PixelSize size = (Parameter.PixelSize) value;

                // Unlike the set call above, the PixelSize goes to the device whole under
                // KEY_SIZE, and the device's own result is returned.
                return vhdVideoDevice.updateParameter(key, size);
            }
        }

        return -1;
    }

    @Deprecated
    public static final int native_startCapture() {
        if (vhdVideoDevice != null) {
            return vhdVideoDevice.startCapture();
        }

        return -1;
    }

    @Deprecated
    public static final void native_stopCapture() {
        if (vhdVideoDevice != null) {
            vhdVideoDevice.stopCapture();
        }
    }

    @Deprecated
    @Nullable
    public static final byte[] native_readByteData() {
        if (vhdVideoDevice != null) {
            // Null comes back both when no device is held and when the device returns null, so
            // callers must check before use.
            return vhdVideoDevice.readByteData();
        }

        return null;
    }

    @Deprecated
    public static final int native_sendCommand(int arg) {
        if (vhdVideoDevice != null) {
            return vhdVideoDevice.sendCommand(arg);
        }
        return -1;
    }

    @Deprecated
    public static final int native_startPTZ(int dir, int speed) {
        if (vhdVideoDevice != null) {
            // dir and speed are forwarded unchanged; nothing checks them against the PTZ constants
            // above.
            return vhdVideoDevice.startPTZ(dir, speed);
        }

        return -1;
    }

    @Deprecated
    public static final int native_stopPTZ(int ptzCmd) {
        if (vhdVideoDevice != null) {
            return vhdVideoDevice.stopPTZ(ptzCmd);
        }

        return -1;
    }

    @Deprecated
    public static final int native_sendMenuCommand(String name, int arg) {
        // Menu, OSD and status calls address a camera by name through static methods, so they work
        // without native_open.
        return VHDVideoDevice.sendMenuCommand(name, arg);
    }

    public static final int native_sendOsdCommand(String name, int rect) {
        return VHDVideoDevice.sendOsdCommand(name, rect);
    }

    public static final int native_getOsdStatus(String name) {
        return VHDVideoDevice.getOsdStatus(name);
    }

}
