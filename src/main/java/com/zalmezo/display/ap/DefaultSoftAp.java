/*
 * Drives the device's Wi-Fi hotspot through hidden framework calls reached by reflection, and
 * reports the hotspot's settings as a pairing parameter object. Turning the hotspot on first
 * switches station Wi-Fi off. Before Android O it then calls setWifiApEnabled; from O on it calls
 * startTethering and waits for the tethering callback through an Exchanger. SSID, password and
 * band are read back from the active hotspot configuration on each call. getApConfig combines them
 * with a local address and a channel from the pairing library's channel table.
 */
package com.zalmezo.display.ap;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.peldazo.DonglePairing.DonglePairingParm;
import com.zalmezo.display.VHDDisplay;
import com.zalmezo.display.util.NetworkUtils;
import com.zalmezo.display.util.SharedPreferencesUtil;
import com.zalmezo.display.util.ThreadUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Exchanger;

/**
 * 默认的AP管理类
 */
public class DefaultSoftAp implements IApHost {
    String TAG = "VHD_MediaService-" + getClass().getSimpleName();
    /**
     * Preferences key under which setApType stores the band; the getters in this class read the
     * band from the hotspot configuration, not from this key.
     */
    private String KEY_AP_TYPE = "ap_type";
    private static final int AP_TYPE_DEFAULT = 1;

    /**
     * Values compared against the result of the hidden getWifiApState call; isApEnabled treats
     * both as on.
     */
    private static final int WIFI_AP_STATE_ENABLING = 12;
    private static final int WIFI_AP_STATE_ENABLED = 13;


    /**
     * Indexes into DonglePairingParm.eshow_channel_list, one per band; getApChannel chooses
     * between them.
     */
    private static final int CHANNEL_INDEX_2D4G = 0;
    private static final int CHANNEL_INDEX_5G = 0x000f;
    /**
     * Band codes as compared with the apBand field read by getApType: 1 selects the 5G channel
     * index, and any other value selects the 2.4G one.
     */
    public static final int AP_2D4G = 0;
    public static final int AP_5G = 1;

    /**
     * Both system services come from the VHDDisplay singleton's context when this object is built.
     * That context must therefore already be set before this class is created, including when
     * SoftApManager's field initializer creates it.
     */
    private WifiManager mWifiManager = (WifiManager) VHDDisplay.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    ConnectivityManager mConnectivityManager = (ConnectivityManager) VHDDisplay.getInstance().getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Read by getWifiApConfiguration and released by closeApAndroidO; while it is null, the
     * configuration comes from the reflective WifiManager call.
     */
    WifiManager.LocalOnlyHotspotReservation mLocalOnlyHotspotReservation = null;


    /**
     * Returns null when the hotspot is neither on nor turning on; otherwise it gathers IP, SSID,
     * password and channel, each re-read from the framework at call time.
     */
    @Override
    public DonglePairingParm getApConfig() {
        if (!isApEnabled()) {
            Log.e(TAG, "Ap is not open, please open wifi AP Mode");
            return null;
        }

        String serverIp = getApIp(),
                serverSsid = getApSSID(),
                serverPsw = getApPassword();
        int channel = getApChannel();

        return new DonglePairingParm(serverIp, serverSsid, serverPsw, channel);

    }

    /**
     * A state of -1 from a failed reflective lookup counts as off.
     */
    @Override
    public boolean isApEnabled() {
        int state = getWifiApState();
        Log.d(TAG, "wifiApState=" + state);
        return WIFI_AP_STATE_ENABLED == state || WIFI_AP_STATE_ENABLING == state;
    }

    /**
     * Maps the band from getApType to a channel. For example, apBand 1 gives the CHANNEL_INDEX_5G
     * entry, while 0 gives the entry at index 0; a missing configuration or field also yields 0.
     */
    private int getApChannel() {
        int apType = getApType();
        int channelIndex = 0;
        if (apType == AP_5G) {
            channelIndex = CHANNEL_INDEX_5G;     //5G
        } else {
            channelIndex = CHANNEL_INDEX_2D4G;     //2.4G
        }
        return DonglePairingParm.eshow_channel_list[channelIndex];
    }


    /**
     * Uses the address NetworkUtils reports as ending in .1, and falls back to the fixed address
     * only when that lookup returns null.
     */
    private String getApIp() {
        String ip = NetworkUtils.getInstance().localAddressEndWithDotOne();
        if (ip != null) {
            return ip;
        }
        return "192.168.43.1";
    }

    /**
     * Persists the band code only; it neither restarts the hotspot nor changes what getApType
     * reads.
     */
    @Override
    public void setApType(@AP_TYPE int type) {
        SharedPreferencesUtil.putData(KEY_AP_TYPE, type);
    }

    /**
     * Returns true at once when the hotspot is already in the requested state, with ENABLING
     * counted as on; otherwise it dispatches by SDK level.
     */
    @Override
    public boolean setApEnable(String ssid, String psw, int type, boolean enable) {
        // Station Wi-Fi is switched off before the hotspot is turned on, even when the hotspot
        // turns out to be on already.
        if (enable) {
            mWifiManager.setWifiEnabled(false);
        }

        if (enable == isApEnabled()) {
            return true;
        }

        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = setApEnableO(ssid, psw, type, enable);
        } else {
            result = setApEnableM(ssid, psw, type, enable);
        }

        return result;

    }

    /**
     * Re-applies the current SSID, password and band as read from the hotspot configuration; with
     * no configuration these are empty strings and band 0.
     */
    @Override
    public boolean setApEnable(boolean enable) {
        String ssid = getApSSID(),psw = getApPassword();
        int type = getApType();

        return setApEnable(ssid,psw,type,enable);

    }

    /**
     * 方式1：在Android O以下的版本采用这种方法(通过反射机制)
     */
    boolean setApEnableM(String ssid, String psw, int type, boolean enable) {
        boolean result = false;

        try {
            WifiConfiguration wificonfiguration = new WifiConfiguration();

            wificonfiguration.SSID = ssid;
            wificonfiguration.preSharedKey = psw;
            // 4: WPA2_PSK
            wificonfiguration.allowedKeyManagement.set(4);
            // apBand is a hidden field, so it is set by reflection. If the field is absent, the
            // exception is caught and the method returns false without calling setWifiApEnabled.
            WifiConfiguration.class.getDeclaredField("apBand").set(wificonfiguration, type);
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            result = (Boolean) method.invoke(mWifiManager, wificonfiguration, enable);

            // The band is saved only after the framework call reports success.
            if (result) {
                setApType(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方式2：在Android O及以上，通过反射调用startTethering/stopTethering开关热点
     */
    @TargetApi(Build.VERSION_CODES.O)
    boolean setApEnableO(String ssid, String psw, int apType, boolean enable) {
        if (enable) {
            // Carries the callback result from the main-looper handler back to this thread; the
            // final exchange below offers false and takes whatever the handler's side supplies.
            final Exchanger<Boolean> exchanger = new Exchanger<>();
            try {
                Class onStartTetheringCallbackClass = Class.forName("android.net.ConnectivityManager$OnStartTetheringCallback");
                // This class is looked up by name and built with a Handler, then passed where
                // startTethering expects its callback type. A missing or incompatible class ends
                // in the catch block and returns false.
                Class tetherCallbackClass = Class.forName("android.net.ConnectivityManager$VHDOnStartTetheringCallback");

                Object callback = tetherCallbackClass.getDeclaredConstructor(Handler.class).newInstance(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        Log.d(TAG, "handleMessage() called with: msg = [" + msg + "]");
                        // Message 0 reports failure and 1 reports success; other codes are
                        // ignored.
                        switch (msg.what) {
                            case 0: //open fail
                                ThreadUtils.exchange(exchanger,false);
                                break;
                            case 1: //open success
                                ThreadUtils.exchange(exchanger,true);
                                break;
                        }
                    }
                });

                Method method = mConnectivityManager.getClass().getMethod("startTethering", int.class, boolean.class, onStartTetheringCallbackClass);
                // Starts tethering with the callback built above; the outcome arrives later
                // through the handler rather than as this call's return value.
                method.invoke(mConnectivityManager, ConnectivityManager.TYPE_MOBILE, true, callback);


                // The handler runs on the main looper, so a result can arrive here only when that
                // looper is free to process the callback message.
                return ThreadUtils.exchange(exchanger,false);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "setApEnableO Exception = [" + e.getLocalizedMessage() + "]");
            }
            return false;

        } else {
            try {
            // Turning off waits for no callback; any failure to find or invoke stopTethering
            // returns false.
            Method method = mConnectivityManager.getClass().getMethod("stopTethering",int.class);
                method.invoke(mConnectivityManager,ConnectivityManager.TYPE_MOBILE);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }


            // Disabling reports true once the reflective stopTethering call has gone through.
            return true;
        }

    }

    /**
     * Closes and drops a held local-only hotspot reservation, so getWifiApConfiguration falls back
     * to the WifiManager call; it does nothing when no reservation is held.
     */
    @TargetApi(Build.VERSION_CODES.O)
    void closeApAndroidO() {
        if (mLocalOnlyHotspotReservation != null) {
            mLocalOnlyHotspotReservation.close();
            mLocalOnlyHotspotReservation = null;
        }
    }

    /**
     * Calls the hidden WifiManager getWifiApState by reflection and returns -1 when that fails.
     */
    private int getWifiApState() {
        int state = -1;
        try {
            Method method = mWifiManager.getClass().getMethod("getWifiApState");
            state = (int) method.invoke(mWifiManager);
        } catch (Exception e) {
            Log.e(TAG, "getWifiApState error:" + e.toString());
        }
        return state;
    }

    /**
     * On O and later a held reservation's configuration wins; otherwise the hidden
     * getWifiApConfiguration is invoked, and null is returned when that throws.
     */
    private WifiConfiguration getWifiApConfiguration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mLocalOnlyHotspotReservation != null) {
            return mLocalOnlyHotspotReservation.getWifiConfiguration();
        } else {
            WifiConfiguration configuration = null;
            try {
                Method method = mWifiManager.getClass().getDeclaredMethod("getWifiApConfiguration");
                configuration = (WifiConfiguration) method.invoke(mWifiManager);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getWifiApConfiguration error:" + e.getLocalizedMessage());
            }
            return configuration;
        }
    }

    /**
     * Returns an empty string when there is no configuration, its SSID is null, or the lookup
     * throws.
     */
    private String getApSSID() {
        String ssid = "";
        try {
            WifiConfiguration config = getWifiApConfiguration();
            if (config != null && config.SSID != null) {
                ssid = config.SSID;
            }
        } catch (Exception e) {
            Log.e(TAG, "getApSSID error:" + e.toString());
        }

        return ssid;
    }

    /**
     * Returns an empty string when there is no configuration or no pre-shared key.
     */
    private String getApPassword() {
        WifiConfiguration config = getWifiApConfiguration();
        if (config != null && config.preSharedKey != null) {
            return config.preSharedKey;
        }
        return "";
    }

    /**
     * Returns the band code from the configuration's hidden apBand field, or 0 when there is no
     * configuration or the field cannot be read.
     */
    private int getApType() {
        int type = 0;
        WifiConfiguration config = getWifiApConfiguration();
        if (config != null) {
            try {
                Field field = WifiConfiguration.class.getDeclaredField("apBand");
                type = (int) field.get(config);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * Source-retention marker on setApType's parameter; it declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AP_TYPE {
    }
}
