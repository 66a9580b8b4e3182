/*
 * Drives a media service as a process-wide singleton whose work runs on one background
 * HandlerThread, with each step chosen by a message code. The activity calls init first, which
 * tears down any earlier thread and builds a new handler. onStart then queues the message-module
 * setup, which in turn queues video setup and a connect loop. Once connected, the service reports
 * its version and tells the video module, and a registered key-value listener shows or hides the
 * activity by meeting state. Outgoing requests are posted to the same thread, so message-module
 * sends stay on it, while onStop and onDestroy unwind it.
 */
package com.zalmezo.mediaservice;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalmezo.mediaservice.device.DeviceFactory;
import com.zalmezo.mediaservice.layout.LayoutModule;
import com.zalmezo.mediaservice.layout.UILayout;
import com.zalmezo.mediaservice.media.video.VideoModule;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgModule;
import com.zalmezo.mediaservice.utils.Utils;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9DisplayID;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9Resolution;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mode_Describe;
import com.zalmezo.mediaservice_module.msg.RPC_E_Video_IO_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_KEY_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_Layout_Mod_SubPictureParam;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_VideoCompositePara;
import com.zalmezo.mediaservice_module.msg.RPC_T_Video_IO_MSG;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaService {
    /**
     * Published through a volatile field so the double-checked lock in getInstance never hands out
     * a partly built instance.
     */
    private static volatile MediaService mInstance;
    String TAG = getClass().getSimpleName();
    MainActivity mContext;
    Handler mediaServiceHandler;
    HandlerThread mediaServiceMainThread;
    /**
     * Starts true, is cleared by onCreate and is set again by onDestroy.
     */
    AtomicBoolean mIsFinished = new AtomicBoolean(true);
    MsgModule msgModule;
    VideoModule videoModule;
    IMessageHandler<RPC_T_KEY_MSG> mMeetingStatusListener = new OnMeetingStateChangeListener();
    LayoutModule layoutModule;
    IDevice mDevice;
    /**
     * Message codes are grouped by their high hex digit: 0x0 for the message link, 0x1 video, 0x2
     * audio, 0x3 layout, 0x4 camera and 0xf test.
     */
    final static int MAIN_MSG_INIT = 0x0000;
    final static int MAIN_MSG_CONNECT = 0x0001;
    final static int MAIN_MSG_DISCONNECT = 0x0002;
    final static int MAIN_VIDEO_INIT = 0x1000;
    final static int MAIN_VIDEO_CONNECT = 0x1001;
    final static int MAIN_VIDEO_DISCONNECT = 0x1002;
    final static int MAIN_VIDEO_CONFIG_SCREEN = 0x1003;
    final static int MAIN_AUDIO_INIT = 0x2000;
    final static int MAIN_AUDIO_CONNECT = 0x2001;
    final static int MAIN_LAYOUT_INIT = 0x3000;
    final static int MAIN_CAMERA_REPORT = 0x4000;
    final static int MAIN_P2P_TEST = 0xf000;

    private MediaService() {

    }

    /**
     * The unlocked check skips the lock once the instance is built, and the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static MediaService getInstance() {
        if (mInstance == null) {
            synchronized (MediaService.class) {
                if (mInstance == null) {
                    mInstance = new MediaService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before onStart and configScreenSize, since both need the handler created here.
     */
    public void init(MainActivity activity, UILayout layout) {
        this.mContext = activity;
        ContextUtil.setContext(activity);
        mDevice = DeviceFactory.getDeviceInstance(mContext);
        layoutModule = new LayoutModule(mDevice, layout);
        // Unwinds any earlier run: onStop queues disconnects on the old handler and onDestroy
        // quits its thread after they run. On the first call both fields are null, so only
        // mIsFinished changes.
        onStop();
        onDestroy();

        mediaServiceMainThread = new HandlerThread("mediaServiceMainThread");
        mediaServiceMainThread.start();
        mediaServiceHandler = new Handler(mediaServiceMainThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MAIN_MSG_INIT: {
                        // Example timeline from onStart: this runs at about 2 s, video init at
                        // about 4 s and the first connect at about 5 s, so the video module
                        // normally exists before the connect succeeds.
                        msgModule = new MsgModule(Constant.IP_REMOTE_MESSAGE, Constant.PORT_REMOTE_MESSAGE, Constant.PORT_NEAR_MESSAGE);
                        try {
                            msgModule.init();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "init message server error", Toast.LENGTH_LONG).show();
                            // With the module nulled, neither follow-up step is scheduled, so the
                            // service stays idle until it is started again.
                            msgModule = null;
                        }
                        if (msgModule != null) {
                            mediaServiceHandler.sendEmptyMessageDelayed(MAIN_VIDEO_INIT, 2000);
                            mediaServiceHandler.sendEmptyMessageDelayed(MAIN_MSG_CONNECT, 3000);
                        }
                        break;
                    }
                    case MAIN_MSG_CONNECT: {
                        if (msgModule != null) {
                            // A failed connect is retried every 2 s with no limit, until connect
                            // succeeds or onStop removes the pending retry.
                            if (msgModule.connect()) {
                                //上报版本信息
                                versionReport();
                                if (videoModule != null) {
                                    videoModule.onBootPhase(IModule.MSG_CONNECTED);
                                }
                            } else {
                                mediaServiceHandler.sendEmptyMessageDelayed(MAIN_MSG_CONNECT, 2000);
                            }
                        }
                        break;
                    }
                    case MAIN_MSG_DISCONNECT: {
                        if (msgModule != null) {
                            msgModule.disconnect();
                            // Cleared so a later MAIN_MSG_INIT builds a fresh module and the null
                            // checks elsewhere stop using the old one.
                            msgModule = null;
                        }
                        break;
                    }
                    case MAIN_VIDEO_INIT: {
                        // Video setup needs msgModule to register its handlers, so it polls every
                        // 2 s until one exists.
                        if (msgModule == null) {
                            mediaServiceHandler.sendEmptyMessageDelayed(MAIN_VIDEO_INIT, 2000);
                            break;
                        }
                        videoModule = new VideoModule(layoutModule, mDevice);
                        videoModule.init();
                        msgModule.registerVideoHandler(videoModule);
                        msgModule.registerKVHandler(mMeetingStatusListener);
                        // send default start layout
                        RPC_T_MEDIA_PROCESS_MSG param = new RPC_T_MEDIA_PROCESS_MSG();
                        param.msgType = RPC_E_MSG_Type.e_VIDEO_IO_MSG;
                        RPC_T_Video_IO_MSG video_io_msg = new RPC_T_Video_IO_MSG();
                        video_io_msg.setIoMsgType(RPC_E_Video_IO_Type.e_OUT_LAYOUT);
                        RPC_T_VHD_VideoCompositePara layout = new RPC_T_VHD_VideoCompositePara();
                        layout.ucPictureNum = 1;
                        layout.ucCPMode = RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_1CH.getValue();
                        layout.ucCPModeDescribe = RPC_E_VHD_Layout_Mode_Describe.e_LocalCP_FullNear.getValue();
                        ArrayList<RPC_T_VHD_Layout_Mod_SubPictureParam> pictureParams = new ArrayList<>();
                        RPC_T_VHD_Layout_Mod_SubPictureParam pictureParam = new RPC_T_VHD_Layout_Mod_SubPictureParam();
                        pictureParam.setRole((byte) RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo.getValue())
                                .setHeight(Constant.HEIGHT_STANDARD).setWidth(Constant.WIDTH_STANDARD).setStart_x(0).setStart_y(0);
                        pictureParams.add(pictureParam);
                        layout.atSubPictureCoords = pictureParams;
                        video_io_msg.setLayout(layout);
                        video_io_msg.setDisplayID(RPC_E_C9DisplayID.e_C9_DISPLAY_0);
                        video_io_msg.setFormat(RPC_E_C9Resolution.e_C9_Res_1080P60);
                        RPC_T_Param rpc_param = new RPC_T_Param();
                        rpc_param.setVideoIOMsg(video_io_msg);
                        param.param = rpc_param;
                        msgModule.handleMsg(param);
                    }

                    case MAIN_VIDEO_CONNECT: {
                        break;
                    }
                    case MAIN_VIDEO_DISCONNECT: {
                        if (videoModule != null) {
                            videoModule.closePlayers();
                        }
                        break;
                    }
                    case MAIN_VIDEO_CONFIG_SCREEN: {
                        // arg1 and arg2 carry the width and height, as packed by configScreenSize.
                        int width = msg.arg1;
                        int height = msg.arg2;
                        if (videoModule != null) {
                            videoModule.configScreen(width, height);
                        }
                        if (layoutModule != null) {
                            layoutModule.configScreen(width, height);
                        }
                        break;
                    }


                    case MAIN_LAYOUT_INIT: {
                        break;
                    }


                    case MAIN_CAMERA_REPORT: {
                        break;
                    }

                    case MAIN_P2P_TEST: {
                        testOpen();
                        break;
                    }

                    // Codes with no case here, such as the audio ones, are ignored.
                    default:
                        return;

                }

            }
        };
    }

    /**
     * Reacts only to the meeting-state key: the in-meeting value shows the activity and the idle
     * value hides it. Other keys and values change nothing, and each non-null message gets the
     * same built response.
     */
    class OnMeetingStateChangeListener implements IMessageHandler<RPC_T_KEY_MSG> {
        @Override
        public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_KEY_MSG key_msg) {
            if (key_msg == null) return null;
            String key = key_msg.getKey();
            switch (key) {
                case Constant.KEY_MEETING_STATE: {
                    if (TextUtils.equals(key_msg.getValue(), Constant.VALUE_MEETING_ING)) {
                        mContext.show();
                    } else if (TextUtils.equals(key_msg.getValue(), Constant.VALUE_MEETING_IDLE)) {
                        mContext.hide();
                    }
                }
            }
            return MsgBuilder.buildResponse();
        }
    }

    void testOpen() {

    }

    /**
     * Sends the key "version" with the value MEDIA_ plus the app's version name. Because this runs
     * on the handler thread, sendMsg's post executes only after the current connect message
     * finishes. The logged success comes from sendMsg's immediate return, not from the server's
     * reply.
     */
    void versionReport() {
        RPC_T_MEDIA_PROCESS_MSG process_msg = new RPC_T_MEDIA_PROCESS_MSG();
        process_msg.msgType = RPC_E_MSG_Type.e_KEY_MSG;
        RPC_T_KEY_MSG rpc_t_key_msg = new RPC_T_KEY_MSG();
        rpc_t_key_msg.setKey("version");
        rpc_t_key_msg.setValue("MEDIA_" + Utils.getVersionName(mContext));
        RPC_T_Param rpc_param = new RPC_T_Param().setKeylMsg(rpc_t_key_msg);
        process_msg.setParam(rpc_param);
        RPC_T_MEDIA_RESPONSE_MSG response_msg = sendMsg(process_msg);
        LogUtil.i(TAG, "report apk version ", response_msg.isSuccess());
    }

    /**
     * 例如查询当前会议状态
     */
    public void meetingStatusQuery() {
        // Sends the meeting-state key with no value. As with versionReport, the logged result is
        // sendMsg's immediate response.
        RPC_T_MEDIA_PROCESS_MSG process_msg = new RPC_T_MEDIA_PROCESS_MSG();
        process_msg.msgType = RPC_E_MSG_Type.e_KEY_MSG;
        RPC_T_KEY_MSG rpc_t_key_msg = new RPC_T_KEY_MSG();
        rpc_t_key_msg.setKey(Constant.KEY_MEETING_STATE);
        RPC_T_Param rpc_param = new RPC_T_Param().setKeylMsg(rpc_t_key_msg);
        process_msg.setParam(rpc_param);
        RPC_T_MEDIA_RESPONSE_MSG response_msg = sendMsg(process_msg);
        LogUtil.i(TAG, "query meeting status", response_msg.isSuccess());
    }

    //----------------------主进程生命周期和消息传递-----------------------//

    public void onCreate() {
        mIsFinished.set(false);
    }

    public void onStart() {
        // Throws if init has not run, since the handler is created there; the 2 s delay starts the
        // boot chain.
        mediaServiceHandler.sendEmptyMessageDelayed(MAIN_MSG_INIT, 2000);
    }

    public void configScreenSize(int width, int height) {
        // Dropped silently before init; otherwise the size is applied on the handler thread to
        // both the video and layout modules.
        if (mediaServiceHandler != null) {
            mediaServiceHandler.sendMessage(Message.obtain(mediaServiceHandler, MAIN_VIDEO_CONFIG_SCREEN, width, height));
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only this request code is forwarded to the video module.
        if (requestCode == Constant.REQUEST_CODE_SCREEN_RECODE) {
            videoModule.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStop() {
        LogUtil.i(TAG, "onStop() called");
        if (mediaServiceHandler != null) {
            // Removes any queued connect retry and video init so they cannot run after stop; the
            // next onStart schedules both again.
            mediaServiceHandler.sendEmptyMessage(MAIN_MSG_DISCONNECT);
            // Both disconnects are queued without delay, so they run in order ahead of any
            // later-timed work.
            mediaServiceHandler.sendEmptyMessage(MAIN_VIDEO_DISCONNECT);
            mediaServiceHandler.removeMessages(MAIN_MSG_CONNECT);
            mediaServiceHandler.removeMessages(MAIN_VIDEO_INIT);
        }
    }

    public void onDestroy() {
        mIsFinished.set(true);
        if (mediaServiceMainThread != null) {
            // quitSafely still runs the messages already due, such as onStop's disconnects, but
            // drops the delayed ones.
            mediaServiceMainThread.quitSafely();
        }
    }

    /**
     * Posts the send to the handler thread and returns at once with a response from
     * MsgBuilder.buildResponse. The real reply is only logged on that thread, and the send is
     * skipped if msgModule is null when the post runs.
     */
    public RPC_T_MEDIA_RESPONSE_MSG sendMsg(final RPC_T_MEDIA_PROCESS_MSG t_media_process_msg) {
        mediaServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                if (msgModule != null) {
                    RPC_T_MEDIA_RESPONSE_MSG response_msg = msgModule.sendMsg(t_media_process_msg);
                    LogUtil.i(TAG, "sendMsg ", t_media_process_msg.msgType.name(), " , complete response -> ", response_msg);
                }
            }
        });
        return MsgBuilder.buildResponse();
    }
    //-----------------------主进程消息传递结束----------------------------//
}
