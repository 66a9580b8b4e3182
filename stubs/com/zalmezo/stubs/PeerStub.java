package com.zalmezo.stubs;

import com.zalmezo.mediaservice_module.msg.RPC_E_C9DisplayID;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9Resolution;
import com.zalmezo.mediaservice_module.msg.RPC_E_C9VideoChannel;
import com.zalmezo.mediaservice_module.msg.RPC_E_H26X_CODEC_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_STREAM_MSG_Type;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod;
import com.zalmezo.mediaservice_module.msg.RPC_E_VHD_Layout_Mod_SubPictureRole;
import com.zalmezo.mediaservice_module.msg.RPC_E_Video_IO_Type;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_H26X_STREAM_DATA;
import com.zalmezo.mediaservice_module.msg.RPC_T_KEY_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_Param;
import com.zalmezo.mediaservice_module.msg.RPC_T_SUBTITLE_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_Layout_Mod_SubPictureParam;
import com.zalmezo.mediaservice_module.msg.RPC_T_VHD_VideoCompositePara;
import com.zalmezo.mediaservice_module.msg.RPC_T_Video_IO_MSG;
import com.zalmezo.mediaservice_module.service.MessageService;
import com.zalmezo.mediaservice_module.service.VideoService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.thrift.TEnum;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportFactory;

/**
 * Stand-in for the box's main control program (the peer of the media service), built on the
 * project's own generated Thrift classes.
 *
 * It serves MessageService on 127.0.0.1:60000 (binary, unframed) and prints each message the app
 * sends, answering success with the request's uniqueId. It serves VideoService (binary, framed) on
 * 60020, 60030 and 60040, prints a running count of frames and bytes for each and writes each
 * port's H.264 to the files given as arguments (main, assist, record; "-" for none). It reads
 * commands from standard input, one a line, sends each to the app on 60002 and prints the reply.
 *
 * Commands ("#" starts a comment):
 *   layout MODE RES ROLE:X,Y,W,H ...   e.g. layout PIP 1080P60 RemoteMainVideo_1:0,0,1920,1080 NearMainVideo:1440,810,480,270
 *   key KEY VALUE                     e.g. key meeting-status meeting
 *   enc CH open [W H FPS BITRATE] | start | stop | close | idr | bitrate BPS | resolution W H
 *       | framerate FPS | profile P | qp INIT MAX MIN | rc MODE | nalu SIZE | iperiod FRAMES
 *   dec CH open|start|stop|close [W H FPS]
 *   subtitle on|off [SIZE PLACE FONTCOLOR BACKCOLOR ALPHA TEXT...]
 *   pause MS
 *   stream CH FILE.h264 FPS [W H]     Annex-B file, frame by frame, to 60022 (main) or 60032
 *   quit
 * MODE, RES, ROLE and CH are the enum names without their prefix (1CH, 1080P60, NearMainVideo,
 * main, assi, third, fifth) or their numbers.
 */
public class PeerStub {

    static final String HOST = "127.0.0.1";
    static int uniqueId = 1;

    public static void main(String[] args) throws Exception {
        serve(60000, new MessageService.Processor<>(new Peer()), new TTransportFactory());
        int[] ports = {60020, 60030, 60040};
        for (int i = 0; i < ports.length; i++) {
            OutputStream file = i < args.length && !args[i].equals("-") ? new FileOutputStream(args[i]) : null;
            serve(ports[i], new VideoService.Processor<>(new Sink(ports[i], file)), new TFramedTransport.Factory());
        }
        System.out.println("peer: serving 60000, 60020, 60030, 60040; reading commands");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (!command(line.split("\\s+"), line)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
        if (line != null) {
            System.exit(0);
        }
        System.out.println("peer: end of commands, still serving");
    }

    /**
     * Serves processor on port in a thread of its own; stop the server returned to free the port.
     */
    public static TServer serve(int port, TProcessor processor, TTransportFactory transport) throws Exception {
        TServerSocket socket = new TServerSocket(new InetSocketAddress(HOST, port));
        final TThreadPoolServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
                .processor(processor).protocolFactory(new TBinaryProtocol.Factory()).transportFactory(transport));
        new Thread("peer-" + port) {
            @Override
            public void run() {
                server.serve();
            }
        }.start();
        return server;
    }

    /**
     * Runs one command; false means quit.
     */
    public static boolean command(String[] w, String line) throws Exception {
        RPC_T_MEDIA_PROCESS_MSG msg = new RPC_T_MEDIA_PROCESS_MSG();
        RPC_T_Param param = new RPC_T_Param();
        msg.setParam(param);
        switch (w[0]) {
            case "layout": {
                RPC_T_VHD_VideoCompositePara layout = new RPC_T_VHD_VideoCompositePara();
                layout.setUcCPMode(pick(RPC_E_VHD_Layout_Mod.class, "VHD_LAYOUT_MODE_", w[1]).getValue());
                layout.setAtSubPictureCoords(new ArrayList<RPC_T_VHD_Layout_Mod_SubPictureParam>());
                for (int i = 3; i < w.length; i++) {
                    String[] p = w[i].split("[:,]");
                    layout.atSubPictureCoords.add(new RPC_T_VHD_Layout_Mod_SubPictureParam()
                            .setRole((byte) pick(RPC_E_VHD_Layout_Mod_SubPictureRole.class, "e_SubPictureRole_", p[0]).getValue())
                            .setStart_x(Integer.parseInt(p[1])).setStart_y(Integer.parseInt(p[2]))
                            .setWidth(Integer.parseInt(p[3])).setHeight(Integer.parseInt(p[4])));
                }
                layout.setUcPictureNum(layout.atSubPictureCoords.size());
                msg.setMsgType(RPC_E_MSG_Type.e_VIDEO_IO_MSG);
                param.setVideoIOMsg(new RPC_T_Video_IO_MSG().setIoMsgType(RPC_E_Video_IO_Type.e_OUT_LAYOUT)
                        .setDisplayID(RPC_E_C9DisplayID.e_C9_DISPLAY_0)
                        .setFormat(pick(RPC_E_C9Resolution.class, "e_C9_Res_", w[2])).setLayout(layout));
                break;
            }
            case "key":
                msg.setMsgType(RPC_E_MSG_Type.e_KEY_MSG);
                param.setKeylMsg(new RPC_T_KEY_MSG().setKey(w[1]).setValue(w.length > 2 ? rest(line, 2) : null));
                break;
            case "enc":
                msg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_ENC_MSG);
                param.setH26xMsg(encode(w));
                break;
            case "dec": {
                // open/close name e_AV_*_CHANNEL, start/stop e_AV_*_STREAM; all carry the stream's
                // codec, size and rate, which the app's players open with.
                RPC_T_H26X_MSG h26x = new RPC_T_H26X_MSG().setChID(pick(RPC_E_C9VideoChannel.class, "e_C9_VideoChannel_", w[1]))
                        .setH26xmsgType(pick(RPC_E_STREAM_MSG_Type.class, "e_AV_", w[2] + "_" + (w[2].equals("open") || w[2].equals("close") ? "channel" : "stream")))
                        .setH26xType(RPC_E_H26X_CODEC_Type.e_H264_CODEC)
                        .setFrameWidth(arg(w, 3, 1920)).setFrameHeight(arg(w, 4, 1080)).setFrameRate(arg(w, 5, 30));
                msg.setMsgType(RPC_E_MSG_Type.e_VIDEO_H26X_DEC_MSG);
                param.setH26xMsg(h26x);
                break;
            }
            case "subtitle": {
                RPC_T_SUBTITLE_MSG subtitle = new RPC_T_SUBTITLE_MSG().setType("subtitle").setEnableDisplay(w[1].equals("on"));
                if (w.length > 7) {
                    subtitle.setFontSize(w[2]).setLocationMode(w[3]).setFontColor(w[4]).setBackColor(w[5])
                            .setAlpha(Integer.parseInt(w[6])).setFontString(rest(line, 7));
                }
                msg.setMsgType(RPC_E_MSG_Type.e_SUBTITLE_MSG);
                param.setSubtitleMsg(subtitle);
                break;
            }
            case "pause":
                Thread.sleep(Long.parseLong(w[1]));
                return true;
            case "stream": {
                final RPC_E_C9VideoChannel ch = pick(RPC_E_C9VideoChannel.class, "e_C9_VideoChannel_", w[1]);
                final byte[] file = Files.readAllBytes(Paths.get(w[2]));
                final int fps = Integer.parseInt(w[3]);
                final int width = arg(w, 4, 1920);
                final int height = arg(w, 5, 1080);
                new Thread("peer-stream-" + ch.getValue()) {
                    @Override
                    public void run() {
                        stream(ch, file, fps, width, height);
                    }
                }.start();
                return true;
            }
            case "quit":
                return false;
            default:
                throw new IllegalArgumentException("unknown command " + w[0]);
        }
        msg.setUniqueId(uniqueId++);
        TSocket socket = new TSocket(HOST, 60002, 10000);
        socket.open();
        try {
            System.out.println("< " + new MessageService.Client(new TBinaryProtocol(socket)).postMsg(msg));
        } finally {
            socket.close();
        }
        return true;
    }

    /**
     * An encode message: the type names a setter of the app's encoders, and the message carries the
     * value of that type only; open carries the app's own default encoder settings (MsgBuilder).
     */
    static RPC_T_H26X_MSG encode(String[] w) {
        RPC_T_H26X_MSG h26x = new RPC_T_H26X_MSG().setChID(pick(RPC_E_C9VideoChannel.class, "e_C9_VideoChannel_", w[1]));
        switch (w[2]) {
            case "open":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_OPEN_CHANNEL).setH26xType(RPC_E_H26X_CODEC_Type.e_H264_CODEC)
                        .setFrameWidth(arg(w, 3, 1920)).setFrameHeight(arg(w, 4, 1080)).setFrameRate(arg(w, 5, 30))
                        .setTargetBitRate(arg(w, 6, 1872000)).setKeyFramePeriod(150).setRcMode(2).setProfile(1).setLevel(256);
            case "start":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_START_STREAM);
            case "stop":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_STOP_STREAM);
            case "close":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_CLOSE_CHANNEL);
            case "idr":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_FORCE_IDR);
            case "bitrate":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_BITRATE).setTargetBitRate(arg(w, 3, 0));
            case "resolution":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_RESOLUTION).setFrameWidth(arg(w, 3, 0)).setFrameHeight(arg(w, 4, 0));
            case "framerate":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_FRAMERATE).setFrameRate(arg(w, 3, 0));
            case "profile":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_CODECTYPE).setProfile(arg(w, 3, 0));
            case "qp":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_QPVAL).setQpInit(arg(w, 3, 0)).setQpmax(arg(w, 4, 0)).setQpmin(arg(w, 5, 0));
            case "rc":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_RCALG).setRcMode(arg(w, 3, 0));
            case "nalu":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_NALUSIZE).setMaxNALUSize(arg(w, 3, 0));
            case "iperiod":
                return h26x.setH26xmsgType(RPC_E_STREAM_MSG_Type.e_AV_SET_IPERIOD).setKeyFramePeriod(arg(w, 3, 0));
            default:
                throw new IllegalArgumentException("unknown encode type " + w[2]);
        }
    }

    /**
     * Sends an Annex-B file to the app's decode server (60022 for ch main, 60032 for the others, as
     * VideoModule opens them), one encoder output a message as the app's VideoClient does: the
     * parameter sets on their own, then each picture, at fps pictures a second.
     */
    static void stream(RPC_E_C9VideoChannel ch, byte[] file, int fps, int width, int height) {
        int port = ch == RPC_E_C9VideoChannel.e_C9_VideoChannel_Main ? 60022 : 60032;
        TTransport transport = new TFramedTransport(new TSocket(HOST, port, 10000));
        int seqId = 0;
        int refused = 0;
        try {
            transport.open();
            VideoService.Client client = new VideoService.Client(new TBinaryProtocol(transport));
            for (byte[] frame : frames(file)) {
                RPC_T_H26X_STREAM_DATA data = new RPC_T_H26X_STREAM_DATA().setChID(ch.getValue()).setSeqId(seqId++);
                data.timestamp = System.currentTimeMillis();
                data.width = width;
                data.height = height;
                data.frame_data_size = frame.length;
                data.frame_data = ByteBuffer.wrap(frame);
                if (!client.postMsg(data).isSuccess()) {
                    refused++;
                }
                // Parameter sets go out at once, with the picture that follows them.
                if ((frame[4] & 0x1f) >= 1 && (frame[4] & 0x1f) <= 5) {
                    Thread.sleep(1000 / fps);
                }
            }
        } catch (Exception e) {
            System.out.println("! stream to " + port + ": " + e);
        } finally {
            transport.close();
        }
        System.out.println("stream to " + port + " done: " + seqId + " sent, " + refused + " refused");
    }

    /**
     * Splits an Annex-B stream into encoder outputs, each NAL unit with a 4-byte start code.
     */
    static List<byte[]> frames(byte[] b) {
        List<byte[]> frames = new ArrayList<>();
        ByteArrayOutputStream unit = new ByteArrayOutputStream();
        boolean hasSlice = false;
        boolean hasConfig = false;
        for (byte[] nal : nals(b)) {
            int type = nal[0] & 0x1f;
            boolean slice = type >= 1 && type <= 5;
            // first_mb_in_slice == 0 (its ue(v) code is a single 1 bit) starts a new picture.
            boolean firstSlice = slice && nal.length > 1 && (nal[1] & 0x80) != 0;
            if (hasSlice ? (!slice || firstSlice) : (slice && hasConfig)) {
                frames.add(unit.toByteArray());
                unit.reset();
                hasSlice = false;
                hasConfig = false;
            }
            unit.write(0);
            unit.write(0);
            unit.write(0);
            unit.write(1);
            unit.write(nal, 0, nal.length);
            hasSlice |= slice;
            hasConfig |= type == 7 || type == 8;
        }
        if (unit.size() > 0) {
            frames.add(unit.toByteArray());
        }
        return frames;
    }

    static List<byte[]> nals(byte[] b) {
        List<byte[]> nals = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 2 < b.length; i++) {
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1) {
                if (start >= 0) {
                    addNal(nals, b, start, i);
                }
                start = i + 3;
                i += 2;
            }
        }
        if (start >= 0) {
            addNal(nals, b, start, b.length);
        }
        return nals;
    }

    static void addNal(List<byte[]> nals, byte[] b, int start, int end) {
        // Zeros before the next start code belong to that start code.
        while (end > start && b[end - 1] == 0) {
            end--;
        }
        if (end > start) {
            nals.add(Arrays.copyOfRange(b, start, end));
        }
    }

    /**
     * An enum constant by its name without prefix (case ignored) or by its number.
     */
    static <E extends Enum<E> & TEnum> E pick(Class<E> type, String prefix, String word) {
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(prefix + word) || String.valueOf(e.getValue()).equals(word)) {
                return e;
            }
        }
        throw new IllegalArgumentException("unknown " + type.getSimpleName() + " " + word);
    }

    static int arg(String[] w, int i, int def) {
        return i < w.length ? Integer.parseInt(w[i]) : def;
    }

    /**
     * The line from its n-th word on.
     */
    static String rest(String line, int n) {
        return line.split("\\s+", n + 1)[n];
    }

    /**
     * MessageService on 60000: prints what the app reports, keeps it in received and answers
     * success.
     */
    public static class Peer implements MessageService.Iface {
        public static final List<RPC_T_MEDIA_PROCESS_MSG> received = Collections.synchronizedList(new ArrayList<RPC_T_MEDIA_PROCESS_MSG>());

        @Override
        public RPC_T_MEDIA_RESPONSE_MSG postMsg(RPC_T_MEDIA_PROCESS_MSG msg) throws TException {
            StringBuilder sb = new StringBuilder("[60000] #" + msg.getUniqueId() + " " + msg.msgType);
            if (msg.param != null) {
                for (RPC_T_Param._Fields f : RPC_T_Param._Fields.values()) {
                    if (msg.param.isSet(f)) {
                        sb.append(' ').append(msg.param.getFieldValue(f));
                    }
                }
            }
            System.out.println(sb);
            received.add(msg);
            return new RPC_T_MEDIA_RESPONSE_MSG().setUniqueId(msg.getUniqueId());
        }
    }

    /**
     * VideoService on one port: counts the frames and bytes and writes them to the port's file.
     */
    public static class Sink implements VideoService.Iface {
        final int port;
        final OutputStream file;
        public long frames;
        long bytes;

        public Sink(int port, OutputStream file) {
            this.port = port;
            this.file = file;
        }

        @Override
        public synchronized RPC_T_MEDIA_RESPONSE_MSG postMsg(RPC_T_H26X_STREAM_DATA msg) throws TException {
            byte[] data = new byte[msg.frame_data == null ? 0 : Math.min(msg.frame_data_size, msg.frame_data.remaining())];
            if (msg.frame_data != null) {
                msg.frame_data.duplicate().get(data);
            }
            frames++;
            bytes += data.length;
            if (file != null) {
                try {
                    file.write(data);
                    file.flush();
                } catch (IOException e) {
                    throw new TException(e);
                }
            }
            if (frames == 1 || frames % 30 == 0) {
                System.out.println("[" + port + "] ch " + msg.chID + " " + msg.width + "x" + msg.height + ": " + frames + " frames, " + bytes + " bytes");
            }
            return new RPC_T_MEDIA_RESPONSE_MSG();
        }
    }
}
