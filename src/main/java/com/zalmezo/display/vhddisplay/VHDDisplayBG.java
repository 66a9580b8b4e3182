/*
 * Runs a wireless display session for a USB pairing dongle. init prepares state, and start both
 * listens for and scans attached dongles, pairing them while the soft AP is enabled. A successful
 * pairing initializes the native screen-push layer and installs a main-looper handler for its
 * events, which turns native connection, video and audio messages into OnMediaStateChangeListener
 * callbacks. The handler keeps one encoder per video id, one client record per connection id and a
 * single shared audio recorder. updateParams, forceKeyFrame and close address a stream by a
 * "connId@videoId" string and forward to native calls. stop tears all of this down.
 */
package com.zalmezo.display.vhddisplay;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.peldazo.DonglePairing.DonglePairingManager;
import com.peldazo.DonglePairing.DonglePairingParm;
import com.peldazo.DonglePairing.OnPairingResultListener;
import com.peldazo.wirelessdisplay.ScreenPushNative;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.display.GeneralConst;
import com.zalmezo.display.IVHDDisplay;
import com.zalmezo.display.OnMediaStateChangeListener;
import com.zalmezo.display.ap.SoftApManager;
import com.zalmezo.display.media.AbsDisplayEncoder;
import com.zalmezo.display.media.AbsDisplayRecorder;
import com.zalmezo.display.media.DisplayEncoderBG;
import com.zalmezo.display.media.DisplayRecorderBG;
import com.zalmezo.display.receiver.UsbReceiver;
import com.zalmezo.display.util.NetworkUtils;
import com.zalmezo.display.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VHDDisplayBG implements IVHDDisplay, OnPairingResultListener {

    /**
     * Passed with MAX_MEDIA_CHANNEL_NUM to MAINInitialize once pairing succeeds.
     */
    public static final int MAX_CONNECTION_NUM = 16;
    /**
     * Handed to nativeMAINSetPrintLog in OnPairingSuccess.
     */
    public static int JNI_DEBUG_MOD_ON = 1;
    public static int MAX_MEDIA_CHANNEL_NUM = 1;

    /**
     * Also used in init as the SharedPreferences file name.
     */
    String TAG = getClass().getSimpleName();
    Context mContext;
    DonglePairingManager mDonglePairingManager;
    UsbReceiver mUsbReceiver;
    private UsbManager mUsbManager;
    OnMediaStateChangeListener mMediaStateChangeListener;
    /**
     * Keyed by String.valueOf(videoId). The handler replaces an entry on video start and removes
     * it on video stop, and stop() empties the map.
     */
    private ConcurrentHashMap<String, AbsDisplayEncoder> encoders;
    /**
     * Keyed by connection id. The handler uses it to map a video id from a resolution change back
     * to its connection.
     */
    private ConcurrentHashMap<Integer, DisplayClient> displayClients;
    /**
     * The one audio stream of the native layer, from audio start to audio stop.
     */
    private AbsDisplayRecorder mRecorder;

    /**
     * Passed as the rc argument of nativeResetConnectEncoder. updateParams uses CRF by default and
     * ABR when "rate control mode" is 1.
     */
    final int ENCODER_RC_CRF = 55;
    final int ENCODER_RC_ABR = 56;
    final int ENCODER_RC_CQP = 57;
    /**
     * Passed as the resolution argument of nativeResetConnectEncoder: 720 for 1280x720, and 1080
     * for 1920x1080 or any other size.
     */
    final int ENCODER_1080 = 5;
    final int ENCODER_720 = 6;

    /**
     * Created on pairing success and given to the native layer; stop() detaches it with
     * SetHandler(null).
     */
    private Handler mHandler;

    /**
     * Must run before start, which uses mContext and mUsbManager. It also fixes the preferences
     * file used by SharedPreferencesUtil to this class's name, unless an earlier getInstance
     * already chose one.
     */
    @Override
    public void init(Context context, String key) {
        this.mContext = context;
        encoders = new ConcurrentHashMap<>();
        displayClients = new ConcurrentHashMap<>();
        mUsbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);
        SharedPreferencesUtil.getInstance(context, TAG);
        NetworkUtils.getInstance();
        // wifi ap init
        SoftApManager.getInstance();
    }

    @Override
    public void start(OnMediaStateChangeListener listener) {
        this.mMediaStateChangeListener = listener;

        // A new pairing manager is made on each start, with this object as listener, so results
        // come back through OnPairingSuccess or OnPairingFail.
        mDonglePairingManager = new DonglePairingManager(mContext);
        mDonglePairingManager.setPairingResultListener(this);

        // The receiver is registered before the scan of already attached devices. This way devices
        // plugged in after start are still caught. Both paths pair only while the AP is enabled,
        // and report AP_NOT_ENABLE otherwise.
        mUsbReceiver = new UsbReceiver(new UsbReceiver.OnUsbDeviceChangeListener() {
            @Override
            public void onAttach(UsbDevice device) {
                // Only a device matching both the dongle vendor id and product id starts pairing;
                // other USB devices are ignored.
                if (device != null && device.getVendorId() == GeneralConst.PELDAZO_DONGLE_VID
                        && device.getProductId() == GeneralConst.PELDAZO_DONGLE_PID) {
                    if (SoftApManager.getInstance().isApEnabled()) {
                        if (mMediaStateChangeListener != null) {
                            mMediaStateChangeListener.onPrepareStart();
                        }
                        // The pairing parameters come from the soft AP, so pairing only proceeds
                        // with the AP enabled.
                        DonglePairingParm donglePairingParm = SoftApManager.getInstance().getDonglePairingParm();
                        mDonglePairingManager.bg_paring(device, donglePairingParm);
                    } else {
                        if (mMediaStateChangeListener != null) {
                            mMediaStateChangeListener.onPrepareFailed(OnMediaStateChangeListener.AP_NOT_ENABLE,
                                    "AP not enable onAttach called");
                        }
                    }
                }
            }

            @Override
            public void onDetach(UsbDevice device) {
                // Detaching a dongle only logs; the session is not torn down here.
                if (device != null && device.getVendorId() == GeneralConst.PELDAZO_DONGLE_VID
                        && device.getProductId() == GeneralConst.PELDAZO_DONGLE_PID) {
                    Log.d(TAG, "onDetach() called with: device = [" + device + "]");
                }
            }
        });
        mUsbReceiver.register(mContext);

        // Each matching dongle already attached gets its own onPrepareStart and bg_paring call.
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (device != null && device.getVendorId() == GeneralConst.PELDAZO_DONGLE_VID
                    && device.getProductId() == GeneralConst.PELDAZO_DONGLE_PID) {
                if (SoftApManager.getInstance().isApEnabled()) {
                    if (mMediaStateChangeListener != null) {
                        mMediaStateChangeListener.onPrepareStart();
                    }
                    DonglePairingParm donglePairingParm = SoftApManager.getInstance().getDonglePairingParm();
                    mDonglePairingManager.bg_paring(device, donglePairingParm);
                } else {
                    if (mMediaStateChangeListener != null) {
                        mMediaStateChangeListener.onPrepareFailed(OnMediaStateChangeListener.AP_NOT_ENABLE,
                                "AP not enable start called");
                    }
                }
            }
        }
    }

    /**
     * displayId: connId@videoId
     */
    @Override
    public boolean updateParams(String displayId, Map<String, Integer> params) {
        if (TextUtils.isEmpty(displayId)) {
            LogUtil.e(LogUtil.TAG, TAG, "updateParams fail, displayName is error");
            return false;
        }
        // Only the part before "@" is read here, so "7" alone also resolves to connection 7; the
        // video id is ignored.
        String[] strings = displayId.split("@");
        int connId = -1;
        try {
            // A non-numeric connection part makes parseInt throw, and the update returns false.
            connId = Integer.parseInt(strings[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LogUtil.TAG, TAG, "updateParams fail, displayName is error");
            return false;
        }
        int resolution = 0;
        // "width" and "height" must be present; without either the update is refused.
        if (params.get("width") == null || params.get("height") == null) {
            LogUtil.e(LogUtil.TAG, TAG, "updateParams " + displayId + " fail, width and height are needed");
            return false;
        }
        // Unboxing is safe here because both keys were checked for null above.
        int width = params.get("width");
        int height = params.get("height");
        if (width == 1280 && height == 720) {
            resolution = ENCODER_720;
        } else if (width == 1920 && height == 1080) {
            resolution = ENCODER_1080;
        } else {
            LogUtil.e(LogUtil.TAG, TAG, "updateParams " + displayId + " fail, resolution support 1920x1080 || 1280x720");
            // An unsupported size is logged but still goes ahead, encoded as 1080.
            resolution = ENCODER_1080;
        }
        int fps = 30;
        if (params.get("framerate") != null) {
            fps = params.get("framerate");
        }
        // When a period is given, gop counts frames as period times fps; for example, 2 at 30 fps
        // gives 60. The key is matched exactly as spelled here.
        int gop = 32768;
        if (params.get("i-frame peroid") != null) {
            gop = params.get("i-frame peroid") * fps;
        }
        int rc = ENCODER_RC_CRF;
        // Only the value 1 selects ABR; any other value, or no value, keeps CRF.
        if (params.get("rate control mode") != null && params.get("rate control mode") == 1) {
            rc = ENCODER_RC_ABR;
        }
        // The defaults depend on the mode: 24 under CRF, and under ABR 1024, or 2048 at 1080. An
        // explicit "bitrate" overrides all of them.
        int br = 24;
        if (rc != ENCODER_RC_CRF) {
            br = 1024;
            if (resolution == ENCODER_1080) {
                br = 2048;
            }
        }
        if (params.get("bitrate") != null) {
            br = params.get("bitrate");
        }
        LogUtil.w(LogUtil.TAG, TAG, "updateParams connId -> " + connId + ", resolution -> " + resolution
                + ", framerate -> " + fps + ", gop -> " + gop + ", rc -> " + rc + ", bitrate -> " + br);

        // Succeeds only when the native call returns 0.
        int ret = ScreenPushNative.nativeResetConnectEncoder(connId, resolution, fps, gop, rc, br);
        return ret == 0;
    }

    @Override
    public boolean forceKeyFrame(String displayId) {
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        String[] strings = displayId.split("@");
        if (strings.length < 2) {
            return false;
        }
        int videoId = -1;
        try {
            videoId = Integer.parseInt(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        int ret = ScreenPushNative.nativeMAINReqPFU(videoId);
        return ret == 0;
    }

    @Override
    public void stop() {
        try {
            mUsbReceiver.unregister(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order: detach the handler, stop media, destroy the native layer, destroy pairing, then
        // stop the Java encoders and the recorder, and forget the clients.
        ScreenPushNative.SetHandler(null);
        ScreenPushNative.nativeMAINStopAllMedia();
        ScreenPushNative.nativeMAINDestroy();
        mDonglePairingManager.Destroy();
        // Encoders and the recorder are stopped here without onVideoStop or onAudioStop callbacks.
        for (AbsDisplayEncoder encoder : encoders.values()) {
            encoder.stop();
        }
        encoders.clear();
        displayClients.clear();
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }

    }

    /**
     * displayId: connId@videoId
     */
    @Override
    public boolean close(String displayId) {
        if (TextUtils.isEmpty(displayId)) {
            LogUtil.e(LogUtil.TAG, TAG, "stop fail, displayName is error");
            return false;
        }
        int connId = -1;
        String[] strings = displayId.split("@");
        try {
            connId = Integer.parseInt(strings[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(LogUtil.TAG, TAG, "stop fail, displayName is error");
            return false;
        }
        int ret = ScreenPushNative.nativeMAINConnOpt(connId, 4);
        return ret == 0;
    }

    @Override
    public void release() {
        mContext = null;
    }

    /**
     * These delegate to SoftApManager, whose enabled state gates pairing in start and in onAttach.
     */
    public void setApType(int apType) {
        SoftApManager.getInstance().setApType(apType);
    }

    public boolean setApEnable(String ssid, String psw, int apType, boolean enable) {
        return SoftApManager.getInstance().setApEnable(ssid, psw, apType, enable);
    }

    public boolean setApEnable(boolean enable) {
        return SoftApManager.getInstance().setApEnable(enable);
    }

    @Override
    public void OnPairingSuccess() {
        if (mMediaStateChangeListener != null) {
            mMediaStateChangeListener.onPrepareSuccess();
        }

        ScreenPushNative.nativeMAINSetPrintLog(JNI_DEBUG_MOD_ON);
        ScreenPushNative.MAINInitialize(MAX_MEDIA_CHANNEL_NUM, MAX_CONNECTION_NUM);
        // The handler captures the listener current at pairing time.
        mHandler = new DisplayHandler(mMediaStateChangeListener);
        ScreenPushNative.SetHandler(mHandler);

    }

    @Override
    public void OnPairingFail() {
        if (mMediaStateChangeListener != null) {
            mMediaStateChangeListener.onPrepareFailed(-1, "pair fail");
        }
    }


    /**
     * Bound to the main looper, so every change to the encoders, clients and recorder made by
     * native events runs on the main thread, one message at a time. Each message becomes a
     * listener callback carrying a string map.
     */
    private class DisplayHandler extends Handler {

        private OnMediaStateChangeListener onDisplayStateChangeListener;

        public DisplayHandler(OnMediaStateChangeListener listener) {
            super(Looper.getMainLooper());
            this.onDisplayStateChangeListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // connection state
                case GeneralConst.SV_HD_CONN_ONLINE_STATE:
                    // Here arg1 is the connection id, arg2 the state and obj the IP address
                    // string.
                    int conn_id = msg.arg1;
                    int stat = msg.arg2;
                    String ipAddr = (String) msg.obj;
                    HashMap<String, String> infoMap = new HashMap<>();
                    infoMap.put("conn_id", String.valueOf(conn_id));
                    infoMap.put("stat", String.valueOf(stat));
                    infoMap.put("ipAddr", ipAddr);

                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.ONLINE_STATE,
                                String.valueOf(conn_id), infoMap);
                    }
                    Log.d(TAG, "SV_HD_CONN_STATE:conn_id:" + conn_id + ",stat:" + stat + ",ipAddr:" + ipAddr);
                    break;
                // connected device info
                case GeneralConst.SV_HD_CONN_DEVICE_NAME:
                    // obj carries the host name of the connection in arg1.
                    int conn_id1 = msg.arg1;
                    String HostName = (String) msg.obj;
                    HashMap<String, String> hostNameMap = new HashMap<>();
                    hostNameMap.put("conn_id", String.valueOf(conn_id1));
                    hostNameMap.put("HostName", HostName);

                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.DEVICE_NAME,
                                String.valueOf(conn_id1), hostNameMap);
                    }
                    Log.d(TAG, "CONNECT_DEVICE_INFO: conn_id=" + conn_id1 + ",HostName=" + HostName);
                    break;
                // shared device name
                case GeneralConst.SV_HD_VIDEO_SHARED_DEVICE_NAME:
                    // Unlike the other messages, arg1 is the video id and arg2 the connection id
                    // here.
                    int video_id1 = msg.arg1;
                    int conn_id2 = msg.arg2;
                    String HostName1 = (String) msg.obj;
                    Log.d(TAG, "SV_HD_CONN_AUDIO_STOP:video_id=" + video_id1 + ",HostName=" + HostName1);
                    HashMap<String, String> stateMap = new HashMap<>();
                    stateMap.put("conn_id", String.valueOf(conn_id2));
                    stateMap.put("video_id", String.valueOf(video_id1));
                    stateMap.put("HostName", HostName1);

                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.SHARED_DEVICE_NAME,
                                String.valueOf(conn_id2), stateMap);
                    }
                    break;
                // resolution changed
                case GeneralConst.SV_HD_VIDEO_RESOLUTION_CHANGED:
                    // The video id arrives in obj and the new size in arg1 and arg2. A running
                    // encoder for that video id is resized in place.
                    int videoId = (Integer) msg.obj;
                    int width = msg.arg1;
                    int height = msg.arg2;
                    Log.d(TAG, "RESOLUTION_CHANGED: video_id=" + videoId + ",res=" + width + "x" + height);

                    String key = String.valueOf(videoId);
                    AbsDisplayEncoder encoder = encoders.get(key);
                    if (encoder != null) {
                        encoder.setVideoWidth(width);
                        encoder.setVideoHeight(height);
                    }
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("video_id", String.valueOf(videoId));
                    map1.put("width", String.valueOf(width));
                    map1.put("height", String.valueOf(height));
                    // Stays -1 when no client has this video id, and the listener then receives
                    // "-1" as the id.
                    int connectId = -1;
                    for (Map.Entry<Integer, DisplayClient> entry : displayClients.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().video_id == videoId) {
                            connectId = entry.getValue().conn_id;
                            break;
                        }
                    }
                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.VIDEO_RESOLUTION_CHANGE,
                                String.valueOf(connectId), map1);
                    }
                    break;
                // audio start
                case GeneralConst.SV_HD_CONN_AUDIO_START:
                    int conn_id3 = msg.arg1;
                    int video_id2 = msg.arg2;
                    Log.d(TAG, "SV_HD_CONN_AUDIO_START:video_id=" + video_id2 + ",conn_id=" + conn_id3);
                    // One recorder serves all connections; an AUDIO_START while it is already
                    // running is ignored.
                    if (mRecorder == null) {
                        mRecorder = new DisplayRecorderBG();
                        mRecorder.open();
                        mRecorder.start();
                        if (onDisplayStateChangeListener != null) {
                            onDisplayStateChangeListener.onAudioSart(mRecorder);
                        }
                    }
                    break;
                // video start
                case GeneralConst.SV_HD_CONN_VIDEO_START:
                    int video_id3 = msg.arg1;
                    int conn_id4 = msg.arg2;
                    Log.d(TAG, "SV_HD_CONN_VIDEO_START: video_id=" + video_id3 + ",conn_id=" + conn_id4);
                    // A connection that already has a client keeps its first video id; only a new
                    // connection is inserted.
                    DisplayClient client = displayClients.get(conn_id4);
                    if (client == null) {
                        displayClients.put(conn_id4, new DisplayClient(conn_id4, video_id3));
                    }
                    String embedKey = String.valueOf(video_id3);
                    // Any encoder already on this video id is stopped and replaced, so at most one
                    // encoder runs per video id.
                    AbsDisplayEncoder embedEncoder = encoders.get(embedKey);
                    if (embedEncoder != null) {
                        embedEncoder.stop();
                        encoders.remove(embedKey);
                    }
                    embedEncoder = new DisplayEncoderBG(conn_id4, video_id3);
                    embedEncoder.open();
                    embedEncoder.start();
                    encoders.put(embedKey, embedEncoder);
                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onVideoStart(embedEncoder);
                    }
                    break;
                // video stop
                case GeneralConst.SV_HD_CONN_VIDEO_STOP:
                    int video_id4 = msg.arg1;
                    int conn_id5 = msg.arg2;
                    Log.d(TAG, "SV_HD_CONN_VIDEO_START: video_id=" + video_id4 + ",conn_id=" + conn_id5);
                    // The client is removed even if no encoder exists. The listener is told before
                    // the encoder stops, while it is still running.
                    displayClients.remove(conn_id5);
                    String embedKey1 = String.valueOf(video_id4);
                    AbsDisplayEncoder embedEncoder1 = encoders.get(embedKey1);
                    if (onDisplayStateChangeListener != null && embedEncoder1 != null) {
                        onDisplayStateChangeListener.onVideoStop(embedEncoder1);
                    }
                    if (embedEncoder1 != null) {
                        embedEncoder1.stop();
                        encoders.remove(embedKey1);
                    }
                    break;
                // audio stop
                case GeneralConst.SV_HD_CONN_AUDIO_STOP:
                    int conn_id6 = msg.arg1;
                    int video_id5 = msg.arg2;
                    Log.d(TAG, "SV_HD_CONN_AUDIO_STOP:video_id=" + video_id5 + ",conn_id=" + conn_id6);
                    // The listener is notified before the recorder stops. Clearing the field lets
                    // the next AUDIO_START create a new recorder.
                    if (mRecorder != null) {
                        if (onDisplayStateChangeListener != null) {
                            onDisplayStateChangeListener.onAudioStop(mRecorder);
                        }
                        mRecorder.stop();
                        mRecorder = null;
                    }
                    break;
                // encoder reset result
                case GeneralConst.SV_HD_CONN_RESET_ENCODER_RESULT:
                    // arg2 carries the native result code, which is forwarded unchanged as a
                    // string.
                    int conn_id7 = msg.arg1;
                    int result = msg.arg2;
                    Log.d(TAG, "RESET_ENCODER_RESULT: conn_id=" + conn_id7 + ",result=" + result);
                    HashMap<String, String> resultMap = new HashMap<>();
                    resultMap.put("conn_id", String.valueOf(conn_id7));
                    resultMap.put("result", String.valueOf(result));
                    if (onDisplayStateChangeListener != null) {
                        onDisplayStateChangeListener.onParamChange(OnMediaStateChangeListener.RESET_ENCODER,
                                String.valueOf(conn_id7), resultMap);
                    }

                    break;
            }
        }
    }

    /**
     * Pairs a connection id with the video id seen at its first video start.
     */
    static class DisplayClient {
        int conn_id;
        int video_id;

        public DisplayClient(int conn_id, int video_id) {
            this.conn_id = conn_id;
            this.video_id = video_id;
        }
    }
}
