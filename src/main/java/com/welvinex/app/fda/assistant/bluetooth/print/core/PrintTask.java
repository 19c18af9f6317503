/*
 * Runs one connection attempt to a Bluetooth printer over an RFCOMM socket and stores the open
 * connection in PrinterRegistry's slot id. Listeners learn of progress and outcome only through
 * broadcasts tagged with that id.
 */
package com.welvinex.app.fda.assistant.bluetooth.print.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens the device's serial port (SPP) into printer slot id and broadcasts "action_connect_state"
 * with state 288 (connecting), then 1152 (connected) or 576 (failed).
 */
public class PrintTask implements Runnable {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final Context context;
    private final int id;
    private final BluetoothDevice device;

    public PrintTask(Context context, int id, BluetoothDevice device) {
        this.context = context;
        this.id = id;
        this.device = device;
    }

    @Override
    public void run() {
        // The connecting state is sent before the blocking connect, so listeners can react while
        // the link is being set up.
        sendState(288);
        try {
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            // Blocks until the link is up or an IOException is thrown.
            socket.connect();
            // The slot is filled before the connected broadcast goes out, so a receiver handling
            // 1152 already finds the connection; an id outside 0 to 7 overflows the eight-slot
            // array and throws ArrayIndexOutOfBoundsException, which is not caught here.
            PrinterRegistry.getConnections()[id] = new PrinterRegistry.Connection(socket);
            sendState(1152);
        } catch (IOException e) {
            sendState(576);
        }
    }

    private void sendState(int state) {
        Intent intent = new Intent("action_connect_state");
        intent.putExtra("state", state);
        // The id lets a receiver tell which printer slot the state refers to.
        intent.putExtra("id", id);
        context.sendBroadcast(intent);
    }
}
