/*
 * Process-wide entry point for hotspot control that forwards each hotspot call to a replaceable
 * IApHost backend. The single instance is created lazily by getInstance and starts with a
 * DefaultSoftAp built in a field initializer; setSoftAp swaps the backend for all later calls.
 */
package com.zalmezo.display.ap;

import com.peldazo.DonglePairing.DonglePairingParm;

public class SoftApManager {

    public static final String TAG = "BjApManager";


    IApHost mApInstance = new DefaultSoftAp();
    private static SoftApManager mSoftApManager;

    private SoftApManager() {

    }

    public void setSoftAp(IApHost softAp) {
        mApInstance = softAp;
    }

    public void setApType(int apType) {
        mApInstance.setApType(apType);
    }

    public boolean setApEnable(String ssid, String psw, int type, boolean enable) {
        return mApInstance.setApEnable(ssid, psw, type, enable);
    }

    public boolean setApEnable(boolean enable) {
        return mApInstance.setApEnable(enable);
    }


    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static SoftApManager getInstance() {
        if (mSoftApManager == null) {
            mSoftApManager = new SoftApManager();
        }
        return mSoftApManager;
    }

    public DonglePairingParm getDonglePairingParm() {
        return mApInstance.getApConfig();
    }

    /**
     * 是否开启AP热点
     *
     * @return <code>true</code> 热点已开启
     * <code>false</code> 热点未开启，具体取决于实现类
     */
    public boolean isApEnabled() {
        return mApInstance.isApEnabled();
    }
}
