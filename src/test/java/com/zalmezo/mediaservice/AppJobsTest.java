package com.zalmezo.mediaservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.layout.LayoutModule;
import com.zalmezo.mediaservice.layout.UILayout;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9Resolution;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_KEY_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_Layout_Mod_SubPictureParam;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_VideoCompositePara;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.service.VideoService;
import com.zalmezo.stubs.AppStart;
import com.zalmezo.stubs.PeerStub;
import com.zalmezo.stubs.ShadowBoxSurfaceView;

import org.apache.thrift.server.TServer;
import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TTransportFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * The jobs of the app end to end: the app started as on the box (AppStart), the peer stand-in
 * serving its ports, the camera showing a picture bright on its left half and dark on its right.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * The two roles the tests place and inspect most: the near-end main camera view and the first
     * far-end main view.
     */
    private static final RPC_E_VHD_Layout_Mod_SubPictureRole NEAR = RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo;
    private static final RPC_E_VHD_Layout_Mod_SubPictureRole FAR = RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_RemoteMainVideo_1;

    /**
     * Servers started in peerAndCamera; shutDown stops each one after the service itself has been
     * stopped.
     */
    private final List<TServer> servers = new ArrayList<>();
    private final ByteArrayOutputStream mainStream = new ByteArrayOutputStream();
    /**
     * Everything the sink on port 60040 receives, the port the record and screen-recording
     * channels stream to.
     */
    private final ByteArrayOutputStream recordStream = new ByteArrayOutputStream();
    private MainActivity activity;

    @Before
    public void peerAndCamera() throws Exception {
        // One I420 frame of 64x36: 2304 luma bytes followed by 1152 chroma bytes, 3456 in all.
        byte[] picture = new byte[64 * 36 * 3 / 2];
        for (int i = 0; i < picture.length; i++) {
            // Luma columns 0..31 of each row get 200 and columns 32..63 get 50, while every chroma
            // byte (index 2304 and up) is 128, so the picture is grey with no colour;
            // showsTheCamera and the 200/50 pixel checks look for exactly this split.
            picture[i] = (byte) (i >= 64 * 36 ? 128 : i % 64 < 32 ? 200 : 50);
        }
        File camera = File.createTempFile("camera", ".yuv");
        camera.deleteOnExit();
        Files.write(camera.toPath(), picture);
        // Set here, before any test launches the app, so the camera file and its size are in place
        // when the app first opens the camera.
        System.setProperty("app.camera", camera.getPath());
        System.setProperty("app.camera.size", "64x36");

        // received is static and shared by all tests, so it is emptied here; otherwise keys()
        // would also see the previous test's messages.
        PeerStub.Peer.received.clear();
        servers.add(PeerStub.serve(60000, new MessageService.Processor<>(new PeerStub.Peer()), new TTransportFactory()));
        servers.add(PeerStub.serve(60020, new VideoService.Processor<>(new PeerStub.Sink(60020, mainStream)), new TFramedTransport.Factory()));
        servers.add(PeerStub.serve(60040, new VideoService.Processor<>(new PeerStub.Sink(60040, recordStream)), new TFramedTransport.Factory()));
    }

    @After
    public void shutDown() {
        // The service is stopped before the servers so its connections close first, and the 300 ms
        // run lets that shutdown finish on the app's threads.
        MediaService.getInstance().onStop();
        AppStart.run(300);
        for (TServer server : servers) {
            server.stop();
        }
    }

    /** Runs the app until condition holds, for at most 15 s. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // 150 steps of 100 ms give the 15 s cap. A timeout does not fail here: the loop just ends
        // and the caller's next assertion reports it. The condition is checked before each step,
        // so an already-true condition runs nothing.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            AppStart.run(100);
        }
    }

    /** Starts the app and waits for its version report and the near-main picture on the screen. */
    private void start(String model) throws Exception {
        activity = AppStart.launch(model);
        // Both the version key message and a first frame on the near-main view must arrive;
        // shown() stays null until that view's screen has a frame.
        until(() -> !keys("version").isEmpty() && shown(NEAR) != null);
    }

    private static void send(String line) throws Exception {
        // The command gets the line both as words and as a whole; the 100 ms run lets the app
        // handle it before the next send.
        PeerStub.command(line.split(" "), line);
        AppStart.run(100);
    }

    private IPlayerView view(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        // Searches the laid-out player views plus the back view and returns the first whose role
        // matches; null means no view has that role yet, as for FAR before a main decoder is
        // opened.
        UILayout layout = activity.findViewById(R.id.uilayout);
        List<IPlayerView> views = layout.getAllPlayerViews();
        views.add(layout.getBackPlayerView());
        for (IPlayerView view : views) {
            if (view.getRole() == role) {
                return view;
            }
        }
        return null;
    }

    /** The last picture shown on the view of role, or null. */
    private ShadowBoxSurfaceView.Frame shown(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        IPlayerView view = view(role);
        ShadowBoxSurfaceView.Screen screen = view == null ? null : ShadowBoxSurfaceView.screen(view.getSurfaceView());
        return screen == null ? null : screen.last;
    }

    private String placement(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        View view = (View) view(role);
        // Formats as left,top widthxheight, e.g. "1440,810 480x270", the same string assertPlaced
        // builds.
        return view == null ? null : view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight();
    }

    private void assertPlaced(RPC_E_VHD_Layout_Mod_SubPictureRole role, int x, int y, int width, int height) throws Exception {
        String expected = x + "," + y + " " + width + "x" + height;
        // Waits for the placement first because layout messages reach the views only as the app
        // runs; if it never comes, the assert shows the actual placement.
        until(() -> expected.equals(placement(role)));
        assertEquals(role + " at", expected, placement(role));
    }

    /** The key messages the app sent the peer with this key, their values in order. */
    private static List<String> keys(String key) {
        List<String> values = new ArrayList<>();
        synchronized (PeerStub.Peer.received) {
            for (RPC_T_MEDIA_PROCESS_MSG msg : PeerStub.Peer.received) {
                // Messages without a param or without a key message are skipped; values keep
                // arrival order, so a key sent twice appears twice.
                RPC_T_KEY_MSG keyMsg = msg.param == null ? null : msg.param.keylMsg;
                if (keyMsg != null && key.equals(keyMsg.key)) {
                    values.add(keyMsg.value);
                }
            }
        }
        return values;
    }

    private static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // Drains the queue of started activities: each call removes one intent, so a later call
        // returns only activities started since the previous one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        return started;
    }

    /** The key pictures of an Annex-B stream, each decoded with the parameter sets before it. */
    private static List<Picture> keyPictures(byte[] h264) {
        List<Picture> pictures = new ArrayList<>();
        ByteBuffer stream = ByteBuffer.wrap(h264);
        ByteBuffer sps = null;
        ByteBuffer pps = null;
        // Walks the Annex-B NAL units and remembers the latest SPS (type 7) and PPS (type 8), so
        // each IDR slice (type 5) is decoded with the parameter sets that came before it.
        for (ByteBuffer nal; (nal = H264Utils.nextNALUnit(stream)) != null; ) {
            int type = nal.get(nal.position()) & 0x1f;
            sps = type == 7 ? nal : sps;
            pps = type == 8 ? nal : pps;
            if (type == 5) {
                // The 12 bytes are the three 4-byte start codes that putInt(1) writes; duplicate()
                // reads the bytes without moving the remembered buffers' positions, so the same
                // SPS and PPS serve the next IDR too.
                ByteBuffer unit = ByteBuffer.allocate(12 + sps.remaining() + pps.remaining() + nal.remaining());
                for (ByteBuffer part : Arrays.asList(sps, pps, nal)) {
                    unit.putInt(1).put(part.duplicate());
                }
                unit.flip();
                // A fresh decoder per key picture, with planes sized for up to 1920x1088 luma,
                // enough for the 1920x1080 pictures these tests produce.
                pictures.add(new H264Decoder().decodeFrame(unit, new byte[3][1920 * 1088]));
            }
        }
        return pictures;
    }

    /** Whether a picture is the camera's: bright on its left half, dark on its right. */
    private static boolean showsTheCamera(Picture picture) {
        byte[] luma = picture.getPlaneData(0);
        // Index of the first luma sample of the middle row; the row stride is the plane width,
        // which may exceed the cropped width.
        int row = picture.getCroppedHeight() / 2 * picture.getPlaneWidth(0);
        // jcodec stores samples as signed bytes offset by -128, so adding 128 restores 0..255. For
        // a 320-wide picture this samples columns 40 and 280, well inside each half.
        int left = luma[row + picture.getCroppedWidth() / 8] + 128;
        int right = luma[row + picture.getCroppedWidth() * 7 / 8] + 128;
        // A tolerance of 12 absorbs encoding loss around the camera's 200 and 50.
        return Math.abs(left - 200) < 12 && Math.abs(right - 50) < 12;
    }

    /** How many chroma samples of rows from .. to (fractions of the height) are a strong blue. */
    private static int blue(byte[] u, int width, int height, double from, double to) {
        int count = 0;
        // Chroma is subsampled 2x2, so rows run from from*height/2 up to to*height/2 with width/2
        // samples each; for 1920x1080 and 0.8..1 that is chroma rows 432..539.
        for (int y = (int) (from * height / 2); y < (int) (to * height / 2); y++) {
            for (int x = 0; x < width / 2; x++) {
                // A U (Cb) value above 200 counts as strong blue; & 0xff reads the byte unsigned.
                count += (u[y * (width / 2) + x] & 0xff) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    private static int blue(ShadowBoxSurfaceView.Frame frame, double from, double to) {
        // Chroma starts after the width*height luma bytes; only the first quarter-size plane, U,
        // is read, since the rows stop at height/2.
        return blue(Arrays.copyOfRange(frame.i420, frame.width * frame.height, frame.i420.length), frame.width, frame.height, from, to);
    }

    private static int keyCount(byte[] h264) {
        int count = 0;
        for (int i = 4; i < h264.length; i++) {
            // Counts 4-byte start codes followed by an IDR slice header (type 5), so a key picture
            // coded as one slice counts once.
            if (h264[i - 4] == 0 && h264[i - 3] == 0 && h264[i - 2] == 0 && h264[i - 1] == 1 && (h264[i] & 0x1f) == 5) {
                count++;
            }
        }
        return count;
    }

    private static boolean refused(int port) throws Exception {
        // A ConnectException means nothing is listening on the port; a successful connection is
        // closed at once by try-with-resources, and other I/O errors propagate and fail the test.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return false;
        } catch (ConnectException e) {
            return true;
        }
    }

    @Test
    public void bootCompletedStartsTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package, and the main looper must be idled
        // before the receiver runs.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a receiver needs FLAG_ACTIVITY_NEW_TASK, as there is no calling
        // task to join.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void startUpPassesTheGateStartsTheServiceAndReportsTheVersion() throws Exception {
        // Registers an activity for the START_GUI action so that resolving this intent succeeds
        // during start-up.
        ResolveInfo gui = new ResolveInfo();
        gui.activityInfo = new ActivityInfo();
        gui.activityInfo.packageName = "box.gui";
        gui.activityInfo.name = "box.gui.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.START_GUI"), gui);
        start("C8Z");

        assertEquals("android.rockchip.update.service.NotifyDeleteActivity", android.os.SystemProperties.get("persist.vhd.activity.blacklist"));
        // The app requests five permissions in one request.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(Settings.System.canWrite(activity));
        List<String> actions = new ArrayList<>();
        for (Intent intent : startedActivities()) {
            actions.add(intent.getAction() + (intent.hasCategory(Intent.CATEGORY_HOME) ? " home" : ""));
        }
        assertTrue(actions.toString(), actions.contains("android.intent.action.START_GUI"));
        assertTrue(actions.toString(), actions.contains(Intent.ACTION_MAIN + " home"));

        // The back key is consumed and onBackPressed leaves the activity running, so back does not
        // close the screen.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Exactly one version report, sent at start-up.
        assertEquals("[MEDIA_1.0]", keys("version").toString());
        send("key none x");
    }

    @Test
    public void defaultLayoutShowsTheNearMainCameraFullScreen() throws Exception {
        start("C8Z");
        assertPlaced(NEAR, 0, 0, 1920, 1080);
        // Child 1 of the player view is its curtain; it is hidden once the camera picture is
        // showing.
        assertEquals(View.INVISIBLE, ((ViewGroup) view(NEAR)).getChildAt(1).getVisibility());
        until(() -> shown(NEAR).width == 1920);
        ShadowBoxSurfaceView.Frame shown = shown(NEAR);
        assertEquals(1920, shown.width);
        // Middle row 540 of the full-screen frame: column 100 lies in the bright half (200) and
        // column 1800 in the dark half (50), so the 64x36 camera picture was scaled up with its
        // split intact.
        assertEquals(200, shown.i420[540 * 1920 + 100] & 0xff);
        assertEquals(50, shown.i420[540 * 1920 + 1800] & 0xff);
    }

    @Test
    public void layoutMessagesPlaceTheViewsScaledToTheScreen() throws Exception {
        start("C8Z");
        // Opening the main decoder creates the FAR view that the layouts below place.
        send("dec main open 1920 1080 30");
        until(() -> view(FAR) != null);
        UILayout layout = activity.findViewById(R.id.uilayout);

        // In 1080P the coordinates already match the 1920x1080 screen, so they are used as given,
        // and the full-screen FAR becomes the back view.
        send("layout PIP 1080P60 RemoteMainVideo_1:0,0,1920,1080 NearMainVideo:1440,810,480,270");
        assertPlaced(NEAR, 1440, 810, 480, 270);
        assertPlaced(FAR, 0, 0, 1920, 1080);
        assertEquals(FAR, layout.getBackPlayerView().getRole());

        for (String mode : new String[]{"SIDE_BY_SIDE", "POP", "POP_3", "2X2", "EQUAL_3"}) {
            // 720P coordinates are scaled by 1920/1280 = 1.5: 0,180,640,360 becomes 0,270,960,540
            // and the FAR x of 640 becomes 960. In these modes FAR is not the back view.
            send("layout " + mode + " 720P60 NearMainVideo:0,180,640,360 RemoteMainVideo_1:640,180,640,360");
            assertPlaced(NEAR, 0, 270, 960, 540);
            assertPlaced(FAR, 960, 270, 960, 540);
            assertFalse(mode, layout.getBackPlayerView() == view(FAR));
        }
        send("layout 1CH 1080P60 RemoteMainVideo_1:0,0,1920,1080 NearMainVideo:0,0,960,540");
        // A one-channel layout shrinks the view it does not show to 1x1 in the corner.
        assertPlaced(NEAR, 0, 0, 1, 1);
        assertPlaced(FAR, 0, 0, 1920, 1080);

        // A layout module's first layout in 720P is scaled from 720P too.
        LayoutModule fresh = new LayoutModule(MediaService.getInstance().mDevice, layout);
        fresh.setResolutionStandard(RPC_E_C9Resolution.e_C9_Res_720P60);
        fresh.handleMsg(new RPC_T_VHD_VideoCompositePara().setUcCPMode(RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_1CH.getValue())
                .setAtSubPictureCoords(Arrays.asList(new RPC_T_VHD_Layout_Mod_SubPictureParam().setRole((byte) NEAR.getValue()).setWidth(640).setHeight(360))));
        assertPlaced(NEAR, 0, 0, 960, 540);
    }

    @Test
    public void meetingStatusShowsAndHidesTheActivityAndIsQueriedByTheEncoder() throws Exception {
        start("CM800");
        // Drains the intents from start-up so that only those started by the next messages are
        // counted.
        startedActivities();
        List<Intent> started = new ArrayList<>();
        send("key meeting-status idle");
        // addAll returns true as soon as any intent is drained, which ends the wait.
        until(() -> started.addAll(startedActivities()));
        assertEquals(1, started.size());
        assertTrue(started.get(0).hasCategory(Intent.CATEGORY_HOME));

        // Home is in front now.
        activity.onPause();
        started.clear();
        // With the activity paused, a meeting status brings MainActivity back to the front.
        send("key meeting-status meeting");
        until(() -> started.addAll(startedActivities()));
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());

        // Opening and then closing the encoder each sends one meeting-status key message, both
        // with no value.
        send("enc main open 640 360 30 1000000");
        send("enc main close");
        until(() -> keys("meeting-status").size() == 2);
        assertEquals("[null, null]", keys("meeting-status").toString());
    }

    @Test
    public void nearMainEncodeStreamsTheCameraAndTakesItsSettings() throws Exception {
        start("C8Z");
        // The source report gives the capture as 1920x1080 at 30 fps, not the camera file's 64x36.
        until(() -> PeerStub.Peer.received.toString().contains("e_SOURCE_REPORT"));
        assertTrue(PeerStub.Peer.received.toString().contains("source:RPC_T_Capture_Param(chId:0, width:1920, height:1080, rate:30"));
        send("enc main open 320 180 30 500000");
        send("enc main start");
        // Each step adds exactly one key picture: starting the stream, forcing an IDR, and
        // changing the resolution.
        until(() -> keyCount(mainStream.toByteArray()) == 1);
        send("enc main idr");
        until(() -> keyCount(mainStream.toByteArray()) == 2);
        send("enc main resolution 160 90");
        until(() -> keyCount(mainStream.toByteArray()) == 3);
        send("enc main stop");
        // After stop nothing more arrives: the byte count stays the same over another 500 ms.
        int sent = mainStream.size();
        AppStart.run(500);
        assertEquals(sent, mainStream.size());
        send("enc main close");

        // Byte 4 follows the first 4-byte start code, so the stream opens with an SPS (type 7).
        assertEquals(7, mainStream.toByteArray()[4] & 0x1f);
        List<Picture> keys = keyPictures(mainStream.toByteArray());
        assertEquals(3, keys.size());
        // Key 1 is the forced IDR, still 320 wide; key 2 follows the change to 160x90.
        assertEquals(320, keys.get(1).getCroppedWidth());
        assertTrue(showsTheCamera(keys.get(1)));
        assertEquals(160, keys.get(2).getCroppedWidth());
        assertTrue(showsTheCamera(keys.get(2)));
    }

    /** Starts the app, streams ENC ch to the record port, stops it; its first key picture. */
    private Picture recorded(String ch, String open) throws Exception {
        start("C8Z");
        send("enc " + ch + " open " + open);
        send("enc " + ch + " start");
        // Waits only for the first key picture, the one the callers check.
        until(() -> keyCount(recordStream.toByteArray()) > 0);
        send("enc " + ch + " stop");
        send("enc " + ch + " close");
        return keyPictures(recordStream.toByteArray()).get(0);
    }

    @Test
    public void recordStreamSendsTheNearMainCameraToTheRecordPort() throws Exception {
        // The third channel sends the camera to the record port at the size it was opened with.
        Picture key = recorded("third", "320 180 30 500000");
        assertEquals(320, key.getCroppedWidth());
        assertTrue(showsTheCamera(key));
    }

    @Test
    public void screenRecordingStreamsTheScreenToTheRecordPort() throws Exception {
        // The fifth channel records the screen at 1920x1080; with the near-main camera filling the
        // default layout, the recorded screen still shows the camera's split.
        Picture key = recorded("fifth", "1920 1080 30 2000000");
        assertEquals(1920, key.getCroppedWidth());
        assertTrue(showsTheCamera(key));
    }

    @Test
    public void decodeShowsTheFarEndStreamsAndReportsTheirSize() throws Exception {
        // 160x96 is a multiple of 16 both ways. The left 80 columns get luma 200 and the right 80
        // get 50, stored minus 128 as jcodec expects, and chroma stays zero, which is neutral in
        // that signed storage.
        Picture picture = Picture.create(160, 96, ColorSpace.YUV420J);
        for (int i = 0; i < 160 * 96; i++) {
            picture.getPlaneData(0)[i] = (byte) (i % 160 < 80 ? 200 - 128 : 50 - 128);
        }
        H264Encoder encoder = H264Encoder.createH264Encoder();
        ByteArrayOutputStream h264 = new ByteArrayOutputStream();
        for (int i = 0; i < 20; i++) {
            // Each encodeFrame writes into a fresh 64 KiB buffer; only the bytes from position to
            // limit belong to the frame.
            ByteBuffer frame = encoder.encodeFrame(picture, ByteBuffer.allocate(1 << 16)).getData();
            h264.write(frame.array(), frame.arrayOffset() + frame.position(), frame.remaining());
        }
        File file = File.createTempFile("far", ".h264");
        file.deleteOnExit();
        Files.write(file.toPath(), h264.toByteArray());

        start("C8Z");
        // Both the main and the assist decoders are opened and started at 160x96, 30 fps.
        for (String ch : new String[]{"main", "assi"}) {
            send("dec " + ch + " open 160 96 30");
            send("dec " + ch + " start 160 96 30");
        }
        // Places FAR on the left half and the assist view on the right, each 960x540.
        send("layout SIDE_BY_SIDE 1080P60 RemoteMainVideo_1:0,0,960,540 RemoteAssiVideo:960,0,960,540");
        send("stream main " + file + " 20 160 96");
        send("stream assi " + file + " 20 160 96");
        RPC_E_VHD_Layout_Mod_SubPictureRole assi = RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_RemoteAssiVideo;
        // Waits until both views have shown a frame scaled to their 960 width; shown() is re-read
        // each time, as it is null until the first frame.
        until(() -> shown(FAR) != null && shown(FAR).width == 960 && shown(assi) != null && shown(assi).width == 960);

        String received = PeerStub.Peer.received.toString();
        for (String ch : new String[]{"Main", "Assi"}) {
            // Each decoder reports the stream's 160x96 size to the peer.
            assertTrue(ch, received.contains("e_AV_DEC_RESOLUTION_REPORT, h26xType:null, chID:e_C9_VideoChannel_" + ch + ", fromport:0, toport:0, frameWidth:160, frameHeight:96"));
        }
        for (RPC_E_VHD_Layout_Mod_SubPictureRole role : Arrays.asList(FAR, assi)) {
            ShadowBoxSurfaceView.Frame shown = shown(role);
            // Middle row 270 of each 960x540 frame: column 100 is bright and column 860 dark, each
            // within 12.
            assertEquals(200, shown.i420[270 * 960 + 100] & 0xff, 12);
            assertEquals(50, shown.i420[270 * 960 + 860] & 0xff, 12);
        }
    }

    @Test
    public void subtitleIsDrawnOverTheNearMainVideoAndIntoItsStream() throws Exception {
        start("C8Z");
        send("enc main open 320 180 30 500000");
        // Large white text centred at the bottom on an opaque blue (alpha 100) background.
        send("subtitle on Large Center-Bottom 255:255:255 0:0:255 100 HELLO");
        until(() -> blue(shown(NEAR), 0.8, 1) > 0);
        // The blue background covers many chroma samples in the bottom fifth of the screen and
        // none above it.
        assertTrue(blue(shown(NEAR), 0.8, 1) > 1000);
        assertEquals(0, blue(shown(NEAR), 0, 0.8));

        send("enc main start");
        until(() -> keyCount(mainStream.toByteArray()) > 0);
        Picture key = keyPictures(mainStream.toByteArray()).get(0);
        // The decoded U plane is signed, so adding 128 gives the unsigned values blue() expects;
        // blue() is given the luma plane size because it halves it for chroma.
        byte[] u = key.getPlaneData(1).clone();
        for (int i = 0; i < u.length; i++) {
            u[i] += 128;
        }
        // At 320x180 the bottom fifth has far fewer chroma samples than on screen, hence the lower
        // threshold of 50.
        assertTrue(blue(u, key.getPlaneWidth(0), key.getPlaneHeight(0), 0.8, 1) > 50);
        assertEquals(0, blue(u, key.getPlaneWidth(0), key.getPlaneHeight(0), 0, 0.8));

        send("subtitle off");
        // Turning the subtitle off removes the blue from the following frames.
        until(() -> blue(shown(NEAR), 0.8, 1) == 0);
        assertEquals(0, blue(shown(NEAR), 0.8, 1));
    }

    @Test
    public void screenSizeRescalesLayoutsAndShutdownClosesEverything() throws Exception {
        start("C8Z");
        MediaService.getInstance().configScreenSize(1280, 720);
        // The size is applied on the service's thread: wait for it before the layout comes.
        CountDownLatch applied = new CountDownLatch(1);
        // The handler runs its messages in order, so this runnable runs only after the screen size
        // has been handled.
        MediaService.getInstance().mediaServiceHandler.post(applied::countDown);
        until(() -> applied.getCount() == 0);
        send("layout 1CH 1080P60 NearMainVideo:0,0,1920,1080");
        // The 1080P coordinates are scaled by 2/3 to the 1280x720 screen.
        assertPlaced(NEAR, 0, 0, 1280, 720);

        send("dec assi open 1920 1080 30");
        send("enc main open 320 180 30 500000");
        send("enc main start");
        // Waits until port 60032 accepts connections and the encoder has sent a key picture, so
        // both are running before the stop.
        until(() -> !refused(60032) && keyCount(mainStream.toByteArray()) > 0);
        // The screen is kept before stopping so its frame count can still be read afterwards.
        ShadowBoxSurfaceView.Screen screen = ShadowBoxSurfaceView.screen(view(NEAR).getSurfaceView());
        MediaService.getInstance().onStop();
        // onStop must close both ports.
        until(() -> refused(60002) && refused(60032));
        assertTrue(refused(60002));
        assertTrue(refused(60032));
        int frames = screen.frames;
        int sent = mainStream.size();
        AppStart.run(300);
        // No frame is drawn and no byte streamed during the 300 ms after shutdown.
        assertEquals(frames, screen.frames);
        assertEquals(sent, mainStream.size());
        // The camera is free again (a held camera refuses a second client).
        Camera.open(0).release();
    }

    /** Stopped before its video module comes, the service starts none; stopped and destroyed at once, it closes its message server. */
    @Test
    public void earlyStopStartsNoVideoModuleAndDestroyStillClosesTheMessageServer() throws Exception {
        activity = AppStart.launch("C8Z");
        MediaService service = MediaService.getInstance();
        // msgModule is set before any video module starts, so stopping now takes the early-stop
        // path.
        until(() -> service.msgModule != null);
        service.onStop();
        until(() -> refused(60002));
        // 2.5 s gives any delayed start time to run; none may still be pending.
        AppStart.run(2500);
        assertFalse(service.mediaServiceHandler.hasMessages(MediaService.MAIN_VIDEO_INIT));

        // A second start followed by stop and destroy with no wait between must still close the
        // message port.
        service.onStart();
        until(() -> service.msgModule != null);
        service.onStop();
        service.onDestroy();
        until(() -> refused(60002));
        assertTrue(refused(60002));
    }
}
