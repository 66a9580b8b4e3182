/*
 * Drives the device's main camera through one CameraEncoderv2 whose output is switched between
 * three queues: local playback, the encoded stream and recording. startCapture creates the encoder
 * on first use and enables the queue of each active mode. stopCapture disables the inactive
 * queues, and it stops and drops the encoder once playing, encoding and recording are all off.
 * Stream output is switched on after two seconds, and switched off, through mHandler. Messages on
 * the record channel drive the recorder, whose VideoClient reads the record queue; startRecord and
 * stopRecord set the flag and then rerun startCapture or stopCapture.
 */
package com.zalmezo.mediaservice.media.video;

import android.os.Handler;
import android.os.Looper;

import com.zalmezo.mediaservice.Constant;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IRecorder;
import com.zalmezo.mediaservice.layout.IPlayerView;
import com.zalmezo.mediaservice.media.video.assi.CameraEncoderv2;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NearMainCameraEncoderPlayer extends NearAssiPlayer implements IRecorder {

    /**
     * Runs two seconds after startCapture posts it, and re-checks isEncoding because the state may
     * change during the wait. The I-frame is forced and the queue cleared first, so the stream
     * output begins with a key frame and carries no stale frames.
     */
    Runnable mStartEncode = new Runnable() {
        @Override
        public void run() {
            if (isEncoding() && mEncoderImpl != null) {
                LogUtil.i(TAG, "mStartEncode run()");
                mEncoderImpl.forceIFrame();
                mFrameDataEncode.clear();
                mEncoderImpl.enableOutput(true, mFrameDataEncode);
            }
        }
    };
    /**
     * Posted by stopCapture. It does nothing if encoding was turned back on before it ran, so a
     * quick restart is not undone.
     */
    Runnable mStopEncode = new Runnable() {
        @Override
        public void run() {
            if (!isEncoding() && mEncoderImpl != null) {
                LogUtil.i(TAG, "mStopEncode run()");
                mEncoderImpl.enableOutput(false, mFrameDataEncode);
                mFrameDataEncode.clear();
            }

        }
    };
    /**
     * Bound to the looper of the constructing thread, so both runnables run there; the constructor
     * must be called on a thread that has a Looper.
     */
    protected Handler mHandler;

    //record
    private LinkedBlockingQueue<FrameDatav2> mFrameDataRecord;
    private RPC_T_H26X_MSG mRecordParam;
    private AtomicBoolean mIsRecording;
    private VideoClient mRecordClient;
    private int mRecordChannelId;

    public NearMainCameraEncoderPlayer(IDevice device, int channelId, IPlayerView playerView, IEncoderInternal.OnEncoderStateChangeListener listener) {
        super(device, channelId, playerView, listener);
        initRecord();
        mHandler = new Handler(Looper.myLooper());
    }

    @Override
    public boolean startCapture() {
        LogUtil.i(TAG, "startCapture() called" + " isPlaying() -> " + isPlaying() + ", isEncoding() -> " + isEncoding());

        boolean ret = false;
        // The encoder is built lazily from mEncoderParam. An existing encoder is reused and only
        // asked for a key frame, which counts as success.
        if (mEncoderImpl == null) {

            mDirtyFrameData.clear();
            mFrameDataEncode.clear();
            mEncoderImpl = new CameraEncoderv2(mDevice.getMainCameraIdStr(), MsgTranslate.MIMEC92Android(mEncoderParam.h26xType),
                    mEncoderParam.frameWidth, mEncoderParam.frameHeight, mEncoderParam.frameRate,
                    MsgTranslate.ProfileC92Android(mEncoderParam.getProfile()),
                    mEncoderParam.targetBitRate, MsgTranslate.rcmodeC92Android(mEncoderParam.rcMode),
                    300, false, 0, null);

            mEncoderImpl.setCallback(this, null);
            ret = mEncoderImpl.startEncode();
            LogUtil.d(TAG, "startCapture() called mEncoderImpl.startThread()" + " ret -> " + ret);
        } else {
            LogUtil.d(TAG, "startCapture() called mEncoderImpl.forceIFrameRequest()" + " ret -> " + (ret = true));
            mEncoderImpl.forceIFrame();
        }

        if (isPlaying()) {
            mEncoderImpl.enableOutput(true, mDirtyFrameData);
        }
        if (isEncoding()) {
            ////开始码流
            mHandler.removeCallbacks(mStopEncode);
            mHandler.postDelayed(mStartEncode, 2000);
        }
        if (isRecording()) {
            mEncoderImpl.enableOutput(true, mFrameDataRecord);
        }


        return ret;
    }


    @Override
    public synchronized void stopCapture() {
        LogUtil.i(TAG, "stopCapture() called" + " isPlaying() -> " + isPlaying() + ", isEncoding() -> " + isEncoding());

        // Once no mode is active, the encoder is stopped and nulled, which turns every later block
        // here into a no-op.
        if (!isPlaying() && !isEncoding() && !isRecording()) {
            if (mEncoderImpl != null) {
                LogUtil.d(TAG, "stopCapture() called mEncoderImpl.stopThread() ");
                mEncoderImpl.stopEncode();
                mEncoderImpl = null;
            }
        }
        if (!isPlaying()) {
            if (mEncoderImpl != null) {
                mEncoderImpl.enableOutput(false, mDirtyFrameData);
            }
        }

        if (!isEncoding()) {
            ////停止码流
            if (mEncoderImpl != null) {
                // Drops a start still waiting out its two-second delay, then switches the stream
                // output off on the handler thread.
                mHandler.removeCallbacks(mStartEncode);
                mHandler.post(mStopEncode);
            }
        }

        if (!isRecording() && mEncoderImpl != null) {
            mEncoderImpl.enableOutput(false, mFrameDataRecord);
        }


    }

    @Override
    protected int getRemotePort() {
        // Port for the player's own stream; recorded frames go to PORT_REMOTE_VIDEO_RECORD through
        // mRecordClient instead.
        return Constant.PORT_REMOTE_VIDEO_MAIN;
    }


    protected void initRecord() {
        // A bounded queue shared by the encoder's record output and mRecordClient. mRecordParam
        // holds device defaults until openRecorder supplies other settings.
        mFrameDataRecord = new LinkedBlockingQueue<>(BUFF_QUEUE_SIZE);
        mRecordParam = MsgBuilder.buildH26XMSG(mDevice);
        mIsRecording = new AtomicBoolean(false);

        mRecordChannelId = RPC_E_C9VideoChannel.e_C9_VideoChannel_Third.getValue();
    }


    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_H26X_MSG msg) {
        // The record channel goes to the recorder; the player's own channel, and the refusal of
        // any other, stay with NearAssiPlayer.
        if (msg != null && msg.getH26xmsgType() != null && msg.chID.getValue() == mRecordChannelId) {
            return handleRecordStreamMsg(msg);
        }
        return super.handleMsg(msg);
    }

    RPC_T_MEDIA_RESPONSE_MSG handleRecordStreamMsg(RPC_T_H26X_MSG msg) {
        // The record channel accepts only these five types; any other type gets a failed response.
        switch (msg.h26xmsgType) {
            case e_AV_FORCE_IDR:
                this.forceIFrame();
                break;
            case e_AV_OPEN_CHANNEL:
                this.openRecorder(msg);
                break;
            case e_AV_START_STREAM:
                this.startRecord();
                break;
            case e_AV_STOP_STREAM:
                this.stopRecord();
                break;
            case e_AV_CLOSE_CHANNEL:
                this.closeRecorder();
                break;
            default:
                LogUtil.i(TAG, "cannot modify main stream param by main camera record. msg = [" + msg + "]");
                return MsgBuilder.buildResponse().setSuccess(false);
        }
        LogUtil.i(TAG, "handleMainStreamMsg() return called with: msg = [" + msg + "]");
        return MsgBuilder.buildResponse();
    }

    @Override
    public void forceIFrame() {
        requestKeyFrame();
    }

    //====record
    @Override
    public RPC_T_H26X_MSG getRecordParam() {
        return mRecordParam;
    }

    @Override
    public boolean openRecorder(RPC_T_H26X_MSG param) {
        // A null param keeps the previous settings. The client is created and connected once, and
        // repeated opens only clear the queue until closeRecorder drops the client.
        if (param != null) {
            mRecordParam = param;
        }
        mFrameDataRecord.clear();

        if (mRecordClient == null) {
            mRecordClient = new VideoClient("VideoClientMainRecord", Constant.IP_REMOTE_VIDEO, Constant.PORT_REMOTE_VIDEO_RECORD
                    , mRecordChannelId
                    , mFrameDataRecord);

            mRecordClient.connect();
        }

        return true;
    }

    @Override
    public boolean startRecord() {
        LogUtil.i(TAG, "startRecord() called");
        if (isRecording()) {
            LogUtil.w(TAG, "Player is recording!");
            return false;
        }
        // The flag must be set before startCapture, which reads isRecording to decide whether to
        // enable record output.
        mIsRecording.set(true);
        mFrameDataRecord.clear();
        startRecordInternal();
        return true;
    }

    boolean startRecordInternal() {
        this.startCapture();
        return true;
    }

    @Override
    public void stopRecord() {
        // Clearing the flag first lets stopCapture disable record output, and stop the encoder if
        // no other mode still uses it.
        mIsRecording.set(false);
        stopRecordInternal();
    }

    void stopRecordInternal() {
        this.stopCapture();
    }


    @Override
    public void closeRecorder() {
        //当Recorder stop 时，close　connecttion　不管assi码流是否在打开。
        if (mRecordClient != null) {
            // The listener is removed and the reference dropped, so the next openRecorder creates
            // and connects a fresh client.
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
