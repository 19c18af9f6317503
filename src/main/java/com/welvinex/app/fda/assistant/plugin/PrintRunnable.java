/*
 * Prints one receipt on the plugin's selected printer. An ESC printer gets the receipt through
 * printHelper; any other type is reported as message 8 to plugin.handler. The plugin is released
 * after either branch.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.util.Log;

import com.welvinex.app.fda.assistant.bluetooth.print.PrintInfoEntity;
import com.welvinex.app.fda.assistant.bluetooth.print.core.PrinterRegistry;
import com.welvinex.app.fda.assistant.bluetooth.print.format.receipt.PrinterType;

class PrintRunnable implements Runnable {
    final PrintPlugin plugin;
    final PrintInfoEntity entity;
    PrintRunnable(PrintPlugin plugin, PrintInfoEntity entity) {
        this.plugin = plugin;
        this.entity = entity;
    }

        @Override
        public void run() {
            // A connection must exist at printerIndex at this point.
            if(PrinterRegistry.getConnections()[plugin.printerIndex].getPrinterType() == PrinterType.ESC) {
                Log.d("PassPrintPlugin", "has bonded device id = " + plugin.printerIndex);
                plugin.printHelper.printReceipt(plugin.printerIndex, entity);
            } else {
                plugin.handler.obtainMessage(8).sendToTarget();
            }
            plugin.release();
        }
    }
