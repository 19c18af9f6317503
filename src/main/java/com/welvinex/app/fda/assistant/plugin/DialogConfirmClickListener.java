package com.welvinex.app.fda.assistant.plugin;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Confirm shares to a chat using the stored share arguments, then dismisses the dialog.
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
        this.dialogOwner.dispatchShare(SendMessageToWX.Req.WXSceneSession, this.dialogOwner.shareArgs);
        // Dismissing also fires the dismiss listener, which reports "0".
        this.dialog.dismiss();
    }
}
