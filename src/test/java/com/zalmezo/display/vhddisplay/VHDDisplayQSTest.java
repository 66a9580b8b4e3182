package com.zalmezo.display.vhddisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmezo.display.GeneralConst;
import com.zalmezo.display.IDisplayEncoder;
import com.zalmezo.display.OnMediaStateChangeListener;
import com.zalmezo.display.VHDDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Job 16: the client's screen size reaches the encoder that shows it. */
@RunWith(RobolectricTestRunner.class)
public class VHDDisplayQSTest {

    @Test
    public void clientScreenSizeReachesItsEncoder() {
        final List<IDisplayEncoder> shown = new ArrayList<>();
        VHDDisplay.getInstance().init(RuntimeEnvironment.getApplication(), GeneralConst.MODULE_NAME_QS);
        VHDDisplay.getInstance().start((OnMediaStateChangeListener) Proxy.newProxyInstance(
                OnMediaStateChangeListener.class.getClassLoader(), new Class<?>[]{OnMediaStateChangeListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onVideoStart")) {
                        shown.add((IDisplayEncoder) args[0]);
                    }
                    return null;
                }));
        // What the SDK reports for a client.
        VHDDisplayQS qs = (VHDDisplayQS) VHDDisplay.getInstance().getVhdDisplay();
        qs.onClientConnected("pc");
        qs.onClientResolutionChanged("pc", 1280, 800);
        qs.onClientRequestShow("pc");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1280, shown.get(0).getWidth());
        assertEquals(800, shown.get(0).getHeight());
        qs.onClientResolutionChanged("pc", 2560, 1600);
        assertEquals(2560, shown.get(0).getWidth());
        assertEquals(1600, shown.get(0).getHeight());
        VHDDisplay.getInstance().stop();
    }
}
