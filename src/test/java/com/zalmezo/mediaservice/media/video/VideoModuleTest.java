/*
 * Drives a VideoModule built for a C2 device through H.26x encode messages and checks the results
 * on a loopback peer socket and on the screen recorder. handleMsg only queues work for the
 * module's control thread. An empty message sent through handleMsgInternalBlock returns after the
 * earlier work has run, so the tests use it as a barrier before each assertion. The screen
 * recorder starts only after the capture dialog is answered through onActivityResult with request
 * code 16. closePlayers ends both the record connections and the recorder.
 */
package com.zalmezo.mediaservice.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.zalmezo.mediaservice.ContextUtil;
import com.zalmezo.mediaservice.device.C2;
import com.zalmezo.mediaservice.layout.LayoutModule;
import com.zalmezo.mediaservice.layout.UILayout;
import com.zalmezo.mediaservice.media.ScreenRecorder;
import com.zalmezo.mediaservice.media.video.encoder.SurfaceEncoder;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** On the C2, the record channels reach their recorders, which close with the players. */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {

    /**
     * Builds an encode message with only the channel and the stream message type set. Every other
     * H.26x field keeps its default.
     */
    static RPC_T_MEDIA_PROCESS_MSG enc(RPC_E_C9VideoChannel ch, RPC_E_STREAM_MSG_Type type) {
        return new RPC_T_MEDIA_PROCESS_MSG().setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_ENC_MSG)
                .setParam(new RPC_T_Param().setH26xMsg(new RPC_T_H26X_MSG().setChID(ch).setH26xmsgType(type)));
    }

    /**
     * OPEN makes the channel's record client connect to the peer port, and accept returns that
     * connection. If no client connects, the peer's 5 s accept timeout makes this throw instead of
     * hanging. The 5 s read timeout on the accepted socket does the same for later reads.
     */
    static Socket open(VideoModule module, ServerSocket peer, RPC_E_C9VideoChannel ch) throws IOException {
        module.handleMsg(enc(ch, RPC_E_STREAM_MSG_Type.e_AV_OPEN_CHANNEL));
        Socket client = peer.accept();
        client.setSoTimeout(5000);
        return client;
    }

    /**
     * Sets the shared context before building the C2 device and the layout the module uses. init
     * runs before any message is handed over.
     */
    static VideoModule c2Module(Activity activity) {
        ContextUtil.setContext(activity);
        C2 c2 = new C2(activity, "C2");
        VideoModule module = new VideoModule(new LayoutModule(c2, new UILayout(activity)), c2);
        module.init();
        return module;
    }

    /** Asks the screen recorder to start and answers its capture dialog; the encoder it then runs. */
    static SurfaceEncoder record(VideoModule module) {
        // START on the Fifth channel is what opens the screen capture dialog. Request code 16 in
        // the answer below must match the code of that dialog.
        module.handleMsg(enc(RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth, RPC_E_STREAM_MSG_Type.e_AV_START_STREAM));
        module.onActivityResult(16, Activity.RESULT_OK, new Intent());
        // Barrier: the start queued above has run by the time this returns, so the recorder state
        // can be read.
        module.handleMsgInternalBlock(new RPC_T_MEDIA_PROCESS_MSG());
        assertTrue(module.getScreenRecorder().isRecording());
        // The running encoder is held in a private field, so it is read by reflection so the tests
        // can watch it stop later.
        SurfaceEncoder encoder = ReflectionHelpers.getField(module.getScreenRecorder(), "mRecordEncoder");
        assertTrue(encoder.isRunning());
        return encoder;
    }

    @Test
    public void recordChannelsReachTheirRecordersAndCloseWithThePlayers() throws Exception {
        // The activity is fully set up so that the module can start the capture dialog from it for
        // a result.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoModule module = c2Module(activity);
        // Stands in for the peer on loopback port 60040, where both record clients connect. The
        // try block closes it through the alias p.
        ServerSocket peer = new ServerSocket(60040, 4, InetAddress.getLoopbackAddress());
        peer.setSoTimeout(5000);
        // ch Third opens the camera player's record client, ch Fifth the screen recorder's.
        try (ServerSocket p = peer; Socket camera = open(module, peer, RPC_E_C9VideoChannel.e_C9_VideoChannel_Third);
             Socket screen = open(module, peer, RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth)) {
            // A second START while the capture dialog is open opens no second dialog.
            module.handleMsg(enc(RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth, RPC_E_STREAM_MSG_Type.e_AV_START_STREAM));
            // This second START is the repeat. The single started request checked below shows that
            // only one dialog was opened.
            module.handleMsg(enc(RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth, RPC_E_STREAM_MSG_Type.e_AV_START_STREAM));
            // A malformed message on the blocking path returns once the control thread has run the above.
            module.handleMsgInternalBlock(new RPC_T_MEDIA_PROCESS_MSG());
            // A decode message without its H.26x part leaves the control thread running and is answered as failed.
            RPC_T_MEDIA_PROCESS_MSG bare = new RPC_T_MEDIA_PROCESS_MSG().setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_DEC_MSG)
                    .setParam(new RPC_T_Param());
            // The bare decode message is sent once on the queued path and then on the blocking
            // path. If the control thread had died on the first one, the blocking call would not
            // return.
            module.handleMsg(bare);
            // The blocking call runs on its own thread, so a hang makes get fail after 5 s instead
            // of stalling the test.
            FutureTask<RPC_T_MEDIA_RESPONSE_MSG> reply = new FutureTask<>(() -> module.handleMsgInternalBlock(bare));
            new Thread(reply).start();
            assertFalse(reply.get(5, TimeUnit.SECONDS).isSuccess());
            // Exactly one capture request with code 16 was started, and nothing after it.
            assertEquals(16, shadowOf(activity).getNextStartedActivityForResult().requestCode);
            assertNull(shadowOf(activity).getNextStartedActivityForResult());

            // Closing the players closes both record connections, so each peer side reads end of
            // stream (-1) instead of timing out.
            module.closePlayers();
            assertEquals(-1, camera.getInputStream().read());
            assertEquals(-1, screen.getInputStream().read());
        }
    }

    /** A screen recording ends with its encoder, whether stopped, resized and declined, or stopped by the system. */
    @Test
    public void screenRecordingEndsWithItsEncoder() throws Exception {
        // Each of the three cases starts a new recording through record and checks that the
        // encoder it returned has stopped.
        VideoModule module = c2Module(Robolectric.buildActivity(Activity.class).setup().get());
        SurfaceEncoder encoder = record(module);
        ScreenRecorder recorder = (ScreenRecorder) module.getScreenRecorder();
        module.handleMsg(enc(RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth, RPC_E_STREAM_MSG_Type.e_AV_STOP_STREAM));
        // Barrier so the STOP has run before the encoder is checked.
        module.handleMsgInternalBlock(new RPC_T_MEDIA_PROCESS_MSG());
        assertFalse(encoder.isRunning());

        encoder = record(module);
        // The resize asks for 640x360 on the screen channel. The answer that follows declines the
        // capture, and the intent is null as the platform gives for a cancel.
        RPC_T_MEDIA_PROCESS_MSG resize = enc(RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth, RPC_E_STREAM_MSG_Type.e_AV_SET_RESOLUTION);
        resize.param.h26xMsg.setFrameWidth(640).setFrameHeight(360);
        module.handleMsg(resize);
        module.onActivityResult(16, Activity.RESULT_CANCELED, null);
        // After the barrier, the declined answer has left the recorder idle and the old encoder
        // stopped, without a new one running.
        module.handleMsgInternalBlock(new RPC_T_MEDIA_PROCESS_MSG());
        assertFalse(recorder.isRecording());
        assertFalse(encoder.isRunning());

        encoder = record(module);
        ((MediaProjection) ReflectionHelpers.getField(recorder, "mediaProjection")).stop();
        module.handleMsgInternalBlock(new RPC_T_MEDIA_PROCESS_MSG());
        assertFalse(recorder.isRecording());
        assertFalse(encoder.isRunning());
        // Releases the record connections and the recorder that the last case may still hold.
        module.closePlayers();
    }
}
