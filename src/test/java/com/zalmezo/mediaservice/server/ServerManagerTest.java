package com.zalmezo.mediaservice.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalmezo.mediaservice.client.ClientManager;
import com.zalmezo.mediaservice_module.client.AbsClient;
import com.zalmezo.mediaservice_module.client.AsyncClient;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.server.ServerWrapper;
import com.zalmezo.mediaservice_module.service.IService;
import com.zalmezo.mediaservice_module.service.MessageService;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 19: the Thrift helpers, a named server and the clients that reach it. */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {

    static class Async extends AsyncClient<RPC_T_MEDIA_PROCESS_MSG> {
        Async(int port) {
            super("async", "127.0.0.1", port, null, null);
        }

        protected TTransport convertTransport(TTransport transport) { return transport; }
        protected IService<RPC_T_MEDIA_PROCESS_MSG> createIServiceHandle(TProtocol protocol) { return new MessageService.Client(protocol); }
        protected int getConnectRetryTime() { return 0; }
        protected int getConnectRetryInterval() { return 0; }
    }

    @Test
    public void clientsReachANamedServerUntilItIsDestroyed() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final List<Integer> ids = new CopyOnWriteArrayList<>();
        MessageService.Processor<MessageService.Iface> processor = new MessageService.Processor<>(msg -> {
            ids.add(msg.getUniqueId());
            return new RPC_T_MEDIA_RESPONSE_MSG().setSuccess(true).setUniqueId(msg.getUniqueId());
        });
        ServerManager servers = ServerManager.getInstance();
        ServerWrapper server = servers.createServer("peer", new TTransportFactory(), processor, port);
        assertSame(server, servers.findServer("peer"));
        // A second server cannot take the port and is not kept.
        assertNull(servers.createServer("other", new TTransportFactory(), processor, port));
        assertNull(servers.findServer("other"));

        // The message client stamps each message with the next id.
        RPC_T_MEDIA_PROCESS_MSG msg = new RPC_T_MEDIA_PROCESS_MSG().setMsgType(RPC_E_MSG_Type.e_KEY_MSG);
        AbsClient<RPC_T_MEDIA_PROCESS_MSG> client = ClientManager.getInstance().createClient("msg", "127.0.0.1", port, null, null);
        assertTrue(client.sendMsg(msg).isSuccess());
        assertEquals(1, client.sendMsg(msg).getUniqueId());
        ClientManager.getInstance().destroyClient("msg");
        assertFalse(client.isConnected());
        assertNull(ClientManager.getInstance().findServer("msg"));

        Async async = new Async(port);
        assertTrue(async.connect());
        assertTrue(async.sendMsg(msg.setUniqueId(7)).isSuccess());
        async.disconnect();
        assertEquals(List.of(0, 1, 7), ids);

        // Once destroyed, the port is free and nobody answers there.
        servers.destroyServer("peer");
        assertNull(servers.findServer("peer"));
        assertFalse(new Async(port).connect());
        new ServerSocket(port).close();
    }
}
