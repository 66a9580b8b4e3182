/*
 * Streams encoded H.26x frames from a shared queue to a remote Thrift VideoService over a framed
 * transport. connect() starts a dedicated thread that opens a dump file and connects through the
 * base class. The thread then loops: it takes frames, drops them until one starts with an SPS, and
 * updates bitrate and frame-rate statistics. Each frame is wrapped in an RPC_T_H26X_STREAM_DATA
 * and sent. A send failure makes the thread disconnect and reconnect. disconnect() closes the
 * dump, disconnects the base client and interrupts the thread so a blocked take() wakes up.
 */
package com.zalmezo.mediaservice.media.video;

import com.zalmezo.base.util.BitrateStat;
import com.zalmezo.base.util.FrameRateStat;
import com.zalmezo.camera.VHDCameraUtil;
import com.zalmezo.mediaservice.media.video.debug.StreamDump;
import com.zalmezo.mediaservice.msg.MsgTranslate;
import com.zalmezo.mediaservice_module.client.AbsClient;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_STREAM_DATA;
import com.zalmezo.mediaservice_module.service.IService;
import com.zalmezo.mediaservice_module.service.VideoService;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TTransport;

public class VideoClient extends AbsClient<RPC_T_H26X_STREAM_DATA> {

    Thread videoClientThread;
    int mChannelId = -1;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS");
    /**
     * Once set true, this is not reset by disconnect or by the reconnect after a send failure.
     * After a reconnect, frames are forwarded without waiting for a new SPS.
     */
    private boolean mSendSPS = false;
    private StreamDump mStreamDump;
    /**
     * The queue comes from the constructor and is filled elsewhere. This class only consumes from
     * it.
     */
    LinkedBlockingQueue<FrameDatav2> mFrameDataQueue;
    BitrateStat bitrateStat;
    FrameRateStat frameRateStat;

    public VideoClient(String serviceName, String ip, int port, int chnId,
                       LinkedBlockingQueue<FrameDatav2> queue) {
        super(serviceName, ip, port);
        mChannelId = chnId;
        mFrameDataQueue = queue;
        // The service name is appended so that log lines from several clients can be told apart.
        TAG = TAG + " " + serviceName;
        bitrateStat = new BitrateStat();
        frameRateStat = new FrameRateStat();
    }

    @Override
    protected IService<RPC_T_H26X_STREAM_DATA> createIServiceHandle(TProtocol tProtocol) {
        return new VideoService.Client(tProtocol);
    }

    @Override
    protected TTransport convertTransport(TTransport tTransport) {
        // Wraps the raw transport in length-prefixed Thrift frames. The server side must use
        // framing as well.
        return new TFramedTransport(tTransport);
    }

    /**
     * Returns true at once. The real connection attempt, with its retry settings, runs on the
     * worker thread so the caller is never blocked.
     */
    @Override
    public boolean connect() {
        videoClientThread = new Thread() {
            @Override
            public void run() {
                Date date = new Date();
                // The dump file name combines the channel's role name and a millisecond timestamp.
                // StreamDump also receives a property name alongside the path.
                mStreamDump = new StreamDump("/sdcard/mediaservice/snd/snd-" + MsgTranslate.chnIdInteger2Role(mChannelId, true).name() + "-" + sdf.format(date) + ".h264", "vhd.mediaservice.dump.local");
                mStreamDump.open();
                VideoClient.super.connect();
                // Inside this anonymous Thread, an unqualified isAlive() resolves to
                // Thread.isAlive(), which is true while run executes. The client's own isAlive is
                // reached only through VideoClient.super, as in the catch block below.
                while (isAlive() && isConnected()) {
                    FrameDatav2 frameData = null;

                    try {
                        // take() blocks until a frame arrives. If the thread is interrupted
                        // (disconnect does this), frameData stays null and the checks below decide
                        // whether to exit or skip.
                        frameData = mFrameDataQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Connection state is checked again after waking, because it may have changed
                    // while take() was blocked. A frame taken while the client is disconnected or
                    // reconnecting is discarded, and the thread ends for good.
                    if (!isAlive() || !isConnected() || isConnecting()) {
                        break;
                    }

                    if (frameData == null || (frameData.mData == null) || (frameData.mData.length == 0)) {
                        continue;
                    }


                    // The byte checked is the one right after the leading start code: index 4 for
                    // the four-byte marker0. Every frame is dropped until the first SPS, so the
                    // receiver starts from a decodable point.
                    if (!mSendSPS &&
                            !VHDCameraUtil.isSPS(true, frameData.mData[VHDCameraUtil.marker0.length])) {
                        //第一个必须为SPS ; marker0, 00 00 00 01
                        LogUtil.w(TAG, "wait for sps");
                        continue;
                    }
                    mSendSPS = true;

                    // Statistics count only frames that passed the SPS gate and are about to be
                    // sent.
                    bitrateStat.calBitrate(frameData.len);
                    frameRateStat.calFrameRate();

                    LogUtil.d(TAG, " mChannelId -> ", mChannelId,
                            " frameData.len -> ", frameData.len,
                            " frameRateStat.getFrameRate() -> ", frameRateStat.getFrameRate(),
                            ", bitrateStat.getBitrate() -> ", bitrateStat.getBitrate(),
                            ", bitrateStat.getMinBitrate() -> ", bitrateStat.getMinBitrate(),
                            ", bitrateStat.getMaxBitrate() -> ", bitrateStat.getMaxBitrate()
                    );

                    RPC_T_H26X_STREAM_DATA stream = new RPC_T_H26X_STREAM_DATA();
                    // frame_data wraps the whole mData array, while frame_data_size carries len.
                    // The receiver must go by the size field whenever the array is longer than
                    // len.
                    stream.frame_data_size = frameData.len;
                    stream.frame_data = ByteBuffer.wrap(frameData.mData);
                    stream.setChID(mChannelId);
                    stream.width = frameData.mWidth;
                    stream.height = frameData.mHeight;
                    stream.setSeqId(frameData.seqId);
                    // Here `this` is the worker Thread, not the VideoClient.
                    LogUtil.d(TAG, "postMsg() called with: this-> ", this,
                            ", mChannelId -> ", mChannelId,
                            " mFrameDataQueue -> ", System.identityHashCode(mFrameDataQueue),
                            " seqId = [", stream.getSeqId(), "]");

                    // The whole array is dumped before sending, so frames appear in the dump even
                    // when the send fails.
                    if (mStreamDump != null) {
                        mStreamDump.write(frameData.mData, 0, frameData.mData.length);
                    }

                    try {
                        sendMsg(stream);
                    } catch (TException e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, " send frame fail ---> ", e.getLocalizedMessage());
                        // A frame whose send fails is not retried. The client reconnects only if
                        // it is still alive and connected, and the loop then continues with the
                        // next queued frame.
                        if (VideoClient.super.isAlive() && isConnected()) {
                            LogUtil.i(TAG, " reconnect by send frame fail! ");
                            VideoClient.super.disconnect();
                            VideoClient.super.connect();
                        }
                    }

                }
            }
        };
        videoClientThread.setName("VideoClient_" + mChannelId);
        videoClientThread.start();

        return true;
    }

    /**
     * connect() must have been called first, because videoClientThread is only assigned there.
     * mStreamDump is created on the worker thread and may still be null at this point.
     */
    @Override
    public boolean disconnect() {
        if (mStreamDump != null) {
            mStreamDump.close();
        }
        boolean ret = super.disconnect();
        // The interrupt comes after the base disconnect, so a take() woken by it sees the client
        // as not connected and leaves the loop.
        videoClientThread.interrupt();

        return ret;
    }

    @Override
    protected int getConnectRetryInterval() {
        return 500;
    }

    @Override
    protected int getConnectRetryTime() {
        return -1;
    }
}
