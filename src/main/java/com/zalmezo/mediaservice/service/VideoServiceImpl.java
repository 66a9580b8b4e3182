/*
 * Receives H.26x stream frames over Thrift for one fixed channel and updates frame-rate and
 * bitrate statistics. It copies each frame's bytes into a new FrameDatav2 and offers it to an
 * output queue shared with a consumer. A frame is rejected with a failed response if its channel
 * id differs from the configured one, or if its declared size does not fit its buffer. If the
 * queue refuses a frame, the lost frame's type is logged and a force-IDR message for this channel
 * is sent through MediaService.
 */
package com.zalmezo.mediaservice.service;

import com.zalmezo.base.util.BitrateStat;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_STREAM_DATA;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.service.VideoService;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.Queue;

import org.apache.thrift.TException;

public class VideoServiceImpl implements VideoService.Iface {


    private String TAG = getClass().getSimpleName();
    /**
     * Fixed at construction; each incoming frame's chID must equal it.
     */
    protected int mChannelId;

    /**
     * May be null; frames are then only counted in the statistics and not queued.
     */
    private Queue<FrameDatav2> mFrameDataQueueOut;

    FrameRateStat frameRateStat;
    BitrateStat bitrateStat;

    public VideoServiceImpl(Queue<FrameDatav2> frameDataQueueOut, int channelId) {

        this.mFrameDataQueueOut = frameDataQueueOut;
        mChannelId = channelId;
        frameRateStat = new FrameRateStat();
        bitrateStat = new BitrateStat();
    }


    @Override
    public RPC_T_MEDIA_RESPONSE_MSG postMsg(RPC_T_H26X_STREAM_DATA msg) throws TException {
        LogUtil.d(TAG, "postMsg() called with: " + "this-> ", this, ", mChannelId -> ", mChannelId, " mFrameDataQueueOut -> ", System.identityHashCode(mFrameDataQueueOut), " seqId = [" , msg.getSeqId(), "]");
        // The channel check runs before the statistics, so frames from another channel are never
        // counted.
        if(mChannelId != msg.chID) {
            LogUtil.e(TAG, MsgTranslate.chnIdInteger2Role(mChannelId,false), " error, chId changed");
            return new RPC_T_MEDIA_RESPONSE_MSG().setSuccess(false);
        }

        // Statistics are updated before the size and queue checks, so frames rejected later are
        // still counted.
        frameRateStat.calFrameRate();
        bitrateStat.calBitrate(msg.frame_data_size);

        LogUtil.d(TAG, " mChannelId -> ", mChannelId, " frameRateStat.getFrameRate() -> "
                , frameRateStat.getFrameRate(), ", bitrateStat.getBitrate() -> ", bitrateStat.getBitrate()
                , ", bitrateStat.getMinBitrate() -> ", bitrateStat.getMinBitrate(), ", bitrateStat.getMaxBitrate() -> ", bitrateStat.getMaxBitrate());


        if(mFrameDataQueueOut != null) {
            // The declared size must fit the bytes left in the buffer. For example, a size of 1000
            // with 800 remaining is rejected here rather than letting get throw a buffer
            // underflow.
            if(msg.frame_data == null || msg.frame_data_size < 0
                    || msg.frame_data_size > msg.frame_data.remaining()) {
                LogUtil.e(TAG, MsgTranslate.chnIdInteger2Role(mChannelId,false), " error, invalid frame_data_size -> ", msg.frame_data_size);
                return new RPC_T_MEDIA_RESPONSE_MSG().setSuccess(false);
            }
            FrameDatav2 frameData = new FrameDatav2();
            frameData.len = msg.frame_data_size;
            frameData.mTimestamp = msg.timestamp;
            // A fresh array gives the queued frame its own copy of the bytes, independent of the
            // Thrift message buffer.
            frameData.mData = new byte[frameData.len];
            frameData.mWidth = msg.width;
            frameData.mHeight = msg.height;
            frameData.seqId = msg.getSeqId();

            // Reads len bytes starting at the buffer's current position and advances that
            // position.
            msg.frame_data.get(frameData.mData, 0, frameData.len);

            // offer does not block; it returns false when a capacity-bounded queue is full, and
            // the frame is then dropped.
            if(!mFrameDataQueueOut.offer(frameData)) {
                offerFail(mFrameDataQueueOut,frameData);
                return new RPC_T_MEDIA_RESPONSE_MSG().setSuccess(false);
            }else {
                LogUtil.d(TAG, this, "offer success "
                        ,MsgTranslate.chnIdInteger2Role(mChannelId,false).name()
                        , " frameData.seqId -> ", frameData.seqId
                        ,", frameData.len = ", frameData.len);
            }
        }



        // Accepted frames, and frames seen while no queue is set, get a default-constructed
        // response.
        return new RPC_T_MEDIA_RESPONSE_MSG();
    }


    /**
     * Logs whether the dropped frame was an SPS, PPS or IDR unit, using the byte just after the
     * start marker. The length check keeps that index inside the array. It then asks for a new key
     * frame. This method is protected, so a subclass can change how a drop is handled.
     */
    protected void offerFail(Queue<FrameDatav2> queue,FrameDatav2 frameData) {
        LogUtil.w(TAG, "mOutputQueues.get(i) offer fail, size:", String.valueOf(queue.size())
                , ", frameData.seqId -> ", frameData.seqId);
        if(frameData.mData != null && frameData.mData.length > VHDCameraUtil.marker0.length) {
            LogUtil.d(TAG, "lost frame is sps -> ", VHDCameraUtil.isSPS(true, frameData.mData[VHDCameraUtil.marker0.length]));
            LogUtil.d(TAG, "lost frame is pps -> ", VHDCameraUtil.isPPS(true, frameData.mData[VHDCameraUtil.marker0.length]));
            LogUtil.d(TAG, "lost frame is i frame -> ", VHDCameraUtil.isIDR(true, frameData.mData[VHDCameraUtil.marker0.length]));
        }

        requestIFrame();

    }

    /**
     * Builds a decode-type process message carrying an H.26x message of type e_AV_FORCE_IDR for
     * this channel, and sends it through the MediaService singleton.
     */
    protected void requestIFrame() {
        RPC_T_MEDIA_PROCESS_MSG rpcMsg = new RPC_T_MEDIA_PROCESS_MSG();
        rpcMsg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_DEC_MSG);
        RPC_T_H26X_MSG h26XMsg = new RPC_T_H26X_MSG();
        // findByValue on a Thrift enum yields null when the channel number matches no constant.
        h26XMsg.setChID(RPC_E_C9VideoChannel.findByValue(mChannelId));
        h26XMsg.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_FORCE_IDR);
        RPC_T_Param param = new RPC_T_Param();
        param.setH26xMsg(h26XMsg);
        rpcMsg.setParam(param);
        MediaService.getInstance().sendMsg(rpcMsg);
    }
}
