package com.welvinex.app.fda.assistant.plugin;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shares to scene 2 with the owner's stored arguments, then closes the sheet.
 */
class ShareTimelineListener implements View.OnClickListener {
    final WeChatSharePlugin owner;
    final AlertDialog dialog;

    ShareTimelineListener(WeChatSharePlugin owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dispatchShare(2, owner.shareArgs);
        dialog.dismiss();
    }
}
