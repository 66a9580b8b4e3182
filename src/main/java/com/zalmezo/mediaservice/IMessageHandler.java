/*
 * Single generic hook that turns an incoming message of type T into a media response.
 */
package com.zalmezo.mediaservice;

import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;

public interface IMessageHandler<T>{
    RPC_T_MEDIA_RESPONSE_MSG handleMsg(T t);
}
