package com.welvinex.app.fda.assistant.plugin;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm shares with choice 0 using the stored share arguments, then dismisses the dialog.
 */
class DialogConfirmClickListener implements View.OnClickListener {
    final WeChatSharePlugin dialogOwner;
    final AlertDialog dialog;
    DialogConfirmClickListener(WeChatSharePlugin dialogOwner, AlertDialog dialog) {
        this.dialogOwner = dialogOwner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialogOwner.dispatchShare(0, this.dialogOwner.shareArgs);
        // Dismissing also fires the dismiss listener, which reports "0".
        this.dialog.dismiss();
    }
}
