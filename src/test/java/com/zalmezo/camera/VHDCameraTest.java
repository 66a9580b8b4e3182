/*
 * Points the VHD library at a temporary H.264 file through system properties. It checks that
 * CameraEncoderv2 on a listed device puts the file's access units, in order, on its output queue
 * and the first one on the clone queue, and that an unlisted device fails to start. It then checks
 * that the static Device calls open one device, read from it and close it.
 */
package com.zalmezo.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmezo.base.video.FrameData;
import com.zalmezo.stubs.MediaFile;
import com.zalmezo.stubs.TestFiles;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The VHD camera library reading an HDMI-in capture box. */
@RunWith(RobolectricTestRunner.class)
public class VHDCameraTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        // These properties belong to the whole JVM, so they are cleared after each test so no
        // other test reads this device list or file.
        System.clearProperty("vhd.devices");
        System.clearProperty("vhd.video");
    }

    @Test
    public void captureIsReadFromAKeyFrame() throws Exception {
        // Only /dev/video2 is in the device list, which is why /dev/video9 below fails to start.
        System.setProperty("vhd.devices", "/dev/video2:1863");
        System.setProperty("vhd.video", TestFiles.h264(tmp.getRoot(), 320, 240, 6).getPath());
        // The encoder hands each access unit, from the first SPS, to its queue and a copy to the
        // clone; an unlisted device does not start.
        MediaFile file = MediaFile.h264("vhd.video");
        LinkedBlockingQueue<FrameData> out = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<FrameData> clone = new LinkedBlockingQueue<>();
        CameraEncoderv2 encoder = new CameraEncoderv2("/dev/video2", "video/avc", 320, 240, 30, 1, 1000000, 2, 300,
                out, clone, false, 0);
        assertTrue(encoder.startThread());
        // Each poll waits up to 2 s, so a missing unit gives a null and the test fails instead of
        // hanging.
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
        // After close no device is open, so a read returns null.
        assertNull(Device.native_readByteData());
    }
}
