/*
 * Base for Thrift clients that connect over a TSocket with the binary protocol and then send
 * messages through a service handle. Subclasses supply the transport wrapping, the service handle
 * and the retry count and interval. Connection state lives in three atomic flags, alive,
 * connecting and connected. sendMsg forwards a message only when the client is alive and connected
 * and not connecting, so connect must succeed first. connect and disconnect are synchronized on
 * the instance, and a successful connect notifies the state listener, through the Handler if one
 * is set.
 */
package com.zalmezo.mediaservice_module.client;

import android.os.Handler;

import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.service.IService;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public abstract class AbsClient<T> implements IClient<T> {

    protected static final int RETRY_ZERO = 0;
    /**
     * Passed as the retry count, this makes the counter start at 0. The first failure takes it to
     * -1, so it never hits 0 and attempts continue until the alive flag is cleared.
     */
    protected static final int RETRY_NEVER_STOP = -1;
    protected String TAG = getClass().getSimpleName();
    protected TProtocol mProtocol;
    protected TTransport mTransport;
    protected String mRemoteIp;
    protected String mName = TAG;
    protected int mRemotePort;
    /**
     * Set only once an attempt loop has finished, to that loop's result.
     */
    protected AtomicBoolean mIsConnected = new AtomicBoolean(false);
    protected AtomicBoolean mIsConnecting = new AtomicBoolean(false);
    protected AtomicBoolean mIsAlive = new AtomicBoolean(false);

    /**
     * Connect timeout in milliseconds, 10 s, given to the TSocket in connect.
     */
    protected int connectTimeout = 10*1000;
    protected int readTimeout = 10*1000;
    protected OnStateChangedListener onStateChangedListener;

    /**
     * Does nothing without a listener. With a Handler set, onConnected runs on that Handler's
     * thread; otherwise it runs on the thread that called connect.
     */
    protected synchronized void connectedCallback(){
        if (onStateChangedListener == null) {
            return;
        }
        if (stateChangeCallbackHandler != null) {
            stateChangeCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStateChangedListener.onConnected();
                }
            });
        } else {
            onStateChangedListener.onConnected();
        }
    }

    public synchronized void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    protected Handler stateChangeCallbackHandler;

    public synchronized void setStateChangeCallbackHandler(Handler stateChangeCallbackHandler) {
        this.stateChangeCallbackHandler = stateChangeCallbackHandler;
    }

    /**
     * Lets a subclass wrap or replace the raw socket transport before the protocol is built on top
     * of it.
     */
    protected abstract TTransport convertTransport(TTransport transport);
    protected abstract IService<T> createIServiceHandle(TProtocol protocol);
    protected abstract int getConnectRetryTime();
    protected abstract int getConnectRetryInterval();

    IService<T> mServiceHandle;

    public AbsClient(String name, String remoteIp, int remotePort) {
        mName = name;
        mRemoteIp = remoteIp;
        mRemotePort = remotePort;
    }

    @Override
    public synchronized boolean connect(){
        // Refuses to start a second connection while one is in progress or already open.
        if(isConnecting() || isConnected()){
            LogUtil.w(TAG,getClientName(), " connect() called fail, isConnecting() ", isConnecting(), " ,isConnected() ", isConnected());
            return false;
        }

        // The alive flag is raised before the loop, and clearing it ends the retries.
        mIsAlive.set(true);
        mIsConnecting.set(true);
        // A retry time of 2 gives a counter of 3, so three attempts: failures take it to 2, then
        // 1, then 0, and the loop stops.
        int retry = getConnectRetryTime() + 1; //to keep at least one connect
        boolean ret = true;

        // Every connect builds a new socket, protocol and service handle, replacing those of any
        // earlier connection.
        mTransport = new TSocket(mRemoteIp,mRemotePort,connectTimeout);

        mTransport = convertTransport(mTransport);

        mProtocol = new TBinaryProtocol(mTransport);

        mServiceHandle = createIServiceHandle(mProtocol);
        do {
            try {
                mTransport.open();
                LogUtil.d(TAG,this," connect() called success ");
                break;
            } catch (TTransportException e) {
                e.printStackTrace();
                LogUtil.e(TAG,getClientName() , " connect() called fail,remoteIp -> ", mRemoteIp,",remotePort -> " , mRemotePort," TTransportException ", e.getLocalizedMessage());
                retry--;
                try {
                    // The interval is slept even after the final failed attempt, before the stop
                    // check. An interrupt is only logged, and the loop goes on.
                    Thread.sleep(getConnectRetryInterval());
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                if (!isAlive() || retry == 0 || isConnected()) {
                    ret = false;
                    break;
                }
            }
        } while (true);


        mIsConnecting.set(false);
        mIsConnected.set(ret);

        if (ret) {
            connectedCallback();
        }

        return ret;
    }

    @Override
    public synchronized boolean disconnect() {
        mIsAlive.set(false);
        mIsConnecting.set(true);
        mIsConnected.set(false);

        if(mTransport != null) {
            mTransport.close();
        }
        mIsConnecting.set(false);
        LogUtil.i(TAG,getClientName(),  " disconnect() called success, isConnected() " ,isConnected());
        return true;
    }

    @Override
    public boolean isConnected() {
        return mIsConnected.get();
    }

    @Override
    public boolean isConnecting() {
        return mIsConnecting.get();
    }

    @Override
    public boolean isAlive() {
        return mIsAlive.get();
    }

    @Override
    public String getClientName() {
        return mName;
    }


    @Override
    public RPC_T_MEDIA_RESPONSE_MSG sendMsg(T msg)
            throws TException {
        // A client that is not ready gets a failed response instead of an exception.
        if(!isAlive() || !isConnected() || isConnecting()) {
            LogUtil.w(TAG,getClientName() + " sendMsg() called fail, isAlive() " + isAlive() + " isConnecting() " + isConnecting() + " ,isConnected() " + isConnected());
            return new RPC_T_MEDIA_RESPONSE_MSG().setSuccess(false);
        }
        LogUtil.v(TAG,"sendMsg() called with: media_process_msg = [" ,msg, "]");
        // Any TException from the remote call reaches the caller unchanged.
        return mServiceHandle.postMsg(msg);
    }

}
