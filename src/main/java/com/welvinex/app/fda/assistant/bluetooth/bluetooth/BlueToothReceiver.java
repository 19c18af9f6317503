/*
 * Maps four Bluetooth broadcasts to listener calls: discovery start, each found device, discovery
 * end, and a device reaching the bonded state. Actions other than these four are ignored, and
 * onScanStopped and onScanCanceled are never called from here.
 */
package com.welvinex.app.fda.assistant.bluetooth.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the system's discovery and bond broadcasts into BluetoothScanListener calls.
 */
public class BlueToothReceiver extends BroadcastReceiver {
    /**
     * Must be set before the receiver gets its first broadcast, since every handled case calls it
     * without a null check.
     */
    private BluetoothScanListener scanListener;

    public void setScanListener(BluetoothScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The device extra is read for every action but is used only by the found and bond cases.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (intent.getAction()) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                scanListener.onStart();
                break;
            case BluetoothDevice.ACTION_FOUND:
                scanListener.onDeviceFound(device);
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                scanListener.onScanFinished();
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                // Bonding and unbonded transitions are skipped, so the listener only hears about
                // completed bonds.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    scanListener.onDeviceBonded(device);
                }
                break;
        }
    }
}
