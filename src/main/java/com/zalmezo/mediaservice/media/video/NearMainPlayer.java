/*
 * Runs the local main camera as both an on-screen preview and the source of an encoded stream sent
 * to a remote peer. A Preview draws to the player view's SurfaceView and is handed the same two
 * frame queues as the Encoder, which writes its output into the encoded queue that the VideoClient
 * is also given. Remote control messages arrive through handleMsg and change the shared capture
 * and encoder parameter objects, restarting the preview or encoder where needed. Surface callbacks
 * gate the work: starts are skipped while the surface is invisible, and the encoding flag lets
 * surfaceCreated restart an encoder that surfaceDestroyed stopped.
 */
package com.zalmezo.mediaservice.media.video;

import android.media.MediaCodecInfo;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.mediaservice_module.util.SystemProp;
import com.zalmezo.mediaservice.Constant;
import com.zalmezo.mediaservice.ICapture;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IEncoder;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.device.CM800;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.capture.Preview;
import com.zalmezo.mediaservice.media.video.encoder.Encoder;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_H26X_CODEC_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_chIdMap;
import com.zalmezo.mediaservice_module.msg.RPC_T_Capture_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NearMainPlayer extends AbsPlayer implements IEncoder, ICapture,
        SurfaceHolder.Callback {
    private String TAG = getClass().getSimpleName();

    private Preview mPlayerImpl;

    private Encoder mEncoderImpl;

    /**
     * Used only as the channel id in the initial capture parameters; it is declared before
     * mCaptureParam so it already holds 0 when that initializer runs.
     */
    private int mCameraId = 0;

    private VideoClient mMainClient;
    /**
     * Dump length read from a system property; zero turns encoder dumping off, and any other value
     * is passed to the Encoder multiplied by 1000.
     */
    private int dumpDuration = 0;

    /**
     * Handed to both the Preview and the Encoder; this is the queue getCaptureBuffQueue returns,
     * and it is cleared before each encoder start.
     */
    private LinkedBlockingQueue<FrameDatav2> mDirtyFrameDataFromCamera =
            new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);
    /**
     * Second queue handed to both the Preview and the Encoder alongside the first one.
     */
    private LinkedBlockingQueue<FrameDatav2> mCleanFrameDataToCamera =
            new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);

    /**
     * Field initializers run after the AbsPlayer constructor, so mDevice is already set here; size
     * and rate start at the device defaults and are later overwritten by encoder resolution
     * changes.
     */
    private RPC_T_Capture_Param mCaptureParam = new RPC_T_Capture_Param()
            .setWidth(mDevice.getDefaultPreviewWidth())
            .setHeight(mDevice.getDefaultPreviewHeight())
            .setChId(mCameraId)
            .setRate(mDevice.getDefaultPreviewFrameRate())
            .setOutrate(mDevice.getDefaultPreviewFrameRate());
    /**
     * Encoded output: the Encoder writes into it, and the VideoClient created in openEncoder is
     * given this same queue.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameDataEncode =
            new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);

    /**
     * Starts from device-based defaults and is replaced as a whole by any non-null open message.
     */
    private RPC_T_H26X_MSG mEncoderParam = MsgBuilder.buildH26XMSG(mDevice);

    /**
     * Records that encoding was requested, not that an Encoder exists; it stays true while the
     * surface is gone so surfaceCreated can restart encoding.
     */
    private AtomicBoolean mIsEncoding;

    public NearMainPlayer(IDevice device, int channelId, IPlayerView playerView)
            throws RuntimeException {
        super(device, channelId, playerView);
        mPlayerView.setRole(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo);
        if (mPlayerView.getSurfaceView() instanceof SurfaceView &&
                ((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().addCallback(this);
            // Visibility is taken from the surface's current state because a surface that is
            // already valid gives no surfaceCreated call to a callback added afterwards.
            setVisible(((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface().isValid());
        }

        mIsEncoding = new AtomicBoolean(false);
        // Only the main video channel is accepted; any other id throws a RuntimeException.
        if (mChannelId != RPC_E_C9VideoChannel.e_C9_VideoChannel_Main.getValue()) {
            throw new RuntimeException("new instance NearMainPlayer by channelId not E_C9VideoChannel.e_C9_VideoChannel_Main !");
        }
        // A parse failure is logged and leaves dumpDuration at 0, so dumping stays off; a property
        // value of 5 reaches the Encoder as true and 5000.
        String dumpDurationStr = SystemProp.getProperty(Constant.PROPERTY_DUMP_NEARMAIN, "0");
        if (!TextUtils.isEmpty(dumpDurationStr)) {
            try {
                dumpDuration = Integer.parseInt(dumpDurationStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void switchPlayerView(IPlayerView playerView) {
        LogUtil.d(TAG, "switchPlayerView() called with: mPlayerView ", mPlayerView, "-> playerView = [", playerView, "]");
        // Detach from the old surface first so its lifecycle callbacks no longer start or stop
        // this player.
        if (mPlayerView.getSurfaceView() instanceof SurfaceView) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().removeCallback(this);
        }
        hidePlayer();
        mPlayerView.free();
        mPlayerView = playerView;
        mPlayerView.setRole(MsgTranslate.chnIdInteger2Role(mChannelId, true));
        mPlayerView.setPlayer(this);
        if (mPlayerView.getSurfaceView() instanceof SurfaceView &&
                ((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().addCallback(this);
            setVisible(((SurfaceView) mPlayerView.getSurfaceView()).getHolder().getSurface().isValid());
            if (mPlayerImpl != null) {
                // A running preview is pointed at the new holder instead of being recreated.
                mPlayerImpl.setOutputSurface(((SurfaceView) mPlayerView.getSurfaceView()).getHolder());
            }
        }
        // Pushes the current scale type and output size to the new view.
        onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
        showPlayer();
    }

    @Override
    public void configScreen(int width, int heigth) {
        // Width and height are not used; a running preview is simply recreated with the current
        // capture parameters.
        if (isPlaying()) {
            stopPlayInternal();
            startPlayInternal();
        }
    }

    @Override
    public boolean startPlay() {
        showPlayer();
        return super.startPlay();
    }

    @Override
    public void stopPlay() {
        super.stopPlay();
        hidePlayer();
    }

    @Override
    protected boolean openPlayerInternal(RPC_T_H26X_MSG h26X_msg) {
        return true;
    }

    @Override
    protected boolean startPlayInternal() {
        // Returns true while the surface is invisible so the request counts as accepted;
        // surfaceCreated creates the preview later if the player is playing.
        if (!mIsVisible.get()) {
            LogUtil.i(TAG, "startPlayInternal() called fail, surfaceview is invisible");
            return true;
        }
        // Any existing Preview is stopped first, so a repeated call acts as a restart at the
        // current capture size.
        if (mPlayerImpl != null) {
            stopPlayInternal();
        }
        LogUtil.i(TAG, "startPlayInternal() called -> mCaptureParam.getWidth() -> ",
                mCaptureParam.getWidth(), " mCaptureParam.getHeight() -> ", mCaptureParam.getHeight());

        // Output size follows the capture size, e.g. after setResolution(1920, 1080) the view is
        // told 1920x1080.
        this.mOutputWidth = mCaptureParam.getWidth();
        this.mOutputHeight = mCaptureParam.getHeight();

        onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
        mPlayerImpl = new Preview((SurfaceView) mPlayerView.getSurfaceView(), mDevice.getMainCameraId(),
                mCaptureParam.getWidth(), mCaptureParam.getHeight(), mCaptureParam.getRate(),
                mDevice.getDefaultPreviewColorFormat(), mDirtyFrameDataFromCamera, mCleanFrameDataToCamera
                , mDevice.getDefaultPreviewBuffSize(), false);
        return mPlayerImpl.start();
    }

    @Override
    protected void closePlayerInternal() {
    }

    @Override
    protected void stopPlayInternal() {
        LogUtil.i(TAG, "stopPlayInternal() called");
        if (mPlayerImpl != null) {
            mPlayerImpl.stop();
            mPlayerImpl = null;
        }
    }

    @Override
    public int getChannelId() {
        // Comes from the chId map enum, not from the C9 channel enum that mChannelId is checked
        // against.
        return RPC_E_VHD_chIdMap.e_VHD_chId_NearMainVideo.getValue();
    }

    @Override
    public RPC_E_VHD_Layout_Mod_SubPictureRole getRole() {
        return RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo;
    }

    @Override
    public void requestKeyFrame() {
        // Both checks are needed because the flag stays true while the Encoder has been dropped on
        // surface loss.
        if (isEncoding() && mEncoderImpl != null) {
            mEncoderImpl.forceIFrameRequest();
        }
    }

    @Override
    public RPC_T_H26X_MSG getEncodeParam() {
        return mEncoderParam;
    }

    @Override
    public RPC_T_H26X_MSG getDecodeParam() {
        return null;
    }

    @Override
    public boolean openEncoder(RPC_T_H26X_MSG h26X_msg) {
        // A null message keeps the current encoder settings, though it is still passed to
        // openEncoderInternal.
        if (h26X_msg != null) {
            mEncoderParam = h26X_msg;
        }
        // Stale encoded frames are discarded before the client reads from the queue.
        getEncodedBuffQueue().clear();
        // The client is created and connected once and reused by later opens until closeEncoder
        // clears it.
        if (mMainClient == null) {
            mMainClient = new VideoClient("VideoClientMain", Constant.IP_REMOTE_VIDEO, Constant.PORT_REMOTE_VIDEO_MAIN, mChannelId, getEncodedBuffQueue());
            mMainClient.connect();
        }
        return openEncoderInternal(h26X_msg);
    }

    protected boolean openEncoderInternal(RPC_T_H26X_MSG h26X_msg) {
        LogUtil.i(TAG, "openEncoderInternal() called with: h26X_msg = [", h26X_msg, "]");
        return true;
    }


    @Override
    public boolean startCapture() {
        return false;
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void closeCapture() {
    }

    @Override
    public boolean openCapture() {
        return false;
    }

    @Override
    public boolean startEncode() {
        LogUtil.i(TAG, "startEncode() called");
        // The flag is set even when the internal start is skipped because the surface is
        // invisible, so surfaceCreated starts the encoder later; the method therefore returns true
        // in every case.
        startEncodeInternal();
        mIsEncoding.set(true);
        return true;
    }


    protected boolean startEncodeInternal() {
        if (!mIsVisible.get()) {
            LogUtil.i(TAG, "startEncodeInternal() called fail, surfaceview is invisible");
            return false;
        }
        if (mEncoderImpl != null) {
            stopEncodeInternal();
        }
        LogUtil.i(TAG, "startEncodeInternal() called -> mEncoderParam.getFrameWidth() -> ",
                mEncoderParam.getFrameWidth(), " mEncoderParam.getFrameHeight() -> " + mEncoderParam.getFrameHeight(),
                ", mEncoderParam.getRcMode() -> ", mEncoderParam.getRcMode());

        // Capture size must match the encoder frame size; with capture 1280x720 and encoder
        // 1920x1080 the capture parameters are overwritten and the preview restarted at 1920x1080.
        if (mCaptureParam.getHeight() != mEncoderParam.getFrameHeight() ||
                mCaptureParam.getWidth() != mEncoderParam.getFrameWidth()) {
            mCaptureParam.setHeight(mEncoderParam.getFrameHeight());
            mCaptureParam.setWidth(mEncoderParam.getFrameWidth());
            startPlayInternal();
        }
        // Both queues are emptied so the new Encoder starts without frames left from an earlier
        // session.
        getCaptureBuffQueue().clear();
        getEncodedBuffQueue().clear();

        // Codec type, profile, rate-control mode and bitrate are translated to Android values; the
        // last arguments connect the Encoder to the shared queues and the dump setting.
        mEncoderImpl = new Encoder(MsgTranslate.MIMEC92Android(mEncoderParam.h26xType),
                mDevice.getEncoderName(MsgTranslate.MIMEC92Android(mEncoderParam.h26xType)),
                mEncoderParam.getFrameWidth(),
                mEncoderParam.getFrameHeight(),
                mDevice.getEncoderColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible),
                mEncoderParam.getFrameRate(),
                MsgTranslate.ProfileC92Android(mEncoderParam.profile),
                256,
                MsgTranslate.rcmodeC92Android(mEncoderParam.getRcMode()),
                MsgTranslate.BitrateC92Android(mEncoderParam.getTargetBitRate()),
                300,
                mDirtyFrameDataFromCamera, mCleanFrameDataToCamera, getEncodedBuffQueue(), dumpDuration != 0, dumpDuration * 1000
        );
        mEncoderImpl.startThread();
        return true;
    }

    @Override
    public void stopEncode() {
        LogUtil.i(TAG, "stopEncode() called");
        stopEncodeInternal();
        // Unlike stopEncodeInternal, this also drops queued output and clears the flag, so surface
        // recreation will not restart encoding.
        getEncodedBuffQueue().clear();
        mIsEncoding.set(false);
    }

    /**
     * Leaves mIsEncoding untouched; used by surface teardown and before each encoder restart.
     */
    public void stopEncodeInternal() {
        if (mEncoderImpl != null) {
            mEncoderImpl.stopThread();
            mEncoderImpl = null;
        }
    }

    @Override
    public void closeEncoder() {
        if (mMainClient != null) {
            mMainClient.disconnect();
            // The listener is cleared and the reference nulled so the next openEncoder builds and
            // connects a fresh client.
            mMainClient.setOnStateChangedListener(null);
            mMainClient = null;
        }
    }

    @Override
    public boolean isCapturing() {
        return isPlaying();
    }

    @Override
    public RPC_T_Capture_Param getCaptureParam() {
        return mCaptureParam;
    }

    @Override
    public boolean isEncoding() {
        return mIsEncoding.get();
    }

    @Override
    public LinkedBlockingQueue<FrameDatav2> getCaptureBuffQueue() {
        return mDirtyFrameDataFromCamera;
    }

    @Override
    public LinkedBlockingQueue<FrameDatav2> getEncodedBuffQueue() {
        return mFrameDataEncode;
    }

    protected void setBitrate(int bitrate) {
        this.mEncoderParam.setTargetBitRate(bitrate);
        // Bitrate is applied to a running Encoder; the stored value is updated either way and is
        // used by the next start.
        if (isEncoding() && mEncoderImpl != null) {
            this.mEncoderImpl.changeBitrate(MsgTranslate.BitrateC92Android(mEncoderParam.getTargetBitRate()));
        }
    }

    protected void setCodecType(RPC_E_H26X_CODEC_Type codecType) {
        // This and the following setters only store their value while not encoding; during
        // encoding the change is rejected with a warning and nothing is stored.
        if (isEncoding()) {
            LogUtil.w(TAG, "can not change codec type when is encoding !");
            return;
        }
        this.mEncoderParam.setH26xType(codecType);
    }

    protected void updateQpVal(int qpInit, int qpMax, int qpMin) {
        if (isEncoding()) {
            LogUtil.w(TAG, "can not change QpVal when is encoding !");
            return;
        }
        this.mEncoderParam.setQpInit(qpInit);
        this.mEncoderParam.setQpmax(qpMax);
        this.mEncoderParam.setQpmin(qpMin);

    }

    protected void updateIPeriod(int iPeriod) {
        if (isEncoding()) {
            LogUtil.w(TAG, "can not change iPeriod when is encoding !");
            return;
        }
        this.mEncoderParam.setKeyFramePeriod(iPeriod);

    }

    protected void updateRcMode(int rcMode) {
        if (isEncoding()) {
            LogUtil.w(TAG, "can not change rcMode when is encoding !");
            return;
        }
        this.mEncoderParam.setRcMode(rcMode);

    }

    protected void updateMaxNALUSize(int maxNALUSize) {
        if (isEncoding()) {
            LogUtil.w(TAG, "can not change maxNALUSize when is encoding !");
            return;
        }
        this.mEncoderParam.setMaxNALUSize(maxNALUSize);
    }

    protected void setResolution(int width, int height) {
        LogUtil.i(TAG, "setResolution() called -> ", width, ", height -> ", height
                , ",mEncoderParam.getFrameWidth() -> ", mEncoderParam.getFrameWidth(), " mEncoderParam.getFrameHeight() -> ", mEncoderParam.getFrameHeight());
        // Acts when either the capture or the encoder size differs, e.g. capture 1280x720 and
        // encoder 1920x1080 with a request for 1920x1080 still updates the capture size.
        if (mCaptureParam.getWidth() != width || mCaptureParam.getHeight() != height ||
                mEncoderParam.getFrameWidth() != width || mEncoderParam.getFrameHeight() != height) {
            mCaptureParam.setWidth(width);
            mCaptureParam.setHeight(height);
            // The preview restarts first with the new capture size; the encoder restart that
            // follows then finds matching sizes and leaves the preview alone.
            if (isPlaying()) {
                startPlayInternal();
            }
            this.mEncoderParam.setFrameWidth(width);
            this.mEncoderParam.setFrameHeight(height);
            if (isEncoding()) {
                startEncodeInternal();
            }
        }
    }

    protected void setProfile(int profile) {
        if (isEncoding()) {
            LogUtil.w(TAG, "can not change codec type when is encoding !");
            return;
        }
        this.mEncoderParam.setProfile(profile);
    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_H26X_MSG h26X_msg) {
        // Messages for another channel or with no type get a failure response; all others,
        // including types with no case, get a success response whatever the handler did.
        if (h26X_msg != null && h26X_msg.getH26xmsgType() != null &&
                mChannelId == h26X_msg.chID.getValue()) {
            switch (h26X_msg.h26xmsgType) {
                case e_AV_OPEN_CHANNEL:
                    MediaService.getInstance().meetingStatusQuery();
                    openEncoder(h26X_msg);
                    break;
                case e_AV_SET_BITRATE:
                    setBitrate(h26X_msg.targetBitRate);
                    break;
                case e_AV_SET_CODECTYPE:
                    setProfile(h26X_msg.getProfile());
                    break;
                case e_AV_START_STREAM:
                    startEncode();
                    break;
                case e_AV_STOP_STREAM:
                    stopEncode();
                    break;
                case e_AV_FORCE_IDR:
                    requestKeyFrame();
                    break;
                case e_AV_CLOSE_CHANNEL:
                    closeEncoder();
                    MediaService.getInstance().meetingStatusQuery();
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
                case e_AV_SET_RESOLUTION:
                    setResolution(h26X_msg.frameWidth, h26X_msg.frameHeight);
                    break;
                case e_AV_SET_FRAMERATE:
                    updateFrameRate(h26X_msg.getFrameRate());
                    break;
                case e_AV_SET_IPERIOD:
                    updateIPeriod(h26X_msg.getKeyFramePeriod());
                    break;
                default:
                    break;
            }
            LogUtil.d(TAG, "handleMsg() return called with: msg = [", h26X_msg, "]");
            return MsgBuilder.buildResponse();
        }
        LogUtil.e(TAG, "error, chId changed");
        return MsgBuilder.buildResponse().setSuccess(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated() called with: holder = [", holder, "]");
        // Visibility is set first because both internal starts refuse to run while invisible.
        setVisible(true);
        // Only work requested before the surface went away is restarted, since the encoding flag
        // survives surfaceDestroyed.
        if (isEncoding()) {
            startEncodeInternal();
        }
        if (isPlaying()) {
            startPlayInternal();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, getRole().name(), " surfaceChanged() called with: holder = [", holder, "], format = [", format, "], width = [", width, "], height = [", height, "]");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marked invisible first so any start called from this point on is skipped.
        setVisible(false);
        LogUtil.i(TAG, "surfaceDestroyed() called with: holder = [", holder, "]");
        if (isPlaying()) {
            stopPlayInternal();
        }
        if (isEncoding()) {
            // The internal stop is used so mIsEncoding stays set for surfaceCreated.
            stopEncodeInternal();
            closePlayerInternal();
        }
    }

    void updateFrameRate(int frameRate) {
        // CM800 devices keep their frame rate; elsewhere the rate is applied only to a running
        // preview, and the capture rate is stored only then, so a request made while stopped is
        // not kept.
        if (mDevice instanceof CM800) {
            LogUtil.w(TAG, "CM800 can not change frame rate");
            return;
        }
        if (isPlaying() && mPlayerImpl != null) {
            mPlayerImpl.updateFrameRate(frameRate);
            mCaptureParam.setRate(frameRate);
        }
    }
}
