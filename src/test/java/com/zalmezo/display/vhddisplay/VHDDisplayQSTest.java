/*
 * Runs VHDDisplay in its QuickShare mode under Robolectric. With system properties pointing at a
 * temporary H.264 file and a PCM file, the display must report parameter changes and start a video
 * encoder and an audio recorder whose queues carry the files' chunks. Two further tests call
 * VHDDisplayQS's client callbacks directly. One checks that a client's reported resolution reaches
 * the shown encoder, even after it changes. The other checks that a client that disconnects while
 * shown, or a display that stops while shown, gets a video stop.
 */
package com.zalmezo.display.vhddisplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmezo.base.audio.AudioData;
import com.zalmezo.base.video.FrameData;
import com.zalmezo.display.GeneralConst;
import com.zalmezo.display.IDisplayEncoder;
import com.zalmezo.display.IDisplayRecorder;
import com.zalmezo.display.OnMediaStateChangeListener;
import com.zalmezo.display.VHDDisplay;
import com.zalmezo.display.media.AbsDisplayRecorder;
import com.zalmezo.stubs.MediaFile;
import com.zalmezo.stubs.TestFiles;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** A QuickShare client through VHDDisplay's public calls, and its screen size reaching its encoder. */
@RunWith(RobolectricTestRunner.class)
public class VHDDisplayQSTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        // The properties are global to the JVM, so they are cleared after each test to keep other
        // tests from reading these files.
        System.clearProperty("priviria.video");
        System.clearProperty("priviria.audio");
    }

    /** Records what the display reports, on the main thread. */
    static class Events implements OnMediaStateChangeListener {
        /**
         * Copy-on-write so that contains and containsAll can read the list while callbacks keep
         * adding entries.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();
        IDisplayEncoder encoder;
        IDisplayRecorder recorder;

        public void onVideoStart(IDisplayEncoder e) { encoder = e; seen.add("video " + e.getWidth() + "x" + e.getHeight()); }
        public void onVideoStop(IDisplayEncoder e) { seen.add("video stop"); }
        public void onAudioSart(IDisplayRecorder r) { recorder = r; seen.add("audio"); }
        public void onAudioStop(IDisplayRecorder r) { seen.add("audio stop"); }
        public void onPrepareStart() { }
        public void onPrepareSuccess() { }
        public void onPrepareFailed(int code, String msg) { }
        /**
         * Records the type, the name parameter and the width parameter. So "2 client null" is a
         * type-2 change that names the client, and "3 null 320" is a type-3 change with width 320.
         */
        public void onParamChange(int type, String id, Map<String, String> params) { seen.add(type + " " + params.get("name") + " " + params.get("width")); }
    }

    /**
     * Waits at most 500 rounds of 10 ms, running main-looper tasks each round, until the event is
     * seen. It returns without failing on timeout, so the asserts that follow report what went
     * wrong.
     */
    private static void runUntil(Events events, String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.seen.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clientIsShownAndItsFramesAndSoundArrive() throws Exception {
        System.setProperty("priviria.video", TestFiles.h264(tmp.getRoot(), 320, 240, 6).getPath());
        System.setProperty("priviria.audio", TestFiles.pcm(tmp.getRoot(), 20).getPath());
        MediaFile file = MediaFile.h264("priviria.video");
        Events events = new Events();
        VHDDisplay.getInstance().init(RuntimeEnvironment.getApplication(), "quickshare");
        VHDDisplay.getInstance().start(events);
        runUntil(events, "audio");

        assertTrue(events.seen.toString(), events.seen.containsAll(List.of("2 client null", "3 null 320", "video 320x240")));
        FrameData first = events.encoder.getFrameQueueOut().poll(2, TimeUnit.SECONDS);
        // Only the first len bytes of the frame buffer are data, so the buffer is cut to len
        // before comparing.
        assertArrayEquals(file.chunks.get(0), java.util.Arrays.copyOf(first.mData, first.len));
        FrameData second = events.encoder.getFrameQueueOut().poll(2, TimeUnit.SECONDS);
        assertArrayEquals(file.chunks.get(1), java.util.Arrays.copyOf(second.mData, second.len));
        // The recorder is cast to AbsDisplayRecorder to reach its queue. Each audio item must be
        // MediaFile.PCM_CHUNK bytes long.
        AudioData sound = ((AbsDisplayRecorder) events.recorder).getFrameQueue().poll(2, TimeUnit.SECONDS);
        assertEquals(MediaFile.PCM_CHUNK, sound.mLength);

        VHDDisplay.getInstance().stop();
        runUntil(events, "audio stop");
        // Stopping the display must stop both the encoder and the recorder.
        assertTrue(events.seen.containsAll(List.of("video stop", "audio stop")));
    }

    @Test
    public void clientScreenSizeReachesItsEncoder() {
        final List<IDisplayEncoder> shown = new ArrayList<>();
        VHDDisplay.getInstance().init(RuntimeEnvironment.getApplication(), GeneralConst.MODULE_NAME_QS);
        // A proxy listener answers every callback with null and keeps only the encoders passed to
        // onVideoStart.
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
        // The show reaches the listener through the main looper, so queued tasks are run before
        // the encoder is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1280, shown.get(0).getWidth());
        assertEquals(800, shown.get(0).getHeight());
        // The later change is read without running the looper, so the size of the encoder already
        // shown must update at once.
        qs.onClientResolutionChanged("pc", 2560, 1600);
        assertEquals(2560, shown.get(0).getWidth());
        assertEquals(1600, shown.get(0).getHeight());
        VHDDisplay.getInstance().stop();
    }

    @Test
    public void clientGoneOrDisplayStoppedWithoutHideIsHidden() {
        Events events = new Events();
        VHDDisplay.getInstance().init(RuntimeEnvironment.getApplication(), GeneralConst.MODULE_NAME_QS);
        VHDDisplay.getInstance().start(events);
        VHDDisplayQS qs = (VHDDisplayQS) VHDDisplay.getInstance().getVhdDisplay();
        // The client leaves while shown and comes back, then the display stops while it is shown.
        qs.onClientConnected("pc");
        qs.onClientRequestShow("pc");
        // A disconnect while shown must stop the video. After the reconnect, the second show
        // starts at 1920x1080, the size used when the client has reported none.
        qs.onClientDisconnected("pc");
        qs.onClientConnected("pc");
        qs.onClientRequestShow("pc");
        // Stopping the display while the client is shown gives the second video stop.
        VHDDisplay.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("video 1920x1080", "video stop", "video 1920x1080", "video stop"),
                events.seen.stream().filter(e -> e.startsWith("video")).collect(Collectors.toList()));
    }
}
