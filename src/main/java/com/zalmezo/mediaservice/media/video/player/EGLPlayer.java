/*
 * Plays one video channel by running a SimpleDecoder into an EGLRender. The two are linked by
 * bounded queues: encoded frames go into mFrameDataQueueIn (getQueueIn), and the decoder's output
 * queue mFrameDataQueueOut (getQueueOut) is handed to the renderer. startPlayInternal builds and
 * starts the decoder, then the renderer. stopPlayInternal stops them in the same order and empties
 * the input queue. The decoder reports back through call(), which restarts the pipeline on codec
 * error, shows the view on the first frame, requests renders, asks the far end for an IDR frame,
 * and passes resolution changes on to the renderer, the view and MediaService.
 */
package com.zalmezo.mediaservice.media.video.player;

import android.media.MediaCodecInfo;
import android.util.Log;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.AbsPlayer;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.decoder.SimpleDecoder;
import com.zalmezo.mediaservice.media.video.render.EGLRender;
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

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class EGLPlayer  extends AbsPlayer implements VHDCallback<HashMap<String, Integer>> {
    private String TAG = getClass().getSimpleName();

    private AtomicBoolean mIsRender = new AtomicBoolean(false);

    SimpleDecoder mDecoder;

    EGLRender mEGLRender;
    /**
     * Built once when the player is created; startPlayInternal takes the frame size and codec type
     * from it.
     */
    private RPC_T_H26X_MSG mDecodeParam = MsgBuilder.buildH26XMSG(mDevice);
    /**
     * Both queues are capped at BUFF_QUEUE_SIZE, so offers fail once a queue is full.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameDataQueueOut = new LinkedBlockingQueue<FrameDatav2>(BUFF_QUEUE_SIZE);


    private LinkedBlockingQueue<FrameDatav2> mFrameDataQueueIn = new LinkedBlockingQueue<FrameDatav2>(BUFF_QUEUE_SIZE);

    public EGLPlayer(IDevice device, int channelId, IPlayerView playerView) {
        super(device, channelId, playerView);
        // Uses the same channel-to-role mapping as getRole().
        mPlayerView.setRole(MsgTranslate.chnIdInteger2Role(channelId, false));

    }

    @Override
    protected boolean openPlayerInternal(RPC_T_H26X_MSG param) {
        return true;
    }

    @Override
    protected boolean startPlayInternal() {
        LogUtil.i(TAG, "startPlayInternal() called");
        SimpleDecoder.Builder builder = new SimpleDecoder.Builder(mDecodeParam.frameWidth, mDecodeParam.frameHeight,mFrameDataQueueIn);
        // The device chooses the decoder for the Android MIME type translated from the channel's
        // H.26x type.
        builder.setCodecName(mDevice.getDecoderName(MsgTranslate.MIMEC92Android(mDecodeParam.getH26xType())));
        builder.setColorFormat(mDevice.getEncoderColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible));
        builder.setFrameQueueOut(mFrameDataQueueOut);
        // Decoder events come back to this object's call().
        builder.setVHDCallback(this);
        mDecoder = builder.build();
        mDecoder.startDecode();


        // The renderer is created after the decoder is already running, so decoder callbacks can
        // arrive while mEGLRender is still null or still refers to the previous renderer.
        mEGLRender = new EGLRender(mPlayerView, mFrameDataQueueOut,
                null, getRole().name(), mDecodeParam.getFrameWidth(), mDecodeParam.getFrameHeight());
        mEGLRender.startRender();
        return true;
    }

    @Override
    protected void stopPlayInternal() {
        LogUtil.i(TAG, "stopPlayInternal() called");
        // The null checks let stop run before the first start.
        if(mDecoder != null) {
            mDecoder.stopDecode();
        }
        LogUtil.d(TAG, "stopPlayInternal() mDecoder.stopDecode() complete ");

        if(mEGLRender != null) {
            mEGLRender.stopRender();
        }
        LogUtil.d(TAG, "stopPlayInternal() mEGLRender.stopRender() complete");
        // Only the input queue is emptied here, so a restart does not decode stale encoded frames.
        mFrameDataQueueIn.clear();
    }

    @Override
    protected void closePlayerInternal() {
        Log.d(TAG, "closePlayerInternal() called");
    }

    @Override
    public void switchPlayerView(IPlayerView playerView) {
        LogUtil.i(TAG, "switchPlayerView() called with: playerView = [", playerView, "]");
        // The renderer is moved to the new view before the old one is freed.
        if(mEGLRender != null) {
            mEGLRender.switchPlayerView(playerView);
        }

        // The old view is released and hidden. The new one gets its role and this player, the
        // layout is recomputed from the current scale type and output size, and then the view is
        // shown.
        mPlayerView.free();
        hidePlayer();
        mPlayerView = playerView;
        mPlayerView.setRole(MsgTranslate.chnIdInteger2Role(mChannelId, false));
        mPlayerView.setPlayer(this);
        onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
        showPlayer();
    }

    @Override
    public RPC_E_VHD_Layout_Mod_SubPictureRole getRole() {
        return MsgTranslate.chnIdInteger2Role(mChannelId, false);
    }

    @Override
    public RPC_T_H26X_MSG getDecodeParam() {
        return mDecodeParam;
    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_H26X_MSG msg) {
        // Answers every message with a default response.
        return MsgBuilder.buildResponse();
    }

    @Override
    public void call(int action, HashMap<String, Integer> stringIntegerHashMap) {
        // The action numbers match the names in each log line: 3 codec error, 17 size changed,
        // 33 fps.
        switch (action){
            // A codec error triggers a full stop and restart with the same queues and parameters,
            // then reports a decode error for this channel.
            case 3:
                LogUtil.e(TAG, "call() called with: action = [ ACTION_CODEC_ERROR ], stringIntegerHashMap = [", stringIntegerHashMap, "]");
                stopPlayInternal();
                startPlayInternal();
                MediaService.getInstance().sendMsg(MsgBuilder.buildDecodeError(RPC_E_C9VideoChannel.findByValue(mChannelId)));
                break;
            case SimpleDecoder.ACTION_CODEC_FIRST_FRAME_RENDER:
                LogUtil.i(TAG, "call() called with: action = [ ACTION_CODEC_FIRST_FRAME_RENDER ]");
                this.showPlayer();

                break;
            case SimpleDecoder.ACTION_CODEC_DECODE_FRAME:

                LogUtil.d(TAG, "call() called with: action = [ ACTION_CODEC_DECODE_FRAME ] ");
                // Null check needed because the decoder starts before the renderer is created.
                if(mEGLRender != null) {
                    mEGLRender.requestRender();
                }
                break;
            case SimpleDecoder.ACTION_CODEC_NEED_I_FRAME:
                LogUtil.i(TAG, "call() called with: action = [ ACTION_CODEC_NEED_I_FRAME ] ");
                // ask the far end for an IDR frame
                RPC_T_MEDIA_PROCESS_MSG procMsg = new RPC_T_MEDIA_PROCESS_MSG();
                // Builds a force-IDR request addressed to this channel and sends it through
                // MediaService.
                procMsg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_DEC_MSG);

                RPC_T_H26X_MSG decMsg = new RPC_T_H26X_MSG();
                decMsg.setChID(RPC_E_C9VideoChannel.findByValue(getChannelId()));
                decMsg.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_FORCE_IDR);
                RPC_T_Param param = new RPC_T_Param();
                param.setH26xMsg(decMsg);
                procMsg.setParam(param);

                MediaService.getInstance().sendMsg(procMsg);
                break;

            case 17:
                LogUtil.i(TAG, "call() called with: action = [ ACTION_VIDEO_CONFIG_CHANGED ], stringIntegerHashMap = [", stringIntegerHashMap, "]");
                // The map must contain both "width" and "height"; a missing key unboxes null and
                // throws NullPointerException.
                mOutputWidth = stringIntegerHashMap.get("width");
                mOutputHeight = stringIntegerHashMap.get("height");
                if(mEGLRender != null) {
                    mEGLRender.onFrameSizeChange(mOutputWidth, mOutputHeight);
                }
                onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
                // The new size reaches the renderer first, then the view layout, then
                // MediaService.
                MediaService.getInstance().sendMsg(MsgBuilder.buildResolution(RPC_E_C9VideoChannel.findByValue(mChannelId), mOutputWidth, mOutputHeight));
                break;
                
            case 33:
                // The fps report is only logged.
                LogUtil.i(TAG, "call() called with: action = [ ACTION_VIDEO_FPS ], stringIntegerHashMap = [", stringIntegerHashMap, "]");
                break;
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
}
