/*
 * Bridges the PriviRiaHelper SDK to the app's media pipeline, keeping all per-client state in
 * concurrent maps keyed by the client's ip. A connect stores a ClientDevice record, and later
 * name, type and resolution callbacks update that record. A show request creates and starts an
 * encoder that then receives the client's video frames. The first audio frame from an ip creates
 * and starts a recorder for it. A hide request, a disconnect or stop tears down both for that ip.
 * init must run first because it creates the maps and handler, and start then registers this
 * object as the SDK callback; every listener notification is posted to the main thread.
 */
package com.zalmezo.display.vhddisplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.priviria.sdk.PriviRiaHelper;
import com.zalmezo.base.audio.AudioData;
import com.zalmezo.base.video.FrameData;
import com.zalmezo.display.IVHDDisplay;
import com.zalmezo.display.OnMediaStateChangeListener;
import com.zalmezo.display.media.AbsDisplayEncoder;
import com.zalmezo.display.media.AbsDisplayRecorder;
import com.zalmezo.display.media.DisplayEncoderQS;
import com.zalmezo.display.media.DisplayRecorderQS;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class VHDDisplayQS implements IVHDDisplay, PriviRiaHelper.ISdkCallback {
    String TAG = getClass().getSimpleName();
    Context mContext;

    /**
     * Running encoder per ip. An entry exists only between a show request and the next hide, so
     * its presence marks an ip as showing and decides whether its video frames are kept.
     */
    private ConcurrentHashMap<String, AbsDisplayEncoder> encoders;
    /**
     * Running recorder per ip. It is created lazily by the first audio frame and removed only by a
     * hide.
     */
    private ConcurrentHashMap<String, AbsDisplayRecorder> recorders;
    /**
     * Client records keyed by ip. Callbacks for an ip not in this map still notify the listener
     * but store nothing.
     */
    private ConcurrentHashMap<String, ClientDevice> clients;
    /**
     * Ips refused by isPermitToShow. It is a Vector, so add, remove and contains are synchronized.
     */
    private Vector<String> blackList;

    /**
     * Set by start and read inside the posted runnables when they run, so it is null there if
     * start was never called.
     */
    private OnMediaStateChangeListener onDisplayStateChangeListener;
    private Handler mainHandler;
    /**
     * Name passed to the SDK on start. It holds the simple class name until init replaces it.
     */
    String mName = TAG;

    /******************************
     * 系统流程
     *****************************/
    @Override
    public void init(Context context, String name) {
        // The maps and the handler are created only here, so most other methods fail on a null
        // field if called before init.
        mContext = context;
        encoders = new ConcurrentHashMap<>();
        recorders = new ConcurrentHashMap<>();
        clients = new ConcurrentHashMap<>();
        blackList = new Vector<>();
        // A handler on the main looper, so every listener call runs on the main thread whatever
        // thread the callback arrives on.
        mainHandler = new Handler(Looper.getMainLooper());
        PriviRiaHelper.getInstance();
        mName = name;
    }

    @Override
    public void start(OnMediaStateChangeListener onDisplayStateChangeListener) {
        this.onDisplayStateChangeListener = onDisplayStateChangeListener;
        // The SDK is started with the name from init and a fixed version string before this object
        // is registered as its callback.
        PriviRiaHelper.getInstance().start(mName, "2.2.2");
        PriviRiaHelper.getInstance().setSdkCallback(this);
    }

    @Override
    public boolean updateParams(String ip, Map<String, Integer> params) {
        // Parameters cannot be changed at runtime here; false tells the caller nothing was
        // applied.
        Log.w(TAG, "VHDDisplayQS can not update params");
        return false;
    }

    @Override
    public void stop() {
        PriviRiaHelper.getInstance().stop();
        PriviRiaHelper.getInstance().setSdkCallback(null);
        // Clients still showing or sending audio are hidden, so their encoders and recorders stop.
        for (String ip : encoders.keySet()) {
            // Key views of a ConcurrentHashMap tolerate removal during iteration, so hiding inside
            // the loop is allowed.
            onClientRequestHide(ip);
        }
        // This loop only catches recorders whose ip had no encoder, because the first loop already
        // removed the others.
        for (String ip : recorders.keySet()) {
            onClientRequestHide(ip);
        }
    }

    @Override
    public void release() {
        // Only the context reference is dropped; streams are ended by stop, not here.
        mContext = null;
    }
    /******************************
     * 屏幕
     *****************************/

    @Override
    public boolean forceKeyFrame(String ip) {
        Log.w(TAG, "VHDDisplayQS can not forceKeyFrame ");
        return false;
    }

    @Override
    public boolean close(String ip) {
        Log.w(TAG, "VHDDisplayQS can not close ");
        return false;
    }

    /******************************
     * 客户端状态
     *****************************/

    @Override
    public void onClientConnected(String ip) {
        ClientDevice client = new ClientDevice(ip);
        // put replaces an existing record for the same ip, so a reconnect resets name, type and
        // screen size to their defaults.
        clients.put(ip, client);
    }

    @Override
    public void onClientDisconnected(String ip) {
        // A client gone without asking to hide is hidden, so its encoder and recorder stop.
        onClientRequestHide(ip);
        clients.remove(ip);
    }

    @Override
    public void onClientNameUpdated(final String ip, final String name) {
        Log.d(TAG, "onClientNameUpdated() called with: ip = [" + ip + "], name = [" + name + "]");
        // An unknown ip still gets its listener notification below; only the stored name is
        // skipped.
        ClientDevice client = clients.get(ip);
        if (client != null) {
            client.mName = name;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("ip", ip);
                params.put("name", name);
                if (onDisplayStateChangeListener != null) {
                    onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.DEVICE_NAME, ip, params);
                }
            }
        });
    }

    @Override
    public void onClientTypeChanged(final String ip, final int type) {
        Log.d(TAG, "onClientTypeChanged() called with: ip = [" + ip + "], type = [" + type + "]");
        ClientDevice client = clients.get(ip);
        if (client != null) {
            client.mType = type;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("ip", ip);
                params.put("type", String.valueOf(type));
                if (onDisplayStateChangeListener != null) {
                    onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.DEVICE_TYPE, ip, params);
                }
            }
        });
    }

    @Override
    public void onClientResolutionChanged(final String ip, final int w, final int h) {
        Log.d(TAG, "onClientResolutionChanged() called with: ip = [" + ip + "], w = [" + w + "], h = [" + h + "]");
        ClientDevice client = clients.get(ip);
        if (client != null) {
            client.mScreenWidth = w;
            client.mScreenHeight = h;
        }
        // A running encoder is resized too, so a stream already shown follows the client's new
        // size. An encoder started later reads the size from the client record instead.
        AbsDisplayEncoder encoder = encoders.get(ip);
        if (encoder != null) {
            encoder.setVideoWidth(w);
            encoder.setVideoHeight(h);
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                // String.valueOf turns a null ip into the text "null" rather than failing.
                params.put("ip", String.valueOf(ip));
                params.put("width", String.valueOf(w));
                params.put("height", String.valueOf(h));
                if (onDisplayStateChangeListener != null) {
                    onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.VIDEO_RESOLUTION_CHANGE, ip,
                            params);
                }
            }
        });

    }

    /******************************
     * 客户端动作
     *****************************/

    @Override
    public void onClientRequestShow(final String ip) {
        Log.d(TAG, "onClientRequestShow() called with: ip = [" + ip + "]");
        // A repeat show request for an ip already showing is ignored, so the running encoder is
        // never replaced.
        AbsDisplayEncoder encoder = encoders.get(ip);
        if (encoder != null) {
            Log.w(TAG, ip + " is already in showing");
            return;
        }
        final AbsDisplayEncoder finalEncoder = new DisplayEncoderQS(ip);
        // The encoder takes the client's screen size, 1920x1080 until the client reports its own.
        ClientDevice client = clients.get(ip);
        if (client != null) {
            finalEncoder.setVideoWidth(client.mScreenWidth);
            finalEncoder.setVideoHeight(client.mScreenHeight);
        }
        // The encoder is started before it is put in the map, so onVideoFrame only ever hands
        // frames to a started encoder.
        finalEncoder.start();
        encoders.put(ip, finalEncoder);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDisplayStateChangeListener != null) {
                    onDisplayStateChangeListener.onVideoStart(finalEncoder);
                }
            }
        });
    }

    @Override
    public void onClientRequestHide(final String ip) {
        Log.d(TAG, "onClientRequestHide() called with: ip = [" + ip + "]");
        // Video and audio are torn down independently, so an ip that only sent audio without a
        // show request is still cleaned up.
        final AbsDisplayEncoder encoder = encoders.get(ip);
        if (null != encoder) {
            // The notification runs asynchronously on the main thread, in no fixed order relative
            // to the stop and removal that follow.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onVideoStop(encoder);
                    }
                }
            });
            encoder.stop();
            encoders.remove(ip);
        }
        final AbsDisplayRecorder recorder = recorders.get(ip);
        if (null != recorder) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onAudioStop(recorder);
                    }
                }
            });
            recorder.stop();
            recorders.remove(ip);
        }
    }

    @Override
    public boolean isPermitToShow(String ip) {
        // An empty blacklist permits every ip; only exact string matches are refused.
        return !blackList.contains(ip);
    }

    /******************************
     * 屏幕流程
     *****************************/

    @Override
    public void onVideoFrame(String ip, byte[] data, int offset, int len) {
        AbsDisplayEncoder encoder = encoders.get(ip);
        // Frames for an ip with no encoder (never shown, or already hidden) are dropped. The SDK
        // gives the frame as offset and size in its array; the frame is copied out.
        if (null != encoder) {
            FrameData frameData = new FrameData();
            // Example: offset 4 and len 100 copy data[4] through data[103] into a new 100-byte
            // array, so the frame no longer depends on the SDK's array.
            frameData.mData = Arrays.copyOfRange(data, offset, offset + len);
            frameData.len = len;
            frameData.mTimestamp = System.currentTimeMillis();
            // The offer's result is ignored, so a frame the queue refuses is lost without notice.
            encoder.getFrameQueueOut().offer(frameData);
        }
    }

    /******************************
     * 音频流程
     *****************************/

    @Override
    public void onAudioFrame(String ip, byte[] data, int offset, int length) {
        // Audio needs no show request. The first frame from any ip creates, opens and starts its
        // recorder and announces it on the main thread; later frames reuse it until a hide removes
        // it.
        AbsDisplayRecorder recorder = recorders.get(ip);
        if (recorder == null) {
            recorder = new DisplayRecorderQS(ip);
            // The recorder is put in the map before open and start, so the next frame for this ip
            // finds it instead of creating a second one.
            recorders.put(ip, recorder);
            recorder.open();
            recorder.start();
            final AbsDisplayRecorder finalRecorder = recorder;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onAudioSart(finalRecorder);
                    }
                }
            });
        }
        AudioData audioData = new AudioData();
        audioData.mData = Arrays.copyOfRange(data, offset, offset + length);
        audioData.mLength = length;
        audioData.mTimestamp = System.currentTimeMillis();
        recorder.getFrameQueue().offer(audioData);

    }


    /******************************
     * 黑名单
     *****************************/
    public void addBlackIp(String ip) {
        // Vector allows duplicates; removeBlackIp removes every copy.
        blackList.add(ip);
    }

    public void removeBlackIp(String ip) {
        blackList.removeAll(Collections.singleton(ip));
    }

    public void clearBlackIp() {
        blackList.clear();
    }

    /**
     * Per-client state written by the SDK callbacks and read when a show request builds an
     * encoder. The screen size keeps its 1920x1080 defaults until a resolution callback arrives.
     */
    static class ClientDevice {
        public String mStrIp;
        public String mName;
        public int mType;
        public int mScreenWidth = 1920;
        public int mScreenHeight = 1080;

        public ClientDevice(String ip) {
            mStrIp = ip;
        }
    }

}
