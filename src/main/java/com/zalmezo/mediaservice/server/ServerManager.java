/*
 * Keeps a process-wide registry of running Thrift servers, keyed by server name. createServer
 * reuses a registered wrapper of the same name or builds a new one, then starts it with serve. The
 * wrapper is added to the map only when serve reports success. destroyServer removes the entry and
 * stops it. Both operations log the current registry first, so the log shows the state before each
 * change.
 */
package com.zalmezo.mediaservice.server;

import com.zalmezo.mediaservice_module.server.IServer;
import com.zalmezo.mediaservice_module.server.ServerWrapper;
import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TProcessor;
import org.apache.thrift.transport.TTransportFactory;

public class ServerManager {
    String TAG = getClass().getSimpleName();
    private static ServerManager mInstance;
    private HashMap<String, ServerWrapper> mServers = new HashMap<>();

    /**
     * Builds the single instance on the first call under a class lock; every later call returns
     * that same object.
     */
    public static ServerManager getInstance()
    {
        if (mInstance == null) {
            synchronized (ServerManager.class) {
                if (mInstance == null) {
                    mInstance = new ServerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the started wrapper, or null when serve returns false. If a server with this name is
     * already registered, serve is called again on the existing wrapper, and the other arguments
     * are ignored. For example, a second call for "video" with a different port still serves the
     * old wrapper on its old port.
     */
    public ServerWrapper createServer(String serverName,TTransportFactory transportFactory, TProcessor processor, int port){
        displayServers();
        ServerWrapper serverWrapper = findServer(serverName);
        if(serverWrapper==null){
            serverWrapper = new ServerWrapper(serverName,transportFactory,processor,port);
        }

        boolean ret = serverWrapper.serve();

        // Only a server that started is registered; a failed one is stopped so its resources are
        // released, and no longer registered.
        if (ret){
            mServers.put(serverName,serverWrapper);
        }else {
            mServers.remove(serverName);
            serverWrapper.stop();
        }

        LogUtil.i(TAG,"createServer() called with: serverName = [" ,serverName, "], ret = [", ret, "], port = [" , port, "]");

        if(!ret){
            return null;
        }
        return serverWrapper;
    }

    public void destroyServer(String serverName){

        displayServers();


        LogUtil.i(TAG,"destroyServer() called with: serverName = [" ,serverName, "]");
        // An unknown name makes remove return null, so nothing is stopped and the call does
        // nothing beyond logging.
        IServer server = mServers.remove(serverName);

        if(server!=null){
            server.stop();
        }
    }

    public ServerWrapper findServer(String serverName){
        return mServers.get(serverName);
    }

    /**
     * Logs each map key next to the name the wrapper reports, which makes any mismatch between
     * them visible.
     */
    public void displayServers(){
        LogUtil.i(TAG,"display current running servers -> start ");

        for (Map.Entry<String, ServerWrapper> entry : mServers.entrySet()) {
            LogUtil.d(TAG,"key -> " + entry.getKey(),",server name -> ",entry.getValue().getServerName());
        }
        LogUtil.d(TAG,"display current running servers -> complete");
    }

}
