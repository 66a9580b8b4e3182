package com.zalmezo.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zalmezo.base.video.FrameData;
import com.zalmezo.stubs.MediaFile;
import com.zalmezo.stubs.TestFiles;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 17: the VHD camera library over an HDMI-in capture box. */
@RunWith(RobolectricTestRunner.class)
public class VHDCameraTest {

    private static final String CONNECT = VHDDeviceDetector.VHD_INTENT_ACTION_HDMIIN_CONNECT;
    private static final String DISCONNECT = VHDDeviceDetector.VHD_INTENT_ACTION_HDMIIN_DISCONNECT;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("vhd.devices");
        System.clearProperty("vhd.hdmiin");
        System.clearProperty("vhd.video");
    }

    private static void waitFor(List<String> seen, int count) throws InterruptedException {
        for (int i = 0; i < 300 && seen.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void hdmiInIsDetectedAndItsStreamReadFromAKeyFrame() throws Exception {
        System.setProperty("vhd.devices", "/dev/video2:1863");
        System.setProperty("vhd.video", TestFiles.h264(tmp.getRoot(), 320, 240, 6).getPath());
        Context context = RuntimeEnvironment.getApplication();
        final List<String> seen = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter(CONNECT);
        filter.addAction(DISCONNECT);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                seen.add(intent.getAction() + " " + intent.getStringExtra(VHDDeviceDetector.TAG_EXTRA_DEV_NAME)
                        + " " + intent.getIntExtra(VHDDeviceDetector.TAG_EXTRA_PRODUCT_ID, 0));
            }
        }, filter);
        VHDCamera.getInstance().init(context);
        VHDCamera.getInstance().startDetect(20);
        waitFor(seen, 1);
        System.setProperty("vhd.hdmiin", "0");
        waitFor(seen, 2);
        VHDCamera.getInstance().stopDetect();
        assertEquals(List.of(CONNECT + " /dev/video2 1863", DISCONNECT + " /dev/video2 1863"), seen);

        // The encoder hands each access unit, from the first SPS, to its queue and a copy to the clone.
        MediaFile file = MediaFile.h264("vhd.video");
        LinkedBlockingQueue<FrameData> out = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<FrameData> clone = new LinkedBlockingQueue<>();
        CameraEncoderv2 encoder = new CameraEncoderv2("/dev/video2", "video/avc", 320, 240, 30, 1, 1000000, 2, 300,
                out, clone, false, 0);
        assertTrue(encoder.startThread());
        assertArrayEquals(file.chunks.get(0), out.poll(2, TimeUnit.SECONDS).mData);
        assertArrayEquals(file.chunks.get(1), out.poll(2, TimeUnit.SECONDS).mData);
        assertArrayEquals(file.chunks.get(0), clone.poll(2, TimeUnit.SECONDS).mData);
        encoder.stopThread();
        assertFalse(new CameraEncoderv2("/dev/video9", "video/avc", 320, 240, 30, 1, 1000000, 2, 300,
                out, null, false, 0).startThread());

        // The static front holds one device at a time.
        assertEquals(0, Device.native_open("/dev/video2"));
        assertEquals(0, Device.native_startCapture());
        assertArrayEquals(file.chunks.get(0), Device.native_readByteData());
        Device.native_close();
        assertNull(Device.native_readByteData());
    }
}
