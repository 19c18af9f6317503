/*
 * Cancelling the dialog this listener is attached to, by back press or by touching outside when
 * the dialog is cancellable, releases the print plugin.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final PrintPlugin plugin;


    CancelListener(PrintPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        plugin.release();
    }
}
