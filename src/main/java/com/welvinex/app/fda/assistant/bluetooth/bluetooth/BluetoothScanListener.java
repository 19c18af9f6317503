/*
 * Callbacks for a Bluetooth scan: its start, each found device, each bonded device, and the scan
 * finishing, stopping or being cancelled.
 */
package com.welvinex.app.fda.assistant.bluetooth.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * What a Bluetooth scan reports.
 */
public interface BluetoothScanListener {
    void onStart();

    void onDeviceFound(BluetoothDevice device);

    void onDeviceBonded(BluetoothDevice device);

    void onScanFinished();

    void onScanStopped();

    void onScanCanceled();
}
