/*
 * Receives the push SDK's callbacks through JPushMessageReceiver. Custom messages are relayed as
 * intents to the in-process LocalBroadcastManager. Arriving notifications trigger vibration and
 * speech when their extras ask for them. Alias, tag, tag-check and mobile-number results go to the
 * JPushOperationHandler singleton before the default handling. The other callbacks only log, and
 * onMultiActionClicked tells notification buttons apart by an action extra string.
 */
package com.welvinex.app.fda.assistant.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.welvinex.app.fda.assistant.bean.PushExtras;
import com.welvinex.app.fda.assistant.speech.SpeechPlayer;
import com.welvinex.app.fda.assistant.utils.JsonUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("PushMessageReceiver", "[onMessage] " + customMessage);
        // Logs and relays the message; nothing else in this class reacts to custom messages.
        handleCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageOpened] " + notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // Reads the clicked button's extra. Null ends the method after a debug log, and any value
        // other than my_extra1, my_extra2 or my_extra3 falls to the undefined branch.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //根据不同 Action 携带的 extra 字段区分被点击的按钮
        if (nActionExtra == null) {
            Log.d("PushMessageReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("PushMessageReceiver", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e("PushMessageReceiver", "[onNotifyMessageArrived] " + message);
        //自定义语音,开启震动
        PushExtras pushExtras = JsonUtils.fromJson(message.notificationExtras, PushExtras.class);
        // Empty or unparsable extras ask for neither.
        if (pushExtras == null) {
            return;
        }
        // The vibrate and voice checks are independent ifs, so a notification with both set to 1
        // vibrates for 2000 ms and is also spoken.
        if (pushExtras.getVibrate() == 1) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(2000);
        } if (pushExtras.getVoice() == 1){
            // Speaks the notification body text; SpeechPlayer starts playback in its constructor.
            new SpeechPlayer(message.notificationContent, context);
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("PushMessageReceiver", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("PushMessageReceiver", "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e("PushMessageReceiver", "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("PushMessageReceiver", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // Super runs before the log, keeping the default handling of the settings check.
        super.onNotificationSettingsCheck(context,isOn,source);
        Log.e("PushMessageReceiver", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each operation result goes to JPushOperationHandler first, then to super;
        // MyJPushMessageReceiver does the same.
        JPushOperationHandler.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperationHandler.getInstance().handleMobileNumberResult(context,jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperationHandler.getInstance().handleTagResult(context,jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context,JPushMessage jPushMessage) {
        JPushOperationHandler.getInstance().handleCheckTagResult(context,jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * 处理自定义消息
     * @param context context
     * @param customMessage 自定义消息
     */
    private void handleCustomMessage(Context context, CustomMessage customMessage) {
        // Uses the same action and extra keys as MyReceiver.handleMessage, so listeners read
        // message and extras the same way whichever receiver relayed them.
        Intent intent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        intent.putExtra("message", customMessage.message);
        intent.putExtra("extras", customMessage.extra);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
