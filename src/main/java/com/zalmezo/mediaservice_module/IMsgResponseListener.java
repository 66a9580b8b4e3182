/*
 * Callback that is handed a response message.
 */
package com.zalmezo.mediaservice_module;

import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;

public interface IMsgResponseListener {
    void onResponse(RPC_T_MEDIA_RESPONSE_MSG response);
}
