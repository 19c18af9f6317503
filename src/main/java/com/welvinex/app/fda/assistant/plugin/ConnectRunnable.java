/*
 * Answers the plugin's pending call, looked up by its callName at run time, with "1" through
 * ResultDispatcher.
 */
package com.welvinex.app.fda.assistant.plugin;

class ConnectRunnable implements Runnable {
    final PrintPlugin plugin;
    ConnectRunnable(PrintPlugin plugin) {
            this.plugin = plugin;
        }

        @Override
        public void run() {
            ResultDispatcher.getInstance().success(plugin.callName, "1");
        }
    }
