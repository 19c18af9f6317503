package com.welvinex.app.fda.assistant.bluetooth.print.core;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.welvinex.app.fda.assistant.bluetooth.print.format.receipt.PrinterType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The open printer ports, one slot per printer index; a slot serves both as the connection that
 * data is sent through and as the printer whose state is asked.
 */
public class PrinterRegistry {
    /**
     * Eight slots, indexes 0 to 7; an empty slot is null.
     */
    private static final Connection[] connections = new Connection[8];

    public static Connection[] getConnections() {
        return connections;
    }

    /**
     * The same array as getConnections, not a copy.
     */
    public static Connection[] getPrinters() {
        return connections;
    }

    public static class Connection {
        private final BluetoothSocket socket;

        Connection(BluetoothSocket socket) {
            this.socket = socket;
        }

        public boolean isConnected() {
            return socket.isConnected();
        }

        /**
         * Receipt printers on the serial port speak ESC/POS.
         */
        public PrinterType getPrinterType() {
            return PrinterType.ESC;
        }

        /**
         * Unboxes into one byte array for a single write; a failed write is only logged, so
         * callers are not told.
         */
        public void sendData(Vector<Byte> data) {
            byte[] bytes = new byte[data.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = data.get(i);
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                Log.e("PrinterRegistry", "send failed", e);
            }
        }

        /**
         * Clears slot id whether or not the close succeeded; pass the connection's own index.
         */
        public void closePort(int id) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("PrinterRegistry", "close failed", e);
            }
            connections[id] = null;
        }
    }
}
