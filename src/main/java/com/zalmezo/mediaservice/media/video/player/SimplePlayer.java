/*
 * Plays one video channel by building a decoder (Player) on demand and pointing its output at the
 * channel's SurfaceView. Decoding runs only while the surface is valid: the SurfaceHolder
 * callbacks set the visibility flag and stop or restart the decoder, and switchPlayerView can
 * redirect a running decoder to another view. Frames reach the decoder through mFrameDataQueueIn,
 * which is emptied on every stop or reset. Decoder events come back through call(), which restarts
 * after codec errors, reports output resolution, asks for a key frame and shows the view after the
 * first rendered frame.
 */
package com.zalmezo.mediaservice.media.video.player;

import android.media.MediaCodecInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.AbsPlayer;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.Player;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SimplePlayer extends AbsPlayer implements SurfaceHolder.Callback, VHDCallback<HashMap<String, Integer>> {

    /**
     * 解码参数：分辨率、码率等
     */
    private RPC_T_H26X_MSG mDecodeParam;

    /**
     * Null until the first startPlayInternal that finds the surface visible. stopPlayInternal
     * halts it but keeps the reference, and each restart replaces it with a fresh build.
     */
    private Player mPlayerImpl;


    /**
     * 是否收到第一个关键帧
     */
    private AtomicBoolean mRevFirstKeyFram = new AtomicBoolean(false);
    private AtomicBoolean mIsRender = new AtomicBoolean(false);


    /**
     * Bounded to BUFF_QUEUE_SIZE entries and only handed out through getQueueOut; nothing in this
     * class reads or clears it.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameDataQueueOut = new LinkedBlockingQueue<FrameDatav2>(BUFF_QUEUE_SIZE);
    /**
     * The same queue is given to each Player this class builds, so it outlives restarts. Clearing
     * it on stop keeps a rebuilt decoder from starting on frames queued for the old one.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameDataQueueIn = new LinkedBlockingQueue<FrameDatav2>(BUFF_QUEUE_SIZE);

    private long dropCount;

    private String TAG = getClass().getSimpleName();

    /**
     * Registers for surface events, then takes visibility from whether the surface is already
     * valid. A surface that exists before registration therefore still counts as visible.
     */
    public SimplePlayer(IDevice device, int chnID, IPlayerView playerView) {
        super(device, chnID, playerView);
        mDecodeParam = MsgBuilder.buildH26XMSG(mDevice);
        mPlayerView.setRole(MsgTranslate.chnIdInteger2Role(chnID, false));
        if (mPlayerView.getSurfaceView() instanceof SurfaceView) {
            if (((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
                ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().addCallback(this);
                setVisible(((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface().isValid());
            }
        }
    }

    @Override
    public void switchPlayerView(IPlayerView playerView) {
        // The old holder stops calling back into this player, and the old view is hidden and
        // freed, before the new view gets the role, the player link and the callback.
        LogUtil.d(TAG, "switchPlayerView() called with: playerView = [", playerView, "]");

        if (mPlayerView.getSurfaceView() instanceof SurfaceView) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().removeCallback(this);
        }
        hidePlayer();
        mPlayerView.free();

        //切换视图
        this.mPlayerView = playerView;
        mPlayerView.setRole(MsgTranslate.chnIdInteger2Role(mChannelId, false));
        mPlayerView.setPlayer(this);

        if (mPlayerView.getSurfaceView() instanceof SurfaceView) {
            if (((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
                ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().addCallback(this);
                setVisible(((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface().isValid());
                // An invalid new surface stops a running decoder. Otherwise any existing decoder
                // keeps running and only redirects its output to the new surface instead of being
                // rebuilt.
                if (!mIsVisible.get() && isPlaying()) {
                    // As in surfaceDestroyed: the decoder stops until the new surface is created.
                    stopPlayInternal();
                } else if (mPlayerImpl != null) {
                    LogUtil.d(TAG, "setOutputSurface() called with: mPlayerView " + mPlayerView);
                    mPlayerImpl.setOutputSurface(((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface());
                }
            }
        }
        //刷新渲染分辨率
        onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
        showPlayer();
    }


    @Override
    public void stopPlay() {
        super.stopPlay();
        hidePlayer();
    }

    @Override
    protected boolean startPlayInternal() {
        // Returning true while invisible defers the start: surfaceCreated calls this again once
        // the surface exists, provided isPlaying() still holds.
        if (!mIsVisible.get()) {
            LogUtil.i(TAG, "startPlayInternal() called fail, surfaceview is invisible");
            return true;
        }
        LogUtil.i(TAG, getRole().name() + " SimplePlayer -> ", System.identityHashCode(this), " mPlayerView -> ", System.identityHashCode(mPlayerView), "  mFrameDataQueueOut -> ", System.identityHashCode(mFrameDataQueueIn));
        // The decoder is sized from the negotiated frame dimensions and given the shared input
        // queue. The device picks the codec name for the Android MIME type translated from the
        // H26x type.
        Player.Builder builder = new Player.Builder(
                mDecodeParam.getFrameWidth(),
                mDecodeParam.getFrameHeight(),
                mFrameDataQueueIn);

        builder.setPlayerView((SurfaceView) mPlayerView.getSurfaceView());
        builder.setCodecName(mDevice.getDecoderName(MsgTranslate.MIMEC92Android(mDecodeParam.getH26xType())));
        builder.setColorFormat(mDevice.getEncoderColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible));
        builder.setVHDCallback(this);
        mPlayerImpl = builder.build();
        mPlayerImpl.startThread();
        LogUtil.i(TAG, "startPlayInternal() called mPlayerImpl -> " + mPlayerImpl);
        return true;
    }


    @Override
    protected boolean openPlayerInternal(RPC_T_H26X_MSG msg) {
        return true;
    }

    @Override
    protected void closePlayerInternal() {
    }

    @Override
    protected void stopPlayInternal() {
        if (mPlayerImpl != null) {
            mPlayerImpl.stopThread();
            mPlayerImpl.setCallback(null);
            LogUtil.i(TAG, "stopPlayInternal() called   SimplePlayer -> ", System.identityHashCode(this), " mPlayerImpl -> ", System.identityHashCode(mPlayerImpl));
        }
        mFrameDataQueueIn.clear();
    }

    @Override
    public RPC_E_VHD_Layout_Mod_SubPictureRole getRole() {
        return MsgTranslate.chnIdInteger2Role(mChannelId, false);
    }


    @Override
    public RPC_T_H26X_MSG getDecodeParam() {
        return mDecodeParam;
    }


    /**
     * Only H.264 streams are checked; any other codec type, or a missing decode parameter, counts
     * as not a key frame.
     */
    protected boolean isIFrame(ByteBuffer bb) {
        if (mDecodeParam == null || mDecodeParam.getH26xType() == null) {
            return false;
        }
        switch (mDecodeParam.getH26xType()) {
            case e_H264_CODEC:
                return isH264IFrame(bb);
            default:
                return false;
        }
    }

    /**
     * Reads the byte at absolute index 4, just after a four-byte start code, and ignores the
     * buffer position, so the buffer needs at least five bytes. For example, 0x67 & 0x0f = 7 gives
     * true, and 0x65 & 0x0f = 5 gives false.
     */
    protected boolean isH264IFrame(ByteBuffer bb) {
        return (bb.get(4) & 0x0f) == 7;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Visibility is set before the restart because startPlayInternal returns early while the
        // flag is false.
        setVisible(true);
        LogUtil.i(TAG, getRole().name(), " surfaceCreated() called with: holder = [", holder, "]");
        if (isPlaying()) {
            startPlayInternal();
        }
    }

    @Override
    public Queue<FrameDatav2> getQueueIn() {
        return mFrameDataQueueIn;
    }

    @Override
    public Queue<FrameDatav2> getQueueOut() {
        return mFrameDataQueueOut;
    }

    @Override
    public void resetPlayer() {
        mFrameDataQueueIn.clear();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, getRole().name(), " surfaceChanged() called with: holder = [", holder, "], format = [", format, "], width = [", width, "], height = [", height, "]");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that any start attempted while the surface is gone is deferred instead
        // of building a decoder on a dead surface.
        setVisible(false);
        LogUtil.i(TAG, getRole().name(), " surfaceDestroyed() called with: holder = [", holder, "]");
        if (isPlaying()) {
            stopPlayInternal();
        }
    }

    @Override
    public void call(int action, HashMap<String, Integer> stringIntegerHashMap) {
        LogUtil.i(TAG, getRole().name(), "call() called with: action = [", Integer.toHexString(action), "], stringIntegerHashMap = [", stringIntegerHashMap, "]");
        // 3: 解码错误, 17: 输出格式变化, 49: 请求关键帧, 65: 显示画面
        switch (action) {
            case 3:
                LogUtil.e(TAG, getRole().name(), "call() called with: action = [ ACTION_CODEC_ERROR ], stringIntegerHashMap = [", stringIntegerHashMap, "]");
                stopPlayInternal();
                startPlayInternal();
                MediaService.getInstance().sendMsg(MsgBuilder.buildDecodeError(RPC_E_C9VideoChannel.findByValue(mChannelId)));
                break;
            case 17:
                mOutputWidth = stringIntegerHashMap.get("width");
                mOutputHeight = stringIntegerHashMap.get("height");
                // A 1088-row output is reported as 1080. For example, a 1920x1088 decoder frame
                // becomes 1920x1080 for layout and for the resolution message; every other height
                // passes through unchanged.
                if (mOutputHeight == 1088) {
                    mOutputHeight = 1080;
                }
                onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
                MediaService.getInstance().sendMsg(MsgBuilder.buildResolution(RPC_E_C9VideoChannel.findByValue(mChannelId), mOutputWidth, mOutputHeight));
                break;
            case Player.ACTION_CODEC_NEED_I_FRAME:
                // Asks for an IDR frame on this channel by sending an H26x decode message of type
                // e_AV_FORCE_IDR through the media service.
                RPC_T_MEDIA_PROCESS_MSG mediaProcessMsg = new RPC_T_MEDIA_PROCESS_MSG();
                mediaProcessMsg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_DEC_MSG);
                RPC_T_H26X_MSG h26XMSG = new RPC_T_H26X_MSG();
                h26XMSG.setChID(RPC_E_C9VideoChannel.findByValue(getChannelId()));
                h26XMSG.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_FORCE_IDR);
                RPC_T_Param param = new RPC_T_Param();
                param.setH26xMsg(h26XMSG);
                mediaProcessMsg.setParam(param);
                MediaService.getInstance().sendMsg(mediaProcessMsg);
                break;
            case Player.ACTION_CODEC_FIRST_FRAME_RENDER:
                // Shows the view once the decoder reports its first rendered frame; any other
                // action is only logged.
                showPlayer();
        }

    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_H26X_MSG msg) {
        return MsgBuilder.buildResponse();
    }


}
