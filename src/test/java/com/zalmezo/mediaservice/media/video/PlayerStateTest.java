/*
 * Exercises players directly, without starting the app. It covers the assist player's start and
 * stop state and curtain, the near-main EGL player routing I-period messages and capturing while
 * recording, a decoder fed a frame bigger than its input buffer, and a far-end player moved to a
 * view that has no surface yet. The main looper is idled wherever the players post view changes to
 * it, and decoder threads are found by name to show none are left running.
 */
package com.zalmezo.mediaservice.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.zalmezo.mediaservice.device.C4;
import com.zalmezo.mediaservice.device.DeviceFactory;
import com.zalmezo.mediaservice.layout.SimplePlayerView;
import com.zalmezo.mediaservice.media.video.player.SimplePlayer;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The players' state around start/stop and the I-period setter. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a set-I-period message for one channel; the receiving player's handleMsg acts on it
     * by channel.
     */
    static RPC_T_H26X_MSG iPeriod(RPC_E_C9VideoChannel ch, int period) {
        return new RPC_T_H26X_MSG().setChID(ch).setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_IPERIOD)
                .setKeyFramePeriod(period);
    }

    @Test
    public void assiPlayerKeepsItsStateAndPlayersTakeTheIPeriod() {
        SimplePlayerView view = new SimplePlayerView(app);
        NearAssiPlayer assi = (NearAssiPlayer) PlayerFactory.createAssiPlayer(DeviceFactory.getDeviceInstance(app),
                view, RPC_E_C9VideoChannel.e_C9_VideoChannel_Assi.getValue(), null);
        assertSame(assi, view.getPlayer());
        // Child 1 of the player view is the curtain covering the picture.
        View curtain = view.getChildAt(1);

        // With no assist device the preview decodes the placeholder stream.
        assertTrue(assi.startPlay());
        // A second start while playing returns false and leaves it playing.
        assertFalse(assi.startPlay());
        assertTrue(assi.isPlaying());
        // The curtain is hidden only after the main looper runs the change the player posted.
        assertEquals(View.VISIBLE, curtain.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, curtain.getVisibility());
        assi.stopPlay();
        assertFalse(assi.isPlaying());
        // Stopping releases the encoder, leaving mEncoderImpl null.
        assertNull(assi.mEncoderImpl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, curtain.getVisibility());

        assertTrue(assi.handleMsg(iPeriod(RPC_E_C9VideoChannel.e_C9_VideoChannel_Assi, 90)).isSuccess());
        assertEquals(90, assi.getEncodeParam().getKeyFramePeriod());
    }

    @Test
    public void eglNearMainCapturesWhileRecording() {
        EGLNearMainPlayer player = (EGLNearMainPlayer) PlayerFactory.createMainPlayer(new C4(app, "nb6797_6c_m"),
                new SimplePlayerView(app), RPC_E_C9VideoChannel.e_C9_VideoChannel_Main.getValue());
        // The main channel's period goes to the encode parameters and the third channel's to the
        // record parameters of the same player.
        player.handleMsg(iPeriod(RPC_E_C9VideoChannel.e_C9_VideoChannel_Main, 60));
        player.handleMsg(iPeriod(RPC_E_C9VideoChannel.e_C9_VideoChannel_Third, 90));
        assertEquals(60, player.getEncodeParam().getKeyFramePeriod());
        assertEquals(90, player.getRecordParam().getKeyFramePeriod());

        player.startRecord();
        // What stopPlay and stopEncode do: the record stream still needs the render thread.
        player.stopCapture();
        // One capture stop is not enough while recording.
        assertTrue(player.isCapturing());
        player.stopRecord();
        player.stopCapture();
        // Once recording has stopped, the same call ends capture.
        assertFalse(player.isCapturing());
    }

    /** The decoder threads alive now. */
    static Set<Thread> decoders() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Decoder threads are recognised by their name prefix; threads that have ended are
            // left out.
            if (thread.getName().startsWith("VHDPlayerDecoder") && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void decoderTakesAFrameLargerThanItsInputBuffer() throws Exception {
        ByteBuffer idr = H264Encoder.createH264Encoder().encodeFrame(Picture.create(64, 64, ColorSpace.YUV420J),
                ByteBuffer.allocate(1 << 16)).getData();
        FrameDatav2 frame = new FrameDatav2();
        // A key frame and a zero tail beyond the codec's 2 MiB input buffer: its head is decoded.
        frame.mData = new byte[3 << 20];
        // Copies the encoded key frame into the start of the 3 MiB array; the rest stays zero.
        idr.get(frame.mData, 0, idr.remaining());
        frame.len = -1;
        LinkedBlockingQueue<FrameDatav2> in = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<FrameDatav2> out = new LinkedBlockingQueue<>();
        // Builds a 64x64 decoder that reads frames from in and puts decoded frames on out.
        Player player = new Player.Builder(64, 64, in).setCodecName("OMX.MTK.VIDEO.DECODER.AVC").setFrameQueueOut(out).build();
        player.startThread();
        in.add(frame);
        // Waits up to 5 s for one decoded frame; a null result makes the next line fail.
        FrameDatav2 decoded = out.poll(5, TimeUnit.SECONDS);
        player.stopThread();
        // One 64x64 I420 frame is 64*64*3/2 = 6144 bytes.
        assertEquals(64 * 64 * 3 / 2, decoded.len);
    }

    @Test
    public void farEndDecoderMovesToAViewWhoseSurfaceComesLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimplePlayerView first = new SimplePlayerView(activity);
        SimplePlayerView second = new SimplePlayerView(activity);
        activity.setContentView(first);
        shadowOf(Looper.getMainLooper()).idle();
        // Threads alive before this player starts are removed below, so only its own decoders are
        // checked.
        Set<Thread> before = decoders();
        SimplePlayer player = new SimplePlayer(DeviceFactory.getDeviceInstance(app),
                RPC_E_C9VideoChannel.e_C9_VideoChannel_Main.getValue(), first);
        assertTrue(player.startPlay());
        // The player moves to the second view before that view is attached and has a surface.
        player.switchPlayerView(second);
        activity.setContentView(second);
        // Idling lets the newly attached second view create its surface.
        shadowOf(Looper.getMainLooper()).idle();
        player.stopPlay();
        // Neither the first view's decoder nor the second's is left running.
        Set<Thread> left = decoders();
        left.removeAll(before);
        assertTrue(left.toString(), left.isEmpty());
    }
}
