/*
 * Creates a named server through the ServerManager instance on a free port, checks that a second
 * server on that port is refused and not kept, that the server answers before and after a stop and
 * serve, and that after destroyServer an AsyncClient cannot connect and the port can be bound.
 */
package com.zalmezo.mediaservice.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalmezo.mediaservice_module.client.AsyncClient;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.server.ServerWrapper;
import com.zalmezo.mediaservice_module.service.IService;
import com.zalmezo.mediaservice_module.service.MessageService;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** Named Thrift servers, and a client that finds nobody once its server is gone. */
@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {

    @Test
    public void aNamedServerAnswersUntilItIsDestroyed() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is closed again so the server can
        // take it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Answering with the id plus one shows the reply came from this processor: answer sends 7
        // and gets 8.
        MessageService.Processor<MessageService.Iface> processor = new MessageService.Processor<>(
                msg -> new RPC_T_MEDIA_RESPONSE_MSG().setSuccess(true).setUniqueId(msg.getUniqueId() + 1));
        ServerManager servers = ServerManager.getInstance();
        ServerWrapper server = servers.createServer("peer", new TTransportFactory(), processor, port);
        assertSame(server, servers.findServer("peer"));
        // A second server cannot take the port and is not kept.
        assertNull(servers.createServer("other", new TTransportFactory(), processor, port));
        assertNull(servers.findServer("other"));

        assertEquals(8, answer(port));
        // Stopped, it serves again (once its old socket has let go of the port).
        assertTrue(server.stop());
        boolean served = false;
        // Tries serve up to 50 times 20 ms apart; the assignment in the condition keeps the last
        // result for the check below.
        for (int i = 0; i < 50 && !(served = server.serve()); i++) {
            Thread.sleep(20);
        }
        assertTrue(served);
        assertEquals(8, answer(port));

        // Once destroyed, nobody answers there and the port is free.
        servers.destroyServer("peer");
        assertNull(servers.findServer("peer"));
        // With retry count and interval 0 the client tries once, so connect reports false and
        // leaves no live thread.
        AsyncClient<RPC_T_MEDIA_PROCESS_MSG> client = new AsyncClient<RPC_T_MEDIA_PROCESS_MSG>("async", "127.0.0.1", port, null, null) {
            protected TTransport convertTransport(TTransport transport) { return transport; }
            protected IService<RPC_T_MEDIA_PROCESS_MSG> createIServiceHandle(TProtocol protocol) { return new MessageService.Client(protocol); }
            protected int getConnectRetryTime() { return 0; }
            protected int getConnectRetryInterval() { return 0; }
        };
        assertFalse(client.connect());
        assertFalse(client.isAlive());
        // Throws BindException if anything still holds the port.
        new ServerSocket(port).close();
    }

    /**
     * Each call opens its own socket, posts a message with id 7, returns the reply's id and closes
     * the socket even when the call fails.
     */
    private static int answer(int port) throws Exception {
        TSocket socket = new TSocket("127.0.0.1", port);
        socket.open();
        try {
            return new MessageService.Client(new TBinaryProtocol(socket)).postMsg(new RPC_T_MEDIA_PROCESS_MSG().setUniqueId(7)).getUniqueId();
        } finally {
            socket.close();
        }
    }
}
