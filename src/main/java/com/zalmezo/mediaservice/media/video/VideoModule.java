/*
 * Runs the near-end video pipeline. It keeps players, recorders and per-channel Thrift video
 * servers, and handles media control messages on a dedicated "video_control" HandlerThread.
 * Messages enter through handleMsg, which posts the work and answers success at once, or through
 * handleMsgInternalBlock, which posts the same routing and hands the real response back through an
 * Exchanger. Players are cached in mPlayers by role name, recorders in mRecorders by channel name
 * and servers in mServers by role name. The lazy getters create the near main player, near assi
 * player and recorders on first use. init() must run before anything that posts to
 * mVideoControlHandler.
 */
package com.zalmezo.mediaservice.media.video;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.zalmezo.mediaservice.Constant;
import com.zalmezo.mediaservice.ContextUtil;
import com.zalmezo.mediaservice.ICapture;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IEncoder;
import com.zalmezo.mediaservice.IModule;
import com.zalmezo.mediaservice.IPlayer;
import com.zalmezo.mediaservice.IRecorder;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.device.AssiDevice;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.layout.LayoutModule;
import com.zalmezo.mediaservice.layout.layoutMode.LayoutPIP;
import com.zalmezo.mediaservice.media.ScreenRecorder;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice.server.ServerManager;
import com.zalmezo.mediaservice.service.VideoServiceImpl;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9DisplayID;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_E_Video_IO_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_Capture_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_Layout_Mod_SubPictureParam;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_VideoCompositePara;
import com.zalmezo.mediaservice_module.msg.RPC_T_Video_IO_MSG;
import com.zalmezo.mediaservice_module.server.ServerWrapper;
import com.zalmezo.mediaservice_module.service.VideoService;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.ThreadUtils;

import java.util.HashMap;
import java.util.concurrent.Exchanger;

import org.apache.thrift.transport.TFramedTransport;

/**
 * Acts as a message-handling module, as the listener for external device changes and as the
 * listener for encoder state, so one instance ties message routing to assi device and encoder
 * events.
 */
public class VideoModule implements IModule<RPC_T_MEDIA_PROCESS_MSG>, IDevice.OnExtDeviceChangeListener, IEncoderInternal.OnEncoderStateChangeListener {

    /**
     * The simple class name, returned by getModuleName and also used as TAG in log calls.
     */
    String mName = getClass().getSimpleName();
    String TAG = mName;
    LayoutModule mLayoutModule;
    /**
     * Keyed by role name, but getPlayerByRole scans the values and compares each player's own
     * getRole(), so lookups do not depend on the key.
     */
    private HashMap<String, IPlayer> mPlayers;
    /**
     * Keyed by role name and only read by closePlayers. Whether a server already exists is checked
     * through ServerManager.findServer by server name, not through this map.
     */
    private HashMap<String, ServerWrapper> mServers;
    /**
     * Keyed by channel enum name, for example the name of e_C9_VideoChannel_Third for the camera
     * recorder.
     */
    private HashMap<String, IRecorder> mRecorders;
    IDevice mDevice;
    /**
     * Work posted to mVideoControlHandler runs one runnable at a time on this thread, so the map
     * access done inside posted work is serialized.
     */
    private HandlerThread mVideoControlThread;
    private Handler mVideoControlHandler;

    /**
     * Only stores its arguments and creates empty maps. The control thread does not exist yet, so
     * init() must be called before any method that posts work.
     */
    public VideoModule(LayoutModule layoutModule, IDevice device) {
        mLayoutModule = layoutModule;

        mPlayers = new HashMap<>();
        mServers = new HashMap<>();
        mRecorders = new HashMap<>();
        mDevice = device;
    }

    @Override
    public String getModuleName() {
        return mName;
    }

    @Override
    public void init() {
        // mVideoControlHandler stays null until this line runs. configScreen, onActivityResult,
        // onBootPhase, both message handlers and dispatchExtDeviceChange all post to it.
        mVideoControlThread = new HandlerThread("video_control");
        mVideoControlThread.start();
        mVideoControlHandler = new Handler(mVideoControlThread.getLooper());
    }

    public void configScreen(final int width, final int height) {
        // Posted so that getNearMainPlayer, which may create and register the player, runs on the
        // control thread like the other map users.
        mVideoControlHandler.post(new Runnable() {
            @Override
            public void run() {
                getNearMainPlayer().configScreen(width, height);
            }
        });
    }

    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Only the screen-record request code is handled. In this class the Fifth channel entry is
        // stored only by getScreenRecorder, which creates a ScreenRecorder, so the cast matches
        // what is stored.
        if (requestCode == Constant.REQUEST_CODE_SCREEN_RECODE) {
            mVideoControlHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((ScreenRecorder) getScreenRecorder()).onActivityResult(requestCode, resultCode, data);
                }
            });
        }
    }

    @Override
    public void onBootPhase(int phase) {
        // Reacts to MSG_CONNECTED only. Assi detection starts 5000 ms later on the main looper, not on
        // the control thread.
        if (phase == MSG_CONNECTED) {
            // Posted to the main looper, not to mVideoControlHandler, so detection callbacks are
            // registered from the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDevice.startAssiDetect(VideoModule.this);
                }
            }, 5000);

            // Report the channel 0 capture source once the near main player is playing.
            mVideoControlHandler.post(new Runnable() {
                @Override
                public void run() {
                    // getNearMainPlayer creates the player if none exists, and a newly created
                    // player is not yet playing, so that case ends in the warning branch.
                    IPlayer player = getNearMainPlayer();
                    if (player != null && player.isPlaying()) {
                        // Only a playing player that also implements ICapture is reported. Others
                        // are skipped without a log line.
                        if (player instanceof ICapture) {
                            ICapture capture = (ICapture) player;
                            RPC_T_MEDIA_PROCESS_MSG msg = new RPC_T_MEDIA_PROCESS_MSG();
                            msg.msgType = RPC_E_MSG_Type.e_VIDEO_IO_MSG;
                            RPC_T_Capture_Param source = new RPC_T_Capture_Param();
                            source.chId = 0;
                            // Width, height and rate are all read from the player's current
                            // capture parameters at this moment.
                            source.setWidth(capture.getCaptureParam().getWidth());
                            source.setHeight(capture.getCaptureParam().getHeight());
                            source.setRate(capture.getCaptureParam().getRate());
                            RPC_T_Video_IO_MSG videoIOMsg = new RPC_T_Video_IO_MSG();
                            videoIOMsg.setIoMsgType(RPC_E_Video_IO_Type.e_SOURCE_REPORT);
                            videoIOMsg.setSource(source);
                            msg.setParam(new RPC_T_Param().setVideoIOMsg(videoIOMsg));
                            RPC_T_MEDIA_RESPONSE_MSG resp = MediaService.getInstance().sendMsg(msg);
                            LogUtil.d(TAG, "report chId 0 capture response ", resp.isSuccess());
                        }
                    } else {
                        LogUtil.w(TAG, "near main player is not ready when msg is connected");
                    }
                }
            });
        }
    }

    /**
     * Reuses the near main player as the camera recorder when it implements IRecorder, and caches
     * it under the Third channel name so later calls come from the map. If the player is not an
     * IRecorder, this returns null and caches nothing, so the next call tries again.
     */
    IRecorder getCameraRecorder() {
        IRecorder recorder = getRecorderByChId(RPC_E_C9VideoChannel.e_C9_VideoChannel_Third.name());
        if (recorder == null) {
            IPlayer player = getNearMainPlayer();
            if (player instanceof IRecorder) {
                recorder = (IRecorder) player;
                recordRecoder(RPC_E_C9VideoChannel.e_C9_VideoChannel_Third.name(), recorder);
            }
        }
        return recorder;
    }

    /**
     * Creates the ScreenRecorder on first use with the application context, the device and the
     * Fifth channel's numeric value, then caches it under that channel's name.
     */
    IRecorder getScreenRecorder() {
        IRecorder recorder = getRecorderByChId(RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth.name());
        if (recorder == null) {
            recorder = new ScreenRecorder(ContextUtil.getContext(), mDevice, RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth.getValue());
            recordRecoder(RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth.name(), recorder);
        }
        return recorder;
    }

    /**
     * Returns the player holding the NearMainVideo role, or creates one bound to a free player
     * view from the layout module and stores it under that role. The view comes from
     * getFreePlayerView as returned, with no null check here.
     */
    IPlayer getNearMainPlayer() {
        IPlayer player = getPlayerByRole(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo);
        if (player == null) {
            player = PlayerFactory.createMainPlayer(mDevice, mLayoutModule.getFreePlayerView(), RPC_E_C9VideoChannel.e_C9_VideoChannel_Main.getValue());
            recordPlayer(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo, player);
        }
        return player;
    }

    /**
     * Same pattern as getNearMainPlayer for the NearAssiVideo role and the Assi channel. The
     * factory also receives this module.
     */
    IPlayer getNearAssiPlayer() {
        IPlayer player = getPlayerByRole(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearAssiVideo);
        if (player == null) {
            player = PlayerFactory.createAssiPlayer(mDevice, mLayoutModule.getFreePlayerView(), RPC_E_C9VideoChannel.e_C9_VideoChannel_Assi.getValue(), this);
            recordPlayer(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearAssiVideo, player);
        }
        return player;
    }

    /**
     * Linear scan that returns the first player whose getRole() equals role, or null when none
     * matches. If two entries report the same role, HashMap iteration order decides which one is
     * returned.
     */
    IPlayer getPlayerByRole(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        IPlayer player = null;
        for (IPlayer p : mPlayers.values()) {
            if (p.getRole() == role) {
                player = p;
                break;
            }
        }
        return player;
    }

    IRecorder getRecorderByChId(String chId) {
        return mRecorders.get(chId);
    }

    void recordRecoder(String chId, IRecorder recoder) {
        mRecorders.put(chId, recoder);
    }

    void recordPlayer(RPC_E_VHD_Layout_Mod_SubPictureRole role, IPlayer player) {
        mPlayers.put(role.name(), player);
    }

    /**
     * Only drops the map entry. The player is not stopped or closed, and its server is untouched.
     * The log shows null when nothing was stored under that role.
     */
    void removePlayer(RPC_E_VHD_Layout_Mod_SubPictureRole role) {
        IPlayer player = mPlayers.remove(role.name());
        LogUtil.d(TAG, "removePlayer() called with: player = [", player, "]");
    }

    /**
     * Stops and closes every player and its encoder side, then every recorder, then destroys each
     * server by name. Runs on the caller's thread, and the maps keep their entries afterwards.
     */
    public void closePlayers() {
        for (IPlayer player : mPlayers.values()) {
            player.stopPlay();
            player.closePlayer();
            // Players that also encode stop encoding only after playback has been stopped and the
            // player closed.
            if (player instanceof IEncoder) {
                IEncoder encoder = (IEncoder) player;
                encoder.stopEncode();
                encoder.closeEncoder();
            }
        }
        for (IRecorder recorder : mRecorders.values()) {
            recorder.stopRecord();
            recorder.closeRecorder();
        }
        for (ServerWrapper serverWrapper : mServers.values()) {
            if (serverWrapper == null)
                continue;
            ServerManager.getInstance().destroyServer(serverWrapper.getServerName());
        }
    }


    /**
     * Posts the routing to the control thread and waits at the final exchange for its answer.
     * Every path inside the runnable hands over exactly one response, and that is what the
     * caller's exchange with null pairs with.
     */
    protected RPC_T_MEDIA_RESPONSE_MSG handleMsgInternalBlock(final RPC_T_MEDIA_PROCESS_MSG msg) {
        final Exchanger<RPC_T_MEDIA_RESPONSE_MSG> exchanger = new Exchanger<>();
        mVideoControlHandler.post(new Runnable() {
            @Override
            public void run() {
                // A message without a type or param gets a failure response and nothing else
                // happens.
                if (msg == null || msg.msgType == null || msg.param == null) {
                    ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse().setSuccess(false));
                    return;
                }

                switch (msg.msgType) {
                    case e_VIDEO_H26X_DEC_MSG: {
                        RPC_T_H26X_MSG h26XMsg = msg.param.getH26xMsg();
                        if (h26XMsg == null) {
                            ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse().setSuccess(false));
                            return;
                        }
                        switch (h26XMsg.h26xmsgType) {
                            case e_AV_OPEN_CHANNEL:
                                // The channel is mapped to a role with chnIdEnum2Role(chID,
                                // false), and an existing player for that role is reused.
                                // Otherwise a player is created on a free view and stored under
                                // the role name.
                                IPlayer player = getPlayerByRole(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false));
                                if (player == null) {
                                    IPlayerView playerView = mLayoutModule.getFreePlayerView();
                                    if (playerView == null) {
                                        LogUtil.e(TAG, "there has no free playerview");
                                        ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
                                        return;
                                    }
                                    player = PlayerFactory.createPlayer(mDevice, h26XMsg.chID.getValue(), playerView);
                                    mPlayers.put(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), player);
                                    LogUtil.i(TAG, "player is opened role -> ", MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name());
                                }

                                // Servers are found and named by "video_server" plus the role
                                // name, so each role gets at most one server. An existing server
                                // is reused as is, still holding the input queue it was built
                                // with, even if the player was just created.
                                ServerWrapper serverWrapper = ServerManager.getInstance().findServer("video_server" + MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name());
                                if (serverWrapper == null) {
                                    LogUtil.d(TAG, "server is opened role -> " + MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name());

                                    VideoService.Processor<VideoServiceImpl> processor =
                                            new VideoService.Processor<VideoServiceImpl>(new VideoServiceImpl(player.getQueueIn(), h26XMsg.chID.getValue()));
                                    // Example: chID Main listens on PORT_NEAR_VIDEO_MAIN. Every
                                    // other channel, not only Assi, listens on
                                    // PORT_NEAR_VIDEO_ASSI.
                                    int port = (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Main) ? Constant.PORT_NEAR_VIDEO_MAIN : Constant.PORT_NEAR_VIDEO_ASSI;
                                    TFramedTransport.Factory transport = new TFramedTransport.Factory();
                                    serverWrapper = ServerManager.getInstance().createServer("video_server" + MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), transport, processor, port);
                                    mServers.put(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), serverWrapper);
                                }

                                LogUtil.i(TAG, "simplePlayer ---> ", player.getRole().name(), " hash ->", System.identityHashCode(player));
                                LogUtil.i(TAG, "serverWrapper ---> ", serverWrapper.getServerName(), " hash ->", System.identityHashCode(serverWrapper));
                                ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
                                return;
                            // Needs a player created by an earlier AV_OPEN_CHANNEL for the same
                            // channel. The player is opened with this message before startPlay. A
                            // missing player is only logged, and the reply is still the plain
                            // response.
                            case e_AV_START_STREAM:
                                player = getPlayerByRole(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false));
                                if (player != null) {
                                    player.openPlayer(h26XMsg);
                                    player.startPlay();
                                } else {
                                    LogUtil.e(TAG, "start decode stream + ", MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), " fail , cannot find player");
                                }
                                ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
                                return;
                            // Only stops playback. The player stays in mPlayers and its server
                            // keeps running, so a later AV_START_STREAM can reuse both.
                            case e_AV_STOP_STREAM:
                                player = getPlayerByRole(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false));
                                if (player != null) {
                                    player.stopPlay();
                                } else {
                                    LogUtil.e(TAG, "stop decode stream + ", MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), " fail , cannot find player");
                                }
                                ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
                                return;
                            default:
                                ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
                                return;
                        }
                    }
                    case e_SUBTITLE_MSG: {
                        RPC_T_SUBTITLE_MSG subTitleMsg = msg.param.getSubtitleMsg();
                        // Subtitles always go to the near main player, which is created if needed.
                        // Its handleSubTitle result becomes the response.
                        IPlayer player = getNearMainPlayer();
                        ThreadUtils.exchange(exchanger, player.handleSubTitle(subTitleMsg));
                        return;
                    }
                    case e_VIDEO_IO_MSG: {
                        RPC_T_Video_IO_MSG videoIOMsg = msg.param.getVideoIOMsg();
                        switch (videoIOMsg.ioMsgType) {
                            case e_OUT_LAYOUT:
                                // validLayout runs first and has side effects: it may create and
                                // start the near main and near assi players. Each role it accepts
                                // has a player, so the getPlayerByRole calls below find one.
                                if (videoIOMsg.displayID == RPC_E_C9DisplayID.e_C9_DISPLAY_0 && validLayout(videoIOMsg.layout)) {
                                    // The role of the first sub-picture decides the background
                                    // player. Example: the current layout is not PIP, ucCPMode is
                                    // PIP and the first role is NearAssiVideo, so the near assi
                                    // player moves into the background view.
                                    if (videoIOMsg.layout.ucCPMode == RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_PIP.getValue() && !(mLayoutModule.getCurLayoutMode() instanceof LayoutPIP)) {
                                        getPlayerByRole(MsgTranslate.integer2Role(videoIOMsg.layout.atSubPictureCoords.get(0).getRole())).switchPlayerView(mLayoutModule.getBackgroundPlayerView());
                                    } else if (videoIOMsg.layout.ucCPMode != RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_PIP.getValue() && mLayoutModule.getCurLayoutMode() instanceof LayoutPIP) {
                                        mLayoutModule.getBackgroundPlayerView().getPlayer().switchPlayerView(mLayoutModule.getFreePlayerView());
                                    } else if (videoIOMsg.layout.ucCPMode == RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_PIP.getValue() && mLayoutModule.getCurLayoutMode() instanceof LayoutPIP && mLayoutModule.getBackgroundPlayerView().getRole() != MsgTranslate.integer2Role(videoIOMsg.layout.atSubPictureCoords.get(0).getRole())) {
                                        mLayoutModule.getBackgroundPlayerView().getPlayer().switchPlayerView(mLayoutModule.getFreePlayerView());
                                        getPlayerByRole(MsgTranslate.integer2Role(videoIOMsg.layout.atSubPictureCoords.get(0).getRole())).switchPlayerView(mLayoutModule.getBackgroundPlayerView());
                                    }
                                    // The resolution standard is set before the layout module
                                    // applies the layout, and the layout module's own response is
                                    // returned.
                                    mLayoutModule.setResolutionStandard(videoIOMsg.format);
                                    ThreadUtils.exchange(exchanger, mLayoutModule.handleMsg(videoIOMsg.layout));
                                    return;
                                } else {
                                    LogUtil.e(TAG, "handleMsg() validLayout fail = [", msg, "]");
                                    ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse().setSuccess(false));
                                    return;
                                }
                            // Video IO types other than e_OUT_LAYOUT get a plain response without
                            // any work.
                            default:
                                ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
                                return;
                        }
                    }
                    case e_VIDEO_H26X_ENC_MSG: {
                        RPC_T_H26X_MSG h26XMsg = msg.param.getH26xMsg();
                        if (h26XMsg == null) {
                            ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse().setSuccess(false));
                            return;
                        }
                        // Only Main and Assi are routed here. Third and Fifth, which
                        // handleMsgInternal sends to the recorders, fall into the else branch and
                        // get a plain response.
                        if (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Main) {
                            IPlayer player = getNearMainPlayer();
                            ThreadUtils.exchange(exchanger, player.handleMsg(h26XMsg));
                            return;
                        } else if (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Assi) {
                            IPlayer player = getNearAssiPlayer();
                            ThreadUtils.exchange(exchanger, player.handleMsg(h26XMsg));
                            return;
                        } else {
                            LogUtil.e(getModuleName(), "handleMsg enc: nether nearMain nor nearAssi ?");
                            ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
                            return;
                        }
                    }

                }
                // Reached only for message types that match no case. Every matched case has
                // already exchanged and returned.
                ThreadUtils.exchange(exchanger, MsgBuilder.buildResponse());
            }
        });
        // Caller side of the exchange: the response passed from the control thread is the return
        // value.
        return ThreadUtils.exchange(exchanger, null);
    }

    /**
     * Same routing as handleMsgInternalBlock, but it posts and returns at once, so failures are
     * only logged. Unlike the blocking path, encode messages for Third go to the camera recorder
     * and those for Fifth go to the screen recorder.
     */
    protected void handleMsgInternal(final RPC_T_MEDIA_PROCESS_MSG msg) {
        mVideoControlHandler.post(new Runnable() {
            @Override
            public void run() {
                if (msg == null || msg.msgType == null || msg.param == null) {
                    return;
                }

                switch (msg.msgType) {
                    case e_VIDEO_H26X_ENC_MSG: {
                        RPC_T_H26X_MSG h26XMsg = msg.param.getH26xMsg();
                        if (h26XMsg == null) {
                            break;
                        }
                        if (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Main) {
                            IPlayer player = getNearMainPlayer();
                            player.handleMsg(h26XMsg);
                        } else if (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Assi) {
                            IPlayer player = getNearAssiPlayer();
                            player.handleMsg(h26XMsg);
                        } else if (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Third) {
                            IRecorder recorder = getCameraRecorder();
                            recorder.handleMsg(h26XMsg);
                        } else if (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Fifth){
                            IRecorder recorder = getScreenRecorder();
                            recorder.handleMsg(h26XMsg);
                        } else {
                            LogUtil.w(getModuleName(), "handleMsg enc: encode what ?");
                        }
                        break;
                    }
                    case e_VIDEO_H26X_DEC_MSG: {
                        RPC_T_H26X_MSG h26XMsg = msg.param.getH26xMsg();
                        if (h26XMsg == null) {
                            break;
                        }
                        switch (h26XMsg.h26xmsgType) {
                            case e_AV_OPEN_CHANNEL:
                                IPlayer player = getPlayerByRole(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false));
                                if (player == null) {
                                    IPlayerView playerView = mLayoutModule.getFreePlayerView();
                                    if (playerView == null) {
                                        LogUtil.e(TAG, "no free playerview");
                                        // Returning here ends the runnable, just as a break would.
                                        // The server step below is skipped because no player
                                        // exists.
                                        return;
                                    }
                                    player = PlayerFactory.createPlayer(mDevice, h26XMsg.chID.getValue(), playerView);
                                    mPlayers.put(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), player);
                                }

                                ServerWrapper serverWrapper = ServerManager.getInstance().findServer("video_server" + MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name());
                                if (serverWrapper == null) {
                                    VideoService.Processor<VideoServiceImpl> processor =
                                            new VideoService.Processor<VideoServiceImpl>(new VideoServiceImpl(player.getQueueIn(), h26XMsg.chID.getValue()));
                                    int port = (h26XMsg.chID == RPC_E_C9VideoChannel.e_C9_VideoChannel_Main) ? Constant.PORT_NEAR_VIDEO_MAIN : Constant.PORT_NEAR_VIDEO_ASSI;
                                    TFramedTransport.Factory transport = new TFramedTransport.Factory();
                                    serverWrapper = ServerManager.getInstance().createServer("video_server" + MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), transport, processor, port);
                                    mServers.put(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), serverWrapper);
                                }

                                LogUtil.d(TAG, "simplePlayer ---> ", player.getRole().name(), " hash ->", System.identityHashCode(player));
                                LogUtil.d(TAG, "serverWrapper ---> ", serverWrapper.getServerName(), " hash ->", System.identityHashCode(serverWrapper));
                                break;
                            case e_AV_START_STREAM:
                                player = getPlayerByRole(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false));
                                if (player != null) {
                                    player.openPlayer(h26XMsg);
                                    player.startPlay();
                                } else {
                                    LogUtil.e(TAG, "start decode stream + ", MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), " fail , cannot find player");
                                }
                                break;
                            case e_AV_STOP_STREAM:
                                player = getPlayerByRole(MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false));
                                if (player != null) {
                                    player.stopPlay();
                                } else {
                                    LogUtil.e(TAG, "stop decode stream + ", MsgTranslate.chnIdEnum2Role(h26XMsg.chID, false).name(), " fail , cannot find player");
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case e_SUBTITLE_MSG:
                        RPC_T_SUBTITLE_MSG subTitleMsg = msg.param.getSubtitleMsg();
                        IPlayer player = getNearMainPlayer();
                        player.handleSubTitle(subTitleMsg);
                        break;
                    case e_VIDEO_IO_MSG:
                        RPC_T_Video_IO_MSG videoIOMsg = msg.param.getVideoIOMsg();
                        // Same view switching and layout handling as the blocking path. The layout
                        // module's response is dropped.
                        switch (videoIOMsg.ioMsgType) {
                            case e_OUT_LAYOUT:
                                if (videoIOMsg.displayID == RPC_E_C9DisplayID.e_C9_DISPLAY_0 && validLayout(videoIOMsg.layout)) {
                                    if (videoIOMsg.layout.ucCPMode == RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_PIP.getValue() && !(mLayoutModule.getCurLayoutMode() instanceof LayoutPIP)) {
                                        getPlayerByRole(MsgTranslate.integer2Role(videoIOMsg.layout.atSubPictureCoords.get(0).getRole())).switchPlayerView(mLayoutModule.getBackgroundPlayerView());
                                    } else if (videoIOMsg.layout.ucCPMode != RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_PIP.getValue() && mLayoutModule.getCurLayoutMode() instanceof LayoutPIP) {
                                        mLayoutModule.getBackgroundPlayerView().getPlayer().switchPlayerView(mLayoutModule.getFreePlayerView());
                                    } else if (videoIOMsg.layout.ucCPMode == RPC_E_VHD_Layout_Mod.VHD_LAYOUT_MODE_PIP.getValue() && mLayoutModule.getCurLayoutMode() instanceof LayoutPIP && mLayoutModule.getBackgroundPlayerView().getRole() != MsgTranslate.integer2Role(videoIOMsg.layout.atSubPictureCoords.get(0).getRole())) {
                                        mLayoutModule.getBackgroundPlayerView().getPlayer().switchPlayerView(mLayoutModule.getFreePlayerView());
                                        getPlayerByRole(MsgTranslate.integer2Role(videoIOMsg.layout.atSubPictureCoords.get(0).getRole())).switchPlayerView(mLayoutModule.getBackgroundPlayerView());
                                    }

                                    mLayoutModule.setResolutionStandard(videoIOMsg.format);
                                    mLayoutModule.handleMsg(videoIOMsg.layout);
                                } else {
                                    LogUtil.e(TAG, "handleMsg() validLayout fail = [", msg, "]");
                                }
                                break;
                            default:
                        }
                        break;
                    default:
                }
            }
        });
    }

    /**
     * The success response is built right after posting, before the control thread has done
     * anything. Callers that need the real outcome must use handleMsgInternalBlock.
     */
    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_MEDIA_PROCESS_MSG msg) {
        handleMsgInternal(msg);
        return MsgBuilder.buildResponse().setSuccess(true);
    }

    /**
     * A null layout, or a layout without sub-pictures, is invalid. Each sub-picture's role must
     * have a player, or be near main or near assi, which are created here and started if they are
     * not playing. A start failure returns false at once. Players started for earlier entries keep
     * running when a later entry fails. Example: [NearMain, X] where X has no player starts near
     * main, then returns false.
     */
    protected boolean validLayout(RPC_T_VHD_VideoCompositePara layout) {
        boolean valid;
        if (layout == null || layout.atSubPictureCoords == null || layout.atSubPictureCoords.size() == 0) {
            valid = false;
        } else {
            valid = true;
            for (RPC_T_VHD_Layout_Mod_SubPictureParam subPictureParam : layout.atSubPictureCoords) {
                RPC_E_VHD_Layout_Mod_SubPictureRole role = MsgTranslate.integer2Role(subPictureParam.role);
                if (getPlayerByRole(role) != null || role == RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo || role == RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearAssiVideo) {

                    if (role == RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo) {
                        IPlayer player = getNearMainPlayer();
                        if (!player.isPlaying()) {
                            LogUtil.i(TAG, "near main player start by layout message .");
                            // Opened with null rather than a stream message, because the start is
                            // triggered by the layout and not by AV_START_STREAM.
                            player.openPlayer(null);
                            if (!player.startPlay()) {
                                LogUtil.w(TAG, "near main player start fail .");
                                return false;
                            }
                        }
                    } else if (role == RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearAssiVideo) {
                        IPlayer player = getNearAssiPlayer();
                        if (!player.isPlaying()) {
                            LogUtil.i(TAG, "near assi player start by layout message .");
                            player.openPlayer(null);
                            if (!player.startPlay()) {
                                LogUtil.w(TAG, "near assi player start fail .");
                                return false;
                            }
                        }
                    }

                } else {
                    // The first role with no player makes the whole layout invalid, and the
                    // remaining entries are not checked.
                    LogUtil.e(TAG, "there is no player as ", role.name(), ",layout message is invalid");
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }

    @Override
    public void onExtDeviceChange(AssiDevice assiDevice) {
        LogUtil.i(TAG, "onExtDeviceChange() called with: assiDevice = [", assiDevice, "]");

        // Wi-Fi display changes are forwarded only on API 23 or later and only while
        // Settings.System.canWrite is true. Below API 23 they are dropped, and every other device
        // type is always forwarded.
        if (assiDevice.getType() == AssiDevice.WIFI_DISPLAY) {
            // 6.0需要动态权限。
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(ContextUtil.getContext())) {
                    dispatchExtDeviceChange(assiDevice);
                }
            }
        } else {
            dispatchExtDeviceChange(assiDevice);
        }
    }

    /**
     * Posted so the near assi player is created, if needed, on the control thread. The event
     * reaches it only when it also implements OnExtDeviceChangeListener.
     */
    void dispatchExtDeviceChange(final AssiDevice assiDevice) {
        LogUtil.i(TAG, "dispatchExtDeviceChange() called with: assiDevice = [", assiDevice, "]");
        mVideoControlHandler.post(new Runnable() {
            @Override
            public void run() {
                IPlayer player = getNearAssiPlayer();
                if (player instanceof IDevice.OnExtDeviceChangeListener) {
                    ((IDevice.OnExtDeviceChangeListener)player).onExtDeviceChange(assiDevice);
                }
            }
        });
    }

    /**
     * Sends a chId 1 source report on the caller's thread, not the control thread. Width and
     * height are fixed at 1920x1080. The rate carries the state: 30 when the assi stream is
     * connected, 0 when it is not.
     */
    void reportAssiStream(boolean assiStreamConnect) {
        LogUtil.d(TAG, "reportAssiStream() called with: assiStreamConnect = [", assiStreamConnect, "]");
        RPC_T_MEDIA_PROCESS_MSG msg = new RPC_T_MEDIA_PROCESS_MSG();
        msg.msgType = RPC_E_MSG_Type.e_VIDEO_IO_MSG;
        RPC_T_Capture_Param source = new RPC_T_Capture_Param();
        source.chId = 1;
        source.setWidth(1920);
        source.setHeight(1080);
        if (assiStreamConnect) {
            source.setRate(30);
        } else {
            source.setRate(0);
        }
        RPC_T_Video_IO_MSG videoIOMsg = new RPC_T_Video_IO_MSG();
        videoIOMsg.setIoMsgType(RPC_E_Video_IO_Type.e_SOURCE_REPORT);
        videoIOMsg.setSource(source);
        msg.setParam(new RPC_T_Param().setVideoIOMsg(videoIOMsg));
        RPC_T_MEDIA_RESPONSE_MSG resp = MediaService.getInstance().sendMsg(msg);
        LogUtil.d(TAG, "report chId 1 capture response ", resp.isSuccess());
    }

    @Override
    public void onEncoderReady(IEncoderInternal encoder) {
        // Any encoder that reports ready triggers the chId 1 report, because the encoder argument
        // is not inspected.
        reportAssiStream(true);
    }

    @Override
    public void onEncoderStop(IEncoderInternal encoder) {
        // Reports the assi stream as gone, with rate 0, whichever encoder stopped.
        reportAssiStream(false);
    }
}
