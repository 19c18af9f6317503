/*
 * Runs one PrintTask on a new thread that owns a Looper. The task is posted to a Handler and runs
 * once loop() starts, and loop() keeps the thread alive until the looper quits.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.os.Handler;
import android.os.Looper;

import com.welvinex.app.fda.assistant.bluetooth.print.core.PrintTask;

class LooperThread extends Thread {
    final PrintPlugin plugin;
    final PrintTask task;
    LooperThread(PrintPlugin plugin, PrintTask task) {
        this.plugin = plugin;
            this.task = task;
        }

        @Override
        public void run() {
            Looper.prepare();
            Handler handler = new Handler();
            handler.post(task);
            Looper.loop();
        }
    }
