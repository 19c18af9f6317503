/*
 * Wired to the ll_timeline view of the WeChatSharePlugin share sheet.
 */
package com.welvinex.app.fda.assistant.plugin;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Shares to favourites with the owner's stored arguments, then closes the sheet.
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
        // dispatchShare sends nothing when the share type is not 0, 1 or 2, yet the sheet is still
        // dismissed.
        owner.dispatchShare(SendMessageToWX.Req.WXSceneFavorite, owner.shareArgs);
        dialog.dismiss();
    }
}
