/*
 * Runs a Thrift peer on port 60000 before each test; it records every message and answers with
 * that message's own unique id. One test drives MsgModule both ways: an app socket on 60002 posts
 * key and subtitle messages to the registered handlers, and sendMsg carries messages to the peer.
 * The others connect a ClientManager client and an AsyncClient to the same peer. After each test
 * every client is dropped, the peer stops, and ports 60000 and 60002 are waited on until free, so
 * the next test can bind them again.
 */
package com.zalmezo.mediaservice.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalmezo.mediaservice.client.ClientManager;
import com.zalmezo.mediaservice_module.client.AbsClient;
import com.zalmezo.mediaservice_module.client.AsyncClient;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_KEY_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;
import com.zalmezo.mediaservice_module.service.IService;
import com.zalmezo.mediaservice_module.service.MessageService;

import java.net.BindException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TSimpleServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MsgModule as MediaService creates it (server on 60002, client to the peer on 60000), and the
 * Thrift client helpers, against a peer served here on 60000.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgModuleTest {
    private static final String HOST = "127.0.0.1";
    /**
     * Written by the peer's serving thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<RPC_T_MEDIA_PROCESS_MSG> atPeer = new CopyOnWriteArrayList<>();
    private TServer peer;
    private MsgModule msgModule;
    /**
     * Set only by asyncClientSendsOnceConnected, so freePorts disconnects it only after that test.
     */
    private AbsClient<RPC_T_MEDIA_PROCESS_MSG> client;

    @Before
    public void startPeer() throws Exception {
        MessageService.Iface main = msg -> {
            atPeer.add(msg);
            return MsgBuilder.buildResponse().setUniqueId(msg.getUniqueId());
        };
        // Binding 60000 fails if an earlier test's peer still holds it, which is why freePorts
        // waits for the port.
        peer = new TSimpleServer(new TServer.Args(new TServerSocket(60000)).processor(new MessageService.Processor<>(main)));
        // serve blocks, so it runs on its own thread; the loop waits until it is serving so no
        // client connects too early.
        new Thread(peer::serve).start();
        while (!peer.isServing()) {
            Thread.sleep(5);
        }
    }

    @After
    public void freePorts() throws Exception {
        if (client != null) {
            client.disconnect();
        }
        // ClientManager is one instance shared across tests, so the client that
        // clientManagerConnectsANewClient registers as peer is removed here.
        ClientManager.getInstance().destroyClient("peer");
        peer.stop();
        assertFree(60000);
        if (msgModule != null) {
            msgModule.disconnect();
            assertFree(60002);
        }
    }

    /** A server socket closed while its thread waits in accept() lets go of the port only when that thread leaves it. */
    private static void assertFree(int port) throws Exception {
        // Up to 100 retries 20 ms apart, about 2 seconds, before the BindException is thrown.
        for (int tries = 0; ; tries++) {
            try {
                new ServerSocket(port).close();
                return;
            } catch (BindException e) {
                if (tries == 100) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void peerMessagesReachHandlersAndAppMessagesReachPeer() throws Exception {
        List<Object> handled = new CopyOnWriteArrayList<>();
        // The module is built, initialised, given its handlers and connected before the app socket
        // posts to 60002.
        msgModule = new MsgModule(HOST, 60000, 60002);
        msgModule.init();
        msgModule.registerVideoHandler(msg -> {
            handled.add(msg.param.subtitleMsg);
            return MsgBuilder.buildResponse();
        });
        // The key handler answers with success false and no id, yet the app's reply carries id 7,
        // so MsgModule puts the request's id on the handler's answer.
        msgModule.registerKVHandler(kv -> {
            handled.add(kv);
            return MsgBuilder.buildResponse().setSuccess(false);
        });
        assertTrue(msgModule.connect());

        RPC_T_KEY_MSG key = new RPC_T_KEY_MSG().setKey("meeting-status").setValue("meeting");
        RPC_T_SUBTITLE_MSG subtitle = new RPC_T_SUBTITLE_MSG().setFontString("hello").setEnableDisplay(true);
        // This socket plays the app posting to MsgModule's server on 60002.
        TSocket socket = new TSocket(HOST, 60002);
        socket.open();
        try {
            MessageService.Client app = new MessageService.Client(new TBinaryProtocol(socket));
            RPC_T_MEDIA_RESPONSE_MSG keyReply = app.postMsg(new RPC_T_MEDIA_PROCESS_MSG().setMsgType(RPC_E_MSG_Type.e_KEY_MSG)
                    .setParam(new RPC_T_Param().setKeylMsg(key)).setUniqueId(7));
            RPC_T_MEDIA_RESPONSE_MSG subtitleReply = app.postMsg(new RPC_T_MEDIA_PROCESS_MSG().setMsgType(RPC_E_MSG_Type.e_SUBTITLE_MSG)
                    .setParam(new RPC_T_Param().setSubtitleMsg(subtitle)).setUniqueId(8));
            // The key message reached the key handler and the subtitle the video handler, in the
            // order posted.
            assertEquals(Arrays.asList(key, subtitle), handled);
            assertEquals(7, keyReply.getUniqueId());
            assertFalse(keyReply.isSuccess());
            assertEquals(8, subtitleReply.getUniqueId());
            assertTrue(subtitleReply.isSuccess());
        } finally {
            socket.close();
        }

        // Each message the app sends carries its own id to the peer, and the reply comes back with it.
        RPC_T_MEDIA_PROCESS_MSG first = new RPC_T_MEDIA_PROCESS_MSG().setMsgType(RPC_E_MSG_Type.e_KEY_MSG)
                .setParam(new RPC_T_Param().setKeylMsg(new RPC_T_KEY_MSG().setKey("version").setValue("MEDIA_1.0")));
        RPC_T_MEDIA_PROCESS_MSG second = first.deepCopy();
        // Neither message set an id, so 0 and 1 come from MsgModule counting its sends; the peer
        // echoes them, and its copy of the second carries 1.
        assertEquals(0, msgModule.sendMsg(first).getUniqueId());
        assertEquals(1, msgModule.sendMsg(second).getUniqueId());
        assertEquals(Arrays.asList(first, second), atPeer);
        assertEquals(1, atPeer.get(1).getUniqueId());
    }

    @Test
    public void clientManagerConnectsANewClient() {
        // The client is connected as soon as createClient returns, and the manager finds it by
        // name.
        AbsClient created = ClientManager.getInstance().createClient("peer", HOST, 60000, null, null);
        assertTrue(created.isConnected());
        assertSame(created, ClientManager.getInstance().findClient("peer"));
    }

    @Test
    public void asyncClientSendsOnceConnected() throws Exception {
        // The overrides keep the transport as is, talk through MessageService.Client, and set
        // retry count and interval to 0 so connect does not retry.
        client = new AsyncClient<RPC_T_MEDIA_PROCESS_MSG>("async", HOST, 60000, null, null) {
            protected TTransport convertTransport(TTransport transport) {
                return transport;
            }

            protected IService<RPC_T_MEDIA_PROCESS_MSG> createIServiceHandle(TProtocol protocol) {
                return new MessageService.Client(protocol);
            }

            protected int getConnectRetryTime() {
                return 0;
            }

            protected int getConnectRetryInterval() {
                return 0;
            }
        };
        assertTrue(client.connect());
        RPC_T_MEDIA_PROCESS_MSG msg = new RPC_T_MEDIA_PROCESS_MSG().setMsgType(RPC_E_MSG_Type.e_KEY_MSG).setUniqueId(5);
        // The peer echoes id 5, and the message it recorded equals the one sent.
        assertEquals(5, client.sendMsg(msg).getUniqueId());
        assertEquals(Arrays.asList(msg), atPeer);
        // Its connect thread ends with each disconnect, also when it connects again.
        client.disconnect();
        assertTrue(client.connect());
        client.disconnect();
        // Every live thread named async, the name given to the client, must end within a second of
        // the second disconnect.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("async")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
