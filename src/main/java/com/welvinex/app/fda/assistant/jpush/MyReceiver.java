/*
 * Handles push SDK broadcasts by their action. It logs every extra and relays custom messages into
 * the in-process LocalBroadcastManager. When a notification arrives and its extras ask for it, the
 * receiver vibrates and speaks the alert. bundleToString formats the extras for the log line,
 * expanding the EXTRA JSON key by key. Any exception inside onReceive, including one from a null
 * bundle, is caught and logged rather than thrown.
 */
package com.welvinex.app.fda.assistant.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.welvinex.app.fda.assistant.bean.PushExtras;
import com.welvinex.app.fda.assistant.speech.SpeechPlayer;
import com.welvinex.app.fda.assistant.utils.JsonUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver  extends BroadcastReceiver {
    public MyReceiver() {
    }

    /**
     * Reads the notification id as an int and the connection flag as a boolean; other keys go
     * through get, so a value of any type prints. Example: EXTRA {"a":1,"b":"x"} adds the lines [a
     * - 1] and [b - x].
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder builder = new StringBuilder();
        for(String key : bundle.keySet()) {
            if(key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                builder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                builder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if(key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds no line, and continue moves on to the next key.
                if(TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    JiguangLogger.debug("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> extraKeys = json.keys();

                    while(extraKeys.hasNext()) {
                        String extraKey = extraKeys.next();
                        builder.append("\nkey:" + key + ", value: [" + extraKey + " - " + json.optString(extraKey) + "]");
                    }
                } catch (JSONException e) {
                    // Unparsable EXTRA adds no lines, and the rest of the bundle is still
                    // formatted.
                    JiguangLogger.error("JIGUANG-Example", "Get message extra JSON error!");
                }
            } else {
                builder.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }

        return builder.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            JiguangLogger.info("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            if("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                JiguangLogger.info("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            } else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                JiguangLogger.info("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                this.handleMessage(context, bundle);
            } else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                String extraJson = bundle.getString("cn.jpush.android.EXTRA");
                // fromJson yields null for empty or unparsable extras. getVibrate then throws, and
                // the outer catch logs it, so neither vibration nor speech runs.
                PushExtras pushExtras = JsonUtils.fromJson(extraJson, PushExtras.class);
                if(pushExtras.getVibrate() == 1)
                {
                    Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 2000 ms. The voice check below is a separate if, so both can
                    // happen for one notification.
                    vibrator.vibrate(2000);
                }
                if(pushExtras.getVoice() == 1)
                {
                    // Constructing SpeechPlayer starts speaking the alert text at once; the object
                    // isn't kept.
                    new SpeechPlayer(bundle.getString("cn.jpush.android.ALERT"),context);
                }
            } else if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                JiguangLogger.info("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                JiguangLogger.warn("JIGUANG-Example", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                JiguangLogger.info("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            JiguangLogger.error("JIGUANG-Example", "[MyReceiver] " + intent.getAction() + " failed: " + e);
        }

    }

    private void handleMessage(Context context, Bundle bundle) {
        // The relay intent carries the message and extras strings under these keys, the same shape
        // PushMessageReceiver sends. With no listener for this action, sendBroadcast returns false
        // and the message is dropped.
        Intent intent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        intent.putExtra("message", bundle.getString("cn.jpush.android.MESSAGE"));
        intent.putExtra("extras", bundle.getString("cn.jpush.android.EXTRA"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
