/*
 * Runs a Thrift TSimpleServer that uses the binary protocol, on its own thread, behind the IServer
 * start and stop calls. serve() builds the socket and the server on a new thread. It then blocks
 * until that thread reports through an Exchanger whether setup succeeded. mIsInitializing covers
 * that window, and both serve() and stop() refuse to act during it. mOnServed holds the outcome of
 * the last start. stop() stops the internal server and clears that flag.
 */
package com.zalmezo.mediaservice_module.server;

import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.ThreadUtils;

import java.util.concurrent.Exchanger;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;
import org.apache.thrift.transport.TTransportFactory;

public class ServerWrapper implements IServer {

    protected String TAG = getClass().getSimpleName();
    protected String mName = getClass().getSimpleName();

    /**
     * Atomic because the flags are read by callers on other threads while serve() or stop()
     * changes them.
     */
    protected AtomicBoolean mOnServed = new AtomicBoolean(false);
    protected AtomicBoolean mIsInitializing = new AtomicBoolean(false);

    /**
     * Assigned on the server thread and read by stop() on the caller's thread.
     */
    protected TServer mServerInternal;
    protected Thread mServerThread;

    TProcessor mProcessor;
    TTransportFactory mTransportFactory;
    TServerSocket mServerSocket = null;
    protected int mPort;

    public ServerWrapper(String name, TTransportFactory transportFactory, TProcessor processor, int port) {
        mName = name;
        mProcessor = processor;
        mTransportFactory = transportFactory;
        mPort = port;
    }

    @Override
    public String getServerName() {
        return mName;
    }

    @Override
    public boolean isOnServed() {
        return mOnServed.get();
    }

    @Override
    public boolean isServerInitializing() {
        return mIsInitializing.get();
    }

    @Override
    public boolean serve() {
        // Blocks a second start while the server is already running or still starting.
        if (isOnServed() || isServerInitializing()) {
            LogUtil.w(TAG, "serve() called fail, isServerInitializing() ", isServerInitializing(), " ,isOnServed() ", isOnServed());
            return false;
        }
        mIsInitializing.set(true);
        // 使用Exchange同步线程结果
        Exchanger<Boolean> exchanger = new Exchanger<>();
        mServerThread = new Thread(mName) {
            @Override
            public void run() {
                try {
                    // Opening the port throws TTransportException on failure, which sends control
                    // to the false branch below.
                    mServerSocket = new TServerSocket(mPort);
                    TServer.Args tArgs = new TServer.Args(mServerSocket);
                    tArgs.processor(mProcessor);
                    tArgs.protocolFactory(new TBinaryProtocol.Factory());
                    tArgs.transportFactory(mTransportFactory);
                    mServerInternal = new TSimpleServer(tArgs);
                    // Reports success before serve(), because TSimpleServer.serve() blocks this
                    // thread for as long as the server runs and would otherwise never let the
                    // caller continue.
                    ThreadUtils.exchange(exchanger, true);
                    mServerInternal.serve();
                } catch (TTransportException e) {
                    e.printStackTrace();
                    // Hands false to the waiting caller so that serve() returns instead of
                    // blocking forever.
                    ThreadUtils.exchange(exchanger, false);
                }
            }
        };
        mServerThread.start();
        // Waits until the server thread reaches one of its two exchange points; the false offered
        // here is received by the server thread and ignored there.
        boolean result = ThreadUtils.exchange(exchanger, false);

        // Cleared before the stop() call below, because stop() does nothing while this flag is
        // set.
        mIsInitializing.set(false);
        if (!result) {
            stop();
        }
        mOnServed.set(result);
        return result;
    }

    /**
     * Returns false only while serve() is still starting. A stopped server can serve again.
     */
    @Override
    public boolean stop() {
        if (isServerInitializing()) {
            LogUtil.e(TAG, "server ", getServerName(), " stop() called fail, isServerInitializing() ", isServerInitializing());
            return false;
        }
        // Null until a server thread has built the internal server at least once.
        if (null != mServerInternal) {
            mServerInternal.stop();
        }
        mOnServed.set(false);
        LogUtil.d(TAG, "server ", getServerName(), " stop() called success ");
        return true;
    }
}
