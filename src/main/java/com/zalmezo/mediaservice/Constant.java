/*
 * Central constants for the media service. They cover paired near and remote port numbers with
 * loopback remote addresses for the message, audio, main video, auxiliary video and record
 * streams, and the 1920x1080 standard frame size. They also hold scale-mode names, activity
 * request codes, system property keys that switch dumps and scaling, dump directories on external
 * storage, and the meeting-status key with its two values.
 */
package com.zalmezo.mediaservice;

public class Constant {


    /**
     * Each near port is its remote partner plus 2: audio 60010 to 60012, main video 60020 to
     * 60022, auxiliary video 60030 to 60032, message 60000 to 60002.
     */
    public static final int PORT_NEAR_AUDIO = 60012;
    public static final int PORT_NEAR_VIDEO_MAIN = 60022;
    public static final int PORT_NEAR_VIDEO_ASSI = 60032;

    public static final int PORT_NEAR_MESSAGE = 60002;


public static final String IP_REMOTE_VIDEO = "127.0.0.1";

    public static final int PORT_REMOTE_VIDEO_MAIN = 60020;
    public static final int PORT_REMOTE_VIDEO_ASSI = 60030;

    public static final String IP_REMOTE_MESSAGE = "127.0.0.1";

    public static final int PORT_REMOTE_MESSAGE = 60000;
    public static final int PORT_REMOTE_AUDIO = 60010;

    public static final int PORT_REMOTE_VIDEO_RECORD = 60040;

    public static final int WIDTH_STANDARD = 1920;
    public static final int HEIGHT_STANDARD = 1080;


    public static final String SCALE_FIT_XY = "fit_xy";
    public static final String SCALE_CENTER_CROP = "center_crop";
    public static final String SCALE_CENTER_INSIDE = "center_inside";


    public static final int TIMEOUT_USEC = 10000;
    /**
     * Request codes are 1<<4 = 16 and 1<<8 = 256; MainActivity.onActivityResult compares against
     * 256 to detect the return from the write-settings screen.
     */
    public static final int REQUEST_CODE_SCREEN_RECODE = 1<<4;
    //打开android设置需要的权限时的请求码
    public static final int REQUEST_CODE_ACTION_MANAGE_WRITE_SETTINGS = 1<<8;


    //dump配置键
    public static final String PROPERTY_DUMP_CAP = "vhd.mediaservice.dump.cap";

    public static final String PROPERTY_DUMP_NEARASSI = "vhd.mediaservice.dump.local";
    public static final String PROPERTY_DUMP_NEARMAIN = "vhd.mediaservice.dump.nearmain";

    public static final String PROPERTY_DUMP_REMOTEMAIN = "vhd.mediaservice.dump.remote";


    public static final String PROPERTY_SCALE_ENCODE = "persist.mediaservice.scale.encode";
    public static final String PROPERTY_SCALE_DECODE = "persist.mediaservice.scale.decode";

    //本地dump文件路径
    public static final String DIR_DUMP_CAP = "/sdcard/mediaservice/cap/";
    public static final String DIR_DUMP_SEND = "/sdcard/mediaservice/snd/";
    public static final String DIR_DUMP_RECEIVE = "/sdcard/mediaservice/rcv/";


    public static final String KEY_MEETING_STATE = "meeting-status";
    public static final String VALUE_MEETING_ING = "meeting";
    public static final String VALUE_MEETING_IDLE = "idle";

}
