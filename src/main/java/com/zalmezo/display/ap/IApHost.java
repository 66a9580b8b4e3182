/*
 * Contract for a hotspot backend: report state and pairing settings, switch the hotspot on or off
 * with given or current settings, and record the band.
 */
package com.zalmezo.display.ap;

import com.peldazo.DonglePairing.DonglePairingParm;

public interface IApHost {


    /**
     * 获取AP信息（ip，ssid，psw...）
     */
    DonglePairingParm getApConfig();

    /**
     * AP热点开启  or 关闭
     */
    boolean isApEnabled();

    /**
     * 根据定制的配置开启或关闭ap
     */
    boolean setApEnable(String ssid, String psw, int type,boolean enable);

    /**
     * 开启或关闭AP热点
     */
    boolean setApEnable(boolean enable);

    /**
     * AP热点类型
     */
    void setApType(int type);
}
