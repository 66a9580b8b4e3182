/*
 * Thrift client for the media process message link. It stamps each outgoing message with a running
 * id. When a send throws, it reconnects once and resends, and if that also fails it returns an
 * empty response. The transport is used as given, and the service handle is a
 * MessageService.Client on the supplied protocol.
 */
package com.zalmezo.mediaservice.msg;

import com.zalmezo.mediaservice_module.client.AbsClient;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.service.IService;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.util.LogUtil;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

public class MsgClient extends AbsClient<RPC_T_MEDIA_PROCESS_MSG> {
    public MsgClient(String clientName, String hostName, int port) {
        super(clientName, hostName, port);
    }

    @Override
    protected TTransport convertTransport(TTransport transport) {
        return transport;
    }

    @Override
    protected IService<RPC_T_MEDIA_PROCESS_MSG> createIServiceHandle(TProtocol protocol) {
        return new MessageService.Client(protocol);
    }

    /**
     * Counter for outgoing message ids; the first non-null message gets 0.
     */
    private int uniqueId = 0;

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG sendMsg(RPC_T_MEDIA_PROCESS_MSG media_process_msg) {
        LogUtil.i(TAG, "sendMsg() called with: media_process_msg = [", media_process_msg, "]");
        if (media_process_msg != null) {
            // The id is set before the try block, so a resend after a reconnect carries the same
            // id as the attempt that failed.
            media_process_msg.setUniqueId(uniqueId);
            uniqueId++;
        }
        try {
            return super.sendMsg(media_process_msg);
        } catch (TException e) {
            e.printStackTrace();
            LogUtil.e(TAG, " send msg fail ---> ", e.getLocalizedMessage());

            LogUtil.d(TAG, " reconnect by send msg fail! ");
            // The client disconnects before it connects so the retry opens a new link.
            super.disconnect();
            super.connect();

            LogUtil.d(TAG, " resend by send msg fail! ");
            try {
                return super.sendMsg(media_process_msg);
            } catch (TException e1) {
                e1.printStackTrace();
                LogUtil.e(TAG, " wtf send msg fail again !!! ---> ", e1.getLocalizedMessage());
            }
        }
        // Reached only when both attempts threw, so callers get MsgBuilder's default response
        // instead of an exception.
        return MsgBuilder.buildResponse();
    }

    @Override
    protected int getConnectRetryTime() {
        return -1;
    }

    @Override
    protected int getConnectRetryInterval() {
        return 500;
    }
}
