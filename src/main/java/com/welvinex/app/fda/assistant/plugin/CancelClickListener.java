/*
 * Cancel button of the WeChat share sheet: it dismisses the dialog without sharing, which also
 * triggers the sheet's dismiss listener.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.app.AlertDialog;
import android.view.View;

// 取消
class CancelClickListener implements View.OnClickListener {
    final WeChatSharePlugin owner;
    final AlertDialog dialog;

    CancelClickListener(WeChatSharePlugin owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
