package com.zalmezo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the wireless display dongle (VID 0x15A2, PID 0xBD82) on the box's USB, plugged in
 * as the shadow of UsbDeviceConnection. attach plugs it in (with the permission the box's USB
 * policy gives it) and detach pulls it out. Over bulk transfers on its one interface it answers
 * the pairing exchange: a frame with state 0x10 gets 0x11 back, one with 0x12, carrying the
 * hotspot's address, SSID, password and frequency, gets 0x13, and what it was given is kept in
 * paired ("ADDRESS SSID PASSWORD FREQUENCY").
 */
@Implements(UsbDeviceConnection.class)
public class DongleStub extends ShadowUsbDeviceConnection {

    public static final String NAME = "/dev/bus/usb/001/002";
    public static volatile String paired;

    private byte[] reply;

    private static UsbDevice device() {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0);
        UsbInterface pairing = new UsbInterface(0, 0, "pairing", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        pairing.setEndpoints(new UsbEndpoint[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "dongle", 0x80, 250);
        configuration.setInterfaces(new UsbInterface[]{pairing});
        return new UsbDevice.Builder(NAME, 0x15A2, 0xBD82, 0, 0, 0, "dongle", "dongle", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    public static void attach(Context context) {
        paired = null;
        UsbDevice dongle = device();
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dongle, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, dongle));
    }

    public static void detach(Context context) {
        UsbDevice dongle = device();
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(dongle);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, dongle));
    }

    private static String text(byte[] frame, int from, int length) {
        int end = from;
        while (end < from + length && frame[end] != 0) {
            end++;
        }
        return new String(frame, from, end - from, StandardCharsets.ISO_8859_1);
    }

    /**
     * The timeout argument is ignored and nothing here blocks. An IN transfer with no reply
     * pending returns -1 at once, while Android's bulkTransfer waits up to timeout milliseconds
     * for data before it fails, and 0 there means no limit. A caller that polls for the pairing
     * reply therefore loops without that wait in this stub.
     */
    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            boolean header = length >= 112 && buffer[0] == (byte) 0xAA && buffer[1] == (byte) 0xBB
                    && buffer[2] == (byte) 0xCC && buffer[3] == (byte) 0xDD && buffer[4] == 0x03;
            if (header && (buffer[15] == 0x10 || buffer[15] == 0x12)) {
                if (buffer[15] == 0x12) {
                    paired = text(buffer, 16, 16) + " " + text(buffer, 32, 32) + " " + text(buffer, 64, 32)
                            + " " + text(buffer, 96, 4);
                }
                reply = new byte[1024];
                System.arraycopy(buffer, 0, reply, 0, 5);
                reply[15] = (byte) (buffer[15] + 1);
            }
            return length;
        }
        byte[] answer = reply;
        if (answer == null) {
            return -1;
        }
        reply = null;
        int n = Math.min(length, answer.length);
        System.arraycopy(answer, 0, buffer, 0, n);
        return n;
    }
}
