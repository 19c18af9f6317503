/*
 * Collects devices found during a Bluetooth scan into the print plugin's device adapter; the other
 * scan events are ignored.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.bluetooth.BluetoothDevice;

import com.welvinex.app.fda.assistant.bluetooth.bluetooth.BluetoothScanListener;

import java.util.List;

class ScanListener implements BluetoothScanListener {
    final PrintPlugin plugin;
    ScanListener(PrintPlugin plugin) {
        this.plugin = plugin;
    }

        @Override
        public void onStart() {

        }

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            // The adapter's own list is changed in place. contains() keeps each device only once,
            // while refresh() runs on every find, duplicates included.
            List<BluetoothDevice> devices = plugin.deviceAdapter.getDevices();
            if (!devices.contains(device)) {
                devices.add(device);
            }
            plugin.deviceAdapter.refresh();
        }

        @Override
        public void onDeviceBonded(BluetoothDevice device) {
        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onScanStopped() {
        }

        @Override
        public void onScanCanceled() {

        }
    }
