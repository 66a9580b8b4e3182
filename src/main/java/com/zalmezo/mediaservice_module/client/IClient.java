/*
 * Contract for a client: connect and disconnect, report its state and name, and send a typed
 * message that returns a media response.
 */
package com.zalmezo.mediaservice_module.client;

import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;

import org.apache.thrift.TException;

public interface IClient<T> {
    boolean connect();
    boolean disconnect();
    boolean isConnected();
    boolean isConnecting();
    boolean isAlive();
    String getClientName();

    RPC_T_MEDIA_RESPONSE_MSG sendMsg(T msg) throws TException;
}
