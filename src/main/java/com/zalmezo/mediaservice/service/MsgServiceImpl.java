/*
 * Handles Thrift MessageService calls by passing each process message to an injected handler and
 * returning that handler's response, stamped with the request's unique id.
 */
package com.zalmezo.mediaservice.service;

import com.zalmezo.mediaservice.IMessageHandler;
import com.zalmezo.mediaservice.msg.MsgBuilder;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.util.LogUtil;

public class MsgServiceImpl implements MessageService.Iface {

    String TAG = getClass().getSimpleName();
    private IMessageHandler<RPC_T_MEDIA_PROCESS_MSG> mMsgHandler;

    public MsgServiceImpl(IMessageHandler<RPC_T_MEDIA_PROCESS_MSG> mMsgHandler) {
        this.mMsgHandler = mMsgHandler;
    }


    @Override
    public RPC_T_MEDIA_RESPONSE_MSG postMsg(RPC_T_MEDIA_PROCESS_MSG msg) {
        LogUtil.i(TAG,"receive() called with: msg = [" , msg, "]");

        // With no handler set, a default-constructed response is returned, and it does not carry
        // the request's unique id.
        if(mMsgHandler!=null){

            RPC_T_MEDIA_RESPONSE_MSG ret = mMsgHandler.handleMsg(msg);

            if(ret == null){
                LogUtil.e(TAG,"response is null ?");
                // A null reply from the handler is replaced by the builder's default response, so
                // the caller always gets an object back.
                ret = MsgBuilder.buildResponse();
            }
            // Copying the request's unique id lets the caller match this reply to its request.
            ret.setUniqueId(msg.getUniqueId());

            LogUtil.i(TAG," reply -> " ,ret);

            return ret;
        }

        return new RPC_T_MEDIA_RESPONSE_MSG();
    }
}
