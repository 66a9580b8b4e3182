/*
 * Replaces VHDVideoDevice's native device list and HDMI-in state with a Robolectric shadow whose
 * static fields the test sets, then starts VHDCamera's detector and waits for broadcasts. The
 * listed box must be broadcast once as connected, with its name and ids. An unrelated USB attach
 * triggers a rescan that must not repeat the connect. After the list is emptied and a USB detach
 * is sent, a disconnect must follow. Detection is stopped in finally so it does not outlive the
 * test.
 */
package com.zalmezo.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** Assist hot-plug on C2/C4: an HDMI-in box in the VHD device list is broadcast as connected, then gone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VHDDeviceDetectorTest.ShadowVHDVideoDevice.class)
public class VHDDeviceDetectorTest {

    /** The native device list and HDMI-in state, as the test sets them. */
    @Implements(VHDVideoDevice.class)
    public static class ShadowVHDVideoDevice {
        /**
         * These fields are volatile so that a change made by the test is seen when the detector
         * reads them on another thread.
         */
        static volatile VHDDeviceInfo[] devices;
        static volatile int hdmiInState;

        @Implementation
        protected static VHDDeviceInfo[] native_getDeviceInfoList() {
            return devices;
        }

        @Implementation
        protected static int native_getHDMIINState(String deviceName) {
            return hdmiInState;
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), running main-looper tasks each round so that
     * posted broadcasts are delivered. It returns the first recorded intent with the given action.
     * The list is copied before it is scanned so the loop does not iterate over a list that may
     * change meanwhile.
     */
    static Intent awaitBroadcast(Application app, String action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if (intent != null && action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void hdmiInBoxConnectsThenDisconnectsWhenUnplugged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowVHDVideoDevice.devices = new VHDDeviceInfo[]{new VHDDeviceInfo("/dev/video2", 11902, 1863)};
        // A nonzero HDMI-in state marks the box as having input, so it is reported as connected.
        ShadowVHDVideoDevice.hdmiInState = 1;
        VHDCamera.getInstance().init(app);
        VHDCamera.getInstance().startDetect(20);
        try {
            Intent connect = awaitBroadcast(app, VHDDeviceDetector.VHD_INTENT_ACTION_HDMIIN_CONNECT);
            assertEquals("/dev/video2", connect.getStringExtra(VHDDeviceDetector.TAG_EXTRA_DEV_NAME));
            assertEquals(11902, connect.getIntExtra(VHDDeviceDetector.TAG_EXTRA_VENDOR_ID, 0));
            assertEquals(1863, connect.getIntExtra(VHDDeviceDetector.TAG_EXTRA_PRODUCT_ID, 0));

            // Another USB device attached: the rescan finds the box unchanged and reports nothing.
            app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
            // About 300 ms of looper runs give the rescan time to finish before the broadcasts are
            // counted.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            int connects = 0;
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                connects += VHDDeviceDetector.VHD_INTENT_ACTION_HDMIIN_CONNECT.equals(intent.getAction()) ? 1 : 0;
            }
            // Exactly one connect in total: the first one, not sent again by the rescan of an
            // unchanged list.
            assertEquals(1, connects);

            // Unplugged: the box leaves the list, and the USB detach asks for a rescan.
            ShadowVHDVideoDevice.devices = new VHDDeviceInfo[0];
            // The list is emptied before the detach is sent, so the rescan finds the box gone.
            app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
            Intent disconnect = awaitBroadcast(app, VHDDeviceDetector.VHD_INTENT_ACTION_HDMIIN_DISCONNECT);
            assertEquals("/dev/video2", disconnect.getStringExtra(VHDDeviceDetector.TAG_EXTRA_DEV_NAME));
        } finally {
            VHDCamera.getInstance().stopDetect();
        }
    }
}
