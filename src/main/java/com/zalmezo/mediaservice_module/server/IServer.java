/*
 * Contract for a named server that can be started, stopped and queried for its state.
 */
package com.zalmezo.mediaservice_module.server;

public interface IServer {
    String getServerName();

    boolean isOnServed();

    boolean isServerInitializing();

    boolean serve();

    boolean stop();
}
