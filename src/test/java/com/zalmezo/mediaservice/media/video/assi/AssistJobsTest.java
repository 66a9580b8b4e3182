package com.zalmezo.mediaservice.media.video.assi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmezo.camera.VHDCamera;
import com.zalmezo.mediaservice.MainActivity;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.service.VideoService;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.stubs.AppStart;
import com.zalmezo.stubs.DongleStub;
import com.zalmezo.stubs.HotspotStub;
import com.zalmezo.stubs.MediaFile;
import com.zalmezo.stubs.PeerStub;
import com.zalmezo.stubs.ScreenPushStub;
import com.zalmezo.stubs.TestFiles;

import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TTransportFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The assist jobs end to end: the app started as on the box, the peer stand-in on 60000 and 60030. */
@RunWith(RobolectricTestRunner.class)
public class AssistJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<TServer> servers = new ArrayList<>();
    private final ByteArrayOutputStream assist = new ByteArrayOutputStream();

    @Before
    public void peer() throws Exception {
        PeerStub.Peer.received.clear();
        servers.add(PeerStub.serve(60000, new MessageService.Processor<>(new PeerStub.Peer()), new TTransportFactory()));
        servers.add(PeerStub.serve(60030, new VideoService.Processor<>(new PeerStub.Sink(60030, assist)), new TFramedTransport.Factory()));
    }

    @After
    public void shutDown() {
        MediaService.getInstance().onStop();
        AppStart.run(500);
        VHDCamera.getInstance().stopDetect();
        for (TServer server : servers) {
            server.stop();
        }
        for (String key : new String[]{"screen_push.video", "screen_push.audio", "vhd.devices", "vhd.hdmiin", "vhd.video"}) {
            System.clearProperty(key);
        }
    }

    private static void send(String line) throws Exception {
        PeerStub.command(line.split(" "), line);
        AppStart.run(300);
    }

    /** Whether the stream the peer got on 60030 holds these bytes. */
    private boolean received(byte[] frame) {
        byte[] stream;
        synchronized (assist) {
            stream = assist.toByteArray();
        }
        for (int i = 0; i + frame.length <= stream.length; i++) {
            if (Arrays.equals(frame, Arrays.copyOfRange(stream, i, i + frame.length))) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /** Job 15. */
    @Test
    public void dongleSenderScreenReachesThePeerAndTheBoxDrivesTheSender() throws Exception {
        System.setProperty("screen_push.video", TestFiles.h264(tmp.getRoot(), 320, 240, 10).getPath());
        System.setProperty("screen_push.audio", TestFiles.pcm(tmp.getRoot(), 50).getPath());
        MediaFile screen = MediaFile.h264("screen_push.video");
        ScreenPushStub.CALLS.clear();
        MainActivity activity = AppStart.launch("C8Z");
        HotspotStub.install();
        DongleStub.attach(activity);
        // Assist detection starts 5 s after the app meets the peer (3 s after launch).
        AppStart.run(9000);
        send("enc assi open 1920 1080 30 2000000");
        send("enc assi start");
        AppStart.run(3000);
        assertEquals("127.0.0.1 box 12345678 2412", DongleStub.paired);
        assertTrue(received(screen.chunks.get(0)));
        assertTrue(received(screen.chunks.get(1)));

        send("enc assi bitrate 1000000");
        send("enc assi idr");
        send("enc assi stop");
        // The box's updates reached the sender (the size it shares is neither of the two it can
        // be set to, so 1080p is asked), and stopping closed its connection and the library.
        assertEquals(Arrays.asList("initialize 1 16", "reset 1 5 30 9000 56 2000", "reset 1 5 30 9000 56 1000",
                "keyframe 0", "connopt 1 4", "stop", "destroy"), ScreenPushStub.CALLS);
        assertTrue(logged("BGDisplayEncoder onAudioSart"));
    }
}
