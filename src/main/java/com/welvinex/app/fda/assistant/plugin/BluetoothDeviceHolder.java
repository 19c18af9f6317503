/*
 * Holds one process-wide Bluetooth device behind synchronized static accessors, so the last chosen
 * printer can be reconnected on later calls.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceHolder {

    private static BluetoothDevice device;

    public synchronized static BluetoothDevice getDevice() {
        return device;
    }

    public synchronized static void setDevice(BluetoothDevice device) {
        BluetoothDeviceHolder.device = device;
    }
}
