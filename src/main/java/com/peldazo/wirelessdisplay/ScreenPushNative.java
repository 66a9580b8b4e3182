/*
 * Java side of a native screen-push library, loaded when the class initializes. MAINInitialize
 * first hands the native layer four direct video buffers and one audio buffer, then initializes
 * it. GetVideoFrame and GetAudioFrame ask the native layer for a frame length and copy that many
 * bytes out of the matching shared buffer. The status methods turn events into messages posted to
 * the static mHandler, most carrying ids in arg1/arg2 and names in obj; with no handler set, they
 * drop the event.
 */
package com.peldazo.wirelessdisplay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenPushNative {

    public static final String TAG = "ScreenPushNative";

    public static final int AUDIO_BUFFER_SIZE = 2048;
    private static final int VIDEO_BUFFER_SIZE = 3133440;

    /**
     * Indexed by video id, with one slot per video buffer; onVideoStatus fills a slot when a video
     * share starts.
     */
    public static String mHostName[] = new String[4];

    private static ByteBuffer mAudioDirectBuffer;
    /**
     * Four buffers indexed by video id; null until ScreenPushNativeSetBuff runs.
     */
    private static ByteBuffer mVideoDirectBuffer[];
    public static Handler mHandler;

    /**
     * Each call allocates fresh buffers and passes the new ones to native code, replacing the
     * previous set. Direct buffers let native code write into the same memory that Java reads.
     */
    public static void ScreenPushNativeSetBuff(){

        mVideoDirectBuffer = new ByteBuffer[4];
        for(int i=0;i<4;++i){
            mVideoDirectBuffer[i] = ByteBuffer.allocateDirect(VIDEO_BUFFER_SIZE);
            nativeSetVideoDirectBuffer(i,mVideoDirectBuffer[i], VIDEO_BUFFER_SIZE);
        }

        // 设置音频内存地址
        mAudioDirectBuffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
        nativeSetAudioDirectBuffer(mAudioDirectBuffer, AUDIO_BUFFER_SIZE);
    }

    static {
        System.loadLibrary("screen_push");
    }


    public static void SetHandler(Handler handler)
    {
        mHandler = handler;
    }

    /**
     * Returns 0 for a null or empty buf, for an id outside 0..3 or before the buffers exist, and
     * for a length that is non-positive or larger than buf or the buffer. Otherwise it returns the
     * number of bytes copied.
     */
    public static int GetVideoFrame(byte[] buf,int video_id) {
        if (buf == null) {
            Log.e(TAG, "video_id="+video_id+" GetVideoFrame error: buf is null");
            return 0;
        }

        if (buf.length == 0) {
            return 0;
        }

        if (mVideoDirectBuffer == null || video_id < 0 || video_id >= mVideoDirectBuffer.length) {
            Log.e(TAG, "video_id="+video_id+" GetVideoFrame error: invalid video_id");
            return 0;
        }

        int length = nativeGetVideoFrame(video_id);

        if (length <= 0 || length > buf.length
                || length > mVideoDirectBuffer[video_id].capacity()) {
            return 0;
        }

        ((Buffer) mVideoDirectBuffer[video_id]).rewind();
        mVideoDirectBuffer[video_id].get(buf, 0, length);

        return length;
    }

    public static int GetAudioFrame(byte[] buf) {
        if (buf == null) {
            Log.e(TAG, "GetAudioFrame error: buf is null");
            return 0;
        }

        if (buf.length == 0) {
            return 0;
        }

        int length = nativeGetAudioFrame();
        // Audio frames are also capped at 1920 bytes, below the 2048-byte buffer.
        if (length <= 0 || length > 1920 || length > buf.length
                || length > mAudioDirectBuffer.capacity()) {
            return 0;
        }

        ((Buffer) mAudioDirectBuffer).rewind();
        mAudioDirectBuffer.get(buf, 0, length);

        return length;
    }

    public static void onCreatePlayer(int video_id,int connect_id) {
        Log.i(TAG, "onCreatePlayer: video_id="+ video_id + " connect_id="+ connect_id);
        if (mHandler == null){
            return;
        }

        // The ids are only logged; the message carries no arguments.
        mHandler.sendEmptyMessage(4033);
    }

    public static void onDestroyPlayer() {
        Log.i(TAG, "onDestroyPlayer");
        if (mHandler == null){
            return;
        }

        mHandler.sendEmptyMessage(4034);
    }

    public static void OnSetResolution(final int video_id,int width, int height){
        Log.i(TAG, "OnSetResolution video_id="+video_id+ " width:" + width + " height:" + height);
        if (mHandler == null){
            return;
        }
        // Width and height go in arg1 and arg2, and the boxed video id in obj; delivery is delayed
        // 500 ms.
        Message msg = mHandler.obtainMessage(4026, width, height,video_id);
        mHandler.sendMessageDelayed(msg, 500);
    }

    public static void onVideoStatus(int connect_id,int video_id, int Vstate) {
        if (mHandler == null){
            return;
        }
        // Ids of 4 or more are ignored, matching the four mHostName slots.
        if(video_id >= 4){
            return;
        }

        switch(Vstate){
            case  3: //JNI_STATUS_SHARE_V
                Log.i(TAG, "onVideoStatus: video_id="+video_id+" ,connect_id="+connect_id+" Vstate=JNI_STATUS_SHARE_V");
                // The share message goes out at once; the host name follows 400 ms later as obj of
                // a second message.
                mHandler.sendMessage(mHandler.obtainMessage(4028, video_id, connect_id));
                mHostName[video_id] = nativeGetHostName(video_id);
                Log.i(TAG, "host name is: " + mHostName[video_id]);
                Message msg = mHandler.obtainMessage(4025, video_id, connect_id,mHostName[video_id]);
                mHandler.sendMessageDelayed(msg, 400);

                break;
            case  4:  //JNI_STATUS_CLOSE_V
                Log.i(TAG, "onVideoStatus: video_id="+video_id+" ,connect_id="+connect_id+" Vstate=JNI_STATUS_CLOSE_V");
                mHandler.sendMessage(mHandler.obtainMessage(4029, video_id, connect_id));
                break;

            case  5: //JNI_STATUS_SHARE_A
                Log.i(TAG, "onVideoStatus: video_id="+video_id+" ,connect_id="+connect_id+" Vstate=JNI_STATUS_SHARE_A");
                // Audio messages put connect_id in arg1 and video_id in arg2, the reverse of the
                // video cases.
                mHandler.sendMessage(mHandler.obtainMessage(4035, connect_id, video_id));
                break;
            case  6:  //JNI_STATUS_CLOSE_A
                Log.i(TAG, "onVideoStatus: video_id="+video_id+" ,connect_id="+connect_id+" Vstate=JNI_STATUS_CLOSE_A");
                mHandler.sendMessage(mHandler.obtainMessage(4036, connect_id, video_id));
                break;
            default:
                break;
        }
    }

    public static void OnNtfyConnOnlineState(String devName, int connId,int stat,int conId_num) {

        Log.i(TAG, "OnNtfyConnOnlineState conn_id:" + connId + " stat:" + (stat == 1 ? "online" : "offline") + " conn_num:" + conId_num + " " + devName);
        
        if(mHandler != null)
        {
            // A stat of 1 is logged as online and anything else as offline; the raw value goes in
            // arg2.
            mHandler.sendMessage(mHandler.obtainMessage(4021, connId, stat,devName));
        }
    }



    public static void OnNtfyConnDeviceName(String devName, int connId,int type) {

        Log.i(TAG, "OnNtfyConnDeviceName conn_id:" + connId + " type:" + type + " devName:" + devName);
       
        if(mHandler != null)
        {
        	 mHandler.sendMessage(mHandler.obtainMessage(4022, connId,type,devName));
        }
    }

    public static void OnNtfyResetEncoderResult(int connId,int result) {
        Log.i(TAG, "OnNtfyResetEncoderResult conn_id:" + connId + " result:" + result);
        if(mHandler != null)
        {
            mHandler.sendMessage(mHandler.obtainMessage(4024, connId,result));
        }
    }

    /**
     * Must run before either frame getter so that the buffers exist; calling it again swaps in new
     * buffers.
     */
    public static int MAINInitialize(int mode,int count)
    {
        ScreenPushNativeSetBuff();                               //首先要将内存地址指给JNI层
        return nativeMAINInitialize(mode, count);
    }

    private static native void nativeSetVideoDirectBuffer(int video_id, Object buf, int len);

    private static native void nativeSetAudioDirectBuffer(Object buf, int len);

    public static native int nativeMAINConnOpt(int videoId,int connId);

    public static native int nativeMAINReqPFU (int conn_id);

    public static native int nativeMAINSetPrintLog(int enable);


    public static native int nativeMAINStopAllMedia();

    public static native String nativeGetHostName(int videoId);

    public static native int nativeGetVideoFrame(int video_id);

    public static native int nativeGetAudioFrame();

    private static native int nativeMAINInitialize(int mode,int count);

    public static native int nativeResetConnectEncoder(int connId,int videoId,int resolution,int frameRate,int bitRate,int codecType);

    public static native String nativeMAINGetVersion();

    public static native int nativeMAINDestroy();



}
