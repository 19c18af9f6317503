/*
 * Handler that runs LocalBroadcastManager.executePendingBroadcasts on the looper passed in,
 * whenever it receives a message of type MSG_EXEC_PENDING_BROADCASTS; messages of any other type
 * are ignored.
 */
package com.welvinex.app.fda.assistant.jpush;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers LocalBroadcastManager's queued broadcasts on the looper it is bound to.
 */
class BroadcastHandler extends Handler {
    static final int MSG_EXEC_PENDING_BROADCASTS = 1;
    private final LocalBroadcastManager manager;

    BroadcastHandler(LocalBroadcastManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_EXEC_PENDING_BROADCASTS) {
            manager.executePendingBroadcasts();
        }
    }
}
