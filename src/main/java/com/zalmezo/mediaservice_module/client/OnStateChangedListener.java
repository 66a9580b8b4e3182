/*
 * Callbacks for changes in a client's connection state.
 */
package com.zalmezo.mediaservice_module.client;

public interface OnStateChangedListener {
    void onConnected();
    void onConnectTry();
    void onConnectLose();
    void onAlive();
}
