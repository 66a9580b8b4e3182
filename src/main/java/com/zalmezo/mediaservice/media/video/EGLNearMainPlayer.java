/*
 * Runs one camera preview through an EGL render thread and fans each frame out to a screen
 * surface, a main-stream encoder surface and a record encoder surface. The camera writes into a
 * SurfaceTexture that is created once the preview render reports its texture id. Each
 * frame-available event asks the thread to render, and the thread's frame callback latches the
 * image with updateTexImage. The render chain is preview render, then scale render, then overlay
 * render. Play, encode and record each start capture, and capture is torn down only after all
 * three have stopped. H26X control messages are routed by channel id to a main-stream handler or a
 * record handler; each handler either updates stored parameters or rebuilds its encoder, whose
 * output queue is handed to a VideoClient.
 */
package com.zalmezo.mediaservice.media.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.Constant;
import com.zalmezo.mediaservice.ICapture;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IEncoder;
import com.zalmezo.mediaservice.IRecorder;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.capture.SurfaceTexturePreview;
import com.zalmezo.mediaservice.media.video.egl.AssemblePreviewRender;
import com.zalmezo.mediaservice.media.video.egl.EGLRenderThread;
import com.zalmezo.mediaservice.media.video.egl.FakeRender;
import com.zalmezo.mediaservice.media.video.egl.GLSurfaceWrapper;
import com.zalmezo.mediaservice.media.video.egl.IAssemblyRender;
import com.zalmezo.mediaservice.media.video.egl.IGLRender;
import com.zalmezo.mediaservice.media.video.egl.IOverlay;
import com.zalmezo.mediaservice.media.video.egl.OverlayRender;
import com.zalmezo.mediaservice.media.video.encoder.SurfaceEncoder;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_H26X_CODEC_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_T_Capture_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One object acts as capture source, main encoder, recorder, surface-holder callback and encoder
 * callback target, so all roles share one render thread, one camera preview and one camera
 * texture.
 */
public class EGLNearMainPlayer extends AbsPlayer
        implements IEncoder, ICapture, SurfaceHolder.Callback, VHDCallback<HashMap<String, Integer>>, IRecorder {
    /**
     * Bounded queue (BUFF_QUEUE_SIZE) that the main encoder fills and that is given to
     * mMainClient. It is cleared before each encoder rebuild so frames from an older configuration
     * do not stay in it.
     */
    private LinkedBlockingQueue<FrameDatav2> mFrameDataEncode;
    /**
     * Every start path sets this flag. stopCapture clears it only when no consumer is left, and
     * stopCaptureInternal tears down only after it reads false.
     */
    private AtomicBoolean mIsCapture;
    /**
     * Set only after startEncodeInternal returns and cleared before stopEncodeInternal runs. Most
     * encoder parameter setters refuse changes while it is true.
     */
    private AtomicBoolean mIsEncoding;
    /**
     * Created by openEncoder if absent and dropped by closeEncoder; null means no main channel is
     * open.
     */
    private VideoClient mMainClient;

    private String TAG = getClass().getSimpleName();
    /**
     * Only used as the channel id in mCaptureParam; the preview itself opens
     * mDevice.getMainCameraId().
     */
    private int mCameraId = 0;
    /**
     * Wraps the main encoder's input surface and is registered under mPreviewRender.
     * startEncodeInternal replaces it on every rebuild.
     */
    GLSurfaceWrapper mEncodeSurface;

    private SurfaceEncoder mEncoder;
    SurfaceEncoder mRecordEncoder;
    /**
     * Stays null until the preview render's init callback runs on the render thread, because the
     * camera needs the GL texture first.
     */
    SurfaceTexturePreview preview;

    private RPC_T_Capture_Param mCaptureParam;
    private RPC_T_H26X_MSG mEncoderParam;
    private RPC_T_H26X_MSG mRecordParam;

    /**
     * Bound to the texture id from mPreviewRender. Its listener requests a render, and the
     * thread's frame callback latches the newest camera image into it.
     */
    SurfaceTexture mSurfaceTexture;

    /**
     * Passed to the encoder multiplied by 1000, and 0 turns the dump flag off. For example, 0
     * gives (false, 0) and 5 would give (true, 5000).
     */
    private int dumpDuration = 0;

    /**
     * Screen target. It is null until play or a view switch creates one, and switchPlayerView
     * resets it to null.
     */
    GLSurfaceWrapper mPreviewSurface = null;

    /**
     * Root of the chain; it owns the camera texture, and every output surface is registered under
     * it.
     */
    IAssemblyRender mPreviewRender;
    /**
     * Attached only as the sub render of mScaleRender, never added to the thread directly.
     */
    IAssemblyRender mOverlayRender = null;
    IAssemblyRender mScaleRender = null;
    /**
     * Non-null exactly while capture runs, so startCaptureInternal treats a non-null thread as
     * "already running".
     */
    EGLRenderThread mEglRenderThread;

    private LinkedBlockingQueue<FrameDatav2> mFrameDataRecord;
    private VideoClient mRecordClient;
    /**
     * Fixed by initRecord to the third video channel; handleMsg compares incoming channel ids
     * against it.
     */
    private int mRecordChannelId;
    private GLSurfaceWrapper mRecordSurface;
    private AtomicBoolean mIsRecording;

    /**
     * Registers for surface callbacks only when the view is a SurfaceView with a holder. Capture
     * defaults come from the device, and output size starts equal to capture size: a 1280x720
     * default gives 1280x720 output.
     */
    public EGLNearMainPlayer(IDevice device, int channelId, IPlayerView playerView) {
        super(device, channelId, playerView);
        mPlayerView.setRole(RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo);
        if (mPlayerView.getSurfaceView() instanceof SurfaceView &&
                ((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().addCallback(this);
        }
        mFrameDataEncode = new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);
        mCaptureParam = new RPC_T_Capture_Param()
                .setWidth(mDevice.getDefaultPreviewWidth())
                .setHeight(mDevice.getDefaultPreviewHeight())
                .setChId(mCameraId)
                .setRate(mDevice.getDefaultPreviewFrameRate())
                .setOutrate(mDevice.getDefaultPreviewFrameRate());
        mEncoderParam = MsgBuilder.buildH26XMSG(mDevice);
        mOutputWidth = mCaptureParam.getWidth();
        mOutputHeight = mCaptureParam.getHeight();
        mIsCapture = new AtomicBoolean(false);
        mIsEncoding = new AtomicBoolean(false);
        // Record state must exist before any message arrives, because handleMsg reads
        // mRecordChannelId.
        initRecord();
    }

    /**
     * Acts only while playing. It drops the wrapper of the old surface and registers one built
     * from the new surface and the holder's current frame size. Otherwise the thread would keep a
     * wrapper for a surface that no longer exists. When not playing, startPlayInternal registers
     * the surface later.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated() called with: holder = [", holder, "]");
        if (isPlaying()) {
            if (mEglRenderThread != null) {
                mEglRenderThread.removeSurface(mPreviewSurface);
                mPreviewSurface = new GLSurfaceWrapper(holder.getSurface(), holder.getSurfaceFrame().width(),
                        holder.getSurfaceFrame().height(),
                        mPreviewRender);
                mEglRenderThread.addSurface(mPreviewRender, mPreviewSurface);
            }
        }

    }

    /**
     * Passes the holder's new size to the thread for the current screen wrapper.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, "surfaceChanged() called with: holder = [", holder, "], format = [", format, "], width = [", width, "], height = [", height, "]");
        if (mEglRenderThread != null) {
            mEglRenderThread.onSurfaceChange(mPreviewSurface, width, height);
        }
    }

    /**
     * Unregisters the screen wrapper but keeps the field, so surfaceCreated can remove it again
     * before replacing it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed() called with: holder = [", holder, "]");
        if (mEglRenderThread != null) {
            mEglRenderThread.removeSurface(mPreviewSurface);
        }
    }

    /**
     * Only marks capture as wanted. The hook is empty in this class, and the camera opens only
     * when startCapture builds the render thread.
     */
    @Override
    public boolean openCapture() {
        mIsCapture.set(true);
        openCaptureInternal();
        return false;
    }

    protected void openCaptureInternal() {
    }

    @Override
    public boolean startCapture() {
        mIsCapture.set(true);
        return startCaptureInternal();
    }

    /**
     * Refuses a second start, so play, encode and record can each call startCapture in any order
     * and still share one thread. The camera opens inside the preview render's init callback,
     * after the GL texture exists, and not in this method.
     */
    protected boolean startCaptureInternal() {
        LogUtil.i(TAG, "startCaptureInternal() called");
        if (mEglRenderThread != null) {
            LogUtil.e(TAG, "startCaptureInternal() called eglRenderThread is running ");
            return false;
        }
        mEglRenderThread = new EGLRenderThread("EGLNearMainRender");
        mPreviewRender = new AssemblePreviewRender();
        mPreviewRender.setOnRenderStateChangeListener(new IGLRender.OnRenderStateChangeListener() {
            @Override
            public void onRenderInitComplete(Object o) {
                LogUtil.i(TAG, "onRenderInitComplete() called with: obj = [", o, "]");
                // The texture id arrives boxed as an Object; the cast expects an Integer from the
                // preview render.
                int textureID = (int) o;
                mSurfaceTexture = new SurfaceTexture(textureID);
                mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        // The thread may already be null if a frame arrives after
                        // stopCaptureInternal ran.
                        if (mEglRenderThread != null) {
                            mEglRenderThread.requestRender();
                        }
                    }
                });
                // Camera size and rate come from mCaptureParam, which updateFrameRate also changes
                // while playing.
                preview = new SurfaceTexturePreview(mSurfaceTexture, mDevice.getMainCameraId(), mCaptureParam.getWidth(),
                        mCaptureParam.getHeight(), mCaptureParam.getRate(),
                        mDevice.getDefaultPreviewColorFormat(), mDevice.getDefaultPreviewBuffSize(), false);
                preview.start();
            }

            @Override
            public void onRenderFrame(Object o) {

            }

            @Override
            public void onRenderDestroy(Object o) {

            }
        });
        mEglRenderThread.setOnRenderStateChangeListener(new IGLRender.OnRenderStateChangeListener() {
            @Override
            public void onRenderFrame(Object o) {
                LogUtil.d(TAG, "onRenderFrame() called with: obj = [", o, "]");
                // Frames can be rendered before the init callback has created the texture, so null
                // is skipped.
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.updateTexImage();
                }
            }

            @Override
            public void onRenderInitComplete(Object o) {

            }

            @Override
            public void onRenderDestroy(Object o) {

            }
        });

        // A FakeRender completes the chain before any subtitle arrives. This reset also discards
        // an overlay that handleSubTitle set while capture was stopped.
        mOverlayRender = new FakeRender();
        mScaleRender = ScaleFactory.createScaleRender();
        mEglRenderThread.addRender(mPreviewRender);
        mEglRenderThread.addRender(mScaleRender);
        // Links the chain as preview, then scale, then overlay; only the first two are top-level
        // renders.
        mEglRenderThread.setSubRender(mPreviewRender, mScaleRender);
        mEglRenderThread.setSubRender(mScaleRender, mOverlayRender);
        mEglRenderThread.startRender();
        // The preview render is sized from the capture size. onOutputResolutionChange then passes
        // the current scale type and output size on.
        mEglRenderThread.onRenderSizeChange(mPreviewRender, mCaptureParam.getWidth(), mCaptureParam.getHeight());
        onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
        return true;
    }

    @Override
    public void stopCapture() {
        // The capture flag is cleared only when no encoding, playing or recording is active.
        // Otherwise the render thread keeps running for the remaining consumer.
        if (!isEncoding() && !isPlaying() && !isRecording()) {
            mIsCapture.set(false);
        }
        // Called in every case. The flag check inside leaves everything running while another
        // consumer is still active.
        stopCaptureInternal();
    }

    protected void stopCaptureInternal() {
        if (!isCapturing() && mEglRenderThread != null) {
            // The camera is released first, so a later startCapture can open it again.
            if (preview != null) {
                preview.stop();
            }
            // Rendering is stopped before release, and the field is nulled so the next
            // startCapture builds a new thread.
            mEglRenderThread.stopRender();
            mEglRenderThread.release();
            mEglRenderThread = null;
            // Its texture went with the render thread's context; a restart makes a new one.
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
    }

    @Override
    public void closeCapture() {

    }

    @Override
    public LinkedBlockingQueue<FrameDatav2> getCaptureBuffQueue() {
        return null;
    }

    @Override
    public boolean isCapturing() {
        return mIsCapture.get();
    }

    @Override
    public RPC_T_Capture_Param getCaptureParam() {
        return mCaptureParam;
    }

    @Override
    public void requestKeyFrame() {
        // Does nothing unless encoding is on and an encoder exists.
        if (isEncoding() && mEncoder != null) {
            mEncoder.forceIFrame();
        }
    }

    @Override
    public RPC_T_H26X_MSG getEncodeParam() {
        return mEncoderParam;
    }

    /**
     * A null param keeps the previous settings. The client is created only once per open channel
     * and shares mFrameDataEncode, which is cleared first. The hook still receives the raw
     * argument, which may be null.
     */
    @Override
    public boolean openEncoder(RPC_T_H26X_MSG param) {
        if (param != null) {
            mEncoderParam = param;
        }
        getEncodedBuffQueue().clear();
        if (mMainClient == null) {
            mMainClient = new VideoClient(getRole().name(), Constant.IP_REMOTE_VIDEO, Constant.PORT_REMOTE_VIDEO_MAIN, mChannelId,
                    getEncodedBuffQueue());
            mMainClient.connect();
        }
        return openEncoderInternal(param);
    }

    protected boolean openEncoderInternal(RPC_T_H26X_MSG param) {
        return true;
    }

    /**
     * Capture starts first so the render thread normally exists before the encoder surface is
     * added. The return value of startCapture is ignored because a running thread is the expected
     * case.
     */
    @Override
    public boolean startEncode() {
        startCapture();
        boolean ret = startEncodeInternal();
        mIsEncoding.set(true);
        return ret;
    }

    boolean startEncodeInternal() {
        LogUtil.i(TAG, "startEncodeInternal() called -> mEncoderParam.getFrameWidth() -> ", mEncoderParam.getFrameWidth(),
                " mEncoderParam.getFrameHeight() -> ", mEncoderParam.getFrameHeight(), ", mEncoderParam.getRcMode() -> ",
                mEncoderParam.getRcMode());
        // The old encoder is stopped first so its surface is removed from the thread before
        // mEncodeSurface is overwritten. Otherwise that wrapper would stay registered with no
        // reference left to remove it.
        if (mEncoder != null) {
            stopEncodeInternal();
        }
        getEncodedBuffQueue().clear();
        // Codec type, profile, rate-control mode and bitrate are translated from the message
        // format by MsgTranslate; width, height and frame rate are passed as stored.
        mEncoder = new SurfaceEncoder(
                MsgTranslate.MIMEC92Android(mEncoderParam.h26xType),
                mDevice.getEncoderName(
                        MsgTranslate.MIMEC92Android(
                                mEncoderParam.h26xType)),
                mEncoderParam.getFrameWidth(), mEncoderParam.getFrameHeight(), MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                mEncoderParam.getFrameRate(), MsgTranslate.ProfileC92Android(mEncoderParam.profile),
                256, MsgTranslate.rcmodeC92Android(mEncoderParam.getRcMode()),
                MsgTranslate.BitrateC92Android(mEncoderParam.getTargetBitRate()), 300,
                dumpDuration != 0, dumpDuration * 1000);

        // Output goes into the same queue that mMainClient was given in openEncoder.
        mEncoder.enableOutput(true, mFrameDataEncode);
        // Error and frame-loss reports from this encoder arrive in call().
        mEncoder.setCallback(this, null);
        mEncoder.startEncode();

        mEncodeSurface = new GLSurfaceWrapper(mEncoder.getInputSurface(),
                mEncoderParam.getFrameWidth(), mEncoderParam.getFrameHeight(),
                mPreviewRender);
        // If the thread is null, the encoder runs but receives no frames until it is rebuilt.
        if (mEglRenderThread != null) {
            mEglRenderThread.addSurface(mPreviewRender, mEncodeSurface);
        }
        return true;
    }

    @Override
    public void stopEncode() {
        // The flag is cleared first so the stopCapture below sees no active encoding.
        mIsEncoding.set(false);
        stopEncodeInternal();
        // The camera and render thread go too when nothing else uses them.
        stopCapture();
    }

    protected void stopEncodeInternal() {
        if (mEglRenderThread != null) {
            mEglRenderThread.removeSurface(mEncodeSurface);
        }
        if (mEncoder != null) {
            mEncoder.stopEncode();
            mEncoder = null;
        }
    }

    /**
     * Only drops the network client; a running encoder keeps filling the queue until stopEncode.
     */
    @Override
    public void closeEncoder() {
        if (mMainClient != null) {
            mMainClient.disconnect();
            // The listener is cleared after disconnect, so a state change raised during disconnect
            // can still reach it.
            mMainClient.setOnStateChangedListener(null);
            mMainClient = null;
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

    @Override
    protected boolean openPlayerInternal(RPC_T_H26X_MSG param) {
        LogUtil.i(TAG, "openPlayerInternal() called -> mCaptureParam.getWidth() -> ", mCaptureParam.getWidth(),
                " mCaptureParam.getHeight() -> ", mCaptureParam.getHeight());
        return true;
    }

    @Override
    public boolean startPlay() {
        // Capture is started before the base class play step runs, so a render thread exists for
        // the screen surface.
        showPlayer();
        startCapture();
        return super.startPlay();
    }

    @Override
    protected boolean startPlayInternal() {
        LogUtil.i(TAG, "startPlayInternal() called");
        // Builds a wrapper from the current SurfaceView holder at its current frame size and swaps
        // it in for the previous screen wrapper.
        SurfaceView surfaceView = (SurfaceView) mPlayerView.getSurfaceView();
        GLSurfaceWrapper playerSurface = new GLSurfaceWrapper(surfaceView.getHolder().getSurface(),
                surfaceView.getHolder().getSurfaceFrame().width(),
                surfaceView.getHolder().getSurfaceFrame().height(),
                mPreviewRender);
        if (mEglRenderThread != null) {
            mEglRenderThread.removeSurface(mPreviewSurface);
            mEglRenderThread.addSurface(mPreviewRender, playerSurface);
        }
        // The field is updated even without a thread, so later surface callbacks use this wrapper.
        mPreviewSurface = playerSurface;
        return true;
    }

    @Override
    protected void closePlayerInternal() {
    }

    @Override
    protected void stopPlayInternal() {
        // Relies on stopCapture's own check, so the camera stays up while encoding or recording.
        stopCapture();
    }

    @Override
    public void switchPlayerView(IPlayerView playerView) {
        // Detaches from the old view's holder first so its surface callbacks no longer touch this
        // player.
        if (mPlayerView.getSurfaceView() instanceof SurfaceView) {
            ((SurfaceView) mPlayerView.getSurfaceView()).getHolder().removeCallback(this);
        }
        if (mEglRenderThread != null) {
            mEglRenderThread.removeSurface(mPreviewSurface);
            mPreviewSurface = null;
        }
        mPlayerView.free();
        hidePlayer();
        mPlayerView = playerView;
        // The role is derived from the channel id, unlike the fixed value returned by getRole.
        mPlayerView.setRole(MsgTranslate.chnIdInteger2Role(mChannelId, true));
        mPlayerView.setPlayer(this);
        if (mPlayerView.getSurfaceView() instanceof SurfaceView &&
                ((SurfaceView) mPlayerView.getSurfaceView()).getHolder() != null) {
            SurfaceView surfaceView = (SurfaceView) mPlayerView.getSurfaceView();
            surfaceView.getHolder().addCallback(this);
            // A fresh wrapper is built for the new view. It is registered only if capture is
            // running; otherwise the field waits for the next start.
            mPreviewSurface = new GLSurfaceWrapper(surfaceView.getHolder().getSurface(),
                    surfaceView.getHolder().getSurfaceFrame().width(),
                    surfaceView.getHolder().getSurfaceFrame().height(),
                    mPreviewRender);
            if (mEglRenderThread != null) {
                mEglRenderThread.addSurface(mPreviewRender, mPreviewSurface);
            }
        }
        // Reapplies the current scale type and output size so the new view gets the same scaling.
        onOutputResolutionChange(mScaleType, mOutputWidth, mOutputHeight);
        showPlayer();
    }

    @Override
    public RPC_E_VHD_Layout_Mod_SubPictureRole getRole() {
        return RPC_E_VHD_Layout_Mod_SubPictureRole.e_SubPictureRole_NearMainVideo;
    }

    @Override
    public RPC_T_H26X_MSG getDecodeParam() {
        return mDecodeParam;
    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleSubTitle(RPC_T_SUBTITLE_MSG subtitle_msg) {
        LogUtil.i(TAG, "handleSubTitle() called with: subtitle_msg = [", subtitle_msg, "]");
        // A null overlay from the factory means "no subtitle", and the chain falls back to a
        // FakeRender.
        IOverlay overlay = OverlayFactory.createOverlay(subtitle_msg);
        if (overlay == null) {
            mOverlayRender = new FakeRender();
        } else {
            OverlayRender overlayRender = new OverlayRender();
            overlayRender.setOverlay(overlay);
            mOverlayRender = overlayRender;
        }
        if (mEglRenderThread != null) {
            // Relinks the scale render's sub render on the live thread. With no thread, only the
            // field changes, and startCaptureInternal replaces it on the next start.
            mEglRenderThread.setSubRender(mScaleRender, mOverlayRender);
        }
        return MsgBuilder.buildResponse();
    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_H26X_MSG h26x_msg) {
        RPC_T_MEDIA_RESPONSE_MSG result = null;
        // A null message or null message type is rejected with a failed response before the
        // channel id is read.
        if (h26x_msg == null || h26x_msg.getH26xmsgType() == null) {
            LogUtil.e(TAG, "error, chId changed");
            return MsgBuilder.buildResponse().setSuccess(false);
        }
        // The main channel is checked first, so it wins if both channel ids are equal. Any other
        // channel gets a failed response.
        if (mChannelId == h26x_msg.chID.getValue()) {
            result = handleMainStreamMsg(h26x_msg);
        } else if (h26x_msg.chID.getValue() == mRecordChannelId) {
            result = handleRecordStreamMsg(h26x_msg);
        } else {
            LogUtil.e(TAG, "handleMsg() fail chId not match : msg = [", h26x_msg, "]");
            return MsgBuilder.buildResponse().setSuccess(false);
        }
        return result;
    }

    RPC_T_MEDIA_RESPONSE_MSG handleMainStreamMsg(RPC_T_H26X_MSG h26x_msg) {
        // Message types not listed fall through, and every path returns a success response without
        // checking what the called method did.
        switch (h26x_msg.h26xmsgType) {
            case e_AV_OPEN_CHANNEL: {
                openEncoder(h26x_msg);
                break;
            }
            case e_AV_FORCE_IDR: {
                requestKeyFrame();
                break;
            }
            case e_AV_SET_BITRATE: {
                setBitrate(h26x_msg.targetBitRate);
                break;
            }
            case e_AV_STOP_STREAM: {
                stopEncode();
                break;
            }
            case e_AV_START_STREAM: {
                startEncode();
                break;
            }
            case e_AV_CLOSE_CHANNEL: {
                closeEncoder();
                break;
            }
            case e_AV_SET_CODECTYPE: {
                setProfile(h26x_msg.getProfile());
                break;
            }
            case e_AV_SET_FRAMERATE: {
                updateFrameRate(h26x_msg.getFrameRate());
                break;
            }
            case e_AV_SET_RESOLUTION: {
                setResolution(h26x_msg.frameWidth, h26x_msg.frameHeight);
                break;
            }
            case e_AV_SET_QPVAL: {
                updateQpVal(h26x_msg.getQpInit(), h26x_msg.getQpmax(), h26x_msg.getQpmin());
                break;
            }
            case e_AV_SET_IPERIOD: {
                updateIPeriod(h26x_msg.getKeyFramePeriod());
                break;
            }
            case e_AV_SET_RCALG: {
                updateRcMode(h26x_msg.getRcMode());
                break;
            }
            case e_AV_SET_NALUSIZE: {
                updateMaxNALUSize(h26x_msg.getMaxNALUSize());
                break;
            }
        }
        LogUtil.i(TAG, "handleMainStreamMsg() return called with: msg = [", h26x_msg, "]");
        return MsgBuilder.buildResponse();
    }

    protected void setBitrate(int targetBitRate) {
        // Stored first so a later rebuild keeps it, then applied live to a running encoder.
        mEncoderParam.setTargetBitRate(targetBitRate);
        if (isEncoding() && mEncoder != null) {
            mEncoder.changeBitrate(MsgTranslate.BitrateC92Android(mEncoderParam.getTargetBitRate()));
        }

    }

    protected void setCodecType(RPC_E_H26X_CODEC_Type type) {
        // The codec type fixes the encoder's mime type at construction, so it can change only
        // while not encoding and takes effect at the next startEncodeInternal.
        if (isEncoding()) {
            LogUtil.e(TAG, "can not change codec type when is encoding !");
            return;
        }
        mEncoderParam.setH26xType(type);
    }

    /**
     * The QP values, key-frame period, rate-control mode and maximum NALU size are read only when
     * an encoder is built. Each setter therefore rejects changes while encoding, and stored values
     * apply at the next startEncodeInternal.
     */
    protected void updateQpVal(int Qpinit, int Qpmax, int Qpmin) {
        if (isEncoding()) {
            LogUtil.e(TAG, "can not change QpVal when is encoding !");
            return;
        }
        mEncoderParam.setQpInit(Qpinit);
        mEncoderParam.setQpmax(Qpmax);
        mEncoderParam.setQpmin(Qpmin);
    }

    protected void updateIPeriod(int IPeriod) {
        if (isEncoding()) {
            LogUtil.e(TAG, "can not change iPeriod when is encoding !");
            return;
        }
        mEncoderParam.setKeyFramePeriod(IPeriod);
    }

    protected void updateRcMode(int rcMode) {
        if (isEncoding()) {
            LogUtil.e(TAG, "can not change rcMode when is encoding !");
            return;
        }
        mEncoderParam.setRcMode(rcMode);
    }

    protected void updateMaxNALUSize(int maxNALUSize) {
        if (isEncoding()) {
            LogUtil.e(TAG, "can not change maxNALUSize when is encoding !");
            return;
        }
        mEncoderParam.setMaxNALUSize(maxNALUSize);
    }

    protected void setResolution(int Width, int Height) {
        LogUtil.i(TAG, "setResolution() called -> ", Width, ", height -> ", Height,
                ",mEncoderParam.getFrameWidth() -> ", mEncoderParam.getFrameWidth(),
                " mEncoderParam.getFrameHeight() -> ", mEncoderParam.getFrameHeight());
        // Acts only on a real change. For example, going from 1280x720 to 640x360 while encoding
        // rebuilds the encoder and swaps its input surface, while the same size does nothing.
        if (mEncoderParam.getFrameWidth() != Width || mEncoderParam.getFrameHeight() != Height) {
            mEncoderParam.setFrameWidth(Width);
            mEncoderParam.setFrameHeight(Height);
            if (isEncoding()) {
                startEncodeInternal();
            }
        }

    }

    protected void setProfile(int Profile) {
        // Profile, like codec type, is fixed at encoder construction.
        if (isEncoding()) {
            LogUtil.e(TAG, "can not change codec type when is encoding !");
            return;
        }
        mEncoderParam.setProfile(Profile);
    }

    void updateFrameRate(int frameRate) {
        // Changes the camera rate only while playing with a live preview. Otherwise the value is
        // dropped and mCaptureParam keeps its old rate. The encoder's frame-rate parameter is not
        // touched.
        if (isPlaying() && preview != null) {
            preview.updateFrameRate(frameRate);
            mCaptureParam.setRate(frameRate);
        }
    }

    @Override
    public void call(int action, HashMap<String, Integer> stringIntegerHashMap) {
        // Both encoders register this callback, so these actions may come from the main encoder or
        // the record encoder. Action codes not listed are ignored.
        switch (action) {
            // ACTION_VIDEO_CONFIG_CHANGED
            case 17: {
                LogUtil.i(TAG,"call() called with: action = [ ACTION_VIDEO_CONFIG_CHANGED ]" +
                                ", stringIntegerHashMap = [" + stringIntegerHashMap + "]");
                break;
            }
            // ACTION_CODEC_ERROR
            case 3: {
                LogUtil.e(TAG,"call() called with: action = [ ACTION_CODEC_ERROR ]" +
                        ", stringIntegerHashMap = [" + stringIntegerHashMap + "]");
                break;
            }
            // ACTION_ENCODE_ERROR
            case 32769: {
                LogUtil.i(TAG,"call() called with: action = [ ACTION_ENCODE_ERROR ]" +
                                ", stringIntegerHashMap = [", stringIntegerHashMap, "]");
                // Reports the error against the main channel id even when the record encoder
                // raised it.
                MediaService.getInstance().sendMsg(MsgBuilder.buildEncodeError(RPC_E_C9VideoChannel.findByValue(mChannelId)));
                break;
            }
            // ACTION_ENCODE_FRAME_LOST: ask for a key frame on this channel
            case 32770: {
                LogUtil.i(TAG, "call() called with: action = [ ACTION_ENCODE_FRAME_LOST ]");
                // Builds the same message shape that handleMsg accepts: a force-IDR request
                // wrapped in a process message for getChannelId(). Frame loss in either encoder
                // therefore asks for a key frame on the main channel.
                RPC_T_MEDIA_PROCESS_MSG mediaProcessMsg = new RPC_T_MEDIA_PROCESS_MSG();
                mediaProcessMsg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_ENC_MSG);
                RPC_T_H26X_MSG h26XMsg = new RPC_T_H26X_MSG();
                h26XMsg.setChID(RPC_E_C9VideoChannel.findByValue(getChannelId()));
                h26XMsg.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_FORCE_IDR);
                RPC_T_Param param = new RPC_T_Param();
                param.setH26xMsg(h26XMsg);
                mediaProcessMsg.setParam(param);
                MediaService.getInstance().sendMsg(mediaProcessMsg);
                break;
            }
        }
    }

    protected void initRecord() {
        // The record path keeps its own queue, parameters and flag, separate from the main stream.
        mFrameDataRecord = new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);
        mRecordParam = MsgBuilder.buildH26XMSG(mDevice);
        mIsRecording = new AtomicBoolean(false);
        mRecordChannelId = RPC_E_C9VideoChannel.e_C9_VideoChannel_Third.getValue();
    }

    RPC_T_MEDIA_RESPONSE_MSG handleRecordStreamMsg(RPC_T_H26X_MSG h26x_msg) {
        // Mirrors the main-stream handler for the record channel, and likewise answers success for
        // every type.
        switch (h26x_msg.h26xmsgType) {
            case e_AV_OPEN_CHANNEL: {
                openRecorder(h26x_msg);
                break;
            }
            case e_AV_FORCE_IDR: {
                forceIFrame();
                break;
            }
            case e_AV_SET_BITRATE: {
                setRecordBitrate(h26x_msg.targetBitRate);
                break;
            }
            case e_AV_STOP_STREAM: {
                stopRecord();
                break;
            }
            case e_AV_START_STREAM: {
                startRecord();
                break;
            }
            case e_AV_CLOSE_CHANNEL: {
                closeRecorder();
                break;
            }
            case e_AV_SET_CODECTYPE: {
                setRecordProfile(h26x_msg.getProfile());
                break;
            }
            case e_AV_SET_FRAMERATE: {
                updateRecordFrameRate(h26x_msg.getFrameRate());
                break;
            }
            case e_AV_SET_RESOLUTION: {
                setRecordResolution(h26x_msg.frameWidth, h26x_msg.frameHeight);
                break;
            }
            case e_AV_SET_QPVAL: {
                updateRecordQpVal(h26x_msg.getQpInit(), h26x_msg.getQpmax(), h26x_msg.getQpmin());
                break;
            }
            case e_AV_SET_IPERIOD: {
                updateRecordIPeriod(h26x_msg.getKeyFramePeriod());
                break;
            }
            case e_AV_SET_RCALG: {
                updateRecordRcMode(h26x_msg.getRcMode());
                break;
            }
            case e_AV_SET_NALUSIZE: {
                updateRecordMaxNALUSize(h26x_msg.getMaxNALUSize());
                break;
            }
        }
        LogUtil.i(TAG, "handleMainStreamMsg() return called with: msg = [", h26x_msg, "]");
        return MsgBuilder.buildResponse();
    }

    protected void setRecordBitrate(int targetBitRate) {
        // Stored first so a rebuild keeps it, then applied live only while recording.
        mRecordParam.setTargetBitRate(targetBitRate);
        if (isRecording() && mRecordEncoder != null) {
            mRecordEncoder.changeBitrate(MsgTranslate.BitrateC92Android(mRecordParam.getTargetBitRate()));
        }
    }

    /**
     * As on the main stream, these values are read only when the record encoder is built. They are
     * rejected while recording and apply at the next startRecordInternal.
     */
    protected void updateRecordQpVal(int Qpinit, int Qpmax, int Qpmin) {
        if (isRecording()) {
            LogUtil.e(TAG, "can not change QpVal when is recording !");
            return;
        }
        mRecordParam.setQpInit(Qpinit);
        mRecordParam.setQpmax(Qpmax);
        mRecordParam.setQpmin(Qpmin);
    }

    protected void updateRecordIPeriod(int IPeriod) {
        if (isRecording()) {
            LogUtil.e(TAG, "can not change iPeriod when is recording !");
            return;
        }
        mRecordParam.setKeyFramePeriod(IPeriod);
    }

    protected void updateRecordRcMode(int rcMode) {
        if (isRecording()) {
            LogUtil.e(TAG, "can not change rcMode when is recording !");
            return;
        }
        mRecordParam.setRcMode(rcMode);
    }

    protected void updateRecordMaxNALUSize(int maxNALUSize) {
        if (isRecording()) {
            LogUtil.e(TAG, "can not change maxNALUSize when is recording !");
            return;
        }
        mRecordParam.setMaxNALUSize(maxNALUSize);
    }

    protected void setRecordResolution(int Width, int Height) {
        LogUtil.i(TAG, "setResolution() called -> ", Width, ", height -> ", Height,
                ",mEncoderParam.getFrameWidth() -> ", mEncoderParam.getFrameWidth(),
                " mEncoderParam.getFrameHeight() -> ", mEncoderParam.getFrameHeight());
        // Compares and stores the record size; the log line prints the main encoder size alongside
        // the requested one. A change while recording rebuilds the record encoder.
        if (mRecordParam.getFrameWidth() != Width || mRecordParam.getFrameHeight() != Height) {
            mRecordParam.setFrameWidth(Width);
            mRecordParam.setFrameHeight(Height);
            if (isRecording()) {
                startRecordInternal();
            }

        }

    }

    protected void setRecordProfile(int Profile) {
        if (isRecording()) {
            LogUtil.e(TAG, "can not change codec type when is recording !");
            return;
        }
        mRecordParam.setProfile(Profile);
    }

    void updateRecordFrameRate(int frameRate) {
        // The record frame rate comes only from the parameters given at open time.
        LogUtil.e(TAG, "can not change frame rate by recording !");
    }

    @Override
    public void forceIFrame() {
        // Unlike requestKeyFrame, it does not check the recording flag, only that a record encoder
        // exists.
        if (mRecordEncoder != null) {
            mRecordEncoder.forceIFrame();
        }
    }

    @Override
    public RPC_T_H26X_MSG getRecordParam() {
        return mRecordParam;
    }

    @Override
    public boolean openRecorder(RPC_T_H26X_MSG param) {
        // A null param keeps the previous record settings.
        if (param != null) {
            mRecordParam = param;
        }
        mFrameDataRecord.clear();
        // The record client uses its own port and the third channel id, and it shares
        // mFrameDataRecord.
        if (mRecordClient == null) {
            mRecordClient = new VideoClient("VideoClientMainRecord", Constant.IP_REMOTE_VIDEO, Constant.PORT_REMOTE_VIDEO_RECORD,
                    mRecordChannelId, mFrameDataRecord);
            mRecordClient.connect();
        }
        // Returns true whether or not the client was newly created.
        return true;
    }

    @Override
    public boolean startRecord() {
        // Starting capture first makes sure the thread exists before the record surface is added.
        startCapture();
        boolean ret = startRecordInternal();
        mIsRecording.set(true);
        return ret;
    }

    boolean startRecordInternal() {
        LogUtil.i(TAG, "startRecordInternal() called -> mRecordParam.getFrameWidth() -> ", mRecordParam.getFrameWidth(),
                " mRecordParam.getFrameHeight() -> ", mRecordParam.getFrameHeight(), ", mRecordParam.getRcMode() -> ",
                mRecordParam.getRcMode());
        if (mRecordEncoder != null) {
            // The old surface is removed before mRecordSurface is overwritten, for the same reason
            // as in startEncodeInternal.
            stopRecordInternal();
        }
        mFrameDataRecord.clear();
        mRecordEncoder = new SurfaceEncoder(
                MsgTranslate.MIMEC92Android(mRecordParam.h26xType),
                mDevice.getEncoderName(
                        MsgTranslate.MIMEC92Android(
                                mRecordParam.h26xType)),
                mRecordParam.getFrameWidth(), mRecordParam.getFrameHeight(), MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                mRecordParam.getFrameRate(), MsgTranslate.ProfileC92Android(mRecordParam.profile),
                256, MsgTranslate.rcmodeC92Android(mRecordParam.getRcMode()),
                MsgTranslate.BitrateC92Android(mRecordParam.getTargetBitRate()), 300,
                false, 0);

        mRecordEncoder.enableOutput(true, mFrameDataRecord);
        mRecordEncoder.setCallback(this, null);
        mRecordEncoder.startEncode();

        mRecordSurface = new GLSurfaceWrapper(mRecordEncoder.getInputSurface(),
                mRecordParam.getFrameWidth(), mRecordParam.getFrameHeight(),
                mPreviewRender);
        if (mEglRenderThread != null) {
            mEglRenderThread.addSurface(mPreviewRender, mRecordSurface);
        }
        return true;
    }

    @Override
    public void stopRecord() {
        // Cleared first so stopCapture can release the camera when nothing else uses it.
        mIsRecording.set(false);
        stopRecordInternal();
        stopCapture();
    }

    void stopRecordInternal() {
        if (mEglRenderThread != null) {
            mEglRenderThread.removeSurface(mRecordSurface);
        }
        if (mRecordEncoder != null) {
            mRecordEncoder.stopEncode();
            mRecordEncoder = null;
        }
    }

    @Override
    public void closeRecorder() {
        // Drops only the network client; an active record encoder keeps running until stopRecord.
        if (mRecordClient != null) {
            mRecordClient.disconnect();
            mRecordClient.setOnStateChangedListener(null);
            mRecordClient = null;
        }
    }

    @Override
    public boolean isRecording() {
        return mIsRecording.get();
    }

    @Override
    public LinkedBlockingQueue<FrameDatav2> getRecordBuffQueue() {
        return mFrameDataRecord;
    }
}
