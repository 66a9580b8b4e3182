/*
 * Callback that receives a process-message request and returns the response message for it.
 */
package com.zalmezo.mediaservice_module;

import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;

public interface IMsgRequestListener {
    RPC_T_MEDIA_RESPONSE_MSG onRequest(RPC_T_MEDIA_PROCESS_MSG request);
}
