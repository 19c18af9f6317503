/*
 * Bridges the device picker to the print plugin: the chosen device is logged by name and passed to
 * plugin.onDeviceSelected together with the plugin's printerIndex, as read at the moment of
 * selection.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.welvinex.app.fda.assistant.bluetooth.print.PrintDeviceSelector;

class DeviceSelectListener implements PrintDeviceSelector.OnDeviceSelectListener {
    final PrintPlugin plugin;
    DeviceSelectListener(PrintPlugin plugin) {
        this.plugin = plugin;
    }

        @Override
        public void onDeviceSelected(BluetoothDevice device) {
            Log.i("PassPrintPlugin", String.format("select device type = %s", device.getName()));
            plugin.onDeviceSelected(plugin.printerIndex, device);
        }
    }
