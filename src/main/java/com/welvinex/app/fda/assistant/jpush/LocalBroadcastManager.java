/*
 * Delivers intents within the process to receivers registered by action. registerReceiver fills
 * two maps: receiver to its filters, and action to receiver records. sendBroadcast snapshots the
 * receivers for the intent's action into a queue and posts a message to a handler built on the
 * main looper. executePendingBroadcasts then drains that queue and calls onReceive. One shared
 * instance comes from getInstance, and both maps and the queue are guarded by the receiverFilters
 * lock.
 */
package com.welvinex.app.fda.assistant.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocalBroadcastManager
{
    private static final Object lock = new Object();
    private static LocalBroadcastManager instance;
    private final Context appContext;
    private final Handler handler;
    /**
     * Maps a receiver to every filter it registered with, so unregisterReceiver can find the
     * action lists to clean. It is also the lock for all three collections.
     */
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters = new HashMap<>();
    /**
     * Maps an action to its records; sendBroadcast matches on this action string alone, not on
     * categories or data.
     */
    private final HashMap<String, ArrayList<ReceiverRecord>> receiversByAction = new HashMap<>();
    private final ArrayList<BroadcastRecord> pendingBroadcasts = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.appContext = context;
        this.handler = new BroadcastHandler(this, this.appContext.getMainLooper());
    }

    /**
     * Keeps the application context of the first caller; a context passed once the instance exists
     * is ignored.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (lock) {
            if(instance == null) {
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }

            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized(this.receiverFilters) {
            // One record per registration is shared by all the filter's actions. Registering the
            // same receiver for an action twice makes it receive each broadcast twice.
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList<IntentFilter> filters = this.receiverFilters.get(receiver);
            if(filters == null) {
                filters = new ArrayList<>(1);
                this.receiverFilters.put(receiver, filters);
            }

            filters.add(filter);

            for(int i = 0; i < filter.countActions(); ++i) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> records = this.receiversByAction.get(action);
                if(records == null) {
                    records = new ArrayList<>(1);
                    this.receiversByAction.put(action, records);
                }

                records.add(record);
            }

        }
    }

    /**
     * Drops every registration of the receiver, so the broadcaster no longer holds it.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized(this.receiverFilters) {
            ArrayList<IntentFilter> filters = this.receiverFilters.remove(receiver);
            if(filters == null) {
                return;
            }

            for(IntentFilter filter : filters) {
                for(int i = 0; i < filter.countActions(); ++i) {
                    String action = filter.getAction(i);
                    ArrayList<ReceiverRecord> records = this.receiversByAction.get(action);
                    if(records != null) {
                        // Matches by receiver identity, so records from every filter of this
                        // receiver go in one pass.
                        records.removeIf(record -> record.receiver == receiver);
                        // Dropping the empty list keeps sendBroadcast returning false for actions
                        // nobody listens to any more.
                        if(records.isEmpty()) {
                            this.receiversByAction.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the intent for every receiver registered under its action and has the handler
     * deliver the queue; false when no receiver listens for that action.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (this.receiverFilters) {
            ArrayList<ReceiverRecord> records = this.receiversByAction.get(intent.getAction());
            if (records == null) {
                return false;
            }
            BroadcastRecord broadcast = new BroadcastRecord();
            broadcast.intent = intent;
            // Copies the list, so receivers registered or unregistered after this call don't
            // change who gets this broadcast.
            broadcast.receivers = new ArrayList<>(records);
            this.pendingBroadcasts.add(broadcast);
            // At most one drain message is queued at a time; one drain handles every broadcast
            // queued before it runs.
            if (!this.handler.hasMessages(BroadcastHandler.MSG_EXEC_PENDING_BROADCASTS)) {
                this.handler.sendEmptyMessage(BroadcastHandler.MSG_EXEC_PENDING_BROADCASTS);
            }
            return true;
        }
    }

    // 依次派发待处理的广播，直到队列为空
    final void executePendingBroadcasts() {
        while(true) {
            BroadcastRecord[] broadcasts;
            synchronized(this.receiverFilters) {
                int size = this.pendingBroadcasts.size();
                if(size <= 0) {
                    return;
                }

                // Takes the whole queue and clears it under the lock, then delivers outside it, so
                // other threads can send or register while receivers run. Anything sent meanwhile
                // is picked up by the next pass of the loop.
                broadcasts = new BroadcastRecord[size];
                this.pendingBroadcasts.toArray(broadcasts);
                this.pendingBroadcasts.clear();
            }

            for(int i = 0; i < broadcasts.length; ++i) {
                BroadcastRecord broadcast = broadcasts[i];

                for(int j = 0; j < broadcast.receivers.size(); ++j) {
                    broadcast.receivers.get(j).receiver.onReceive(this.appContext, broadcast.intent);
                }
            }
        }
    }

    private static class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{");
            builder.append(this.receiver);
            builder.append(" filter=");
            builder.append(this.filter);
            builder.append("}");
            return builder.toString();
        }
    }

    private static class BroadcastRecord {
        Intent intent;
        ArrayList<ReceiverRecord> receivers;
    }
}
