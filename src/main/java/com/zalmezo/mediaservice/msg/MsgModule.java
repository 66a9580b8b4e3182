/*
 * Joins a local Thrift message server and an outgoing MsgClient into one module, and routes
 * incoming media process messages to handlers registered for each message type. init must run
 * first: it starts the server named msg_server on the local port, using a MessageService processor
 * over a MsgServiceImpl built on this module, and then creates the client aimed at the target
 * address. Until init has created the client, connect and the status checks return false and
 * sendMsg returns the default response. Handlers can be registered at any time, and when one is
 * missing the caller gets the default response.
 */
package com.zalmezo.mediaservice.msg;

import com.zalmezo.mediaservice.IMessageHandler;
import com.zalmezo.mediaservice.IModule;
import com.zalmezo.mediaservice.server.ServerManager;
import com.zalmezo.mediaservice.service.MsgServiceImpl;
import com.zalmezo.mediaservice_module.client.AbsClient;
import com.zalmezo.mediaservice_module.client.IClient;
import com.zalmezo.mediaservice_module.msg.RPC_T_AudCodec_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_KEY_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.server.ServerWrapper;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.util.LogUtil;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportFactory;

public class MsgModule implements IModule<RPC_T_MEDIA_PROCESS_MSG>, IClient<RPC_T_MEDIA_PROCESS_MSG>
{
    /**
     * Module name, also used as the log tag. It is set from the runtime class's simple name, so a
     * subclass reports its own name.
     */
    String mName;
    String mTargetIp;
    int mTargetPort;

    int mLocalPort;

    /**
     * Receives every video codec, video IO and subtitle message whole.
     */
    private IMessageHandler<RPC_T_MEDIA_PROCESS_MSG>videoCodecHandler;
    private IMessageHandler<RPC_T_KEY_MSG> mKeyVallueHandler;
    private IMessageHandler<RPC_T_AudCodec_MSG> audioCodecHandler;
    private IMessageHandler<RPC_T_AudCodec_MSG> audioIOHandler;

    String TAG;

    ServerWrapper msgServer;
    AbsClient<RPC_T_MEDIA_PROCESS_MSG> msgClient;

    public MsgModule (String ip, int remotePort,int localPort){
        mName = getClass().getSimpleName();
        TAG = mName;

        mTargetIp = ip;
        mTargetPort = remotePort;
        mLocalPort = localPort;
    }

    public void registerVideoHandler(IMessageHandler<RPC_T_MEDIA_PROCESS_MSG> mvideoCodecHandler){
        videoCodecHandler = mvideoCodecHandler;
    }

    public void registerKVHandler(IMessageHandler<RPC_T_KEY_MSG> kvHandler){
        mKeyVallueHandler = kvHandler;
    }

    public void setAudioCodecHandler(IMessageHandler<RPC_T_AudCodec_MSG> audioCodecHandler) {
        this.audioCodecHandler = audioCodecHandler;
    }

    public void setAudioIOHandler(IMessageHandler<RPC_T_AudCodec_MSG> audioIOHandler) {
        this.audioIOHandler = audioIOHandler;
    }

    @Override
    public String getModuleName() {
        return mName;
    }

    @Override
    public void init() throws RuntimeException {
        MessageService.Processor processor = new MessageService.Processor<>(new MsgServiceImpl(this));
        TTransportFactory factory = new TTransportFactory();

        msgServer = ServerManager.getInstance().createServer("msg_server", factory, processor, mLocalPort);

        // Throws before the client is created, so a failed server leaves msgClient null and
        // connect then returns false.
        if (msgServer == null) {
            throw  new RuntimeException("msgServer init error");
        }
        LogUtil.d(getModuleName(),"MsgServer init complete");
        msgClient = new MsgClient("msg_client",mTargetIp,mTargetPort);
    }

    @Override
    public boolean connect() {
        return msgClient != null && msgClient.connect();
    }

    @Override
    public boolean disconnect() {
        if (msgServer != null) {
            // The server is torn down by name before the client. Its result does not affect the
            // return value, which reflects only the client disconnect.
            ServerManager.getInstance().destroyServer("msg_server");
        }
        return  msgClient != null && msgClient.disconnect();
    }

    @Override
    public boolean isConnected() {
        return msgClient != null && msgClient.isConnected();
    }

    @Override
    public boolean isAlive() {
        return msgClient != null && msgClient.isAlive();
    }

    @Override
    public boolean isConnecting() {
        return  msgClient != null && msgClient.isConnecting();
    }

    @Override
    public void onBootPhase(int bootPhase) {

    }

    @Override
    public String getClientName(){
        if (msgClient != null) {
            return msgClient.getClientName();
        }
        return "";
    }

    @Override
    public  RPC_T_MEDIA_RESPONSE_MSG sendMsg(RPC_T_MEDIA_PROCESS_MSG pSendMsg){
        // Messages go out only on a live connection. Otherwise, or if the client throws, the
        // caller gets MsgBuilder's default response instead of an exception.
        if (isConnected()) {
            try {
                return msgClient.sendMsg(pSendMsg);
            } catch (TException e) {
                e.printStackTrace();
            }
        }
        return MsgBuilder.buildResponse();
    }

    @Override
    public RPC_T_MEDIA_RESPONSE_MSG handleMsg(RPC_T_MEDIA_PROCESS_MSG media_process_msg){
        LogUtil.d(TAG, "handleMsg() called with: msg = [", media_process_msg, "]");
        if (media_process_msg != null)
        {
            if (media_process_msg.msgType != null)
            {
                switch (media_process_msg.msgType){
                    case e_VIDEO_H26X_DEC_MSG:
                    case e_VIDEO_H26X_ENC_MSG:    // 编解码消息
                    case e_VIDEO_IO_MSG:    // IO处理
                    case e_SUBTITLE_MSG:
                        // With no video handler registered, break leaves the switch and the
                        // default response is returned.
                        if (videoCodecHandler != null)
                            return videoCodecHandler.handleMsg(media_process_msg);
                        break;
                    case e_KEY_MSG:
                        if (mKeyVallueHandler != null)
                            return mKeyVallueHandler.handleMsg(media_process_msg.param.keylMsg);
                    default:
                        break;
                }
            }
            return MsgBuilder.buildResponse();
        }
        // A null message is the only case answered with success explicitly set to false.
        return MsgBuilder.buildResponse().setSuccess(false);
    }
}
