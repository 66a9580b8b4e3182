/*
 * Single entry point that turns a message of type T into a media response.
 */
package com.zalmezo.mediaservice_module.service;

import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;

import org.apache.thrift.TException;

public interface IService<T> {
    RPC_T_MEDIA_RESPONSE_MSG postMsg(T msg) throws TException;
}
