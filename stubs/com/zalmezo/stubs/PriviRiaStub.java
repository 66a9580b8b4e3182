package com.zalmezo.stubs;

import com.priviria.sdk.PriviRiaHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the vendor libraries PriviRia-sdk and PriviRia-lib (the native side of
 * PriviRiaHelper): one QuickShare client. A moment after nativeStart the client connects (id:
 * property priviria.client, default "client-1"), names itself (priviria.name, default "client"),
 * gives the size of its H.264 file (priviria.video, and priviria.video.fps where the file carries
 * no timing), asks to be shown if permitted, and sends the file's frames at its frame rate, and
 * the chunks of its PCM file (priviria.audio) at theirs, through the helper's fire methods.
 * nativeStop hides and disconnects it.
 */
@Implements(PriviRiaHelper.class)
public class PriviRiaStub {

    @RealObject
    private PriviRiaHelper helper;
    private Thread client;

    private void fire(String method, Object... args) {
        ClassParameter<?>[] params = new ClassParameter<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = args[i] instanceof Integer ? int.class : args[i].getClass();
            params[i] = ClassParameter.from(type, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(PriviRiaHelper.class, helper, method, params);
    }

    @Implementation
    protected void nativeStart(String agentIp, String agentPort) {
        final String id = System.getProperty("priviria.client", "client-1");
        final MediaFile video = MediaFile.h264("priviria.video");
        final MediaFile audio = MediaFile.pcm("priviria.audio");
        client = new Thread("PriviRia client") {
            @Override
            public void run() {
                // The client connects a moment after the SDK starts.
                if (!MediaFile.sleep(500)) {
                    return;
                }
                fire("fireOnClientConnected", id);
                fire("fireOnClientNameUpdated", id, System.getProperty("priviria.name", "client"));
                if (video != null) {
                    fire("fireOnClientResolutionChanged", id, video.width, video.height);
                    if ((Boolean) ReflectionHelpers.callInstanceMethod(PriviRiaHelper.class, helper,
                            "isPermitToShow", ClassParameter.from(String.class, id))) {
                        fire("fireOnClientRequestShow", id);
                    }
                }
                MediaFile.Cursor frames = video == null ? null : video.cursor();
                MediaFile.Cursor sound = audio == null ? null : audio.cursor();
                try {
                    while (!isInterrupted()) {
                        byte[] frame = frames == null ? null : frames.poll();
                        if (frame != null) {
                            fire("fireOnVideFrame", id, frame.clone(), 0, frame.length);
                        }
                        byte[] chunk = sound == null ? null : sound.poll();
                        if (chunk != null) {
                            fire("fireOnAudioFrame", id, chunk.clone(), 0, chunk.length);
                        }
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
                fire("fireOnClientRequestHide", id);
                fire("fireOnClientDisconnected", id);
            }
        };
        client.start();
    }

    @Implementation
    protected void nativeStop() {
        client.interrupt();
        try {
            client.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
