package com.zalmezo.mediaservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.layout.UILayout;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_KEY_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.service.VideoService;
import com.zalmezo.stubs.AppStart;
import com.zalmezo.stubs.PeerStub;
import com.zalmezo.stubs.ShadowBoxSurfaceView;

import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TTransportFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of the app end to end: the app started as on the box (AppStart), the peer stand-in
 * serving its ports, the camera showing a picture bright on its left half and dark on its right.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private final List<TServer> servers = new ArrayList<>();
    private final ByteArrayOutputStream mainStream = new ByteArrayOutputStream();
    private final ByteArrayOutputStream recordStream = new ByteArrayOutputStream();
    private MainActivity activity;

    @Before
    public void peerAndCamera() throws Exception {
        byte[] picture = new byte[64 * 36 * 3 / 2];
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i >= 64 * 36 ? 128 : i % 64 < 32 ? 200 : 50);
        }
        File camera = File.createTempFile("camera", ".yuv");
        camera.deleteOnExit();
        Files.write(camera.toPath(), picture);
        System.setProperty("app.camera", camera.getPath());
        System.setProperty("app.camera.size", "64x36");

        PeerStub.Peer.received.clear();
        servers.add(PeerStub.serve(60000, new MessageService.Processor<>(new PeerStub.Peer()), new TTransportFactory()));
        servers.add(PeerStub.serve(60020, new VideoService.Processor<>(new PeerStub.Sink(60020, mainStream)), new TFramedTransport.Factory()));
        servers.add(PeerStub.serve(60040, new VideoService.Processor<>(new PeerStub.Sink(60040, recordStream)), new TFramedTransport.Factory()));
    }

    @After
    public void shutDown() {
        MediaService.getInstance().onStop();
        AppStart.run(300);
        for (TServer server : servers) {
            server.stop();
        }
    }

    private void start(String model) {
        activity = AppStart.launch(model);
        AppStart.run(6000);
    }

    private static void send(String line) throws Exception {
        PeerStub.command(line.split(" "), line);
        AppStart.run(300);
    }

    private IPlayerView view(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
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

    private void assertPlaced(RPC_E_VHD_Layout_Mod_SubPictureRole role, int x, int y, int width, int height) {
        View view = (View) view(role);
        assertEquals(role + " at", x + "," + y + " " + width + "x" + height,
                view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
    }

    /** The key messages the app sent the peer with this key, their values in order. */
    private static List<String> keys(String key) {
        List<String> values = new ArrayList<>();
        synchronized (PeerStub.Peer.received) {
            for (RPC_T_MEDIA_PROCESS_MSG msg : PeerStub.Peer.received) {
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
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        return started;
    }

    private static boolean refused(int port) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return false;
        } catch (ConnectException e) {
            return true;
        }
    }

    /** Job 1. */
    @Test
    public void bootCompletedStartsTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Job 2. */
    @Test
    public void startUpPassesTheGateStartsTheServiceAndReportsTheVersion() throws Exception {
        ResolveInfo gui = new ResolveInfo();
        gui.activityInfo = new ActivityInfo();
        gui.activityInfo.packageName = "box.gui";
        gui.activityInfo.name = "box.gui.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.START_GUI"), gui);
        start("C8Z");

        assertEquals("android.rockchip.update.service.NotifyDeleteActivity", android.os.SystemProperties.get("persist.vhd.activity.blacklist"));
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(Settings.System.canWrite(activity));
        List<String> actions = new ArrayList<>();
        for (Intent intent : startedActivities()) {
            actions.add(intent.getAction() + (intent.hasCategory(Intent.CATEGORY_HOME) ? " home" : ""));
        }
        assertTrue(actions.toString(), actions.contains("android.intent.action.START_GUI"));
        assertTrue(actions.toString(), actions.contains(Intent.ACTION_MAIN + " home"));

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        assertEquals("[MEDIA_1.0]", keys("version").toString());
        send("key none x");
    }

    /** Job 3. */
    @Test
    public void defaultLayoutShowsTheNearMainCameraFullScreen() {
        start("C8Z");
        IPlayerView near = view(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo);
        assertPlaced(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo, 0, 0, 1920, 1080);
        assertEquals(View.INVISIBLE, ((ViewGroup) near).getChildAt(1).getVisibility());
        ShadowBoxSurfaceView.Frame shown = ShadowBoxSurfaceView.screen(near.getSurfaceView()).last;
        assertEquals(1920, shown.width);
        assertEquals(200, shown.i420[540 * 1920 + 100] & 0xff);
        assertEquals(50, shown.i420[540 * 1920 + 1800] & 0xff);
    }

    /** Job 4. */
    @Test
    public void layoutMessagesPlaceTheViewsScaledToTheScreen() throws Exception {
        start("C8Z");
        send("dec main open 1920 1080 30");
        RPC_E_VHD_Layout_Mod_SubPictureRole near = RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo;
        RPC_E_VHD_Layout_Mod_SubPictureRole far = RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_RemoteMainVideo_1;
        UILayout layout = activity.findViewById(R.id.uilayout);

        send("layout PIP 1080P60 RemoteMainVideo_1:0,0,1920,1080 NearMainVideo:1440,810,480,270");
        assertEquals(far, layout.getBackPlayerView().getRole());
        assertPlaced(far, 0, 0, 1920, 1080);
        assertPlaced(near, 1440, 810, 480, 270);

        for (String mode : new String[]{"SIDE_BY_SIDE", "POP", "POP_3", "2X2", "EQUAL_3"}) {
            send("layout " + mode + " 720P60 NearMainVideo:0,180,640,360 RemoteMainVideo_1:640,180,640,360");
            assertNotNull(mode, view(far));
            assertFalse(mode, layout.getBackPlayerView() == view(far));
            assertPlaced(near, 0, 270, 960, 540);
            assertPlaced(far, 960, 270, 960, 540);
        }
        send("layout 1CH 1080P60 RemoteMainVideo_1:0,0,1920,1080 NearMainVideo:0,0,960,540");
        assertPlaced(far, 0, 0, 1920, 1080);
        assertPlaced(near, 0, 0, 1, 1);
    }

    /** Job 5. */
    @Test
    public void meetingStatusShowsAndHidesTheActivityAndIsQueriedByTheEncoder() throws Exception {
        start("CM800");
        startedActivities();
        send("key meeting-status idle");
        List<Intent> started = startedActivities();
        assertEquals(1, started.size());
        assertTrue(started.get(0).hasCategory(Intent.CATEGORY_HOME));

        // Home is in front now.
        activity.onPause();
        send("key meeting-status meeting");
        started = startedActivities();
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());

        send("enc main open 640 360 30 1000000");
        send("enc main close");
        assertEquals("[null, null]", keys("meeting-status").toString());
    }

    /** Job 13. */
    @Test
    public void screenSizeRescalesLayoutsAndShutdownClosesEverything() throws Exception {
        start("C8Z");
        MediaService.getInstance().configScreenSize(1280, 720);
        send("layout 1CH 1080P60 NearMainVideo:0,0,1920,1080");
        assertPlaced(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo, 0, 0, 1280, 720);

        send("dec assi open 1920 1080 30");
        assertFalse(refused(60032));
        ShadowBoxSurfaceView.Screen screen = ShadowBoxSurfaceView.screen(view(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo).getSurfaceView());
        MediaService.getInstance().onStop();
        AppStart.run(500);
        assertTrue(refused(60002));
        assertTrue(refused(60032));
        int frames = screen.frames;
        AppStart.run(300);
        assertEquals(frames, screen.frames);
    }
}
