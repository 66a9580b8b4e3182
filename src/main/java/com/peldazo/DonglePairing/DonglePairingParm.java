package com.peldazo.DonglePairing;

/**
 * What the dongle is paired with: the hotspot's host IP, SSID, password and Wi-Fi channel.
 */
public class DonglePairingParm {

    /**
     * Wi-Fi channels offered to the dongle: the 2.4G channels 1..13 from index 0, then the 5G
     * channels from index 13 (index 15 is channel 44).
     */
    public static int[] eshow_channel_list = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
            36, 40, 44, 48, 149, 153, 157, 161, 165
    };

    public String Hostip;
    public String ssid;
    public String password;
    public int channel;

    public DonglePairingParm(String hostIp, String ssid, String password, int channel) {
        this.Hostip = hostIp;
        this.ssid = ssid;
        this.password = password;
        this.channel = channel;
    }
}
