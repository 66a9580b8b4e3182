package com.zalmezo.mediaservice.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.zalmezo.mediaservice.device.C4;
import com.zalmezo.mediaservice.device.DeviceFactory;
import com.zalmezo.mediaservice.layout.SimplePlayerView;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6 (and 9 on the EGL player): the players' state around start/stop and the I-period setter. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
        View curtain = view.getChildAt(1);

        // With no assist device the preview decodes the placeholder stream.
        assertTrue(assi.startPlay());
        assertFalse(assi.startPlay());
        assertTrue(assi.isPlaying());
        assertEquals(View.VISIBLE, curtain.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, curtain.getVisibility());
        assi.stopPlay();
        assertFalse(assi.isPlaying());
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
        player.handleMsg(iPeriod(RPC_E_C9VideoChannel.e_C9_VideoChannel_Main, 60));
        player.handleMsg(iPeriod(RPC_E_C9VideoChannel.e_C9_VideoChannel_Third, 90));
        assertEquals(60, player.getEncodeParam().getKeyFramePeriod());
        assertEquals(90, player.getRecordParam().getKeyFramePeriod());

        player.startRecord();
        // What stopPlay and stopEncode do: the record stream still needs the render thread.
        player.stopCapture();
        assertTrue(player.isCapturing());
        player.stopRecord();
        player.stopCapture();
        assertFalse(player.isCapturing());
    }
}
