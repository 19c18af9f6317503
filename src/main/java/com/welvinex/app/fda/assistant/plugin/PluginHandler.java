/*
 * Acts on print events on the thread that created it. Its message codes match those
 * ConnectionReceiver (7) and PrintRunnable (8) post to plugin.handler; code 18 only shows a toast.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvinex.app.fda.assistant.R;
import com.welvinex.app.fda.assistant.bluetooth.print.core.PrinterRegistry;

class PluginHandler extends Handler {
    final PrintPlugin plugin;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this object
     * must be built on a thread that has one.
     */
    PluginHandler(PrintPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 蓝牙连接断开
            case 7:
                if (PrinterRegistry.getConnections()[plugin.printerIndex] != null) {
                    PrinterRegistry.getConnections()[plugin.printerIndex].closePort(plugin.printerIndex);
                }
                break;
            // 打印失败
            case 8:
                Toast.makeText(plugin.activity, plugin.activity.getString(R.string.warn_print_failed), Toast.LENGTH_SHORT).show();
                plugin.notifyFailure();
                break;
            case 18:
                Toast.makeText(plugin.activity, plugin.activity.getString(2131558467), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
