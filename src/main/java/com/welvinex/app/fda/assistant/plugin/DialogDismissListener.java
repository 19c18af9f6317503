/*
 * When the dialog it is attached to is dismissed, for any reason, sends "0" under
 * WeChatSharePlugin's static callbackId through the owner's result dispatcher.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final WeChatSharePlugin dialogOwner;
    DialogDismissListener(WeChatSharePlugin dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialogOwner.resultDispatcher.success(WeChatSharePlugin.callbackId, "0");
    }
}
