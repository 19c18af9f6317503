package com.welvinex.app.fda.assistant.plugin;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shares to scene 1 with the owner's stored arguments, then closes the sheet.
 */
class ShareSessionListener implements View.OnClickListener {
    final WeChatSharePlugin owner;
    final AlertDialog dialog;

    ShareSessionListener(WeChatSharePlugin owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dispatchShare(1, owner.shareArgs);
        dialog.dismiss();
    }
}
