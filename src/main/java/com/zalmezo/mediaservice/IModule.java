package com.zalmezo.mediaservice;

public interface IModule <T> extends IMessageHandler<T> {

    /**
     * Phase values for onBootPhase: 0 at start, 0x0100 (256) once boot completes.
     */
    int BOOT_START = 0x00;
    int BOOT_COMPLETE = 0x0100;

    // MediaService 主线程 MSG
    int MSG_INIT = 0x10;
    /**
     * MSG_INIT and VIDEO_INIT are both 0x10, so a handler must know which set a value belongs to.
     */
    int MSG_CONNECT_START = 0x30;

    /**
     * SystemService 向 主线程发送 MSG_CONNECTED
     **/
    int MSG_CONNECTED = 0x40;

    /**
     * CameraModule video模块初始化
     **/
    int VIDEO_INIT = 0x10;


    void init();

    String getModuleName();


    void onBootPhase(int phase);
}
