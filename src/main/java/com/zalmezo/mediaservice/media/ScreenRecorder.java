/*
 * Streams the device screen as encoded video for one record channel. Remote H26X messages arrive
 * in handleMsg: opening the channel creates a VideoClient that is given a 16-frame queue, and
 * starting the stream launches the screen-capture permission request. The host Activity must pass
 * its result to onActivityResult. That call obtains a MediaProjection and calls startRecordReal,
 * which starts a SurfaceEncoder with its output enabled into that queue and a virtual display that
 * mirrors the screen into the encoder's input surface. Encoding settings live in mRecordParam;
 * most setters refuse while recording, and a resolution change restarts capture.
 */
package com.zalmezo.mediaservice.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zalmezo.media.VHDCallback;
import com.zalmezo.mediaservice.Constant;
import com.zalmezo.mediaservice.IDevice;
import com.zalmezo.mediaservice.IRecorder;
import com.zalmezo.mediaservice.MediaService;
import com.zalmezo.mediaservice.media.video.FrameDatav2;
import com.zalmezo.mediaservice.media.video.VideoClient;
import com.zalmezo.mediaservice.media.video.encoder.SurfaceEncoder;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecorder implements IRecorder, VHDCallback<HashMap<String,Integer>> {
    private String TAG = getClass().getSimpleName();

    /**
     * An Activity rather than a plain Context, because the permission request needs
     * startActivityForResult and the result comes back through that Activity.
     */
    Activity mContext;
    MediaProjectionManager mediaProjectionManager;
    MediaProjection mediaProjection;

    SurfaceEncoder mRecordEncoder;
    /**
     * Built once from the device. The handleMsg setters change it, and startRecordReal reads its
     * size, type, profile, frame rate, rate-control mode and bitrate when the encoder is made.
     */
    private RPC_T_H26X_MSG mRecordParam;
    private AtomicBoolean mIsRecording;
    /**
     * True from the permission request until onActivityResult handles it; together with
     * mIsRecording it makes startRecord refuse a second start.
     */
    private AtomicBoolean mIsStarting; // 是否正在启动
    /**
     * Bound to the looper of the constructing thread and used for the projection stop callback, so
     * construction needs a thread that has a Looper.
     */
    private Handler mHandler;
    private IDevice mDevice;
    /**
     * Passed to the VideoClient and used as the channel of the force-IDR request sent on frame
     * loss.
     */
    private int mRecordChannelId;

    //接收视频的buffer
    private LinkedBlockingQueue<FrameDatav2> mFrameDataRecord;
    private VideoClient mRecordClient;

    public ScreenRecorder(Activity activity, IDevice device, int recordChannelId) {
        mContext = activity;
        mDevice = device;
        mediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mRecordChannelId = recordChannelId;
        // A capacity of 16 bounds how many frames can wait between the encoder and the client.
        mFrameDataRecord = new LinkedBlockingQueue<>(16);
        mRecordParam = MsgBuilder.buildH26XMSG(mDevice);
        mIsStarting = new AtomicBoolean(false);
        mIsRecording = new AtomicBoolean(false);
        mHandler = new Handler(Looper.myLooper());
    }

    @Override
    public void forceIFrame() {
        // Does nothing while no encoder exists, that is outside a recording that startRecordReal
        // began.
        if (mRecordEncoder != null) {
            mRecordEncoder.forceIFrame();
        }
    }

    @Override
    public RPC_T_H26X_MSG getRecordParam() {
        return mRecordParam;
    }

    @Override
    public boolean openRecorder(RPC_T_H26X_MSG msg) {
        // The queue is emptied on every open, dropping stale frames. The client is created and
        // connected only when none exists, so it is reused until closeRecorder clears it.
        mFrameDataRecord.clear();
        if (mRecordClient == null) {
            mRecordClient = new VideoClient("VideoClientScreenRecord", Constant.IP_REMOTE_VIDEO,
            Constant.PORT_REMOTE_VIDEO_RECORD, mRecordChannelId, mFrameDataRecord);
            mRecordClient.connect();
        }
        return true;
    }

    @Override
    public boolean startRecord() {
        LogUtil.i(TAG, "startRecordReal() fail. mRecordParam.getFrameWidth(): ", mRecordParam.getFrameWidth(),
                ", mRecordParam.getFrameHeight(): ", mRecordParam.getFrameHeight());

        // Refuses while capture runs or while the permission dialog is pending. Otherwise it only
        // starts the request, so true means capture was requested, not that it is recording.
        if (isRecording() || isStarting()) {
            LogUtil.w(TAG, "Screen is recording!");
            return false;
        }
        startRecordInternal();
        return true;
    }

    //先请求权限，等待onActivityResult被调用再去真正的执行开始录屏操作。
    protected boolean startRecordInternal(){
        // The request code must match the check in onActivityResult, or the result is ignored.
        Intent intent = mediaProjectionManager.createScreenCaptureIntent();
        // Set before launching, so a start arriving while the dialog is up is refused.
        mIsStarting.set(true);
        mContext.startActivityForResult(intent, Constant.REQUEST_CODE_SCREEN_RECODE);
        return true;
    }

    protected void startRecordReal() {
        if (mediaProjection != null) {
            // A zero or negative size stops and drops the projection without creating an encoder,
            // leaving mIsRecording false.
            if (mRecordParam.getFrameWidth() <= 0 || mRecordParam.getFrameHeight() <= 0) {
                LogUtil.e(TAG, "startRecordReal() fail. mRecordParam.getFrameWidth(): ", mRecordParam.getFrameWidth(),
                        ", mRecordParam.getFrameHeight(): ", mRecordParam.getFrameHeight());
                mediaProjection.stop();
                mediaProjection = null;
                return;
            }
            // The mime type comes from h26xType and also picks the device's encoder name. The
            // level is fixed at AVC level 3, and the surface color format means frames come from
            // the input surface instead of from buffers.
            mRecordEncoder = new SurfaceEncoder(
                    MsgTranslate.MIMEC92Android(mRecordParam.h26xType),
                    mDevice.getEncoderName(MsgTranslate.MIMEC92Android(mRecordParam.h26xType)),
                    mRecordParam.getFrameWidth(), mRecordParam.getFrameHeight(),
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
                    mRecordParam.getFrameRate(),
                    MsgTranslate.ProfileC92Android(mRecordParam.profile),
                    MediaCodecInfo.CodecProfileLevel.AVCLevel3,
                    MsgTranslate.rcmodeC92Android(mRecordParam.getRcMode()),
                    MsgTranslate.BitrateC92Android(mRecordParam.getTargetBitRate()),
                    300, false, 0);
            // Output goes into the shared queue, and encoder events, including frame loss, come
            // back through call().
            mRecordEncoder.enableOutput(true, mFrameDataRecord);
            mRecordEncoder.setCallback(this, null);
            mRecordEncoder.startEncode();
            // The display renders into the encoder's input surface at the requested size with
            // density 1, so the encoder must exist first; AUTO_MIRROR makes it mirror the screen's
            // contents.
            final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("name", //display name
                    mRecordParam.getFrameWidth(), mRecordParam.getFrameHeight(),
                    1, //density
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, //flags
                    mRecordEncoder.getInputSurface(),
                    new VirtualDisplay.Callback() { //callback
                        @Override
                        public void onPaused() {
                            LogUtil.i(TAG, "onPaused() called");
                        }

                        @Override
                        public void onResumed() {
                            LogUtil.i(TAG, "onResumed() called");
                        }

                        @Override
                        public void onStopped() {
                            LogUtil.i(TAG, "onStopped() called");

                        }
                    }, null);
            // Whenever the projection stops, here or from the system, the display is released. If
            // stopRecordInternal has already cleared the field, the unregister is skipped;
            // otherwise the system or the user stopped it, and the recording stops with it.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }


                    if (mediaProjection != null) {
                        mediaProjection.unregisterCallback(this);
                        mediaProjection = null;
                        stopRecord();
                    }
                }
            }, mHandler);
            // Set only once the encoder, the display and the stop callback are all in place.
            mIsRecording.set(true);
        } else {
            // Reached when onActivityResult got no projection, as MediaProjectionManager returns
            // null for any result other than RESULT_OK.
            Toast.makeText(mContext, "please ", Toast.LENGTH_SHORT).show();
            LogUtil.e(TAG, "start screen record fail : mediaProjection is null");
        }
    }

    @Override
    public void stopRecord() {
        LogUtil.i(TAG, "stopRecord() called");
        // Cleared before teardown. This method also runs from the projection's onStop when the
        // system or the user ends capture.
        mIsRecording.set(false);
        stopRecordInternal();
    }

    protected boolean stopRecordInternal() {
        // Stopping the projection, if one is held, triggers the callback that releases the
        // display; the encoder is then stopped and released.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // mRecordEncoder is null afterwards, so forceIFrame and setRecordBitrate do nothing until
        // a new start.
        if (mRecordEncoder != null) {
            mRecordEncoder.stopEncode();
            mRecordEncoder = null;
        }

        return true;
    }

    @Override
    public void closeRecorder() {
        LogUtil.i(TAG, "closeRecorder() called");
        // Disconnects and drops the client, so the next openRecorder creates and connects a fresh
        // one; it does not stop recording.
        if (mRecordClient != null) {
            mRecordClient.disconnect();
            mRecordClient.setOnStateChangedListener(null);
            mRecordClient = null;
        }
    }

    public boolean isStarting() {
        return mIsStarting.get();
    }

    @Override
    public boolean isRecording() {
        return mIsRecording.get();
    }

    @Override
    public LinkedBlockingQueue<FrameDatav2> getRecordBuffQueue() {
        return mFrameDataRecord;
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.i(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Other request codes are ignored. mIsStarting is cleared after startRecordReal returns,
        // whether or not capture began, so a denied or failed request can be retried.
        if (requestCode == Constant.REQUEST_CODE_SCREEN_RECODE) {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            //真正开启录屏。
            startRecordReal();
            mIsStarting.set(false);
        }
    }


    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_H26X_MSG header) {
        // Each stream message maps to one handler and types not listed are ignored. The response
        // is built the same way whatever the handler did.
        switch (header.h26xmsgType) {
            case e_AV_SET_BITRATE:
                setRecordBitrate(header.targetBitRate);
                break;
            case e_AV_SET_QPVAL:
                updateRecordQpVal(header.getQpInit(), header.getQpmax(), header.getQpmin());
                break;
            case e_AV_SET_IPERIOD:
                updateRecordIPeriod(header.getKeyFramePeriod());
                break;
            case e_AV_SET_NALUSIZE:
                updateRecordMaxNALUSize(header.getMaxNALUSize());
                break;
            case e_AV_SET_RCALG:
                updateRecordRcMode(header.getRcMode());
                break;
            case e_AV_FORCE_IDR:
                forceIFrame();
                break;
            case e_AV_SET_RESOLUTION:
                setRecordResolution(header.frameWidth, header.frameHeight);
                break;
            case e_AV_SET_FRAMERATE:
                updateRecordFrameRate(header.getFrameRate());
                break;
            case e_AV_SET_CODECTYPE:
                setRecordProfile(header.getProfile());
                break;
            case e_AV_OPEN_CHANNEL:
                openRecorder(header);
                break;
            case e_AV_START_STREAM:
                startRecord();
                break;
            case e_AV_STOP_STREAM:
                stopRecord();
                break;
            case e_AV_CLOSE_CHANNEL:
                closeRecorder();
                break;
        }
        LogUtil.i(TAG, "handleMsg() return called with: msg = [", header, "]");
        return MsgBuilder.buildResponse();
    }


    protected void setRecordBitrate(int bitrate) {
        // Always stored. It is applied to the running encoder only while recording; otherwise it
        // is used when the next encoder is created.
        mRecordParam.setTargetBitRate(bitrate);
        if (isRecording() && mRecordEncoder != null) {
            mRecordEncoder.changeBitrate(MsgTranslate.BitrateC92Android(mRecordParam.getTargetBitRate()));
        }
    }


    protected void updateRecordQpVal(int qpInit, int qpMax, int qpMin) {
        // Rejected while recording; otherwise the values are only stored in mRecordParam.
        if (isRecording()) {
            LogUtil.e(TAG, "can not change QpVal when is recording !");
            return;
        }
        mRecordParam.setQpInit(qpInit);
        mRecordParam.setQpmax(qpMax);
        mRecordParam.setQpmin(qpMin);
    }

    protected void updateRecordIPeriod(int iPeriod) {
        // Rejected while recording, like the other encoder settings.
        if (isRecording()) {
            LogUtil.e(TAG, "can not change iPeriod when is recording !");
            return;
        }
        mRecordParam.setKeyFramePeriod(iPeriod);
    }


    protected void updateRecordRcMode(int rcMode) {
        // The stored rate-control mode is translated into the encoder's mode at the next
        // startRecordReal.
        if (isRecording()) {
            LogUtil.e(TAG, "can not change rcMode when is recording !");
            return;
        }
        mRecordParam.setRcMode(rcMode);
    }

    protected void updateRecordMaxNALUSize(int maxNaluSize) {
        if (isRecording()) {
            LogUtil.e(TAG, "can not change maxNALUSize when is recording !");
            return;
        }
        mRecordParam.setMaxNALUSize(maxNaluSize);
    }

    /**
     * Acts only when the size differs. It stops the recording and asks for permission again, even
     * if nothing was recording, and the next startRecordReal uses the new size.
     */
    protected void setRecordResolution(int frameWidth, int frameHeight) {
        LogUtil.i(TAG, "setResolution() called -> ", frameWidth, ", height -> ", frameHeight,
                ",mRecordParam.getFrameWidth() -> ", mRecordParam.getFrameWidth(), " mRecordParam.getFrameHeight() -> ", mRecordParam.getFrameHeight());
        // Example: at 1280x720, a request for 1920x1080 stores the new size, stops capture and
        // asks for permission again, while a request for 1280x720 does nothing.
        if (mRecordParam.getFrameWidth() != frameWidth || mRecordParam.getFrameHeight() != frameHeight) {
            mRecordParam.setFrameWidth(frameWidth);
            mRecordParam.setFrameHeight(frameHeight);
            stopRecord();
            // 需要重启录屏;
            startRecordInternal();
        }
    }

    protected void setRecordProfile(int profile) {
        // The stored profile is used at the next startRecordReal; it arrives as
        // e_AV_SET_CODECTYPE.
        if (isRecording()) {
            LogUtil.e(TAG, "can not change codec type when is recording !");
            return;
        }
        mRecordParam.setProfile(profile);
    }

    /**
     * The value is ignored, and the frame rate stays as built into mRecordParam.
     */
    void updateRecordFrameRate(int frameRate) {
        LogUtil.e(TAG, "can not change frame rate by recording !");
    }


    @Override
    public void call(int action, HashMap<String, Integer> stringIntegerHashMap) {
        // Encoder callback; any action other than the frame-lost one is only logged.
        LogUtil.d(TAG, "call() called with: action = [" + Integer.toHexString(action) + "], stringIntegerHashMap = [" + stringIntegerHashMap + "]");
        // 32770: 编码丢帧
        if (action == 32770) {
            LogUtil.i(TAG, "call() called with: action = [ ACTION_ENCODE_FRAME_LOST ]");
            RPC_T_MEDIA_PROCESS_MSG mediaProcessMsg = new RPC_T_MEDIA_PROCESS_MSG();
            mediaProcessMsg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_ENC_MSG);
            RPC_T_H26X_MSG h26XMsg = new RPC_T_H26X_MSG();
            h26XMsg.setChID(RPC_E_C9VideoChannel.findByValue(mRecordChannelId));
            h26XMsg.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_FORCE_IDR);
            RPC_T_Param param = new RPC_T_Param();
            param.setH26xMsg(h26XMsg);
            mediaProcessMsg.setParam(param);
            MediaService.getInstance().sendMsg(mediaProcessMsg);
        }
    }
}
