/*
 * Pairs a USB dongle, found by vendor and product id, by sending it network settings over bulk
 * transfers. bg_paring stores the settings and starts a thread that finds the dongle. If USB
 * permission is already held, that thread starts the pairing thread; otherwise it asks for
 * permission, and the registered receiver starts the pairing thread once permission is granted.
 * The pairing thread writes a 16-byte request, checks the reply, then writes a packet holding host
 * ip, ssid, password and frequency, and reports the final reply through the listener. Construct
 * the manager before use, and call Destroy to unregister the receiver.
 */
package com.peldazo.DonglePairing;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class DonglePairingManager {

    private final static int PELDAZO_DONGLE_VID = 5538;//0x15A2
    private final static int PELDAZO_DONGLE_PID = 48514;//0xBD82

    /**
     * Result codes passed to PairingResultCallback; any other value produces no listener call.
     */
    private final static int ACTION_PAIRED_SUCCESS = 0;
    private final static int ACTION_PAIRED_FAIL = -1;

    /**
     * Shared by the PendingIntent and the receiver's filter, so permission replies come back to
     * mUsbPermissionReceiver.
     */
    private final static String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    UsbManager mUsbManager;

    /**
     * Set by bg_paring and read by the pairing thread only after the first reply, so a later
     * bg_paring call replaces it for any thread that has not yet read it.
     */
    DonglePairingParm mBjPairParm;

    PendingIntent mPermissionIntent;

    /**
     * Static, so constructing a second manager replaces the context that every instance uses.
     */
    private static Context mContext;

    public static final String TAG = "DonglePairingManager";

    private OnPairingResultListener mOnPairingResultListener;

    private BroadcastReceiver mUsbPermissionReceiver = new BroadcastReceiver() {
        // Only a granted reply that carries a device starts pairing; a denied permission ends the
        // attempt with no listener callback.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks the receiver instance itself, not the manager.
                synchronized (this) {
                    UsbDevice device = (UsbDevice) intent
                            .getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            // The pairing thread scans the device list again rather than receiving
                            // this device.
                            new BgUsbPairingThread().start();
                        }
                    }
                }
            }
        }
    };

    /**
     * Decides whether pairing can start at once or must wait for the permission reply.
     */
    private class BgGetUsbPermissionThread extends Thread {
        public void run() {

            try {
                UsbDevice dongle = null;
                HashMap<String, UsbDevice> deviceList = mUsbManager
                        .getDeviceList();
                Iterator<UsbDevice> deviceIterator = deviceList.values()
                        .iterator();

                while (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next();
                    Log.e("device", "vid:" + device.getVendorId() + "   pid:"
                            + device.getProductId() + "   "
                            + device.getDeviceName());
                    // If several attached devices match, the last one the iterator returns is
                    // kept.
                    if ((PELDAZO_DONGLE_VID == device.getVendorId())
                            && (PELDAZO_DONGLE_PID == device.getProductId())) {
                        dongle = device;
                    }
                }

                // With no dongle attached the attempt ends here with no listener callback.
                if (dongle == null) {
                    return;
                }

                if (mUsbManager.hasPermission(dongle)) {
                    new BgUsbPairingThread().start();
                } else {
                    mUsbManager.requestPermission(dongle,
                            mPermissionIntent);
                }

            } catch (Exception e) {
                // Exceptions from the scan or the permission request are only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the whole exchange on its own thread; every exit before the final reply checks returns
     * without calling the listener.
     */
    private class BgUsbPairingThread extends Thread {
        public void run() {

            UsbInterface intf = null;
            UsbEndpoint ep_in = null, ep_out = null;
            int i;
            byte[] arrayBuffer_read = new byte[1024];
            byte[] arrayBuffer_write = new byte[1024];
            // Only bytes 0..15 are set here; the rest of the 1024 bytes stays zero for the first
            // write, which sends the whole buffer.
            arrayBuffer_write[0] = (byte) 0xAA;
            arrayBuffer_write[1] = (byte) 0xBB;
            arrayBuffer_write[2] = (byte) 0xCC;
            arrayBuffer_write[3] = (byte) 0xDD;
            arrayBuffer_write[4] = 0x03;
            arrayBuffer_write[5] = 0x00;
            arrayBuffer_write[6] = 0x00;
            arrayBuffer_write[7] = 0x00;
            arrayBuffer_write[8] = 0x10;
            arrayBuffer_write[9] = 0x00;
            arrayBuffer_write[10] = 0x01;
            arrayBuffer_write[11] = 0x00;
            arrayBuffer_write[12] = 0x00;
            arrayBuffer_write[13] = 0x00;
            arrayBuffer_write[14] = 0x00;
            arrayBuffer_write[15] = 0x10;

            UsbDevice dongle = null;
            HashMap<String, UsbDevice> deviceList = mUsbManager
                    .getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                if ((PELDAZO_DONGLE_VID == device.getVendorId())
                        && (PELDAZO_DONGLE_PID == device.getProductId())) {
                    dongle = device;
                }
            }

            // Same scan as the permission thread; a dongle unplugged in between ends the attempt
            // silently.
            if (dongle == null) {
                return;
            }

            for(i = 0; i < 1024; i++)
                arrayBuffer_read[i] = 0;

            int interface_count = dongle.getInterfaceCount();
            if (interface_count <= 0) {
                return;
            }

            intf = dongle.getInterface(0);
            int endpoint_count = intf.getEndpointCount();
            // Only the first interface is used; if it has several endpoints in one direction, the
            // last of each is kept.
            for (i = 0; i < endpoint_count; i++) {
                UsbEndpoint ep = intf.getEndpoint(i);
                if (ep.getDirection() == UsbConstants.USB_DIR_IN)
                    ep_in = ep;
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT)
                    ep_out = ep;
            }

            if (intf == null || ep_out == null || ep_in == null) {
                return;
            }

            UsbDeviceConnection connection = mUsbManager.openDevice(dongle);
            if (connection == null) {
                return;
            }

            Log.i(TAG ,"openDevice success!");

            // Every way out of the exchange below releases the interface and closes the device.
            try {
                // Claimed with force, so a kernel driver bound to the interface is detached first.
                connection.claimInterface(intf, true);

                // The request is sent four times whatever the results; a failed write only waits
                // one second before the next try.
                for (i = 0; i < 4; i++) {
                    int ret = connection.bulkTransfer(ep_out, arrayBuffer_write, 1024,
                            3000);

                    if (ret < 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Waits up to 6000 ms for the first reply; a failed read waits a second and
                // returns without a callback.
                int ret = connection.bulkTransfer(ep_in, arrayBuffer_read, 1024,
                        6000);
                if (ret < 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;
                }

                //step 2
                Log.i(TAG ,"entry step 2! arrayBuffer_read:");

                //check step 1 buffer header
                if ((((byte) 0xAA) != arrayBuffer_read[0])
                        || (((byte)0xBB) != arrayBuffer_read[1])
                        || (((byte)0xCC) != arrayBuffer_read[2])
                        || (((byte)0xDD) != arrayBuffer_read[3])
                        || (0x03 != arrayBuffer_read[4])) {
                    // A reply whose first five bytes differ from the request header ends the
                    // attempt silently.
                    Log.i(TAG ,"read head failed!");
                    return;
                }

                // Byte 15 must come back as 0x11 before the settings are sent.
                if (((byte)0x11) != arrayBuffer_read[15]) {
                    Log.i(TAG ,"read state failed! read[15] = " + arrayBuffer_read[15]);
                    return;
                }

                Log.i(TAG ,"read state success! read[15] = " + arrayBuffer_read[15]);

                // The request buffer is reused, so bytes 0..7 and 9..14 carry over unchanged into
                // the settings write.
                arrayBuffer_write[15] = 0x12;

                // Read once into a local so a concurrent bg_paring call cannot swap the settings
                // while the packet is built.
                DonglePairingParm bjPairParm = mBjPairParm;

                String str;

                if (bjPairParm == null) {
                    return;
                }

                //set ip
                str = bjPairParm.Hostip;
                Log.i(TAG ,"bg_pairing： host ip:" + str);
                if (str == null) {
                    return;
                }

                // Host ip takes bytes 16..31: a 12-character value fills 16..27 and 28..31 are
                // zeroed. Each char is cast to byte, keeping its low eight bits.
                if (str.length() > 16) {
                    return;
                }

                for (i = 0; i < str.length(); i++)
                    arrayBuffer_write[i+16] = (byte)(str.charAt(i));

                for (i = 0; i < (16 - str.length()); i++)
                    arrayBuffer_write[i+16+str.length()] = 0;

                //set ssid
                str = bjPairParm.ssid;
                if (str == null) {
                    return;
                }

                // Ssid takes bytes 32..63, padded with zeros the same way.
                if (str.length() > 32) {
                    return;
                }

                for (i = 0; i < str.length(); i++) {
                    arrayBuffer_write[i + 32] = (byte) (str.charAt(i));
                }



                for (i = 0; i < (32 - str.length()); i++)
                    arrayBuffer_write[i + 32 + str.length()] = 0;

                //set password
                str = bjPairParm.password;
                if (str == null) {
                    return;
                }


                // Password takes bytes 64..95; a 32-character value leaves no zero after it, since
                // the pad loop then runs zero times.
                if (str.length() > 32) {
                    return;
                }

                for (i = 0; i < str.length(); i++) {
                    arrayBuffer_write[i + 64] = (byte) (str.charAt(i));
                }

                for (i = 0; i < (32 - str.length()); i++)
                    arrayBuffer_write[i + 64 + str.length()] = 0;

                //set freq4
                int freq = convertChannelToFrequency(bjPairParm.channel);
                // The four digits go to 96..99, e.g. channel 6 gives "2437" and channel 36 gives
                // "5180". Bytes 100..111 are zeroed. A channel with no frequency aborts silently.
                if (freq < 0) {
                    return;
                }
                str = Integer.toString(freq);

                for (i = 0; i < 4; i++)
                    arrayBuffer_write[i + 96] = (byte) (str.charAt(i));

                for (i = 0; i < 12; i++)
                    arrayBuffer_write[i + 100] = 0;

                arrayBuffer_write[8] = 0x75;

                // Written four times like the request; only the last return value is kept, and the
                // read below overwrites it.
                for (i = 0; i < 4; i++) {

                    ret = connection.bulkTransfer(ep_out, arrayBuffer_write, 1024,
                            3000);
                }

                Log.i(TAG, "write  0x12, try to read buffer...");

                // Only the buffer contents decide the outcome. If this read leaves the buffer
                // untouched, byte 15 still holds 0x11 from the first reply, and the 0x13 check
                // reports failure.
                ret = connection.bulkTransfer(ep_in, arrayBuffer_read, 1024,
                        3000);

                if ((((byte) 0xAA) != arrayBuffer_read[0])
                        || (((byte) 0xBB) != arrayBuffer_read[1])
                        || (((byte) 0xCC) != arrayBuffer_read[2])
                        || (((byte) 0xDD) != arrayBuffer_read[3])
                        || (0x03 != arrayBuffer_read[4])) {
                    PairingResultCallback(ACTION_PAIRED_FAIL);
                    return;
                }

                if (((byte) 0x13) != arrayBuffer_read[15]) {
                    PairingResultCallback(ACTION_PAIRED_FAIL);
                    return;
                }

                // Only this line and the two failure branches above reach the listener, and they
                // do so on this background thread.
                PairingResultCallback(ACTION_PAIRED_SUCCESS);
            } finally {
                // Runs on every exit after openDevice succeeded, including the early returns
                // inside the try.
                connection.releaseInterface(intf);
                connection.close();
            }
        }
    }

    /**
     * Channel 1 gives 2412 and channel 14 gives 2477, in 5 MHz steps. Zero, negatives, 15..35 and
     * anything above 165 give -1.
     */
    private static int convertChannelToFrequency(int channel) {
        if (channel >= 1 && channel <= 14) {
            // Ch.1-14 => 2.4GHz
            return 2412 + (channel - 1) * 5;
        } else if (channel >= 36 && channel <= 165) {
            // Ch.36-165 => 5GHz
            return 5170 + (channel - 34) * 5;
        }
        return -1;
    }

    /**
     * Registers the permission receiver on the given context; Destroy must later undo this.
     */
    public DonglePairingManager(Context context) {
        mContext = context;
        mUsbManager = (UsbManager) mContext
                .getSystemService(Context.USB_SERVICE);

        mPermissionIntent = PendingIntent.getBroadcast(mContext, 0,
                new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        mContext.registerReceiver(mUsbPermissionReceiver, filter);
    }

    /**
     * Unregisters the receiver and drops the static context; a second call would dereference the
     * nulled context.
     */
    public void Destroy() {
        mContext.unregisterReceiver(mUsbPermissionReceiver);
        mContext = null;
    }

    /**
     * Returns false, and reports failure on the caller's thread, only when bjPairParm is null.
     * True means the attempt started, not that pairing succeeded.
     */
    public boolean bg_paring(UsbDevice usbDevice, DonglePairingParm bjPairParm) {
        if (bjPairParm == null) {
            PairingResultCallback(ACTION_PAIRED_FAIL);
            return false;
        }

        mBjPairParm = bjPairParm;

        new BgGetUsbPermissionThread().start();

        return true;
    }

    /**
     * Runs the listener on the calling thread; with no listener set, results are dropped.
     */
    private void PairingResultCallback(int result) {

        if (mOnPairingResultListener != null) {
            if (result == ACTION_PAIRED_SUCCESS) {
                Log.d(TAG, "OnPairingSuccess callback");
                mOnPairingResultListener.OnPairingSuccess();
            } else if (ACTION_PAIRED_FAIL == result) {
                Log.d(TAG, "OnPairingFail callback");
                mOnPairingResultListener.OnPairingFail();
            }
        }
    }

    public void setPairingResultListener(OnPairingResultListener listener) {
        mOnPairingResultListener = listener;
    }

}
