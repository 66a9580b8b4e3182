package com.zalmezo.stubs;

import com.peldazo.wirelessdisplay.ScreenPushNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vendor library screen_push (the native side of ScreenPushNative): one wireless
 * sender on the dongle's hotspot. After nativeMAINInitialize the sender comes online (connection
 * 1), names itself (property screen_push.name, default "sender") and shares its screen on video 0
 * at the size of its H.264 file (property screen_push.video, and screen_push.video.fps where the
 * file carries no timing); with a PCM file (screen_push.audio) it shares its sound too.
 * nativeGetVideoFrame and nativeGetAudioFrame fill the shared buffers with the files' next frame
 * when its time has come. Closing the connection (option 4) ends both shares. The calls the box
 * makes are kept in CALLS for whoever watches the sender.
 */
@Implements(ScreenPushNative.class)
public class ScreenPushStub {

    public static final int CONN_ID = 1;
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private static final ByteBuffer[] videoBuffers = new ByteBuffer[4];
    private static ByteBuffer audioBuffer;
    private static MediaFile.Cursor video;
    private static MediaFile.Cursor audio;
    private static volatile Thread sender;

    @Implementation
    protected static void nativeSetVideoDirectBuffer(int videoId, Object buf, int len) {
        videoBuffers[videoId] = (ByteBuffer) buf;
    }

    @Implementation
    protected static void nativeSetAudioDirectBuffer(Object buf, int len) {
        audioBuffer = (ByteBuffer) buf;
    }

    @Implementation
    protected static int nativeMAINInitialize(int mode, int count) {
        CALLS.add("initialize " + mode + " " + count);
        final MediaFile videoFile = MediaFile.h264("screen_push.video");
        final MediaFile audioFile = MediaFile.pcm("screen_push.audio");
        final String name = nativeGetHostName(0);
        sender = new Thread("screen_push sender") {
            @Override
            public void run() {
                // The sender joins the hotspot a moment after the library starts. A library
                // stopped since then calls nothing back; holding the lock keeps a stop from
                // coming in between the callbacks.
                if (!MediaFile.sleep(500)) {
                    return;
                }
                synchronized (ScreenPushStub.class) {
                    if (sender != this) {
                        return;
                    }
                    ScreenPushNative.OnNtfyConnOnlineState(name, CONN_ID, 1, 1);
                    ScreenPushNative.OnNtfyConnDeviceName(name, CONN_ID, 0);
                    if (videoFile != null) {
                        video = videoFile.cursor();
                        ScreenPushNative.onVideoStatus(CONN_ID, 0, 3);
                        ScreenPushNative.OnSetResolution(0, videoFile.width, videoFile.height);
                    }
                    if (audioFile != null) {
                        audio = audioFile.cursor();
                        ScreenPushNative.onVideoStatus(CONN_ID, 0, 5);
                    }
                }
            }
        };
        sender.start();
        return 0;
    }

    @Implementation
    protected static String nativeGetHostName(int videoId) {
        return System.getProperty("screen_push.name", "sender");
    }

    @Implementation
    protected static int nativeGetVideoFrame(int videoId) {
        MediaFile.Cursor cursor = video;
        byte[] frame = videoId == 0 && cursor != null ? cursor.poll() : null;
        return frame == null ? 0 : fill(videoBuffers[videoId], frame);
    }

    @Implementation
    protected static int nativeGetAudioFrame() {
        MediaFile.Cursor cursor = audio;
        byte[] frame = cursor != null ? cursor.poll() : null;
        return frame == null ? 0 : fill(audioBuffer, frame);
    }

    private static int fill(ByteBuffer buf, byte[] frame) {
        buf.clear();
        buf.put(frame);
        return frame.length;
    }

    /** Arguments as VHDDisplayBG.updateParams passes them. */
    @Implementation
    protected static int nativeResetConnectEncoder(int connId, int resolution, int fps, int gop, int rc, int bitrate) {
        CALLS.add("reset " + connId + " " + resolution + " " + fps + " " + gop + " " + rc + " " + bitrate);
        ScreenPushNative.OnNtfyResetEncoderResult(connId, 0);
        return 0;
    }

    /** A key frame on the video VHDDisplayBG.forceKeyFrame names. */
    @Implementation
    protected static int nativeMAINReqPFU(int videoId) {
        CALLS.add("keyframe " + videoId);
        MediaFile.Cursor cursor = video;
        if (cursor != null) {
            cursor.keyFrame();
        }
        return 0;
    }

    /** Arguments as VHDDisplayBG.close passes them: the connection and the option, 4 closing it. */
    @Implementation
    protected static int nativeMAINConnOpt(int connId, int option) {
        CALLS.add("connopt " + connId + " " + option);
        if (option == 4 && connId == CONN_ID) {
            if (video != null) {
                video = null;
                ScreenPushNative.onVideoStatus(connId, 0, 4);
            }
            if (audio != null) {
                audio = null;
                ScreenPushNative.onVideoStatus(connId, 0, 6);
            }
        }
        return 0;
    }

    @Implementation
    protected static synchronized int nativeMAINStopAllMedia() {
        CALLS.add("stop");
        sender = null;
        video = null;
        audio = null;
        return 0;
    }

    @Implementation
    protected static synchronized int nativeMAINDestroy() {
        CALLS.add("destroy");
        sender = null;
        return 0;
    }

    @Implementation
    protected static String nativeMAINGetVersion() {
        return "screen_push stand-in";
    }
}
