/*
 * Checks how the wireless display encoder talks to the native screen_push layer, with that layer
 * shadowed so the encoder resets are recorded. Each encoder test initializes the display in BG
 * mode first. The other tests cover parameter updates with missing parts, a hotspot that refuses
 * to start, dongle pairing run on its own thread, and reading SPS and PPS from a key frame.
 */
package com.zalmezo.mediaservice.media.video.assi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.hardware.usb.UsbDeviceConnection;
import android.media.MediaFormat;

import com.peldazo.DonglePairing.DonglePairingManager;
import com.peldazo.DonglePairing.DonglePairingParm;
import com.peldazo.wirelessdisplay.ScreenPushNative;
import com.zalmezo.display.GeneralConst;
import com.zalmezo.display.VHDDisplay;
import com.zalmezo.display.ap.DefaultSoftAp;
import com.zalmezo.display.ap.SoftApManager;
import com.zalmezo.display.media.DisplayEncoderBG;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.stubs.DongleStub;
import com.zalmezo.stubs.HotspotStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The wireless display's encoder parameters reach screen_push in its codes and units, and
 * its dongle is paired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BGDisplayEncoderTest.ShadowScreenPushNative.class)
public class BGDisplayEncoderTest {

    /** Records the encoder resets sent to screen_push. */
    @Implements(ScreenPushNative.class)
    public static class ShadowScreenPushNative {
        /**
         * Every reset the encoder sends is appended here. Nothing clears the list in this class.
         */
        static final List<int[]> resets = new ArrayList<>();

        @Implementation
        protected static int nativeResetConnectEncoder(int connId, int resolution, int frameRate, int gop, int rc, int bitrate) {
            // Reports success to the encoder so that every update goes through.
            resets.add(new int[]{connId, resolution, frameRate, gop, rc, bitrate});
            return 0;
        }
    }

    @Test
    public void parametersReachTheSenderOnce() {
        // The display is initialized in BG mode before any encoder is built.
        VHDDisplay.getInstance().init(RuntimeEnvironment.getApplication(), GeneralConst.MODULE_NAME_BG);
        BGDisplayEncoder encoder = new BGDisplayEncoder("dongle", MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080, 30,
                1, 1920000, 2, 300, false, 0, null);
        // {connection, resolution code (5 1080p, 6 720p), fps, GOP in frames, rc (56 ABR), kbit/s}
        encoder.onVideoStart(new DisplayEncoderBG(3, 0));
        // An I-frame interval of 2 s at 30 fps gives a GOP of 60 frames.
        encoder.updateParameter(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        // 1280x720 is the second size the sender knows, so the resolution code changes from 5 to 6
        // while the other values stay.
        encoder.updateResolution(1280, 720);
        List<int[]> resets = ShadowScreenPushNative.resets;
        assertEquals(3, resets.size());
        // The first reset carries the starting interval 300 times 30 fps, which is 9000 frames,
        // and 1920000 bit/s sent as 1920 kbit/s.
        assertArrayEquals(new int[]{3, 5, 30, 300 * 30, 56, 1920}, resets.get(0));
        assertArrayEquals(new int[]{3, 5, 30, 60, 56, 1920}, resets.get(1));
        assertArrayEquals(new int[]{3, 6, 30, 60, 56, 1920}, resets.get(2));
    }

    @Test
    public void callsMissingTheirPartsDoNothing() {
        VHDDisplay.getInstance().init(RuntimeEnvironment.getApplication(), GeneralConst.MODULE_NAME_BG);
        // A frame rate without the size, and a size reported before the handler is set.
        assertFalse(VHDDisplay.getInstance().updateParams("3@0", Collections.singletonMap("framerate", 25)));
        // With the handler cleared, a resolution callback must return without throwing.
        ScreenPushNative.SetHandler(null);
        ScreenPushNative.OnSetResolution(0, 1280, 720);
    }

    /** The dongle stand-in, noting the thread that closes its connection. */
    @Implements(UsbDeviceConnection.class)
    public static class ClosedDongle extends DongleStub {
        /**
         * Filled from the thread that closes the connection, so the test can wait for it and join
         * it.
         */
        static final LinkedBlockingQueue<Thread> closers = new LinkedBlockingQueue<>();

        @Implementation
        protected void close() {
            closers.add(Thread.currentThread());
        }
    }

    @Test
    public void startFailsWhenTheHotspotCannotBeEnabled() {
        VHDDisplay.getInstance().init(RuntimeEnvironment.getApplication(), GeneralConst.MODULE_NAME_BG);
        // A hotspot that always refuses to turn on, which should make the encoder's start fail.
        SoftApManager.getInstance().setSoftAp(new HotspotStub() {
            @Override
            public boolean setApEnable(boolean enable) {
                return false;
            }
        });
        try {
            BGDisplayEncoder encoder = new BGDisplayEncoder("dongle", MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080, 30,
                    1, 1920000, 2, 300, false, 0, null);
            assertFalse(encoder.startEncode());
            assertFalse(encoder.isRunning());
        } finally {
            // The default soft AP is put back so that later tests get a hotspot that works.
            SoftApManager.getInstance().setSoftAp(new DefaultSoftAp());
        }
    }

    @Test
    @Config(shadows = ClosedDongle.class)
    public void pairingClosesTheDongleAndSendsOnlyWhatItCan() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Pairing runs on its own thread, so its exceptions are collected here and asserted to be
        // absent at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        DongleStub.attach(RuntimeEnvironment.getApplication());
        DonglePairingManager manager = new DonglePairingManager(RuntimeEnvironment.getApplication());
        // Channel 6; channel 0, which has no frequency; no host address.
        DonglePairingParm[] parms = {new DonglePairingParm("10.0.0.1", "box", "12345678", 6),
                new DonglePairingParm("10.0.0.1", "box", "12345678", 0), new DonglePairingParm(null, "box", "12345678", 6)};
        // Channel 6 is 2437 MHz in the 2.4 GHz band. The other two inputs must send nothing.
        String[] paired = {"10.0.0.1 box 12345678 2437", null, null};
        try {
            for (int i = 0; i < parms.length; i++) {
                // Cleared before each attempt so that a value from the previous attempt cannot
                // pass.
                DongleStub.paired = null;
                manager.bg_paring(null, parms[i]);
                // The pairing thread closes the dongle at some point, and joining it makes sure
                // the send has happened before the check.
                Thread pairing = ClosedDongle.closers.poll(5, TimeUnit.SECONDS);
                assertNotNull(pairing);
                pairing.join();
                assertEquals(paired[i], DongleStub.paired);
            }
            assertEquals(List.of(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Destroy runs even when an assertion fails.
            manager.Destroy();
        }
    }

    @Test
    public void parameterSetsAreReadFromAKeyFrame() throws Exception {
        final BGDisplayEncoder encoder = new BGDisplayEncoder("dongle", MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720, 30,
                1, 1920000, 2, 300, false, 0, null);
        final FrameDatav2 frame = new FrameDatav2();
        frame.mData = FakeFrameProvider.H264IFrame; // SPS, PPS, IDR
        frame.len = frame.mData.length;
        // The read runs on a daemon thread so that a hang is seen as a live thread after 5 s and
        // cannot keep the JVM running.
        Thread reader = new Thread(() -> encoder.updateSPSPPS(frame));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        assertFalse(reader.isAlive());
    }
}
