/*
 * Client variant that opens its Thrift connection on a dedicated HandlerThread and waits for the
 * outcome through an Exchanger. It makes a single attempt, with no retries and no convertTransport
 * step. Sending uses the base sendMsg on the caller's thread. The response listener, response
 * Handler and message queue are stored at construction.
 */
package com.zalmezo.mediaservice_module.client;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalmezo.mediaservice_module.IMsgResponseListener;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.ThreadUtils;

import java.util.concurrent.Exchanger;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

public abstract class AsyncClient<T> extends AbsClient<T> {

    protected IMsgResponseListener mResponseListener;
    Handler mResponseHandler;
    protected LinkedBlockingQueue<T> mQueue;

    HandlerThread mClientThread;
    Handler mClientHandler;

    public AsyncClient(String name, String remoteIp, int remotePort, IMsgResponseListener listener, Handler handler) {
        super(name, remoteIp, remotePort);
        mResponseListener = listener;

        mResponseHandler = handler;

        mQueue = new	LinkedBlockingQueue<>();
    }

    @Override
    public boolean connect() {
        if(isConnecting() || isConnected()) {
            LogUtil.w(TAG,"connect() called fail, isConnecting() " + isConnecting() + " ,isConnected() " + isConnected());
            return false;
        }

        // Unlike the base class, alive is not raised before the attempt; it is set only from the
        // result.
        mIsConnecting.set(true);

        // A new HandlerThread is started on every call to connect; disconnect quits it.
        mClientThread = new HandlerThread(mName);
        mClientThread.start();

        mClientHandler = new Handler(mClientThread.getLooper());

        // Passes the open result from the worker thread back to the waiting caller.
        final Exchanger<Boolean> connectResult = new Exchanger<>();


        // The socket, protocol and service handle are created and opened on the client thread.
        mClientHandler.post(new Runnable() {
            @Override
            public void run() {
                mTransport = new TSocket(mRemoteIp,mRemotePort,connectTimeout);
                mProtocol = new TBinaryProtocol(mTransport);
                mServiceHandle = createIServiceHandle(mProtocol);
                try {
                    mTransport.open();
                } catch (TTransportException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG,"connect() called fail, TTransportException " + e.getLocalizedMessage());
                    ThreadUtils.exchange(connectResult, false);
                    return;
                }
                ThreadUtils.exchange(connectResult, true);
            }
        });

        // The caller's own false is what the posted task receives. The caller gets back true or
        // false, depending on whether open succeeded.
        boolean ret = ThreadUtils.exchange(connectResult,false);

        mIsConnecting.set(false);
        if(!ret) {
            // The connecting flag is already cleared, so disconnect does not refuse. It closes the
            // socket and quits the thread started above.
            disconnect();
        }
       mIsConnected.set(ret);
        mIsAlive.set(ret);

        return ret;
    }

    @Override
    public boolean disconnect() {
        // Returns false without changes while a connect is still waiting for its result.
        if(isConnecting()) {
            LogUtil.w(TAG,"disconnect() called fail, isConnecting() "  +isConnecting());
            return false;
        }

        mIsConnecting.set(true);
        mIsConnected.set(false);

        if(mTransport != null) {
            mTransport.close();

            // Clearing the field makes a repeated disconnect skip the close.
            mTransport = null;
        }
        if (mClientThread != null) {
            // quitSafely lets messages already due run before the looper stops; the field is
            // cleared so a later connect starts a new thread.
            mClientThread.quitSafely();
            mClientThread = null;
        }
        mIsConnecting.set(false);
        return true;
    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG sendMsg(final T msg)
            throws TException {
        // Sends synchronously on the caller's thread through the base class checks.
        return super.sendMsg(msg);
    }
}
