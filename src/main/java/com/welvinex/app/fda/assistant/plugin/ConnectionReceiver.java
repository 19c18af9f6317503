/*
 * Follows a printer connection attempt through broadcasts. State changes arrive as
 * "action_connect_state" with an int state extra, and a Bluetooth ACL disconnect is posted to
 * plugin.handler as message 7. When the printer connects, this starts printing plugin.printInfo;
 * when the connection fails, it either falls back to one scan or gives up and releases the plugin.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.welvinex.app.fda.assistant.R;

class ConnectionReceiver extends BroadcastReceiver {
    final PrintPlugin plugin;

    ConnectionReceiver(PrintPlugin plugin) {
        this.plugin = plugin;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        int state;
        switch (intent.getAction()) {
            case "action_connect_state":
                // A missing extra yields -1, which matches no case and is ignored.
                state = intent.getIntExtra("state", -1);
                int deviceId = intent.getIntExtra("id", -1);
                switch (state) {
                    // 连接失败
                    case 576:
                        // check if need to permit scanning
                        if (plugin.scanRequired) {
                            // Clearing the flag first means a second failure after the scan takes
                            // the give-up branch instead of scanning again.
                            plugin.scanRequired = false;
                            plugin.startScan();
                        } else {
                            BluetoothDeviceHolder.setDevice(null);
                            Toast.makeText(plugin.activity, R.string.unable_to_connect, Toast.LENGTH_SHORT).show();
                            plugin.release();
                        }
                        break;

                    // 已连接
                    case 1152:
                        Log.d("PassPrintPlugin", "CONN_STATE_CONNECTED");
                        plugin.connecting = true;
                        plugin.startPrint(plugin.printInfo);
                        break;
                    // 正在连接
                    case 288:
                        Log.d("PassPrintPlugin", "CONN_STATE_CONNECTING");
                        Toast.makeText(plugin.activity, R.string.connecting, Toast.LENGTH_SHORT).show();
                        break;
                    case 144:
                        break;
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                plugin.handler.obtainMessage(7).sendToTarget();
                break;
        }
    }
}
