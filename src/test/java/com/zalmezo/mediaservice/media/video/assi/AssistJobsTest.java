/*
 * Runs the whole app as a C8Z box against stub peers and checks what reaches the peer's assist
 * stream. A message service listens on 60000 and a framed video service on 60030, and the video
 * service writes every byte it receives into one buffer. System properties stand for the HDMI-in
 * device, its cable state and the capture file. The tests change these properties while the app
 * runs to plug or unplug the cable. Time only passes through AppStart.run, so the helpers step the
 * app in small slices while polling a condition. Offsets into the buffer let a test look only at
 * bytes sent after a change.
 */
package com.zalmezo.mediaservice.media.video.assi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalmezo.camera.VHDCamera;
import com.zalmezo.mediaservice.MainActivity;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.R;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.layout.UILayout;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Video_IO_MSG;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.service.VideoService;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.stubs.AppStart;
import com.zalmezo.stubs.DongleStub;
import com.zalmezo.stubs.HotspotStub;
import com.zalmezo.stubs.MediaFile;
import com.zalmezo.stubs.PeerStub;
import com.zalmezo.stubs.ScreenPushStub;
import com.zalmezo.stubs.ShadowBoxSurfaceView;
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The assist stream end to end: the app started as on the box (a C8Z, whose HDMI-in box is
 * /dev/video1), the peer stand-in on 60000 and 60030, the hotspot on.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistJobsTest {

    /**
     * Holds the generated video and audio files, which are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The started stub servers, kept so that teardown can stop every one of them.
     */
    private final List<TServer> servers = new ArrayList<>();
    /**
     * Everything the 60030 sink received, in order. Reads lock on the buffer itself so that they
     * see a consistent copy.
     */
    private final ByteArrayOutputStream assist = new ByteArrayOutputStream();

    @Before
    public void peer() throws Exception {
        // The peer's received-message list is static, so it is emptied here or reports from
        // earlier tests would leak into assistReports.
        PeerStub.Peer.received.clear();
        // The message service uses the default unframed transport, while the video sink on 60030
        // uses framed transport.
        servers.add(PeerStub.serve(60000, new MessageService.Processor<>(new PeerStub.Peer()), new TTransportFactory()));
        servers.add(PeerStub.serve(60030, new VideoService.Processor<>(new PeerStub.Sink(60030, assist)), new TFramedTransport.Factory()));
    }

    @After
    public void shutDown() {
        // Stops the service and then runs the app for 500 ms so that the queued shutdown work
        // completes before detection and the servers are stopped.
        MediaService.getInstance().onStop();
        AppStart.run(500);
        VHDCamera.getInstance().stopDetect();
        for (TServer server : servers) {
            server.stop();
        }
        // Clears every property the tests may set, so that no later test starts with a cable,
        // device or file left over.
        for (String key : new String[]{"screen_push.video", "screen_push.audio", "vhd.devices", "vhd.hdmiin", "vhd.video"}) {
            System.clearProperty(key);
        }
    }

    /**
     * Passes the command split into space-separated tokens together with the full line, then runs
     * the app for 300 ms so the command takes effect.
     */
    private static void send(String line) throws Exception {
        PeerStub.command(line.split(" "), line);
        AppStart.run(300);
    }

    /** Runs the app until done holds, for at most ms. */
    private static void until(BooleanSupplier done, long ms) {
        // Checks the condition before each 100 ms step and gives up silently once ms has passed,
        // for example after at most 30 steps for 3000 ms. Callers therefore repeat the assertion
        // afterwards.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            AppStart.run(100);
        }
    }

    /**
     * The buffer size at a given moment, used later as the starting offset so that only bytes sent
     * after that moment are searched.
     */
    private int streamed() {
        synchronized (assist) {
            return assist.size();
        }
    }

    /** Whether the stream the peer got on 60030 holds these bytes after its first from bytes. */
    private boolean received(int from, byte[] frame) {
        // Copies the bytes under the lock and then searches the copy without holding it.
        byte[] stream;
        synchronized (assist) {
            stream = assist.toByteArray();
        }
        // Plain sliding comparison at every start position from from onward. It is quadratic, but
        // the test streams are small.
        for (int i = from; i + frame.length <= stream.length; i++) {
            if (Arrays.equals(frame, Arrays.copyOfRange(stream, i, i + frame.length))) {
                return true;
            }
        }
        return false;
    }

    /** The chId 1 capture rates the app reported to the peer, in order. */
    private static List<Integer> assistReports() {
        // Collects only the messages that carry a video IO part whose source has chId 1. The
        // nested fields are checked for null because the peer receives other message kinds too.
        List<Integer> rates = new ArrayList<>();
        synchronized (PeerStub.Peer.received) {
            for (RPC_T_MEDIA_PROCESS_MSG msg : PeerStub.Peer.received) {
                RPC_T_Video_IO_MSG io = msg.param == null ? null : msg.param.videoIOMsg;
                if (io != null && io.source != null && io.source.chId == 1) {
                    rates.add(io.source.rate);
                }
            }
        }
        return rates;
    }

    /** The last picture the view shows. */
    private static ShadowBoxSurfaceView.Frame shown(IPlayerView view) {
        // Null until the view's surface has drawn anything.
        ShadowBoxSurfaceView.Screen screen = ShadowBoxSurfaceView.screen(view.getSurfaceView());
        return screen == null ? null : screen.last;
    }

    /**
     * Launches the box, its HDMI-in box capturing a 320x240 picture dark on its left; the peer
     * shows the assist in a PIP and starts ENC ch Assi.
     */
    private MainActivity launch(String hdmiIn) throws Exception {
        // One HDMI-in device at /dev/video1. vhd.hdmiin "1" or "0" says whether its cable is in,
        // and vhd.video is the file its capture reads.
        System.setProperty("vhd.devices", "/dev/video1:1863");
        System.setProperty("vhd.hdmiin", hdmiIn);
        System.setProperty("vhd.video", TestFiles.h264(tmp.newFolder(), 320, 240, 10).getPath());
        // Starts the app, and then the hotspot is installed so the box can meet the peer.
        MainActivity activity = AppStart.launch("C8Z");
        HotspotStub.install();
        // Assist detection starts 5 s after the app meets the peer (3 s after launch).
        AppStart.run(9000);
        // A PIP layout where the assist sits in a 480x270 window in the lower right, followed by
        // opening and starting the assist encode channel.
        send("layout PIP 1080P60 NearMainVideo:0,0,1920,1080 NearAssiVideo:1440,810,480,270");
        send("enc assi open 1920 1080 30 2000000");
        send("enc assi start");
        return activity;
    }

    /** The assist streams the placeholder, then the plugged-in HDMI-in capture, and shows it. */
    @Test
    public void assistStreamsThePlaceholderThenTheHdmiInCaptureAndShowsIt() throws Exception {
        // The cable starts out, so the assist must stream the placeholder first.
        MainActivity activity = launch("0");
        MediaFile capture = MediaFile.h264("vhd.video");
        UILayout layout = activity.findViewById(R.id.uilayout);
        // The second view is the assist window, as its role confirms.
        final IPlayerView view = layout.getAllPlayerViews().get(1);
        assertEquals(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearAssiVideo, view.getRole());
        until(() -> shown(view) != null && received(0, FakeFrameProvider.H264IFrame), 3000);
        assertTrue(received(0, FakeFrameProvider.H264IFrame));
        // The first luma byte of the placeholder picture is 128, because the picture is a single
        // flat value.
        assertEquals(128, shown(view).i420[0] & 0xff);
        // No chId 1 capture rate is reported while only the placeholder is streamed.
        assertTrue(assistReports().isEmpty());

        // The HDMI-in cable goes in: its capture is streamed, reported and shown.
        System.setProperty("vhd.hdmiin", "1");
        // Once the second chunk of the capture has arrived, the first must have arrived as well.
        // Its rate of 30 is then reported once.
        until(() -> received(0, capture.chunks.get(1)), 5000);
        assertTrue(received(0, capture.chunks.get(0)));
        assertEquals(Arrays.asList(30), assistReports());
        // The capture picture is dark on its left, so the first pixel of the top row must be more
        // than 100 luma levels below the last one.
        until(() -> (shown(view).i420[0] & 0xff) + 100 < (shown(view).i420[shown(view).width - 1] & 0xff), 3000);
        ShadowBoxSurfaceView.Frame shown = shown(view);
        assertTrue((shown.i420[0] & 0xff) + 100 < (shown.i420[shown.width - 1] & 0xff));
    }

    /**
     * The HDMI-in capture encoder starts again after a stop, and goes on reading once its
     * capture stops giving data and the reopen fails at first.
     */
    @Test
    public void hdmiInEncoderRestartsAndOutlivesAFailedReopen() throws Exception {
        // Drives the capture encoder directly, without the app, on the same device and file
        // properties.
        System.setProperty("vhd.devices", "/dev/video1:1863");
        String video = TestFiles.h264(tmp.newFolder(), 320, 240, 10).getPath();
        System.setProperty("vhd.video", video);
        CameraEncoderv2 encoder = new CameraEncoderv2("/dev/video1", "video/avc", 320, 240, 30, 1, 1000000, 2, 300,
                false, 0, null);
        // Start, stop and start again must each succeed on the same instance.
        assertTrue(encoder.startEncode());
        encoder.stopEncode();
        assertTrue(encoder.startEncode());
        LinkedBlockingQueue<FrameDatav2> out = new LinkedBlockingQueue<>();
        // Frames go to the queue only after output is enabled, so the first poll shows that the
        // restarted encoder is producing frames.
        encoder.enableOutput(true, out);
        assertNotNull(out.poll(2, TimeUnit.SECONDS));

        // With the file property gone and capture stopped, the reopen fails. Restoring the
        // property after 500 ms lets a later reopen succeed.
        System.clearProperty("vhd.video");
        encoder.vhdVideoDevice.stopCapture();
        Thread.sleep(500);
        System.setProperty("vhd.video", video);
        // Frames queued before the outage are dropped, so the poll can only pass on a frame read
        // after the reopen.
        out.clear();
        assertNotNull(out.poll(3, TimeUnit.SECONDS));
        encoder.stopEncode();
    }

    /** The assist follows the HDMI-in cable going out and the dongle coming and going. */
    @Test
    public void assistFollowsTheHdmiInCableAndTheDongle() throws Exception {
        // The dongle's screen stream is a smaller 160x120 file, so its first chunk cannot be
        // confused with a capture chunk.
        System.setProperty("screen_push.video", TestFiles.h264(tmp.newFolder(), 160, 120, 10).getPath());
        final byte[] screen = MediaFile.h264("screen_push.video").chunks.get(0);
        MainActivity activity = launch("1");
        final byte[] capture = MediaFile.h264("vhd.video").chunks.get(0);
        until(() -> received(0, capture), 3000);
        assertTrue(received(0, capture));

        // Each step below records the buffer size first and then searches only the bytes sent
        // after that step.
        final int unplugged = streamed();
        System.setProperty("vhd.hdmiin", "0");
        until(() -> received(unplugged, FakeFrameProvider.H264IFrame), 5000);
        assertTrue(received(unplugged, FakeFrameProvider.H264IFrame));

        final int attached = streamed();
        DongleStub.attach(activity);
        until(() -> received(attached, screen), 6000);
        assertTrue(received(attached, screen));

        final int detached = streamed();
        DongleStub.detach(activity);
        until(() -> received(detached, FakeFrameProvider.H264IFrame), 3000);
        assertTrue(received(detached, FakeFrameProvider.H264IFrame));
        // One report per change: 30 for the capture, 0 when the cable goes out, 30 for the dongle
        // and 0 when it goes.
        assertEquals(Arrays.asList(30, 0, 30, 0), assistReports());
    }

    /** The dongle's screen reaches the peer, and the box's updates and stop reach the sender. */
    @Test
    public void dongleSenderScreenReachesThePeerAndTheBoxDrivesTheSender() throws Exception {
        // Video and audio for the screen push sender. The first two chunks of the video are looked
        // for on the peer.
        System.setProperty("screen_push.video", TestFiles.h264(tmp.getRoot(), 320, 240, 10).getPath());
        System.setProperty("screen_push.audio", TestFiles.pcm(tmp.getRoot(), 50).getPath());
        final MediaFile screen = MediaFile.h264("screen_push.video");
        ScreenPushStub.CALLS.clear();
        MainActivity activity = AppStart.launch("C8Z");
        HotspotStub.install();
        DongleStub.attach(activity);
        AppStart.run(9000);
        send("enc assi open 1920 1080 30 2000000");
        send("enc assi start");
        until(() -> received(0, screen.chunks.get(1)), 4000);
        // The pairing data the dongle stub recorded, with the host address, name, key and
        // frequency separated by spaces.
        assertEquals("127.0.0.1 box 12345678 2412", DongleStub.paired);
        assertTrue(received(0, screen.chunks.get(0)));
        assertTrue(received(0, screen.chunks.get(1)));

        // A bitrate change, a key frame request and a stop, each of which must reach the sender in
        // this order.
        send("enc assi bitrate 1000000");
        send("enc assi idr");
        send("enc assi stop");
        // The box's updates reached the sender (the size it shares is neither of the two it can
        // be set to, so 1080p is asked), and stopping closed its connection and the library.
        assertEquals(Arrays.asList("initialize 1 16", "reset 1 5 30 9000 56 2000", "reset 1 5 30 9000 56 1000",
                "keyframe 0", "connopt 1 4", "stop", "destroy"), ScreenPushStub.CALLS);
        // Audio start is seen only through the log, so the prefix must match the logged text
        // exactly, spelling included.
        boolean audio = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            audio |= item.msg.startsWith("BGDisplayEncoder onAudioSart");
        }
        assertTrue(audio);
    }
}
