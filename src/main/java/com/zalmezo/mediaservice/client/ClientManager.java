/*
 * Keeps one process-wide ClientManager that maps client names to connected AbsClient instances.
 * createClient reuses or builds a MsgClient, connects it and stores it only when connect succeeds;
 * findClient reads the map, and destroyClient removes the entry before disconnecting it.
 */
package com.zalmezo.mediaservice.client;

import android.os.Handler;

import com.zalmezo.mediaservice.msg.MsgClient;
import com.zalmezo.mediaservice_module.IMsgResponseListener;
import com.zalmezo.mediaservice_module.client.AbsClient;

import java.util.HashMap;

/**
 * 客户端管理类，按名称保存已连接的客户端
 */
public class ClientManager {
    //Client实例
    private HashMap<String, AbsClient> mClients = new HashMap<>();
    //单例
    private static ClientManager mInstance;

    /**
     * Builds the single instance on the first call; later calls return the same object.
     */
    public static ClientManager getInstance() {
        if (mInstance == null) {
            synchronized (ClientManager.class) {
                mInstance = new ClientManager();
            }
        }
        return mInstance;
    }

    /**
     * 创建客户端
     */
    public AbsClient createClient(String name, String address, int port, IMsgResponseListener responseListener, Handler callBackHandler) {
        // A client already stored under this name is connected again rather than replaced.
        AbsClient client = findClient(name);
        if (client == null) {
            client = new MsgClient(name, address, port);
        }
        boolean result = client.connect();
        if (result) {
            mClients.put(name, client);
        }
        // Callers get null when connect fails, and a newly built client that failed is never put
        // in the map.
        return result ? client : null;
    }

    /**
     * 销毁客户端
     */
    public void destroyClient(String name) {
        AbsClient client = mClients.remove(name);
        if (client != null) {
            client.disconnect();
        }
    }


    /**
     * 根据名称找客户端
     */
    public AbsClient findClient(String name) {
        return mClients.get(name);
    }
}
