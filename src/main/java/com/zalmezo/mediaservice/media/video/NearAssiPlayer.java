/*
 * Runs one encoder fed by an auxiliary camera device and splits its output into two bounded
 * queues: mDirtyFrameData, which a Player decodes onto the local SurfaceView as a preview, and
 * mFrameDataEncode, which a VideoClient sends to a fixed remote address. Playback
 * (startPlay/stopPlay) and encoding (startEncode/stopEncode) share that encoder through
 * startCapture and stopCapture. These turn each queue's output on or off from isPlaying() and
 * isEncoding(), and stop the encoder only when both are false. AssiHelper builds the encoder and
 * hands it back through onEncoderReady. Channel control messages arrive in handleMsg, and decoder
 * or encoder events arrive in call(), which may send key-frame requests or errors through
 * MediaService.
 */
package com.zalmezo.mediaservice.media.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.Constant;
import com.zalmezo.mediaservice.ICapture;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IEncoder;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.device.AssiDevice;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.assi.AssiHelper;
import com.zalmezo.mediaservice.media.video.assi.FakeEncoder;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_Capture_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NearAssiPlayer extends AbsPlayer implements ICapture,
        IEncoder, SurfaceHolder.Callback, IEncoderInternal.OnEncoderStateChangeListener, IDevice
        .OnExtDeviceChangeListener, VHDCallback<HashMap<String, Integer>> {
    /**
     * Local preview decoder. startPlayInternal replaces it, stopPlayInternal stops its thread and
     * closePlayerInternal drops the reference.
     */
    Player playerInternal;
    /**
     * The single encoder serving both queues, set or swapped only in onEncoderReady and cleared in
     * stopCapture; null while none is running.
     */
    IEncoderInternal mEncoderImpl;
    /**
     * Created once by openEncoder and drained from mFrameDataEncode; closeEncoderInternal sets it
     * back to null so the next open reconnects.
     */
    protected VideoClient mVideoClient;
    protected String TAG = getClass().getSimpleName();
    /**
     * Stays null until onExtDeviceChange supplies a device, so an encoder started before that gets
     * a null device.
     */
    protected AssiDevice mAssiDevice = null;
    protected AtomicBoolean mIsEncoding;
    /**
     * Parameters for the running encoder. The setters below write here first so that any later
     * initEncoder call picks up the newest values.
     */
    protected RPC_T_H26X_MSG mEncoderParam;
    protected RPC_T_Capture_Param mCaptureParam;
    /**
     * Preview queue: filled by the encoder only while playing, and drained by playerInternal.
     */
    protected LinkedBlockingQueue<FrameDatav2> mDirtyFrameData;
    /**
     * Remote stream queue: filled by the encoder only while encoding, and drained by mVideoClient.
     */
    protected LinkedBlockingQueue<FrameDatav2> mFrameDataEncode;
    AssiHelper mAssiHelper;

    protected IEncoderInternal.OnEncoderStateChangeListener mOnEncoderStateChangeListener;


    public NearAssiPlayer(IDevice device, int channelId, IPlayerView playerView, IEncoderInternal.OnEncoderStateChangeListener onEncoderStateChangeListener) {

        super(device, channelId, playerView);


        // The role comes from the channel id, so the view is labelled before any surface callbacks
        // can arrive.
        mPlayerView.setRole(getRole());

        // The holder callback is registered only for a real SurfaceView with a holder, so any
        // other view type never receives surface events.
        if (mPlayerView.getSurfaceView() instanceof SurfaceView
                && ((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().addCallback(this);
        }
        mIsEncoding = new AtomicBoolean(false);
        mEncoderParam = MsgBuilder.buildH26XMSG(device);
        // Built by a separate builder call, so decode and encode parameters start with the same
        // device defaults but change independently afterwards; openEncoder replaces only
        // mEncoderParam.
        mDecodeParam = MsgBuilder.buildH26XMSG(device);
        mCaptureParam = new RPC_T_Capture_Param().setChId(channelId)
                .setWidth(mDevice.getDefaultPreviewWidth())
                .setHeight(mDevice.getDefaultPreviewHeight())
                .setRate(mDevice.getDefaultPreviewFrameRate());
        mDirtyFrameData = new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);
        mFrameDataEncode = new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);
        mAssiHelper = new AssiHelper(this);
        this.mOnEncoderStateChangeListener = onEncoderStateChangeListener;

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, getRole().name() + " surfaceCreated() called with: holder = [", holder, "]");
        // A new surface needs a new decoder, so this only acts while playback is active; otherwise
        // startPlay will build the decoder later.
        if (isPlaying()) {
            startPlayInternal();
            // Stale frames are dropped before the encoder is pointed at the queue again, so the
            // new decoder does not start on frames queued for the old surface.
            mDirtyFrameData.clear();
            // Asking the peer for an IDR right after re-enabling gives the new decoder a key frame
            // to start from.
            mEncoderImpl.enableOutput(true, mDirtyFrameData);
            // ACTION_ENCODE_FRAME_LOST
            call(32770, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, getRole().name() + " surfaceChanged() called with: holder = [", holder,
                "], format = [", format, "], width = [", width, "], height = [", height, "]");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG,
                getRole().name() + " surfaceDestroyed() called with: holder = [", holder, "]");
        // Output is disabled before the decoder thread stops, so the encoder stops filling a queue
        // that nothing will drain.
        if (isPlaying()) {
            mEncoderImpl.enableOutput(false, mDirtyFrameData);
            stopPlayInternal();
        }

    }

    @Override
    public synchronized void requestKeyFrame() {
        // Does nothing until onEncoderReady has supplied an encoder.
        if (mEncoderImpl != null) {
            mEncoderImpl.forceIFrame();
        }
    }

    @Override
    public RPC_T_H26X_MSG getEncodeParam() {
        return mEncoderParam;
    }

    protected boolean openEncoderInternal(RPC_T_H26X_MSG h26X_msg) {
        return true;
    }

    @Override
    public boolean openEncoder(RPC_T_H26X_MSG h26X_msg) {
        LogUtil.i(TAG, "openEncoder() called with: h26X_msg = [", h26X_msg, "]");
        // A non-null message replaces the stored parameter object; its key-frame period and level
        // are then overwritten with fixed values whatever the message carried. With null, the
        // current parameters are kept.
        if (h26X_msg != null) {
            mEncoderParam = h26X_msg;
            mEncoderParam.setKeyFramePeriod(150);
            mEncoderParam.setLevel(256);
        }
        // Connects only once per open/close cycle, so repeated opens reuse the existing client and
        // queue.
        if (mVideoClient == null) {
            mVideoClient = new VideoClient(getRole().name(), getRemoteIP(), getRemotePort(), mChannelId, getEncodedBuffQueue());
            mVideoClient.connect();
        }

        // Hook that returns true here; its result becomes openEncoder's result.
        return openEncoderInternal(mEncoderParam);
    }

    @Override
    public boolean startEncode() {
        LogUtil.i(TAG, "startEncode() called");
        // Rejects a second start, so a running stream's queue is never cleared under it.
        if (isEncoding()) {
            LogUtil.w(TAG, "Player is encoding!");
            return false;
        }
        // The flag is set before capture starts because startCapture reads isEncoding() to decide
        // whether to enable output into mFrameDataEncode.
        mIsEncoding.set(true);
        // Clears frames left from an earlier session so the client starts from fresh encoder
        // output.
        getEncodedBuffQueue().clear();
        startEncodeInternal();
        return true;
    }

    protected boolean startEncodeInternal() {
        startCapture();
        return true;
    }

    @Override
    public void stopEncode() {
        // The flag is cleared first so stopCapture sees encoding as stopped and disables the
        // remote output. If playback is also off, stopCapture stops the encoder.
        mIsEncoding.set(false);
        stopCapture();
    }

    protected void stopEncodeInternal() {
        if (mEncoderImpl != null)
            mEncoderImpl.enableOutput(false, mFrameDataEncode);
    }

    @Override
    public void closeEncoder() {
        // Only the network client is torn down; the encoder keeps running until stopCapture finds
        // nothing playing or encoding.
        closeEncoderInternal();
    }

    protected void closeEncoderInternal() {
        if (mVideoClient != null) {
            mVideoClient.disconnect();
            mVideoClient.setOnStateChangedListener(null);
            mVideoClient = null;
        }

    }

    @Override
    public boolean isEncoding() {
        return mIsEncoding.get();
    }

    @Override
    public LinkedBlockingQueue<FrameDatav2> getEncodedBuffQueue() {
        return mFrameDataEncode;
    }


    /**
     * Each live setter stores the value first, then pushes it only when the current encoder
     * implements ICaptureInternal; otherwise the value waits for the next initEncoder.
     */
    protected synchronized void setBitrate(int bitrate) {
        mEncoderParam.setTargetBitRate(bitrate);
        if (mEncoderImpl != null && mEncoderImpl instanceof ICaptureInternal)
            ((ICaptureInternal) mEncoderImpl).updateParameter("bitrate", bitrate);
    }

    protected synchronized void setCodecType(int profile) {
        // The stored profile uses the message's numbering and is translated by ProfileC92Android
        // before it reaches the encoder.
        mEncoderParam.setProfile(profile);
        if (mEncoderImpl != null && mEncoderImpl instanceof ICaptureInternal)
            ((ICaptureInternal) mEncoderImpl).updateParameter("profile", MsgTranslate.ProfileC92Android(mEncoderParam.getProfile()));
    }

    protected synchronized void setResolution(int width, int height) {
        mEncoderParam.setFrameWidth(width);
        mEncoderParam.setFrameHeight(height);

        // mCaptureParam follows the new size only when the live encoder accepted it; otherwise
        // only the encoder parameters change.
        if (mEncoderImpl != null && mEncoderImpl instanceof ICaptureInternal) {
            ((ICaptureInternal) mEncoderImpl).updateResolution(width, height);
            mCaptureParam.setWidth(width);
            mCaptureParam.setHeight(height);
        }
    }

    protected synchronized void updateFramerate(int framerate) {
        mEncoderParam.setFrameRate(framerate);
        // As with resolution, mCaptureParam's rate is changed only when a live ICaptureInternal
        // encoder takes the new rate.
        if (mEncoderImpl != null && mEncoderImpl instanceof ICaptureInternal) {
            ((ICaptureInternal) mEncoderImpl).updateParameter("frame-rate", framerate);
            mCaptureParam.setRate(framerate);
        }
    }

    /**
     * Only the stored parameters change; nothing here passes the QP values to a running encoder.
     */
    protected void updateQpVal(int init, int max, int min) {
        mEncoderParam.setQpInit(init);
        mEncoderParam.setQpmax(max);
        mEncoderParam.setQpmin(min);
    }

    protected synchronized void updateIPeriod(int count) {
        mEncoderParam.setKeyFramePeriod(count);
        if (mEncoderImpl != null && mEncoderImpl instanceof ICaptureInternal)
            ((ICaptureInternal) mEncoderImpl).updateParameter("i-frame-interval", count);
    }

    protected synchronized void updateRcMode(int mode) {
        // The stored mode is translated by rcmodeC92Android before it goes to the encoder as
        // "bitrate-mode".
        mEncoderParam.setRcMode(mode);
        if (mEncoderImpl != null && mEncoderImpl instanceof ICaptureInternal) {
            ((ICaptureInternal) mEncoderImpl).updateParameter("bitrate-mode", MsgTranslate.rcmodeC92Android(mEncoderParam.getRcMode()));
        }
    }

    /**
     * Stored only; no running encoder is told about the new size.
     */
    protected void updateMaxNALUSize(int size) {
        mEncoderParam.setMaxNALUSize(size);
    }


    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_H26X_MSG h26X_msg) {
        // A message must carry a type and this player's channel id; anything else is logged and
        // answered with a failed response.
        if (h26X_msg != null && h26X_msg.getH26xmsgType() != null && mChannelId == h26X_msg.chID.getValue()) {
            // Results of the dispatched calls are ignored, and types without a case fall through,
            // so any matching message gets a default response.
            switch (h26X_msg.h26xmsgType) {
                case e_AV_OPEN_CHANNEL:
                    openEncoder(h26X_msg);
                    break;
                case e_AV_START_STREAM:
                    startEncode();
                    break;
                case e_AV_STOP_STREAM:
                    stopEncode();
                    break;
                case e_AV_CLOSE_CHANNEL:
                    closeEncoder();
                    break;
                case e_AV_SET_BITRATE:
                    setBitrate(h26X_msg.getTargetBitRate());
                    break;
                case e_AV_SET_CODECTYPE:
                    setCodecType(h26X_msg.getProfile());
                    break;
                case e_AV_FORCE_IDR:
                    requestKeyFrame();
                    break;
                case e_AV_SET_RESOLUTION:
                    setResolution(h26X_msg.getFrameWidth(), h26X_msg.getFrameHeight());
                    break;
                case e_AV_SET_FRAMERATE:
                    updateFramerate(h26X_msg.getFrameRate());
                    break;
                case e_AV_SET_IPERIOD:
                    updateIPeriod(h26X_msg.getKeyFramePeriod());
                    break;
                case e_AV_SET_QPVAL:
                    updateQpVal(h26X_msg.getQpInit(), h26X_msg.getQpmax(), h26X_msg.getQpmin());
                    break;
                case e_AV_SET_RCALG:
                    updateRcMode(h26X_msg.getRcMode());
                    break;
                case e_AV_SET_NALUSIZE:
                    updateMaxNALUSize(h26X_msg.getMaxNALUSize());
                    break;


            }
            return MsgBuilder.buildResponse();

        }
        LogUtil.e(TAG, "error, chId changed");
        return MsgBuilder.buildResponse().setSuccess(false);
    }


    @Override
    public void switchPlayerView(IPlayerView playerView) {
        // The callback is removed from the old holder before the view is freed, so surface events
        // from the old view no longer restart or stop the decoder.
        if (mPlayerView.getSurfaceView() instanceof SurfaceView) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().removeCallback(this);
        }
        hidePlayer();
        mPlayerView.free();
        mPlayerView = playerView;
        mPlayerView.setRole(MsgTranslate.chnIdInteger2Role(mChannelId, true));
        mPlayerView.setPlayer(this);
        // The new holder is registered, and a running decoder is moved to its surface so playback
        // continues without being rebuilt.
        if (mPlayerView.getSurfaceView() instanceof SurfaceView
                && ((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().addCallback(this);
            if (playerInternal != null) {
                playerInternal.setOutputSurface(((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface());
            }
        }
        // Reapplies the last size reported by the decoder so the new view's layout matches the
        // stream before it is shown.
        onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
        showPlayer();
    }


    @Override
    protected boolean openPlayerInternal(RPC_T_H26X_MSG h26X_msg) {
        LogUtil.i(TAG, "openPlayerInternal() called with: h26X_msg = [", h26X_msg, "]");
        return true;
    }

    @Override
    public boolean startPlay() {
        // The view is shown before playback starts; the encoder is then started or reused so
        // preview frames reach mDirtyFrameData.
        showPlayer();
        // The result comes from the base class alone, because startCapture here always returns
        // true.
        boolean ret = super.startPlay();
        startCapture();
        return ret;
    }

    @Override
    protected boolean startPlayInternal() {
        LogUtil.i(TAG, "startPlayInternal() called");
        // Builds the decoder from mDecodeParam: the MIME type comes from its h26x type, and the
        // device picks a decoder name for that MIME. It reads mDirtyFrameData and reports its
        // events to call() through setCallback.
        playerInternal = new Player(((SurfaceView) mPlayerView.getSurfaceView()), MsgTranslate.MIMEC92Android(mDecodeParam.h26xType), mDevice.getDecoderName(MsgTranslate.MIMEC92Android(mDecodeParam.h26xType)), mDecodeParam.frameWidth, mDecodeParam.frameHeight, 0, mDecodeParam.frameRate, mDirtyFrameData, null, false);
        playerInternal.setCallback(this);
        playerInternal.startThread();
        return true;
    }

    @Override
    public void stopPlay() {
        // The encoder is handled last, so stopCapture can find playback stopped and disable or
        // release the preview output.
        super.stopPlay();
        hidePlayer();
        stopCapture();
    }

    @Override
    protected void stopPlayInternal() {
        if (playerInternal != null) {
            // Only the thread stops; the reference stays until closePlayerInternal, so
            // switchPlayerView can still retarget it.
            playerInternal.stopThread();
        }
    }

    @Override
    protected void closePlayerInternal() {
        playerInternal = null;
    }


    @Override
    public int getChannelId() {
        return this.mChannelId;
    }

    @Override
    public RPC_E_VHD_Layout_Mod_SubPictureRole getRole() {
        // Worked out again on every call, from the channel id with the same true flag used in
        // switchPlayerView.
        return MsgTranslate.chnIdInteger2Role(mChannelId, true);
    }

    @Override
    public RPC_T_H26X_MSG getDecodeParam() {
        return mDecodeParam;
    }

    @Override
    public boolean openCapture() {
        // Capture is not opened separately; it starts as a side effect of startPlay or
        // startEncode.
        return false;
    }

    @Override
    public synchronized boolean startCapture() {
        LogUtil.i(TAG, "startCapture() called isPlaying() -> ", isPlaying(), ", isEncoding() -> ", isEncoding());
        // With no encoder, both queues are emptied and AssiHelper is asked for one with the
        // current encoder parameters and this object as listener. The encoder is then installed
        // through onEncoderReady.
        if (mEncoderImpl == null) {
            mDirtyFrameData.clear();
            mFrameDataEncode.clear();
            mAssiHelper.initEncoder(mAssiDevice, mDevice.getAssiCameraId(),
                    MsgTranslate.MIMEC92Android(mEncoderParam.h26xType),
                    mEncoderParam.getFrameWidth(),
                    mEncoderParam.getFrameHeight(),
                    mEncoderParam.frameRate,
                    MsgTranslate.ProfileC92Android(mEncoderParam.getProfile()),
                    mEncoderParam.targetBitRate,
                    MsgTranslate.rcmodeC92Android(mEncoderParam.rcMode),
                    300,
                    false,
                    0,
                    this,
                    null);
            LogUtil.d(TAG, "startCapture() called mEncoderImpl.startThread() ret -> ", true);
        } else {
            LogUtil.d(TAG, "startCapture() called mEncoderImpl.forceIFrameRequest() ret -> ", true);
            // An encoder already exists, so a new consumer only needs a key frame to start
            // decoding.
            mEncoderImpl.forceIFrame();
        }
        // Each queue is enabled only if its consumer is active. For example, startEncode while
        // already previewing adds mFrameDataEncode without touching mDirtyFrameData.
        if (isPlaying()) {
            mEncoderImpl.enableOutput(true, mDirtyFrameData);
        }
        if (isEncoding()) {
            mEncoderImpl.enableOutput(true, mFrameDataEncode);
        }
        return true;
    }

    @Override
    public synchronized void stopCapture() {
        LogUtil.i(TAG, "stopCapture() called isPlaying() -> ", isPlaying(), ", isEncoding() -> ", isEncoding());
        // The encoder is stopped and dropped only when neither preview nor remote stream needs it.
        // Because mEncoderImpl is then null, the two checks below are skipped.
        if (!isPlaying() && !isEncoding() && mEncoderImpl != null) {
            LogUtil.d(TAG, "stopCapture() called mEncoderImpl.stopThread() ");
            mEncoderImpl.stopEncode();
            mEncoderImpl = null;
        }
        // Otherwise only the output whose consumer has gone is disabled. For example, stopPlay
        // while encoding disables mDirtyFrameData, and the encoder keeps feeding the remote
        // stream.
        if (!isPlaying() && mEncoderImpl != null) {
            mEncoderImpl.enableOutput(false, mDirtyFrameData);
        }
        if (!isEncoding() && mEncoderImpl != null) {
            mEncoderImpl.enableOutput(false, mFrameDataEncode);
        }
    }

    @Override
    public boolean isCapturing() {
        // Reports only the encoding flag; an encoder that runs for preview alone counts as not
        // capturing.
        return isEncoding();
    }

    @Override
    public RPC_T_Capture_Param getCaptureParam() {
        return mCaptureParam;
    }

    @Override
    public void closeCapture() {

    }

    @Override
    public void configScreen(int scale, int screenId) {

    }


    @Override
    public LinkedBlockingQueue<FrameDatav2> getCaptureBuffQueue() {
        return null;
    }

    /**
     * Synchronized with startCapture, stopCapture and onEncoderReady, so actions from decoder or
     * encoder threads do not interleave with encoder swaps.
     */
    @Override
    public synchronized void call(int action, HashMap<String, Integer>
            stringIntegerHashMap) {
        switch (action) {
            // ACTION_ENCODE_FRAME_LOST: ask the remote side for an IDR frame
            case 32770: {
                LogUtil.i(TAG, "call() called with: action = [ ACTION_ENCODE_FRAME_LOST ]");
                // The request travels as a media process message of type e_VIDEO_H26X_ENC_MSG
                // carrying an e_AV_FORCE_IDR command for this channel.
                RPC_T_MEDIA_PROCESS_MSG processMsg = new RPC_T_MEDIA_PROCESS_MSG();
                processMsg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_ENC_MSG);
                RPC_T_H26X_MSG h26xMsg = new RPC_T_H26X_MSG();
                h26xMsg.setChID(RPC_E_C9VideoChannel.findByValue(getChannelId()));
                h26xMsg.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_FORCE_IDR);
                RPC_T_Param param = new RPC_T_Param();
                param.setH26xMsg(h26xMsg);
                processMsg.setParam(param);
                MediaService.getInstance().sendMsg(processMsg);
                break;
            }
            // ACTION_ENCODE_ERROR
            case 32769:
                LogUtil.i(TAG, "call() called with: action = [ ACTION_ENCODE_ERROR ], stringIntegerHashMap = [", stringIntegerHashMap, "]");
                // The error is reported for this channel; the encoder itself is left as it is.
                MediaService.getInstance().sendMsg(MsgBuilder.buildEncodeError(RPC_E_C9VideoChannel.findByValue(mChannelId)));
                break;
            // ACTION_CODEC_ERROR
            case 3:
                LogUtil.e(TAG, "call() called with: action = [ ACTION_CODEC_ERROR ], stringIntegerHashMap = [" + stringIntegerHashMap + "]");
                break;
            // ACTION_VIDEO_CONFIG_CHANGED
            case 17:
                LogUtil.i(TAG, "call() called with: action = [ ACTION_VIDEO_CONFIG_CHANGED ], stringIntegerHashMap = [" + stringIntegerHashMap + "]");
                // The map must hold "width" and "height"; both are unboxed into the output size
                // fields.
                mOutputWidth = stringIntegerHashMap.get("width");
                mOutputHeight = stringIntegerHashMap.get("height");

                // A reported height of 1088 is changed to 1080 before the layout is told; for
                // example, 1920x1088 is shown as 1920x1080, and any other height passes through
                // unchanged.
                if (mOutputHeight == 1088) {
                    mOutputHeight = 1080;
                }
                onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
                break;
            case Player.ACTION_CODEC_FIRST_FRAME_RENDER:
                LogUtil.i(TAG, "call() called with: action = [ ACTION_CODEC_FIRST_FRAME_RENDER ]");
                // The view is shown again once the decoder has drawn a frame.
                showPlayer();
                break;
            case Player.ACTION_CODEC_NEED_I_FRAME:
                LogUtil.i(TAG, "call() called with: action = [ ACTION_CODEC_NEED_I_FRAME ]");
                // Handled by the local encoder, unlike the frame-lost case, which asks the remote
                // side.
                requestKeyFrame();
                break;
        }
    }


    @Override
    public synchronized void onEncoderReady(IEncoderInternal encoder) {
        LogUtil.i(TAG, "onEncoderReady() called with: encoder = [", encoder, "]");
        // The previous encoder is detached from both queues before the swap, so it cannot feed
        // either queue after its replacement starts. It is not stopped here.
        if (mEncoderImpl != null) {
            mEncoderImpl.enableOutput(false, mDirtyFrameData);
            mEncoderImpl.enableOutput(false, mFrameDataEncode);
            // FakeEncoder swaps are kept from the external listener; only other encoders are
            // reported.
            if (!(mEncoderImpl instanceof FakeEncoder) && mOnEncoderStateChangeListener != null)
                mOnEncoderStateChangeListener.onEncoderStop(mEncoderImpl);
        }
        mEncoderImpl = encoder;
        // A null encoder only detaches the old one. Otherwise outputs are restored from the
        // current play and encode state, and a key frame is forced so both consumers can start
        // decoding.
        if (mEncoderImpl != null) {
            if (isEncoding()) {
                mEncoderImpl.enableOutput(true, mFrameDataEncode);
            }
            if (isPlaying()) {
                mEncoderImpl.enableOutput(true, mDirtyFrameData);
            }
            mEncoderImpl.forceIFrame();
            if (!(mEncoderImpl instanceof FakeEncoder) && mOnEncoderStateChangeListener != null)
                mOnEncoderStateChangeListener.onEncoderReady(mEncoderImpl);
        }

    }

    @Override
    public void onEncoderStop(IEncoderInternal encoder) {
        LogUtil.i(TAG, "onEncoderStop() called with: encoder = [", encoder, "]");
    }


    @Override
    public void onExtDeviceChange(AssiDevice assiDevice) {
        // The encoder is rebuilt for the new device whatever the play or encode state; the
        // replacement takes over through onEncoderReady.
        mAssiDevice = assiDevice;
        mAssiHelper.initEncoder(mAssiDevice, mDevice.getAssiCameraId(),
                MsgTranslate.MIMEC92Android(mEncoderParam.h26xType),
                mEncoderParam.frameWidth,
                mEncoderParam.frameHeight,
                mEncoderParam.frameRate,
                MsgTranslate.ProfileC92Android(mEncoderParam.getProfile()),
                mEncoderParam.targetBitRate,
                MsgTranslate.rcmodeC92Android(mEncoderParam.rcMode),
                300,
                false,
                0,
                this,
                null);
    }

    /**
     * The remote video target for VideoClient can be changed by overriding these getters.
     */
    protected String getRemoteIP() {
        return Constant.IP_REMOTE_VIDEO;
    }

    protected int getRemotePort() {
        return Constant.PORT_REMOTE_VIDEO_ASSI;
    }
}
