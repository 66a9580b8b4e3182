package com.zalmezo.display.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Hands USB attach and detach broadcasts, with their UsbManager.EXTRA_DEVICE, to one listener.
 */
public class UsbReceiver extends BroadcastReceiver {

    private OnUsbDeviceChangeListener mListener;

    public UsbReceiver(OnUsbDeviceChangeListener listener) {
        mListener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(this, filter);
    }

    /**
     * Throws IllegalArgumentException when this receiver is not registered.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || intent == null) {
            return;
        }
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            mListener.onAttach(device);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            mListener.onDetach(device);
        }
    }

    public interface OnUsbDeviceChangeListener {
        void onAttach(UsbDevice device);

        void onDetach(UsbDevice device);
    }
}
