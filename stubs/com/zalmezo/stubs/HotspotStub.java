package com.zalmezo.stubs;

import com.peldazo.DonglePairing.DonglePairingParm;
import com.zalmezo.display.ap.DefaultSoftAp;
import com.zalmezo.display.ap.IApHost;
import com.zalmezo.display.ap.SoftApManager;

/**
 * Stand-in for the box's Wi-Fi hotspot, put in through the app's seam SoftApManager.setSoftAp
 * (install, once VHDDisplay has its context). It is on (property hotspot.on, default true) with the
 * SSID hotspot.ssid (default "box"), the password hotspot.password (default "12345678") and the
 * address hotspot.address (default 127.0.0.1, the box itself), on the channel DefaultSoftAp picks
 * for its band; it can be switched and configured as the app asks.
 */
public class HotspotStub implements IApHost {

    private boolean enabled = Boolean.parseBoolean(System.getProperty("hotspot.on", "true"));
    private String ssid = System.getProperty("hotspot.ssid", "box");
    private String password = System.getProperty("hotspot.password", "12345678");
    private int type = DefaultSoftAp.AP_2D4G;

    public static void install() {
        SoftApManager.getInstance().setSoftAp(new HotspotStub());
    }

    @Override
    public DonglePairingParm getApConfig() {
        if (!enabled) {
            return null;
        }
        int channel = DonglePairingParm.eshow_channel_list[type == DefaultSoftAp.AP_5G ? 15 : 0];
        return new DonglePairingParm(System.getProperty("hotspot.address", "127.0.0.1"), ssid, password, channel);
    }

    @Override
    public boolean isApEnabled() {
        return enabled;
    }

    @Override
    public boolean setApEnable(String ssid, String psw, int type, boolean enable) {
        this.ssid = ssid;
        this.password = psw;
        this.type = type;
        return setApEnable(enable);
    }

    @Override
    public boolean setApEnable(boolean enable) {
        enabled = enable;
        return true;
    }

    @Override
    public void setApType(int type) {
        this.type = type;
    }
}
